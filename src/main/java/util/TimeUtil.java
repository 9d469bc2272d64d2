/*
 * Formats a millisecond time as minute-precision text in the default locale and time zone.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the gallery.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * A date taken (ms since 1970) as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String formatTime(long time) {
        // A new formatter is made per call, since a SimpleDateFormat keeps mutable state and
        // cannot be shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
