/*
 * One static slot: a closing preview stores the item it was showing and the screen it returns to
 * reads it; a later set replaces it, and it is null until the first set.
 */
package com.prisario.gallery.module.sharedElements;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Holds the item a closing preview was showing, so that the screen it returns to can find it.
 */
public final class SharedElementHelper {

    private static ImageEntity sCurrent;

    private SharedElementHelper() {
    }

    public static void setCurrent(ImageEntity entity) {
        sCurrent = entity;
    }

    public static ImageEntity getCurrent() {
        return sCurrent;
    }
}
