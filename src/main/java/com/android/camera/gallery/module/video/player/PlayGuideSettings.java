/*
 * Lazily creates one process-wide wrapper around the private "video_player" preference file, using
 * the context that ContextHolder holds. The guide flag defaults to false, so shouldShowGuide
 * returns true until markGuideShown writes true. Other code can read or write the same file
 * through getSettings.
 */
package com.android.camera.gallery.module.video.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ContextHolder;

/**
 * The full-screen player's own settings: whether its guide was shown, and what the overlay keeps.
 */
public class PlayGuideSettings {

    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static PlayGuideSettings sInstance;

    private final SharedPreferences mSettings;

    private PlayGuideSettings(Context context) {
        mSettings = context.getSharedPreferences("video_player", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads that call it first at the same time cannot each build an
     * instance.
     */
    public static synchronized PlayGuideSettings getInstance() {
        if (sInstance == null) {
            sInstance = new PlayGuideSettings(ContextHolder.getInstance().getContext());
        }
        return sInstance;
    }

    public SharedPreferences getSettings() {
        return mSettings;
    }

    public boolean shouldShowGuide() {
        return !mSettings.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void markGuideShown() {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // shouldShowGuide right after this already returns false.
        mSettings.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }
}
