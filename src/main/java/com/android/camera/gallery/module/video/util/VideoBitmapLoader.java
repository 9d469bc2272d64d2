/*
 * loadBitmaps waits for the view's layout with view.post, reads its size on the main thread, draws
 * the strip on GalleryRefresher's worker and delivers it through a main-looper Handler. A volatile
 * cancelled flag is checked at each hop and between frames, so cancel() stops work early and
 * suppresses the callback. Once cancelled, the loader stays cancelled for good.
 */
package com.android.camera.gallery.module.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.entity.ImageEntity;

/**
 * Draws a strip of a video's frames, evenly spread over its length, the size of a view, in the
 * background.
 */
public class VideoBitmapLoader {

    public interface BitmapLoadListener {
        void onVideoBitmapLoaded(int bitmapWidth, ImageEntity video, Bitmap bitmap);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BitmapLoadListener mListener;
    private volatile boolean mCancelled;

    public void setListener(BitmapLoadListener listener) {
        mListener = listener;
    }

    /**
     * Loads the strip once the view has its size; the listener gets it unless no frame was read.
     */
    public void loadBitmaps(View view, ImageEntity video) {
        view.post(() -> {
            int width = view.getWidth();
            int height = view.getHeight();
            // A view that still has no size gets no strip, and the call is not retried.
            if (width <= 0 || height <= 0 || mCancelled) {
                return;
            }
            GalleryRefresher.execute(() -> {
                Bitmap strip = drawStrip(video.getPath(), width, height);
                if (strip != null) {
                    mHandler.post(() -> {
                        if (!mCancelled) {
                            // A listener must have been set by the time the strip is delivered.
                            mListener.onVideoBitmapLoaded(width, video, strip);
                        }
                    });
                }
            });
        });
    }

    public void cancel() {
        mCancelled = true;
    }

    private Bitmap drawStrip(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds and getFrameAtTime takes microseconds;
            // without a duration, every frame is taken at time 0.
            long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            // One frame for each view-height of width, so the slots are about square. A 1000x200
            // view gets 5 frames, at 0, 1/5 … 4/5 of the length, and a view taller than it is wide
            // gets 1.
            int count = Math.max(1, width / height);
            Bitmap strip = null;
            Canvas canvas = null;
            for (int i = 0; i < count && !mCancelled; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationUs * i / count);
                if (frame == null) {
                    continue;
                }
                // The bitmap is made on the first frame that decodes, so a video with no readable
                // frame returns null and the listener is never called.
                if (strip == null) {
                    strip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(strip);
                }
                // Slot edges use integer division, so the slots tile the full width with no gaps;
                // with 5 slots over 1000 px, slot i spans 200*i to 200*(i+1). Each frame is scaled
                // into its slot, not cropped.
                canvas.drawBitmap(frame, null, new Rect(width * i / count, 0, width * (i + 1) / count, height), null);
                frame.recycle();
            }
            return strip;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
