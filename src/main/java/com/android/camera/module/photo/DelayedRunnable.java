/*
 * Removes the activity's blur with its animation flag set and then fades the photo preview in,
 * reaching both through the SnapshotRunnable's callback.
 */
package com.android.camera.module.photo;

/**
 * Ends the resize transition: the backdrop fades out and the preview comes back.
 */
class DelayedRunnable implements Runnable {
    private final SnapshotRunnable snapshot;

    DelayedRunnable(SnapshotRunnable snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        snapshot.callback.photoModeView.activity.getCameraBlur().hideBlur(true);
        snapshot.callback.photoModeView.fadeInPreview();
    }
}
