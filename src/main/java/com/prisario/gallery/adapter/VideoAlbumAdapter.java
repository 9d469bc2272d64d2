/*
 * An AlbumAdapter whose click listener opens AlbumImageActivity on the tapped folder with the
 * video media type. It uses the default album grid layout, and selection works as in AlbumAdapter.
 */
package com.prisario.gallery.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;

import album.AlbumSelector;
import lib.base.gallery.data.media.MediaRepository;

/**
 * Video folder cells; a tap opens the folder's album screen.
 */
public class VideoAlbumAdapter extends AlbumAdapter {

    public VideoAlbumAdapter(final Activity activity, RecyclerView recyclerView, AlbumSelector selector) {
        super(activity, selector, group -> AlbumImageActivity.openAlbum(activity, group, MediaRepository.TYPE_VIDEO));
    }
}
