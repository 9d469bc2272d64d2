package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Build scaffold, not product code: the members of the first commit's PhotoPreviewActivity that the
 * gallery home and the album screen call, until the preview issue joins the real file (it then
 * deletes this one).
 */
public class PhotoPreviewActivity extends Activity {

    public static void openSlideActivity(Context context, List<ImageEntity> pathNameResult, GroupEntity entity) {
        context.startActivity(new Intent(context, PhotoPreviewActivity.class));
    }

    public static void openPreviewActivity(Activity activity, List<ImageEntity> imageSet, int position, GroupEntity entity, boolean showGalleryIcon) {
        activity.startActivity(new Intent(activity, PhotoPreviewActivity.class));
    }
}
