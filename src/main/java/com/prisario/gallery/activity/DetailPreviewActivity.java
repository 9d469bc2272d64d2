/*
 * Shows one ImageEntity's file name, absolute path, date taken, size on disk and dimensions in
 * separate text views. interceptBeforeSetContentView closes the screen when the intent has no
 * entity. bindView relies on that check and reads the entity without a null test.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import photo.selfie.beauty.hd.camera.R;
import util.TimeUtil;

/**
 * The details of one item: name, path, date taken, size and, for pictures, resolution.
 */
public class DetailPreviewActivity extends BaseActivity {

    private static final String EXTRA_ENTITY = "entity";

    public static void openDetailActivity(Activity activity, ImageEntity entity) {
        activity.startActivity(new Intent(activity, DetailPreviewActivity.class).putExtra(EXTRA_ENTITY, entity));
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        if (getIntent().getParcelableExtra(EXTRA_ENTITY) == null) {
            finish();
            // Returns true once the screen is finishing, and false when the entity is present.
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_preview;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ImageEntity entity = getIntent().getParcelableExtra(EXTRA_ENTITY);
        // File.length() gives 0 for a missing file, which shows as a zero size. A date taken of 0
        // leaves the time blank. A width of 0 or less leaves the resolution blank; otherwise it
        // reads like 4000 x 3000.
        File file = new File(entity.getPath());
        ((TextView) findViewById(R.id.detail_name)).setText(file.getName());
        ((TextView) findViewById(R.id.detail_path)).setText(file.getAbsolutePath());
        ((TextView) findViewById(R.id.detail_time)).setText(entity.getDateTaken() == 0 ? "" : TimeUtil.formatTime(entity.getDateTaken()));
        ((TextView) findViewById(R.id.detail_size)).setText(android.text.format.Formatter.formatFileSize(this, file.length()));
        ((TextView) findViewById(R.id.detail_resolution)).setText(entity.getWidth() > 0 ? entity.getWidth() + " x " + entity.getHeight() : "");
        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
