/*
 * Holds a shot processor and a saved path; when run, it follows the processor's callback, burst
 * task and shooter to the camera activity and loads that path into the thumbnail.
 */
package com.android.camera.control;

/**
 * Shows one saved burst photo in the thumbnail, on the UI thread.
 */
class ThumbnailTask implements Runnable {
    final ShotProcessor shotProcessor;
    final String path;

    ThumbnailTask(ShotProcessor shotProcessor, String path) {
        this.shotProcessor = shotProcessor;
        this.path = path;
    }

    @Override
    public void run() {
        shotProcessor.shotCallback.burstTask.shooter.cameraActivity.loadThumb(path, true);
    }
}
