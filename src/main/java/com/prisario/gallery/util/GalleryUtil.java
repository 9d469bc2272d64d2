/*
 * Holds static gallery helpers that keep no state of their own.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Small helpers for the gallery screens.
 */
public final class GalleryUtil {

    private GalleryUtil() {
    }

    /**
     * True when the context's current configuration is in the night UI mode.
     */
    public static boolean isNightMode(Context context) {
        // The mask keeps only the night bits of uiMode, so the other bits do not affect the test.
        // UI_MODE_NIGHT_UNDEFINED counts as not night.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
