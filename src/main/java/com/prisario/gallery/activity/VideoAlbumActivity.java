package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.module.home.VideoFolderPageItem;

import photo.selfie.beauty.hd.camera.R;

/**
 * The video folders: the video page under a title bar with the number of videos.
 */
public class VideoAlbumActivity extends PageTitleActivity {

    public static void openVideoAlbum(Activity activity) {
        activity.startActivity(new Intent(activity, VideoAlbumActivity.class));
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        bindTitleBar(R.string.videos);
        showPageItem(new VideoFolderPageItem(this));
    }

    /**
     * Shows the number of videos.
     */
    public void changeTitleCount(int count) {
        showTitleCount(count);
    }
}
