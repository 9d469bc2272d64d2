/*
 * The album page as a vertical list: it supplies a plain LinearLayoutManager and the list cell
 * layout, and AlbumPageItem does the rest.
 */
package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.base.BaseGalleryActivity;

import photo.selfie.beauty.hd.camera.R;

/**
 * The album page as a list: one row per album with its cover, name and count.
 */
public class AlbumListPageItem extends AlbumPageItem {

    public AlbumListPageItem(BaseGalleryActivity activity) {
        super(activity);
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_album_list;
    }
}
