/*
 * Shows every image or every video in a grid where taps toggle a pick, then copies the picks into
 * the album's folder. bindView loads the media list through GalleryRefresher and hands it to the
 * adapter through runOnUiThread. addPicked snapshots the picks, copies each file and inserts a
 * media store row for every copy. It then posts one DataChangedEvent and closes the screen without
 * waiting.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import eventbus.EventCenter;
import events.DataChangedEvent;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/**
 * Picks pictures to put into an album, typically a new one: OK copies them into the album's
 * folder and adds the copies to the media store.
 */
public class AddSelectPictureActivity extends BaseGalleryActivity {

    private GroupEntity mGroup;
    private ImagePickAdapter mAdapter;

    /**
     * dataType: the media type to pick from (see MediaRepository.TYPE_IMAGE and TYPE_VIDEO).
     */
    public static void open(Activity activity, GroupEntity group, int dataType) {
        activity.startActivity(new Intent(activity, AddSelectPictureActivity.class)
                .putExtra("group_entity", group).putExtra("data_type", dataType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_common;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // The group extra must be present, because its name is read at once for the title.
        mGroup = getIntent().getParcelableExtra("group_entity");
        final boolean video = getIntent().getIntExtra("data_type", MediaRepository.TYPE_IMAGE) == MediaRepository.TYPE_VIDEO;
        ((TextView) findViewById(R.id.title_name)).setText(mGroup.getBucketName());
        findViewById(R.id.back).setOnClickListener(v -> finish());
        View ok = findViewById(R.id.title_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(v -> addPicked());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GallerySettings.columnCount));
        // The lambda reads mAdapter only when a row is tapped, by which time the field has been
        // assigned.
        mAdapter = new ImagePickAdapter(this, image -> mAdapter.togglePicked(image));
        recyclerView.setAdapter(mAdapter);
        GalleryRefresher.execute(() -> {
            final List<ImageEntity> images = video ? MediaRepository.getInstance().getAllVideos()
                    : MediaRepository.getInstance().getAllImages();
            runOnUiThread(() -> mAdapter.setImages(images));
        });
    }

    private void addPicked() {
        // Copied so that the list stays fixed while the copy task runs after the screen has
        // finished.
        final List<ImageEntity> picked = new ArrayList<>(mAdapter.getPicked());
        final File folder = new File(mGroup.getAlbumPath());
        GalleryRefresher.execute(() -> {
            folder.mkdirs();
            for (ImageEntity image : picked) {
                // The copy keeps the source file name, so .../IMG_1.jpg becomes <album
                // path>/IMG_1.jpg.
                File copy = new File(folder, new File(image.getPath()).getName());
                try {
                    Files.copy(new File(image.getPath()).toPath(), copy.toPath());
                } catch (IOException e) {
                    // Files.copy does not overwrite, so a name already in the folder throws
                    // FileAlreadyExistsException, which is an IOException. That item is skipped
                    // and gets no media store row, as does any other failed copy.
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, copy.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.BUCKET_ID, mGroup.getBucketId());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, mGroup.getBucketName());
                // The row carries the album's bucket so the copy is listed under it, and keeps the
                // source's date taken. The modification time is recorded in seconds, hence
                // lastModified's milliseconds divided by 1000.
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, image.getDateTaken());
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, copy.lastModified() / 1000);
                getContentResolver().insert(image.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            EventCenter.getInstance().post(new DataChangedEvent());
        });
        // Runs before the copies are done; the task works from the folder and picks it captured.
        finish();
    }
}
