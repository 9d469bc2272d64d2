/*
 * Reads and writes the gallery's user settings in one private SharedPreferences file, each under a
 * fixed key, with a default returned when the key is absent. One shared instance is created on
 * first use from the Context that ContextHolder returns, and every later call reuses it. Every
 * setter writes with apply, so the in-memory values change at once and the disk write follows in
 * the background. Only the sort type, album sort type and column count setters also copy the new
 * value into the matching GallerySettings static field. All other setters write only to the file.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Stored gallery settings, kept in their own SharedPreferences file. Sort and group orders are
 * stored as numeric strings. Needs ContextHolder to be initialised before the first getInstance.
 */
public class GalleryPreferences {

    /**
     * Name of the private preferences file. Changing it would make every setting read its default
     * again, since earlier values stay in the file under the old name.
     */
    private static final String PREFS_NAME = "gallery_preferences";

    /**
     * Keys of the stored values. A key must be read and written with the same type, because
     * SharedPreferences throws ClassCastException when a key stored as one type is read as
     * another. This is why sort_order and group_order are always strings.
     */
    private static final String KEY_DISPLAY_OPTION = "display_option";
    private static final String KEY_LAYOUT_OPTION = "layout_option";
    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_GROUP_ORDER = "group_order";
    private static final String KEY_FILTER_OPTION = "filter_option";
    private static final String KEY_PREVIEW_OPTION = "preview_option";
    private static final String KEY_SLIDE_OPTION = "slide_option";
    private static final String KEY_PLAY_OPTION = "play_option";
    private static final String KEY_COLUMN_COUNT = "column_count";
    private static final String KEY_ALBUM_OPTION = "album_option";
    private static final String KEY_GROUP_ORDER_REVERSE = "group_order_reverse";
    private static final String KEY_LIST_MODE = "list_mode";
    private static final String KEY_PINNED = "pinned_buckets";
    private static final String KEY_EXCLUDED = "excluded_buckets";
    /**
     * Prefix of the per-bucket cover keys: bucket 42 is stored under "cover_42". Each bucket gets
     * its own entry, and no separate list of covers is kept.
     */
    private static final String KEY_COVER_PREFIX = "cover_";
    private static final String KEY_SORT_REVERSE = "sort_reverse";
    private static final String KEY_TIMELINE_MODE = "timeline_mode";
    private static final String KEY_DATE_VIEW_MODE = "date_view_mode";
    private static final String KEY_DATE_VIEW_COLUMNS = "date_view_columns";
    private static final String KEY_FAVORITES = "favorite_paths";
    private static final String KEY_HIDE_PIC = "hide_pic";
    private static final String KEY_HIDE_VIDEO = "hide_video";
    private static final String KEY_HIDE_TRASH = "hide_trash";
    private static final String KEY_TRASH_TIME = "trash_time";
    private static final String KEY_SHOW_PIC_TIME = "show_pic_time";
    private static final String KEY_SHOW_PIC_ADDRESS = "show_pic_address";
    private static final String KEY_SHOW_LOCATION_ALBUM = "show_location_album";
    private static final String KEY_SHOW_SD_LOGO = "show_sd_logo";
    private static final String KEY_AUTO_PLAY_VIDEO = "auto_play_video";
    private static final String KEY_SLIDE_SHUFFLE = "slide_shuffle";
    private static final String KEY_AUTO_SLIDE = "auto_slide";
    private static final String KEY_PLAY_TIME = "play_time";
    private static final String KEY_AUTO_PLAY_TIME = "auto_play_time";
    private static final String KEY_SLIDE_ANIM_TYPE = "slide_anim_type";
    private static final String KEY_VIDEO_LOOP_MODE = "video_loop_mode";

    /**
     * Width in dp given to each grid column when the default column count is worked out.
     */
    private static final int COLUMN_WIDTH_DP = 100;
    /**
     * Floor for the default column count, applied after the width division.
     */
    private static final int MIN_DEFAULT_COLUMNS = 3;

    /**
     * Declared volatile so that a thread passing getInstance's unlocked check with a non-null
     * value also sees the instance's fields fully set.
     */
    private static volatile GalleryPreferences sInstance;

    /**
     * Kept only to read the current configuration in getDefaultColumnCount.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;

    /**
     * Private, so instances come only from getInstance.
     */
    private GalleryPreferences(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app.
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking. The unlocked check keeps later calls cheap. The check inside the
     * lock stops two threads that both saw null from building two instances. The first call needs
     * ContextHolder to already hold a context.
     */
    public static GalleryPreferences getInstance() {
        if (sInstance == null) {
            synchronized (GalleryPreferences.class) {
                if (sInstance == null) {
                    sInstance = new GalleryPreferences(ContextHolder.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    public int getDisplayOption() {
        return mPreferences.getInt(KEY_DISPLAY_OPTION, 0);
    }

    public int getLayoutOption() {
        return mPreferences.getInt(KEY_LAYOUT_OPTION, 0);
    }

    /**
     * The sort order as a numeric string, "0" when unset.
     */
    public String getSortOrder() {
        return mPreferences.getString(KEY_SORT_ORDER, "0");
    }

    /**
     * The group order as a numeric string, "0" when unset.
     */
    public String getGroupOrder() {
        return mPreferences.getString(KEY_GROUP_ORDER, "0");
    }

    public int getFilterOption() {
        return mPreferences.getInt(KEY_FILTER_OPTION, 0);
    }

    public int getPreviewOption() {
        return mPreferences.getInt(KEY_PREVIEW_OPTION, 0);
    }

    public int getSlideOption() {
        return mPreferences.getInt(KEY_SLIDE_OPTION, 0);
    }

    public int getPlayOption() {
        return mPreferences.getInt(KEY_PLAY_OPTION, 0);
    }

    /**
     * The stored grid column count, 0 when the user has not chosen one.
     */
    public int getColumnCount() {
        // Zero means no stored choice. This getter never falls back to getDefaultColumnCount by
        // itself.
        return mPreferences.getInt(KEY_COLUMN_COUNT, 0);
    }

    /**
     * Column count that fits the device: one column per 100 dp of the smallest screen width, at
     * least 3. It is not stored, so it follows the device.
     */
    public int getDefaultColumnCount() {
        // smallestScreenWidthDp does not change with rotation, so the default is the same in
        // portrait and landscape.
        int widthDp = mContext.getResources().getConfiguration().smallestScreenWidthDp;
        // For example, 360 dp gives 3 and 600 dp gives 6. 280 dp gives 2, which is raised to 3.
        // Integer division drops the rest, so 799 dp gives 7.
        return Math.max(MIN_DEFAULT_COLUMNS, widthDp / COLUMN_WIDTH_DP);
    }

    public int getAlbumOption() {
        return mPreferences.getInt(KEY_ALBUM_OPTION, 0);
    }

    /**
     * How albums are sorted: 0 default (newest first), 1 name, 2 count, 3 date taken, 4 custom,
     * 7 last modified. It is the stored group order.
     */
    public int getAlbumSortType() {
        // Integer.parseInt throws NumberFormatException if the stored string is not a whole
        // number. The unset default "0" parses to 0.
        return Integer.parseInt(getGroupOrder());
    }

    public void setAlbumSortType(int sortType) {
        // Stored as a numeric string (4 becomes "4"), so getGroupOrder and getAlbumSortType both
        // read it back.
        mPreferences.edit().putString(KEY_GROUP_ORDER, String.valueOf(sortType)).apply();
        // Updates the in-memory group order right away, without waiting for the disk write.
        GallerySettings.groupOrder = sortType;
    }

    public boolean isAlbumSortReverse() {
        return mPreferences.getBoolean(KEY_GROUP_ORDER_REVERSE, false);
    }

    public void toggleAlbumSortReverse() {
        // Reads the flag, then writes its opposite. apply changes the in-memory map at once, so a
        // second toggle right after reads the new value and flips it back.
        mPreferences.edit().putBoolean(KEY_GROUP_ORDER_REVERSE, !isAlbumSortReverse()).apply();
    }

    /**
     * Stores the grid column count and makes it the current one in GallerySettings.
     */
    public void setColumnCount(int columnCount) {
        mPreferences.edit().putInt(KEY_COLUMN_COUNT, columnCount).apply();
        GallerySettings.columnCount = columnCount;
    }

    /**
     * True when albums are shown as a list instead of a grid.
     */
    public boolean isListMode() {
        return mPreferences.getBoolean(KEY_LIST_MODE, false);
    }

    public void setListMode(boolean listMode) {
        // Writes only the file; GallerySettings has no list-mode field to update.
        mPreferences.edit().putBoolean(KEY_LIST_MODE, listMode).apply();
    }

    /**
     * Bucket ids of the pinned albums, which list before the others.
     */
    public Set<String> getPinnedBuckets() {
        // Returns a new copy, so callers can change the result without altering the set the
        // preferences hold. With the key absent, the result is an empty set.
        return new HashSet<>(mPreferences.getStringSet(KEY_PINNED, new HashSet<String>()));
    }

    public void setPinnedBuckets(Set<String> bucketIds) {
        // Replaces the whole stored set. To add one id, read with getPinnedBuckets, change the
        // returned copy and pass it back here.
        mPreferences.edit().putStringSet(KEY_PINNED, bucketIds).apply();
    }

    /**
     * Path of the picture chosen as the bucket's cover, or "" for none.
     */
    public String getCover(int bucketId) {
        // Builds the key from the prefix and the id, so bucket 42 reads "cover_42". A bucket never
        // set returns the empty default.
        return mPreferences.getString(KEY_COVER_PREFIX + bucketId, "");
    }

    public void setCover(int bucketId, String path) {
        mPreferences.edit().putString(KEY_COVER_PREFIX + bucketId, path).apply();
    }

    /**
     * Bucket ids of the folders that the album page leaves out.
     */
    public Set<String> getExcludedBuckets() {
        // Copied the same way as getPinnedBuckets; the result is an empty set when nothing is
        // excluded.
        return new HashSet<>(mPreferences.getStringSet(KEY_EXCLUDED, new HashSet<String>()));
    }

    public void setExcludedBuckets(Set<String> bucketIds) {
        mPreferences.edit().putStringSet(KEY_EXCLUDED, bucketIds).apply();
    }

    /**
     * How an album's pictures are sorted: 1 name, 2 size, 3 date taken, 5 path, 6 random,
     * 7 last modified, anything else the media store's order (newest first). It is the stored
     * sort order.
     */
    public int getSortType() {
        // Parses the stored string as getAlbumSortType does, so a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(getSortOrder());
    }

    public void setSortType(int sortType) {
        // Writes the string form and updates GallerySettings.sortOrder, the same two steps as
        // setAlbumSortType.
        mPreferences.edit().putString(KEY_SORT_ORDER, String.valueOf(sortType)).apply();
        GallerySettings.sortOrder = sortType;
    }

    public boolean isSortReverse() {
        return mPreferences.getBoolean(KEY_SORT_REVERSE, false);
    }

    public void toggleSortReverse() {
        // Uses the same read-then-flip as toggleAlbumSortReverse, on the picture sort flag.
        mPreferences.edit().putBoolean(KEY_SORT_REVERSE, !isSortReverse()).apply();
    }

    /**
     * True when an album's pictures are shown as a timeline instead of a grid.
     */
    public boolean isTimelineMode() {
        return mPreferences.getBoolean(KEY_TIMELINE_MODE, false);
    }

    public void setTimelineMode(boolean timelineMode) {
        mPreferences.edit().putBoolean(KEY_TIMELINE_MODE, timelineMode).apply();
    }

    /**
     * The timeline's date view: GallerySettings.dateViewDay or dateViewMonth.
     */
    public int getDateViewMode() {
        return mPreferences.getInt(KEY_DATE_VIEW_MODE, GallerySettings.dateViewDay);
    }

    public void setDateViewMode(int mode) {
        // Writes only the file; GallerySettings.dateViewMode keeps whatever value it had.
        mPreferences.edit().putInt(KEY_DATE_VIEW_MODE, mode).apply();
    }

    /**
     * The column count the month view forces, or 0 when the saved column count applies.
     */
    public int getDateViewColumns() {
        return mPreferences.getInt(KEY_DATE_VIEW_COLUMNS, 0);
    }

    public void setDateViewColumns(int columns) {
        mPreferences.edit().putInt(KEY_DATE_VIEW_COLUMNS, columns).apply();
    }

    /**
     * Paths of the favourite pictures and videos.
     */
    public Set<String> getFavorites() {
        // Copied like the bucket sets; the result is an empty set when no favourites are stored.
        return new HashSet<>(mPreferences.getStringSet(KEY_FAVORITES, new HashSet<String>()));
    }

    public void setFavorites(Set<String> paths) {
        mPreferences.edit().putStringSet(KEY_FAVORITES, paths).apply();
    }

    /**
     * True when the gallery's lists leave out pictures.
     */
    public boolean isHidePic() {
        return mPreferences.getBoolean(KEY_HIDE_PIC, false);
    }

    public void setHidePic(boolean hidePic) {
        mPreferences.edit().putBoolean(KEY_HIDE_PIC, hidePic).apply();
    }

    /**
     * True when the gallery's lists leave out videos.
     */
    public boolean isHideVideo() {
        return mPreferences.getBoolean(KEY_HIDE_VIDEO, false);
    }

    public void setHideVideo(boolean hideVideo) {
        mPreferences.edit().putBoolean(KEY_HIDE_VIDEO, hideVideo).apply();
    }

    /**
     * True when the album page does not show the trash bin.
     */
    public boolean isHideTrash() {
        return mPreferences.getBoolean(KEY_HIDE_TRASH, false);
    }

    public void setHideTrash(boolean hideTrash) {
        mPreferences.edit().putBoolean(KEY_HIDE_TRASH, hideTrash).apply();
    }

    /**
     * Days that items stay in the trash, 30 when unset; 0 deletes them at once.
     */
    public int getTrashTime() {
        // The default of 30 equals GallerySettings.trashTime's start value, so both agree until a
        // stored value is copied over.
        return mPreferences.getInt(KEY_TRASH_TIME, 30);
    }

    public void setTrashTime(int days) {
        mPreferences.edit().putInt(KEY_TRASH_TIME, days).apply();
    }

    /**
     * Whether the preview shows the picture's time.
     */
    public boolean isShowPicTime() {
        // Defaults to true, as do isShowPicAddress and isShowSDLogo. The SD-logo default equals
        // GallerySettings.showSDLogo's start value.
        return mPreferences.getBoolean(KEY_SHOW_PIC_TIME, true);
    }

    public void setShowPicTime(boolean show) {
        mPreferences.edit().putBoolean(KEY_SHOW_PIC_TIME, show).apply();
    }

    /**
     * Whether the preview shows the picture's address.
     */
    public boolean isShowPicAddress() {
        return mPreferences.getBoolean(KEY_SHOW_PIC_ADDRESS, true);
    }

    public void setShowPicAddress(boolean show) {
        mPreferences.edit().putBoolean(KEY_SHOW_PIC_ADDRESS, show).apply();
    }

    /**
     * Whether the album page shows the album of pictures taken with a location.
     */
    public boolean isShowLocationAlbum() {
        return mPreferences.getBoolean(KEY_SHOW_LOCATION_ALBUM, false);
    }

    public void setShowLocationAlbum(boolean show) {
        mPreferences.edit().putBoolean(KEY_SHOW_LOCATION_ALBUM, show).apply();
    }

    /**
     * Whether albums on an SD card carry the SD-card logo.
     */
    public boolean isShowSDLogo() {
        return mPreferences.getBoolean(KEY_SHOW_SD_LOGO, true);
    }

    public void setShowSDLogo(boolean show) {
        mPreferences.edit().putBoolean(KEY_SHOW_SD_LOGO, show).apply();
    }

    public boolean isAutoPlayVideo() {
        return mPreferences.getBoolean(KEY_AUTO_PLAY_VIDEO, false);
    }

    public void setAutoPlayVideo(boolean autoPlay) {
        mPreferences.edit().putBoolean(KEY_AUTO_PLAY_VIDEO, autoPlay).apply();
    }

    public boolean isSlideShuffle() {
        return mPreferences.getBoolean(KEY_SLIDE_SHUFFLE, false);
    }

    public void setSlideShuffle(boolean shuffle) {
        mPreferences.edit().putBoolean(KEY_SLIDE_SHUFFLE, shuffle).apply();
    }

    /**
     * Whether the preview starts the slideshow by itself after the auto-play time.
     */
    public boolean isAutoSlide() {
        return mPreferences.getBoolean(KEY_AUTO_SLIDE, false);
    }

    public void setAutoSlide(boolean autoSlide) {
        mPreferences.edit().putBoolean(KEY_AUTO_SLIDE, autoSlide).apply();
    }

    /**
     * Seconds each picture of the slideshow shows, 3 when unset.
     */
    public int getPlayTime() {
        // The default of 3 equals GallerySettings.playTime's start value. Likewise,
        // getAutoPlayTime's default of 10 equals autoPlayTime's.
        return mPreferences.getInt(KEY_PLAY_TIME, 3);
    }

    public void setPlayTime(int seconds) {
        mPreferences.edit().putInt(KEY_PLAY_TIME, seconds).apply();
    }

    /**
     * Seconds the preview waits before it starts the slideshow by itself, 10 when unset.
     */
    public int getAutoPlayTime() {
        return mPreferences.getInt(KEY_AUTO_PLAY_TIME, 10);
    }

    public void setAutoPlayTime(int seconds) {
        mPreferences.edit().putInt(KEY_AUTO_PLAY_TIME, seconds).apply();
    }

    /**
     * The slideshow transition, an index into SlideAnimTypes.NAME_RES_IDS (0 random).
     */
    public int getSlideAnimType() {
        return mPreferences.getInt(KEY_SLIDE_ANIM_TYPE, 0);
    }

    public void setSlideAnimType(int type) {
        mPreferences.edit().putInt(KEY_SLIDE_ANIM_TYPE, type).apply();
    }

    /**
     * How videos repeat, an index into VideoOverlayView.loopString (0 no repeat).
     */
    public int getVideoLoopMode() {
        return mPreferences.getInt(KEY_VIDEO_LOOP_MODE, 0);
    }

    public void setVideoLoopMode(int mode) {
        mPreferences.edit().putInt(KEY_VIDEO_LOOP_MODE, mode).apply();
    }
}
