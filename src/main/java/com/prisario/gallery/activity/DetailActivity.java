/*
 * Builds one text block describing a list of media items and shows it in the shared gallery
 * layout. The list is passed through DataTransfer under the DATA key rather than through intent
 * extras. Each item contributes its path, size and date, and pictures also get dimensions read
 * from the file header.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.lb.library.DataTransfer;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * Details of media items: each one's path, size, date and, for a picture, its resolution.
 */
public class DetailActivity extends BaseGalleryActivity {

    private static final String DATA = "detail_list";

    public static void openDetailActivity(Activity activity, List<ImageEntity> images) {
        DataTransfer.put(DATA, images);
        activity.startActivity(new Intent(activity, DetailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_common;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.main_exif);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        List<ImageEntity> images = (List<ImageEntity>) DataTransfer.get(DATA, true);
        // With nothing stored under DATA there is nothing to show, so the screen closes at once.
        if (images == null) {
            finish();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (ImageEntity image : images) {
            File file = new File(image.getPath());
            // A date taken of 0 or less falls back to the file's modification time, which is 0
            // (the epoch) for a missing file.
            long time = image.getDateTaken() > 0 ? image.getDateTaken() : file.lastModified();
            // A blank line separates items, and the first item gets no leading separator.
            text.append(text.length() == 0 ? "" : "\n\n")
                    .append(getString(R.string.detail_path, image.getPath())).append('\n')
                    .append(getString(R.string.detail_size_value, Formatter.formatFileSize(this, file.length()))).append('\n')
                    .append(getString(R.string.detail_date, DateFormat.getDateTimeInstance().format(new Date(time))));
            if (!image.isVideo()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header, so no pixel memory is allocated. If the file cannot be
                // decoded, both sizes are -1 and are shown as such.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(image.getPath(), options);
                text.append('\n').append(getString(R.string.detail_resolution_value, options.outWidth, options.outHeight));
            }
        }
        TextView detail = findViewById(R.id.detail_text);
        detail.setVisibility(View.VISIBLE);
        detail.setText(text);
    }
}
