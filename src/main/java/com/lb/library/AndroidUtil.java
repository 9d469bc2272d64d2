/*
 * Thin wrappers over the platform: init stores the context in ContextHolder, start opens a screen
 * by class, and end finishes one.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and ends screens.
 */
public class AndroidUtil {

    /**
     * Keeps the application context. The number identifies the app to the library; nothing in this
     * app reads it back.
     */
    public static void init(Context context, int appId) {
        ContextHolder.getInstance().init(context);
    }

    public static void start(Activity activity, Class<? extends Activity> target) {
        // The new screen joins the calling activity's task.
        activity.startActivity(new Intent(activity, target));
    }

    public static void end(Activity activity) {
        activity.finish();
    }
}
