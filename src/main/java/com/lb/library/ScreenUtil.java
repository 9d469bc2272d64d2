/*
 * Reads sizes from the display metrics. getScreenWidth and getScreenHeight follow the current
 * orientation, while isFullScreen compares the long and short sides and so gives the same answer
 * either way.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen facts: the screen's size in pixels, and whether it is a tall display.
 */
public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Hides the status bar over the activity's window.
     */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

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
        // Example: 1080 x 2160 gives 2.0 and counts, while 1080 x 1920 gives about 1.78 and does
        // not; a zero side, or no context in ContextHolder, gives false.
        return shortSide > 0 && longSide / (float) shortSide >= 1.97f;
    }
}
