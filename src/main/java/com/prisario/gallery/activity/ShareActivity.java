/*
 * Builds an ACTION_SEND_MULTIPLE intent from media-store content Uris and starts the system
 * chooser with it. The other two methods narrow the items, to the selected ones or to the
 * previewed one, and pass them to the first method.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import album.ShareInfo;
import photo.selfie.beauty.hd.camera.R;
import selector.PictureSelector;

/**
 * Hands media items to the system's share chooser.
 */
public final class ShareActivity {

    private ShareActivity() {
    }

    /**
     * Shares the items by their media-store Uris.
     */
    public static void share(Activity activity, List<ImageEntity> items, ShareInfo shareInfo) {
        ArrayList<Uri> uris = new ArrayList<>();
        boolean video = false;
        for (ImageEntity item : items) {
            // Each Uri is the item's id appended to the video table or the images table, chosen
            // per item.
            uris.add(ContentUris.withAppendedId(item.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId()));
            video |= item.isVideo();
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(video ? "*/*" : "image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.main_share)));
    }

    /**
     * Shares those of the items that the selector has selected.
     */
    public static void share(Activity activity, List<ImageEntity> items, PictureSelector selector) {
        List<ImageEntity> selected = new ArrayList<>();
        for (ImageEntity item : items) {
            if (selector.isSelected(item)) {
                selected.add(item);
            }
        }
        // The cast picks the ShareInfo overload, since a bare null would match both overloads. The
        // selected items keep their order in items.
        share(activity, selected, (ShareInfo) null);
    }

    /**
     * Shares the item the preview shows.
     */
    public static void shareInPreview(Activity activity, List<ImageEntity> items, ShareInfo shareInfo, ImageEntity current) {
        share(activity, java.util.Collections.singletonList(current), shareInfo);
    }
}
