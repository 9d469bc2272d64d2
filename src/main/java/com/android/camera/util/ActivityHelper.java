/*
 * Static hooks that the screens call around creation, resume, gated actions and the back key.
 * Gated actions and back exits run their Runnable at once, on the calling thread. The other hooks
 * do nothing, except onResume, which clears the flag set by setInternalNavigation.
 */
package com.android.camera.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the ad gate that the screens go through: this build has no ad service, so every
 * gated action runs at once and back leaves the screen. It keeps only the internal-navigation flag,
 * which tells a return from one of the app's own screens from a return to the app.
 */
public class ActivityHelper {

    private static boolean internalNavigation;

    /**
     * Set when an ad was just shown, so the next gated exit leaves at once; no ad shows here.
     */
    public static boolean isAdShown;

    public static void init(Application application) {
    }

    public static void initDelayed(Context context) {
    }

    public static void onFirstCreate(Activity activity) {
    }

    public static void runAfterCheck(Activity activity, int requestCode, Runnable action) {
        action.run();
    }

    public static void setInternalNavigation(boolean internal) {
        internalNavigation = internal;
    }

    public static void onBackPressed(Activity activity, Runnable exit) {
        exit.run();
    }

    /**
     * Notes a screen opened by another app's intent; the ad service would count it.
     */
    public static void handleIntent(Intent intent) {
    }

    public static void onResume(Activity activity) {
        // Cleared on every resume, so a flag set before opening another of the app's screens lasts
        // only until the next resume.
        internalNavigation = false;
    }
}
