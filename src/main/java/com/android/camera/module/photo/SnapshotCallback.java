/*
 * Receives the preview pixels with their size and hands them, with this callback, to a
 * SnapshotRunnable posted on the preview view, so the layout params and top bar height travel
 * along to it.
 */
package com.android.camera.module.photo;

import android.widget.FrameLayout;

import com.android.camera.filter.widget.MagicCameraView;

import java.nio.IntBuffer;

/**
 * The preview shot taken when the preview changes size; SnapshotRunnable shows it as the backdrop.
 */
class SnapshotCallback implements MagicCameraView.ShotCallback {
    final PhotoModeView photoModeView;
    final FrameLayout.LayoutParams layoutParams;
    final int topBarHeight;

    SnapshotCallback(PhotoModeView photoModeView, FrameLayout.LayoutParams layoutParams, int topBarHeight) {
        this.photoModeView = photoModeView;
        this.layoutParams = layoutParams;
        this.topBarHeight = topBarHeight;
    }

    /**
     * Does no work itself; all handling runs later on the UI thread.
     */
    @Override
    public void onShot(IntBuffer buffer, int width, int height) {
        photoModeView.cameraPreview.post(new SnapshotRunnable(this, width, height, buffer));
    }
}
