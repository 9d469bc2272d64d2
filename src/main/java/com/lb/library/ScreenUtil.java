package com.lb.library;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts.
 */
public class ScreenUtil {

    /**
     * A full-screen (tall, 18:9 or more) display.
     */
    public static boolean isFullScreen() {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide / (float) shortSide >= 1.97f;
    }
}
