/*
 * Lists every photo folder in a grid with selection on and pre-selects those whose bucket ids are
 * stored as excluded. On OK it writes the current selection back as the whole excluded set. The
 * AlbumSelector is shared between this screen and its AlbumAdapter, so taps in the grid change the
 * same selection that save reads.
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
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import album.AlbumSelector;
import album.GroupUtil;
import eventbus.EventCenter;
import events.FolderChangedEvent;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/**
 * Marks the photo folders that the album page leaves out; OK saves the marks.
 */
public class ExcludeAlbumActivity extends BaseGalleryActivity {

    private final AlbumSelector mSelector = new AlbumSelector();

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ExcludeAlbumActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_common;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.exclude_album);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        View ok = findViewById(R.id.title_ok);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(v -> save());
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GallerySettings.columnCount));
        final AlbumAdapter adapter = new AlbumAdapter(this, mSelector, null);
        recyclerView.setAdapter(adapter);
        mSelector.setSelectMode(true);
        GalleryRefresher.execute(() -> {
            final List<GroupEntity> groups = GroupUtil.sort(MediaRepository.getInstance().getGroups());
            // Bucket ids are stored as decimal strings, so both loading and saving compare ids
            // through String.valueOf.
            Set<String> excluded = GalleryPreferences.getInstance().getExcludedBuckets();
            final List<GroupEntity> marked = new ArrayList<>();
            for (GroupEntity group : groups) {
                if (excluded.contains(String.valueOf(group.getBucketId()))) {
                    marked.add(group);
                }
            }
            runOnUiThread(() -> {
                // The selection is set before the groups reach the adapter, so the marks are
                // already in the selector when setGroups shows the folders.
                mSelector.setSelectedAlbums(marked);
                adapter.setGroups(groups);
            });
        });
    }

    private void save() {
        // The saved set replaces the stored one outright. A folder left unselected is no longer
        // excluded, and an empty selection clears every exclusion.
        Set<String> excluded = new HashSet<>();
        for (GroupEntity group : mSelector.getSelectedAlbums()) {
            excluded.add(String.valueOf(group.getBucketId()));
        }
        GalleryPreferences.getInstance().setExcludedBuckets(excluded);
        // Posted after the preferences are written, so listeners that reload on the event see the
        // new set.
        EventCenter.getInstance().post(FolderChangedEvent.create(0));
        finish();
    }
}
