/*
 * Turns millisecond positions into clock text with fixed US digits.
 */
package com.android.camera.gallery.module.video.util;

import java.util.Locale;

/**
 * Video times as text.
 */
public class TimeFormatter {

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on; 61500 gives "01:01".
     */
    public static CharSequence format(int millis) {
        // Negative input counts as 0 and any part below a second is dropped; 3,725,000 ms has one
        // hour, so it gives "1:02:05".
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
