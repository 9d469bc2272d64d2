/*
 * Runs with a SnapshotCallback and a pixel buffer of the given size. It builds a bitmap from the
 * buffer, hides the live preview behind the activity's blurred image, and schedules a
 * DelayedRunnable 700 ms later. It then picks the switcher background and the more view's theme
 * from where the preview's bottom edge falls, and places the top tip.
 */
package com.android.camera.module.photo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.lb.library.DisplayUtil;

import java.nio.IntBuffer;

import app.camera.prefs.CameraPrefs;

import photo.selfie.beauty.hd.camera.R;

class SnapshotRunnable implements Runnable {
    final SnapshotCallback callback;
    final int width;
    final int height;
    final IntBuffer buffer;

    SnapshotRunnable(SnapshotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        Bitmap bm = null;
        // A bitmap is made only while the preview is visible, and the preview is then hidden;
        // otherwise null goes to showBlur. fadeInPreview sets the alpha back to 1.
        if (callback.photoModeView.cameraPreview.getAlpha() != 0) {
            callback.photoModeView.cameraPreview.setAlpha(0f);
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.copyPixelsFromBuffer(buffer);
        }
        callback.photoModeView.activity.getCameraBlur().showBlur(bm, callback.layoutParams, true);
        callback.photoModeView.blurView.setVisibility(CameraPrefs.getInstance().isBlurEnabled()
                ? View.VISIBLE : View.INVISIBLE);
        callback.photoModeView.cameraPreview.postDelayed(
                new DelayedRunnable(this), 700);
        boolean bottomFlag;
        if (callback.photoModeView.moreView.getVisibility() == View.VISIBLE) {
            bottomFlag =
                    callback.photoModeView.previewLayout.getBottom()
                            > callback.photoModeView.moreView.getTop();
            callback.photoModeView.moreView.updateBackgroundTheme(!bottomFlag);
        }

        bottomFlag = callback.photoModeView.previewLayout.getBottom()
                < (callback.photoModeView.cameraControls.getTop()
                + callback.photoModeView.cameraControls.getHeight() / 2);
        callback.photoModeView.cameraSwitcher.setBackgroundResource(bottomFlag
                ? R.drawable.circle_background_w : R.drawable.circle_background_b);

        //top bubble tip
        int top = callback.photoModeView.previewLayout.getTop();
        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams)
                callback.photoModeView.topTipLayout.getLayoutParams();
        // The tip sits 6dp below the top bar when the preview top is above the bar or more than
        // 1.5 tip heights below it; otherwise it sits 12dp below the preview top.
        if (top < callback.topBarHeight || top > callback.topBarHeight
                + callback.photoModeView.topTipLayout.getHeight() * 1.5f) {
            tipParams.topMargin = callback.topBarHeight + DisplayUtil.dpToPx(callback.photoModeView.activity, 6);
        } else {
            tipParams.topMargin = top + DisplayUtil.dpToPx(callback.photoModeView.activity, 12);
        }
        callback.photoModeView.topTipLayout.setLayoutParams(tipParams);
        callback.photoModeView.topTipLayout.setVisibility(View.VISIBLE);
    }
}
