/*
 * Keeps a process-wide flag for whether the overlay permission was asked for, and reads the grant
 * itself from Settings.canDrawOverlays.
 */
package com.android.camera.gallery.module.video.play.floating;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the app asked for, and may, draw over other apps.
 */
public class FloatWindowPermissionChecker {

    /**
     * Static and held only in memory, so it starts false again in a new process.
     */
    private static boolean sPermissionRequested;

    public static boolean isPermissionRequested() {
        return sPermissionRequested;
    }

    public static void setPermissionRequested(boolean requested) {
        sPermissionRequested = requested;
    }

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
