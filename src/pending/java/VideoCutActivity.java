package com.android.camera.gallery.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Build scaffold, not product code: the member of the first commit's VideoCutActivity that the
 * photo preview calls, until the video issue joins the real file (it then deletes this one).
 */
public class VideoCutActivity extends Activity {

    public static void open(Activity activity, ImageEntity video, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoCutActivity.class).putExtra("video", video), requestCode);
    }
}
