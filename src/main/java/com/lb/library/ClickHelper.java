/*
 * A single debounce shared by every caller, since lastClick is static.
 */
package com.lb.library;

import android.os.SystemClock;

/**
 * Drops taps that follow another too closely.
 */
public class ClickHelper {

    private static final long MIN_INTERVAL = 500;
    /**
     * Starting at -500 lets the first tap pass; rejected taps leave lastClick alone, so taps at
     * 1000, 1300 and 1500 ms give true, false, true.
     */
    private static long lastClick = -MIN_INTERVAL;

    /**
     * False when the last accepted tap was less than half a second ago.
     */
    public static boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
