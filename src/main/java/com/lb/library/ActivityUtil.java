/*
 * Starts an intent from any context, adding FLAG_ACTIVITY_NEW_TASK when the context is no
 * activity.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens from any context.
 */
public class ActivityUtil {

    /**
     * A context that is no activity starts the screen in a new task, as Android requires.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // The flag is added to the caller's own intent, so it stays set if that intent is
            // reused.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
