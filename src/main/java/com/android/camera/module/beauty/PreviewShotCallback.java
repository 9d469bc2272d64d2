/*
 * Turns a preview snapshot into the backdrop shown while the preview is resized. onShot copies the
 * pixels into a bitmap on the preview's UI thread and hides the live preview behind the activity's
 * blur. After 700 ms it removes the blur and shows the preview again.
 */
package com.android.camera.module.beauty;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.android.camera.filter.widget.MagicCameraView;

import java.nio.IntBuffer;

import photo.selfie.beauty.hd.camera.R;

/**
 * The preview shot taken when the preview changes size: it is shown blurred at the new preview
 * place while the live preview is hidden, and the preview comes back 700 ms later.
 */
class PreviewShotCallback implements MagicCameraView.ShotCallback {
    final BeautyModuleView view;
    final FrameLayout.LayoutParams layoutParams;
    final int topBarHeight;

    PreviewShotCallback(BeautyModuleView view, FrameLayout.LayoutParams layoutParams, int topBarHeight) {
        this.view = view;
        this.layoutParams = layoutParams;
        this.topBarHeight = topBarHeight;
    }

    @Override
    public void onShot(final IntBuffer buffer, final int width, final int height) {
        final MagicCameraView preview = view.magicCameraView;
        // View.post runs the bitmap and view work on the UI thread that owns the preview.
        preview.post(new Runnable() {
            @Override
            public void run() {
                // Stays null when the preview is already hidden, and showBlur is then called with
                // null.
                Bitmap bm = null;
                // Only the first shot after the preview shows again becomes the backdrop.
                if (preview.getAlpha() != 0) {
                    preview.setAlpha(0f);
                    bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bm.copyPixelsFromBuffer(buffer);
                }
                view.activity.getCameraBlur().showBlur(bm, layoutParams, true);
                preview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.activity.getCameraBlur().hideBlur(true);
                        preview.setAlpha(1f);
                    }
                }, 700);
                // Picks the switcher background from where the preview ends. For example, controls
                // at top 1600 with height 400 give a midpoint of 1800, so a preview bottom of 1700
                // uses circle_background_w and one of 1900 uses circle_background_b.
                view.cameraSwitcher.setBackgroundResource(view.previewLayout.getBottom()
                        < view.cameraControls.getTop() + view.cameraControls.getHeight() / 2
                        ? R.drawable.circle_background_w : R.drawable.circle_background_b);
            }
        });
    }
}
