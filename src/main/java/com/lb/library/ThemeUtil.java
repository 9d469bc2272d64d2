package com.lb.library;

import android.app.Activity;

/**
 * Theme helpers.
 */
public final class ThemeUtil {

    private ThemeUtil() {
    }

    /**
     * Gives the activity the application's theme before its views are made.
     */
    public static void applyTheme(Activity activity) {
        // Themes are read when views inflate, so this must run before setContentView to take
        // effect.
        activity.setTheme(activity.getApplicationInfo().theme);
    }
}
