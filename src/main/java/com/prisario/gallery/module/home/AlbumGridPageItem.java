/*
 * The grid form of the album page: it swaps in a GridLayoutManager and the grid cell layout, and
 * follows column-count changes.
 */
package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.util.GallerySettings;

import events.ColumnsChangeEvent;
import photo.selfie.beauty.hd.camera.R;
import subscriber.OnEvent;

/**
 * The album page as a grid of covers, in the column count of the settings.
 */
public class AlbumGridPageItem extends AlbumPageItem {

    public AlbumGridPageItem(BaseGalleryActivity activity) {
        super(activity);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(mActivity, GallerySettings.columnCount);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_album_grid;
    }

    /**
     * Reads the new count from GallerySettings rather than from the event; the cast assumes
     * mLayoutManager is the manager that createLayoutManager returned.
     */
    @OnEvent
    public void onColumnsChange(ColumnsChangeEvent event) {
        ((GridLayoutManager) mLayoutManager).setSpanCount(GallerySettings.columnCount);
    }
}
