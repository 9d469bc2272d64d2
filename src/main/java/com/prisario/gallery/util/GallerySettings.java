/*
 * Holds the gallery's settings in public static fields, so screens can read them without touching
 * the preferences file, plus a few fixed choices as constants. GalleryPreferences' setters for
 * sort type, album sort type and column count also write sortOrder, groupOrder and columnCount
 * here. Its other setters do not, so the remaining fields keep their values until something
 * assigns them. The start values of showSDLogo, trashTime, playTime and autoPlayTime equal the
 * defaults GalleryPreferences returns when nothing is stored.
 */
package com.prisario.gallery.util;

import com.prisario.gallery.entity.ImageEntity;

import java.util.function.Predicate;

import lib.base.gallery.data.media.MediaRepository;

/**
 * Gallery settings held in memory for quick reads. The option fields are copied from
 * GalleryPreferences when the app starts.
 */
public final class GallerySettings {

    /**
     * All start at 0, the same value the stored getters return when unset.
     */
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
     * The gallery settings screen's values, copied from GalleryPreferences when the app starts:
     * which media the lists leave out, the trash, the SD-card logo and the slideshow times.
     */
    public static boolean hidePic;
    public static boolean hideVideo;
    public static boolean hideTrash;
    public static boolean showSDLogo = true;
    public static int trashTime = 30;
    public static int playTime = 3;
    public static int autoPlayTime = 10;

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
     * Media type an album screen opens with when none is given: its pictures and videos.
     */
    public static final int defaultDataType = MediaRepository.TYPE_ALL;
    /**
     * The timeline's date views, and the current one.
     */
    public static final int dateViewDay = 0;
    public static final int dateViewMonth = 1;
    /**
     * Starts on the day view, the same default that getDateViewMode returns.
     */
    public static int dateViewMode = dateViewDay;
    /**
     * Whether lists run oldest first, so that a preview without a chosen item opens on the last.
     */
    public static boolean isOldestFirst;

    /**
     * Private, so the class is never instantiated; every member is static.
     */
    private GallerySettings() {
    }
}
