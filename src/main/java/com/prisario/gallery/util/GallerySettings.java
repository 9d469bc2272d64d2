package com.prisario.gallery.util;

import com.prisario.gallery.entity.ImageEntity;

import java.util.function.Predicate;

import lib.base.gallery.data.media.MediaRepository;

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
     * Whether the album page loads every album at once, so that select-all may act on its list.
     */
    public static final boolean LOAD_ALL_ON_START = true;
    /**
     * Media type of the album page's folders (MediaRepository.TYPE_IMAGE: photo folders).
     */
    public static final int ALBUM_SOURCE_TYPE = MediaRepository.TYPE_IMAGE;
    /**
     * Media type of the files that an action on video folders takes.
     */
    public static int fileQueryType = MediaRepository.TYPE_VIDEO;

    /**
     * Which media items the gallery lists: an item is kept when this returns true. Null, the
     * default, keeps every item.
     */
    public static Predicate<ImageEntity> mediaFilter;

    /**
     * Seconds each picture of the slideshow shows.
     */
    public static int playTime = 3;
    /**
     * Seconds of quiet after which the preview starts the slideshow by itself (auto slide).
     */
    public static int autoPlayTime = 5;
    /**
     * Days a deleted item stays in the trash; 0 deletes at once, without the trash.
     */
    public static int trashTime = 30;
    /**
     * Whether lists run oldest first, so that a preview without a chosen item opens on the last.
     */
    public static boolean isOldestFirst;

    private GallerySettings() {
    }
}
