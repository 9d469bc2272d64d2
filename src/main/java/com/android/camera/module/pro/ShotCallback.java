/*
 * Forwards each preview shot with its size to a ShotRunnable posted on the pro view's preview
 * content, which reads the layout params and offset from this object.
 */
package com.android.camera.module.pro;

import android.widget.FrameLayout;

import com.android.camera.filter.widget.MagicCameraView;

import java.nio.IntBuffer;

/**
 * The preview shot taken when the preview changes size; ShotRunnable shows it as the backdrop.
 */
class ShotCallback implements MagicCameraView.ShotCallback {
    final ProModeView host;
    final FrameLayout.LayoutParams layoutParams;
    final int offset;

    ShotCallback(ProModeView host, FrameLayout.LayoutParams layoutParams, int offset) {
        this.host = host;
        this.layoutParams = layoutParams;
        this.offset = offset;
    }

    /**
     * Posting moves the work onto the UI thread.
     */
    @Override
    public void onShot(IntBuffer buffer, int width, int height) {
        host.previewContent.post(new ShotRunnable(this, width, height, buffer));
    }
}
