/*
 * Scans all images for a position in their Exif data and shows the matches in a grid. The scan
 * runs through GalleryRefresher, and the results are appended to mImages on the main thread. The
 * same list backs both the adapter and the preview, so a tapped item's index in mImages is also
 * its index in the preview.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.adapter.ImagePickAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/**
 * The pictures that carry a location: a tap opens the preview.
 */
public class AddressAlbumActivity extends BaseGalleryActivity {

    private ImagePickAdapter mAdapter;
    private final List<ImageEntity> mImages = new ArrayList<>();

    public static void openAddress(Activity activity) {
        activity.startActivity(new Intent(activity, AddressAlbumActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_common;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        final GroupEntity group = new GroupEntity(6, getString(R.string.address_album));
        ((TextView) findViewById(R.id.title_name)).setText(group.getBucketName());
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GallerySettings.columnCount));
        mAdapter = new ImagePickAdapter(this, image -> PhotoPreviewActivity.openPreviewActivity(
                this, mImages, mImages.indexOf(image), group, false));
        recyclerView.setAdapter(mAdapter);
        GalleryRefresher.execute(() -> {
            final List<ImageEntity> located = new ArrayList<>();
            for (ImageEntity image : MediaRepository.getInstance().getAllImages()) {
                try {
                    // getLatLong returns true only when the file holds both a latitude and a
                    // longitude. The two-element array receives them but is discarded.
                    if (new ExifInterface(image.getPath()).getLatLong(new float[2])) {
                        located.add(image);
                    }
                } catch (IOException e) {
                    // An unreadable file has no location.
                }
            }
            runOnUiThread(() -> {
                mImages.addAll(located);
                // mImages starts empty and is filled once, so the grid shows only located images.
                // Videos are never scanned, since only getAllImages is read.
                mAdapter.setImages(mImages);
            });
        });
    }
}
