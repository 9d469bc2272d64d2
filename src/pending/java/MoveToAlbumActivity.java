package com.android.camera.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Build scaffold, not product code: the member of the first commit's MoveToAlbumActivity that the
 * gallery home calls, until the album issue joins the real file (it then deletes this one).
 */
public class MoveToAlbumActivity extends Activity {

    public static void openMoveActivity(Context activity, List<ImageEntity> list, boolean isCopy) {
        activity.startActivity(new Intent(activity, MoveToAlbumActivity.class).putExtra("isCopy", isCopy));
    }
}
