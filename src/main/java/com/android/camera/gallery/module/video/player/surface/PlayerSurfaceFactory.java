/*
 * create wraps a given surface as non-default, while createDefault carries no surface and makes
 * the manager use the container's.
 */
package com.android.camera.gallery.module.video.player.surface;

import android.view.Surface;

/**
 * Makes the surfaces handed to VideoPlayerManager.setSurface.
 */
public class PlayerSurfaceFactory {

    /**
     * The given surface; null renders nowhere.
     */
    public static PlayerSurface create(Surface surface) {
        return new PlayerSurface(surface, false);
    }

    public static PlayerSurface createDefault() {
        return new PlayerSurface(null, true);
    }
}
