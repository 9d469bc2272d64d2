/*
 * Receives the frame for one burst shot and hands it, with the name BurstTask chose, to a
 * ShotProcessor on GalleryRefresher's executor, where the bitmap work and file write run.
 */
package com.android.camera.control;

import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.util.task.GalleryRefresher;

import java.nio.IntBuffer;

class ShotCallback implements MagicCameraView.ShotCallback {
    final BurstTask burstTask;
    final String name;

    ShotCallback(BurstTask burstTask, String name) {
        this.burstTask = burstTask;
        this.name = name;
    }

    @Override
    public void onShot(IntBuffer buffer, int width, int height) {
        GalleryRefresher.execute(new ShotProcessor(this, width, height, buffer));
    }

}
