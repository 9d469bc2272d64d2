/*
 * Builds two rows: one entry that starts the system picker for any image, and a row of thumbnails
 * of every photo the media provider lists. Loading runs in the background through GalleryRefresher
 * and posts the list back to the UI thread. The activity calls onDataChange or
 * onImagePermissionChanged to reload, and it forwards camera and picker results. Both end in
 * MultiFitActivity.addPhoto.
 */
package com.prisario.photoeditor.ui.multifit;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.camera.util.task.GalleryRefresher;
import com.bumptech.glide.Glide;
import com.lb.library.DisplayUtil;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.ui.base.MenuBase;

import java.util.List;

/**
 * The add-photo menu: the app's photos (from the MediaProvider), each added to the editor when
 * tapped, and an entry that picks one with the system's picker.
 */
public class MultiFitAddMenu extends MenuBase {

    /**
     * Request code of the system picker; MultiFitActivity hands its result back here.
     */
    public static final int REQUEST_PICK = 52;

    /**
     * Kept as MultiFitActivity, shadowing the base class field, so that addPhoto can be called.
     */
    private final MultiFitActivity activity;
    private LinearLayout photoRow;

    public MultiFitAddMenu(MultiFitActivity activity) {
        super(activity);
        this.activity = activity;
        addItem(addRow(), "Other photo", 0, v -> activity.startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
        // This row is made once and refilled on each load, so a reload replaces the thumbnails
        // rather than adding rows.
        photoRow = addRow();
        loadPhotos();
    }

    private void loadPhotos() {
        GalleryRefresher.execute(() -> {
            final List<Photo> photos = PhotoEditorLauncher.getMediaProvider().getAllPhotos();
            // Views may only be changed on the UI thread, so the list is handed back there.
            activity.runOnUiThread(() -> showPhotos(photos));
        });
    }

    private void showPhotos(List<Photo> photos) {
        // The load may finish after the activity is gone; in that case nothing is built.
        if (activity.isDestroyed()) {
            return;
        }
        photoRow.removeAllViews();
        int size = DisplayUtil.dpToPx(activity, 64);
        for (final Photo photo : photos) {
            ImageView item = new ImageView(activity);
            // Every thumbnail is a 64 dp square, cropped to fill it.
            item.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setContentDescription(photo.getData());
            item.setOnClickListener(v -> activity.addPhoto(photo));
            // Glide loads the file's picture asynchronously, tied to the activity's lifecycle.
            Glide.with(activity).load(photo.getData()).into(item);
            photoRow.addView(item);
        }
    }

    public void onCameraResult(Photo photo) {
        activity.addPhoto(photo);
    }

    public void onDataChange() {
        loadPhotos();
    }

    /**
     * Adds the photo the system's picker returned; path is null when it has no file.
     */
    public void onGoogleGalleryResult(String path) {
        if (path != null) {
            activity.addPhoto(new Photo(path));
        }
    }

    public void onImagePermissionChanged() {
        loadPhotos();
    }
}
