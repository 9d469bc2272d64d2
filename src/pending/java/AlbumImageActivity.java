package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.entity.GroupEntity;

/**
 * Build scaffold, not product code: the members of the first commit's AlbumImageActivity that the
 * gallery home calls, with the same launch, until the album issue joins the real file (it then
 * deletes this one).
 */
public class AlbumImageActivity extends Activity {

    public static void openAlbum(Activity activity, GroupEntity entity) {
        openAlbum(activity, entity, 0);
    }

    public static void openAlbum(Activity activity, GroupEntity entity, int dataType) {
        Intent intent = new Intent(activity, AlbumImageActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra("data_type", dataType);
        activity.startActivity(intent);
    }
}
