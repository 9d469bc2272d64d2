/*
 * A process-wide singleton holding whether the voice shutter listens and the
 * SystemClock.uptimeMillis stamp of its last capture. Both fields are volatile, so a write on one
 * thread is seen by later reads on another without locking.
 */
package com.android.camera.burst;

import android.os.SystemClock;

/**
 * State of the voice-controlled shutter: whether it listens, and when it last captured.
 */
public class StatusController {

    private static final StatusController INSTANCE = new StatusController();
    private volatile boolean enabled;
    private volatile long lastCaptureTime;

    public static StatusController getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        // Resuming always turns listening back on, whatever setEnabled set before.
        enabled = true;
    }

    public void onCapture() {
        lastCaptureTime = SystemClock.uptimeMillis();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getLastCaptureTime() {
        return lastCaptureTime;
    }
}
