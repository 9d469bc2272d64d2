/*
 * Ends a burst run by BurstTask on the UI thread: a counted burst reports onBurstStop, a burst
 * held on the shutter reports onBurstProgress(false), and either way the shooter is marked stopped
 * and its counter hidden.
 */
package com.android.camera.control;

import android.view.View;

class BurstEndTask implements Runnable {
    final BurstTask burstTask;

    BurstEndTask(BurstTask burstTask) {
        this.burstTask = burstTask;
    }

    @Override
    public void run() {
        if (burstTask.timed && burstTask.shooter.burstListener != null) {
            burstTask.shooter.burstListener.onBurstStop();
        } else if (!burstTask.timed && burstTask.shooter.burstListener != null) {
            burstTask.shooter.burstListener.onBurstProgress(false);
        }

        burstTask.shooter.stopped = true;
        burstTask.shooter.shotCountView.setVisibility(View.INVISIBLE);
    }

}
