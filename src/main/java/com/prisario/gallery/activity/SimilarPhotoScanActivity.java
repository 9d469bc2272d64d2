/*
 * Runs a similarity scan when the screen opens. bindView starts findSimilar on a background task
 * over every picture the repository returns. The result comes back on the UI thread, where
 * showGroups writes a status line and, for each group, a title and a row of thumbnails.
 * findSimilar calls fingerprint for each picture; fingerprint decodes a small copy and compares
 * neighbouring values from grey. Pictures that cannot be decoded are left out.
 */
package com.prisario.gallery.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.DisplayUtil;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.ThumbnailLoader;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/**
 * Scans the gallery's pictures for ones whose content is the same or nearly the same and lists
 * them in groups. Each picture is shrunk to 9x8 grey values; a picture's fingerprint has one bit
 * per pair of neighbours in a row (is the left one brighter), and pictures whose fingerprints
 * differ in at most MAX_DISTANCE of the 64 bits count as similar.
 */
public class SimilarPhotoScanActivity extends BaseGalleryActivity implements View.OnClickListener {

    /**
     * Two fingerprints are similar when their XOR has at most 5 set bits, so at least 59 of the 64
     * comparisons must agree.
     */
    static final int MAX_DISTANCE = 5;

    private TextView mStatus;
    private LinearLayout mGroupList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_photo_scan;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.similar_photo);
        findViewById(R.id.back).setOnClickListener(this);
        mStatus = findViewById(R.id.scan_status);
        mGroupList = findViewById(R.id.similar_group_list);
        mStatus.setText(R.string.similar_scanning);
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                final List<List<ImageEntity>> groups = findSimilar(MediaRepository.getInstance().getAllImages());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips building views when the screen is already closing by the time the
                        // scan ends.
                        if (!isFinishing()) {
                            showGroups(groups);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * The groups of two or more similar pictures, in the order their first pictures come.
     */
    static List<List<ImageEntity>> findSimilar(List<ImageEntity> images) {
        List<List<ImageEntity>> groups = new ArrayList<>();
        // groupHashes.get(i) is the fingerprint of the first picture of groups.get(i); both lists
        // always grow together.
        List<Long> groupHashes = new ArrayList<>();
        for (ImageEntity image : images) {
            Long hash = fingerprint(image.getPath());
            if (hash == null) {
                continue;
            }
            int found = -1;
            // Each picture joins the first group whose first picture is within MAX_DISTANCE; it is
            // not compared with the group's other members. Example: B is at distance 4 from A and
            // joins A's group. C is at distance 7 from A but 3 from B, so C starts a new group.
            for (int i = 0; i < groupHashes.size() && found < 0; i++) {
                if (Long.bitCount(groupHashes.get(i) ^ hash) <= MAX_DISTANCE) {
                    found = i;
                }
            }
            // No group matched, so this picture becomes the first member of a new group.
            if (found < 0) {
                groupHashes.add(hash);
                groups.add(new ArrayList<ImageEntity>());
                found = groups.size() - 1;
            }
            groups.get(found).add(image);
        }
        List<List<ImageEntity>> similar = new ArrayList<>();
        // Groups of one picture have no match and are dropped; an empty input gives an empty
        // result.
        for (List<ImageEntity> group : groups) {
            if (group.size() > 1) {
                similar.add(group);
            }
        }
        return similar;
    }

    /**
     * The picture's 64-bit fingerprint, or null when the file cannot be decoded.
     */
    private static Long fingerprint(String path) {
        // Decoded at a fraction of its size (its shorter side near 32 pixels), which is enough for
        // a 9x8 fingerprint.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the bounds decode fails, outWidth and outHeight are -1, the sample size falls back to
        // 1 and the second decode returns null. Example: a 4000x3000 picture gives 3000 / 32 = 93,
        // and the decoder rounds a sample size down to a power of two.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 32);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Scaled to 9 wide and 8 high so that each of the 8 rows yields 8 left-right comparisons.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
        // createScaledBitmap returns the source itself when it is already 9x8, and recycling it
        // then would free the bitmap still being read.
        if (small != bitmap) {
            bitmap.recycle();
        }
        long hash = 0;
        // Rows go top to bottom and columns left to right. Each shift moves earlier bits up, so
        // after 64 steps the top-left comparison is the highest bit and the bottom-right one the
        // lowest.
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                hash <<= 1;
                if (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y))) {
                    hash |= 1;
                }
            }
        }
        return hash;
    }

    /**
     * Luma weights scaled by 1000, so white gives 255 * 1000 = 255000, well inside an int. Only
     * the order of two values is used.
     */
    private static int grey(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
    }

    private void showGroups(List<List<ImageEntity>> groups) {
        mStatus.setText(groups.isEmpty() ? getString(R.string.similar_none)
                : getString(R.string.similar_found, groups.size()));
        // Thumbnails are 72 dp square. The right and bottom margin of size / 12 is 6 dp, for
        // example 18 px when size is 216 px.
        int size = DisplayUtil.dpToPx(this, 72.0f);
        for (List<ImageEntity> group : groups) {
            TextView title = new TextView(this);
            title.setText(getString(R.string.similar_group_count, group.size()));
            title.setTextColor(getResources().getColor(R.color.gallery_text));
            mGroupList.addView(title);
            LinearLayout row = new LinearLayout(this);
            for (ImageEntity image : group) {
                ImageView thumb = new ImageView(this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setBackgroundColor(getResources().getColor(R.color.gallery_thumbnail));
                thumb.setTag(image.getPath());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(0, 0, size / 12, size / 12);
                row.addView(thumb, params);
                ThumbnailLoader.loadThumbnail(this, thumb, image.getPath());
            }
            mGroupList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
