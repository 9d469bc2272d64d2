package com.prisario.gallery.util;

import com.prisario.gallery.entity.ImageEntity;

import java.util.function.Predicate;

/**
 * Gallery settings held in memory for quick reads. The option fields are copied from
 * GalleryPreferences when the app starts.
 */
public final class GallerySettings {

    public static int displayOption;
    public static int layoutOption;
    public static int sortOrder;
    public static int groupOrder;
    public static int filterOption;
    public static int previewOption;
    public static int slideOption;
    public static int playOption;
    public static int columnCount;
    public static int albumOption;

    /**
     * Which media items the gallery lists: an item is kept when this returns true. Null, the
     * default, keeps every item.
     */
    public static Predicate<ImageEntity> mediaFilter;

    private GallerySettings() {
    }
}
