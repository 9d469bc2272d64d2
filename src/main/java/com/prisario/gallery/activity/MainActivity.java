package com.prisario.gallery.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.module.home.AlbumGridPageItem;
import com.prisario.gallery.module.home.AlbumListPageItem;
import com.prisario.gallery.util.GalleryPreferences;

import eventbus.EventCenter;
import events.ListModeChangeEvent;
import events.PermissionEvent;
import photo.selfie.beauty.hd.camera.R;
import subscriber.OnEvent;

/**
 * The gallery home: the album page, as a grid or a list as the setting says, under a title bar
 * whose menu is the page's.
 */
public class MainActivity extends PageTitleActivity {

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        bindTitleBar(R.string.main_gallery);
        showPage(GalleryPreferences.getInstance().isListMode());
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    private void showPage(boolean listMode) {
        showPageItem(listMode ? new AlbumListPageItem(this) : new AlbumGridPageItem(this));
    }

    @OnEvent
    public void onListModeChange(ListModeChangeEvent event) {
        showPage(event.listMode);
    }

    /**
     * Shows the number of pictures in the gallery.
     */
    public void changeAllImageCount(int count) {
        showTitleCount(count);
    }

    /**
     * A shortcut has been asked of the launcher: the selection it was made from is done.
     */
    public void startShortcutRequest() {
        mPageItem.stopSelectModel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventCenter.getInstance().post(new PermissionEvent());
            mPageItem.load();
        }
    }
}
