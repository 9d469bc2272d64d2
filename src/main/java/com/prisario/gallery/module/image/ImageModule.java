/*
 * Starts Glide ahead of use: a single static init, called with any context, builds the shared
 * instance from the application context.
 */
package com.prisario.gallery.module.image;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Setup for the gallery's image loading.
 */
public final class ImageModule {

    private ImageModule() {
    }

    /**
     * Builds the shared Glide instance for the application, so its caches and thread pools are
     * made here, on the caller's thread, instead of on the first thumbnail load. Glide keeps one
     * instance, so later calls do nothing more.
     */
    public static void init(Context context) {
        Glide.get(context.getApplicationContext());
    }
}
