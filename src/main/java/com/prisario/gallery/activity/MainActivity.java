package com.prisario.gallery.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.module.home.AlbumGridPageItem;
import com.prisario.gallery.module.home.AlbumListPageItem;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.util.GalleryPreferences;

import eventbus.EventCenter;
import events.ListModeChangeEvent;
import events.PermissionEvent;
import photo.selfie.beauty.hd.camera.R;
import popup.MainPopupMenu;
import subscriber.OnEvent;

/**
 * The gallery home: the album page, as a grid or a list as the setting says, under a title bar
 * whose menu is the page's. In selection mode the page's own title bar takes the title bar's place.
 */
public class MainActivity extends BaseGalleryActivity implements View.OnClickListener {

    private BaseCustomPagerItem mPageItem;
    private View mTitleLayout;
    private ViewGroup mOperationContainer;
    private TextView mPicCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.main_gallery);
        mTitleLayout = findViewById(R.id.title_layout);
        mOperationContainer = findViewById(R.id.title_operation_container);
        mPicCount = findViewById(R.id.pic_count);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.title_more).setOnClickListener(this);
        showPage(GalleryPreferences.getInstance().isListMode());
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    private void showPage(boolean listMode) {
        if (mPageItem != null) {
            mPageItem.detachFromParent();
            mOperationContainer.removeAllViews();
        }
        mPageItem = listMode ? new AlbumListPageItem(this) : new AlbumGridPageItem(this);
        mPageItem.attachToParent(findViewById(R.id.main_container));
        mOperationContainer.addView(mPageItem.getOperationTitleView());
    }

    @OnEvent
    public void onListModeChange(ListModeChangeEvent event) {
        showPage(event.listMode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.title_more) {
            new MainPopupMenu(this, mPageItem).show(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mPageItem.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mPageItem.detachFromParent();
        super.onDestroy();
    }

    /**
     * Shows the number of pictures in the gallery.
     */
    public void changeAllImageCount(int count) {
        mPicCount.setText(getString(R.string.brackets_format, count));
    }

    /**
     * Swaps the title bar for the page's selection bar while selecting.
     */
    public void changeTitleView(boolean select) {
        mTitleLayout.setVisibility(select ? View.GONE : View.VISIBLE);
        mOperationContainer.setVisibility(select ? View.VISIBLE : View.GONE);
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
