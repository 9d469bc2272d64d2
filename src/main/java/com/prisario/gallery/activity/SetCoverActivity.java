/*
 * Lists an album's pictures in a grid and, on a tap, records the tapped picture's path as the
 * album's cover. The album arrives as a parcelable extra set by open. The pictures load on a
 * background task and reach the adapter on the UI thread. After the cover is stored, a
 * folder-changed event goes out on the event bus and the screen closes.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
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

import java.util.List;

import eventbus.EventCenter;
import events.FolderChangedEvent;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/**
 * Picks one of an album's pictures as its cover.
 */
public class SetCoverActivity extends BaseGalleryActivity {

    private GroupEntity mGroup;

    /**
     * The extra key must match the one bindView reads.
     */
    public static void open(Activity activity, GroupEntity group) {
        activity.startActivity(new Intent(activity, SetCoverActivity.class).putExtra("group_entity", group));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_common;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        mGroup = getIntent().getParcelableExtra("group_entity");
        ((TextView) findViewById(R.id.title_name)).setText(R.string.set_cover);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // The column count follows the gallery's grid setting.
        recyclerView.setLayoutManager(new GridLayoutManager(this, GallerySettings.columnCount));
        final ImagePickAdapter adapter = new ImagePickAdapter(this, this::onImageClick);
        recyclerView.setAdapter(adapter);
        // The media query runs off the UI thread; the adapter is touched only back on the UI
        // thread, through runOnUiThread.
        GalleryRefresher.execute(() -> {
            final List<ImageEntity> images = MediaRepository.getInstance().getImages(mGroup, null);
            runOnUiThread(() -> adapter.setImages(images));
        });
    }

    private void onImageClick(ImageEntity image) {
        MediaRepository.getInstance().setCover(mGroup, image.getPath());
        // Posted after setCover has been called, so handlers of the event run after the new cover
        // path was handed to the repository.
        EventCenter.getInstance().post(FolderChangedEvent.create(0));
        finish();
    }
}
