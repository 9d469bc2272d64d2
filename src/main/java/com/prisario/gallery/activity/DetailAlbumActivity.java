/*
 * Shows an album's name, its folder path when known and, unless asked not to, its item count. Each
 * appears as a line of one text view, taken from a GroupEntity passed in the intent.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;

import photo.selfie.beauty.hd.camera.R;

/**
 * An album's details: name, folder and number of items.
 */
public class DetailAlbumActivity extends BaseGalleryActivity {

    /**
     * showCount: whether the number of items is shown.
     */
    public static void openDetailAlbumActivity(Activity activity, GroupEntity group, boolean showCount) {
        activity.startActivity(new Intent(activity, DetailAlbumActivity.class)
                .putExtra("group_entity", group).putExtra("show_count", showCount));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_common;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        // The extra must be present, because its name is read without a null test.
        GroupEntity group = getIntent().getParcelableExtra("group_entity");
        ((TextView) findViewById(R.id.title_name)).setText(R.string.main_exif);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.detail_name, group.getBucketName()));
        // An album with no folder path gets no path line.
        if (group.getAlbumPath() != null) {
            text.append('\n').append(getString(R.string.detail_path, group.getAlbumPath()));
        }
        // Defaults to true, so an intent without the flag still shows the count.
        if (getIntent().getBooleanExtra("show_count", true)) {
            text.append('\n').append(getString(R.string.detail_count, group.getCount()));
        }
        TextView detail = findViewById(R.id.detail_text);
        detail.setVisibility(View.VISIBLE);
        detail.setText(text);
    }
}
