/*
 * Runs the shot loop of a burst started by startBurst on its own thread. Each pass names the
 * frame, decides whether it is the last, requests it from the camera view and posts a
 * UiUpdateTask, then waits up to 2 s for ShotProcessor's permit before the next pass; after the
 * loop a BurstEndTask is posted to the counter view.
 */
package com.android.camera.control;

import android.view.View;

import java.util.concurrent.TimeUnit;

import app.camera.prefs.SoundPlayer;

class BurstTask implements Runnable {
    final BurstShooter shooter;
    final String namePrefix;
    final String directory;
    final boolean timed;
    final View triggerView;

    /**
     * timed is startBurst's canStopByButton; directory already ends with the path separator.
     */
    BurstTask(BurstShooter shooter, String timestamp, String directory, boolean timed, View triggerView) {
        this.shooter = shooter;
        this.namePrefix = timestamp;
        this.directory = directory;
        this.timed = timed;
        this.triggerView = triggerView;
    }

    @Override
    public void run() {
        int shot = 0;
        while (shot < shooter.shotsTotal) {
            if (shooter.pauseAudio) {
                SoundPlayer.getInstance().playBurst();
            }

            // Frames are named prefix_1, prefix_2 and so on, so shot 0 gets _1.
            String name = namePrefix + "_" + (shot + 1);
            shooter.shotIndex = shot;
            // The stop is decided before the shot, so that its frame is seen as the last one.
            boolean last = false;
            if (!timed && triggerView != null) {
                // Without a countdown the burst ends when the shutter is released
                if (!triggerView.isPressed()) {
                    shooter.stopped = true;
                    shooter.lastShotIndex = shot;
                    last = true;
                }
            } else if (shooter.stopped) {
                shooter.lastShotIndex = shot;
                last = true;
            }
            shooter.cameraView.takeShot(new ShotCallback(this, name));
            shooter.cameraActivity.runOnUiThread(new UiUpdateTask(this));
            if (last) {
                break;
            }

            try {
                // The result is not checked: after 2000 ms without a permit the loop goes on to
                // the next shot anyway.
                shooter.shotSemaphore.tryAcquire(2000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            shot++;
        }

        // Runs 100 ms later on the UI thread whether the loop ended by reaching the count or by a
        // stop.
        shooter.shotCountView.postDelayed(new BurstEndTask(this), 100L);
    }

}
