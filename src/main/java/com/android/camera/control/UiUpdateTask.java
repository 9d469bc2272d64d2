/*
 * Runs on the UI thread after each burst shot is requested: a burst held on the shutter reports
 * onBurstProgress(true), then the counter shows shotIndex + 1, e.g. 3/10 for the third of ten
 * counted shots.
 */
package com.android.camera.control;

import android.view.View;

class UiUpdateTask implements Runnable {
    final BurstTask burstTask;

    UiUpdateTask(BurstTask burstTask) {
        this.burstTask = burstTask;
    }

    @Override
    public void run() {
        if (!burstTask.timed && burstTask.shooter.burstListener != null) {
            burstTask.shooter.burstListener.onBurstProgress(true);
        }

        burstTask.shooter.shotCountView.setVisibility(View.VISIBLE);
        burstTask.shooter.showShotCount(burstTask.shooter.shotIndex + 1, burstTask.shooter.shotsTotal, burstTask.timed);
    }
}
