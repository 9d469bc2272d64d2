package com.android.camera.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Build scaffold, not product code: the member of the first commit's VideoPlayActivity that the
 * photo preview calls, until the video issue joins the real file (it then deletes this one).
 */
public class VideoPlayActivity extends Activity {

    public static void open(Context context, boolean autoPlay) {
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra("autoPlay", autoPlay));
    }
}
