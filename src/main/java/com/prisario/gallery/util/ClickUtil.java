/*
 * Debounces clicks app-wide with one static timestamp shared by every caller.
 */
package com.prisario.gallery.util;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the one before.
 */
public final class ClickUtil {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private ClickUtil() {
    }

    /**
     * True when the previous click was less than half a second ago; such a click is not counted.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // 0 means no click yet. Example: clicks at 1000, 1300 and 1600 ms: the second is fast and
        // not stored, so the third, 600 ms after the first, passes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
