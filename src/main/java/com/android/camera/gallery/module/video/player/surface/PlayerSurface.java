/*
 * Pairs a Surface with a default flag, built through PlayerSurfaceFactory because the constructor
 * is package-private. VideoPlayerManager ignores the Surface of a default instance and uses the
 * container's instead.
 */
package com.android.camera.gallery.module.video.player.surface;

import android.view.Surface;

/**
 * A surface for the shared player, or the default one: the surface of the view the video was
 * started in.
 */
public class PlayerSurface {

    /**
     * A container that has a surface of its own to show the video in.
     */
    public interface Provider {
        Surface getSurface();
    }

    private final Surface mSurface;
    private final boolean mDefault;

    PlayerSurface(Surface surface, boolean isDefault) {
        mSurface = surface;
        mDefault = isDefault;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public boolean isDefault() {
        return mDefault;
    }
}
