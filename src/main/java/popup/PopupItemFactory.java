/*
 * Builds the entry lists the gallery's submenus show, reading the current sort, view and column
 * settings so that the matching entry is made with ofSelected or a selected flag. Sort lists pair
 * a title array with a type array by index, and each one ends with a reverse entry whose mark
 * follows its own reverse flag. Column and cover entries use ofNumber, so their id is a number
 * rather than a string resource. Every call builds a new list from the settings as they are at
 * that moment.
 */
package popup;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * The entries of the gallery's submenus, with the current choice marked.
 */
public final class PopupItemFactory {

    /**
     * SORT_TITLES and SORT_TYPES run in parallel: the entry at index i shows SORT_TITLES[i] and is
     * marked when the stored album sort equals SORT_TYPES[i]. Both arrays must keep the same
     * length and order.
     */
    private static final int[] SORT_TITLES = {R.string.sort_default, R.string.sort_by_name,
            R.string.sort_by_count, R.string.sort_by_last_modify, R.string.sort_by_date, R.string.custom};
    private static final int[] SORT_TYPES = {0, 1, 2, 7, 3, 4};
    private static final int[] IMAGE_SORT_TITLES = {R.string.sort_by_image_name, R.string.sort_by_path,
            R.string.size, R.string.sort_by_last_modify, R.string.sort_by_date, R.string.sort_by_random};
    /**
     * Same pairing for pictures: for example, index 1 shows sort_by_path and is marked when the
     * picture sort type is 5.
     */
    private static final int[] IMAGE_SORT_TYPES = {1, 5, 2, 7, 3, 6};

    private PopupItemFactory() {
    }

    /**
     * The album sort choices, with or without the default one, then reverse.
     */
    public static List<PopupMenuItem> createSortItems(boolean withDefault) {
        List<PopupMenuItem> items = new ArrayList<>();
        int current = GalleryPreferences.getInstance().getAlbumSortType();
        // Starting at 1 leaves out sort_default, so without the default a stored type of 0 marks
        // none of the sort entries.
        for (int i = withDefault ? 0 : 1; i < SORT_TITLES.length; i++) {
            items.add(current == SORT_TYPES[i] ? PopupMenuItem.ofSelected(SORT_TITLES[i]) : PopupMenuItem.of(SORT_TITLES[i]));
        }
        items.add(GalleryPreferences.getInstance().isAlbumSortReverse()
                ? PopupMenuItem.ofSelected(R.string.sort_reverse) : PopupMenuItem.of(R.string.sort_reverse));
        return items;
    }

    /**
     * Column counts 2 to 4; each entry's id is its count.
     */
    public static List<PopupMenuItem> createColumnItems() {
        List<PopupMenuItem> items = new ArrayList<>();
        for (int count = 2; count <= 4; count++) {
            // Label 0 makes PopupMenu show the number itself; with columnCount 3 the list is 2, 3
            // (marked), 4.
            items.add(PopupMenuItem.ofNumber(count, 0, count == GallerySettings.columnCount));
        }
        return items;
    }

    /**
     * The cover choices: 0 picks a new cover, 1 goes back to the newest picture.
     */
    public static List<PopupMenuItem> createTopSubItems() {
        List<PopupMenuItem> items = new ArrayList<>();
        // Neither cover entry is ever marked; the ids 0 and 1 tell the click handler which one was
        // chosen.
        items.add(PopupMenuItem.ofNumber(0, R.string.change_cover, false));
        items.add(PopupMenuItem.ofNumber(1, R.string.reset_cover, false));
        return items;
    }

    /**
     * An album screen's views: grid or timeline.
     */
    public static List<PopupMenuItem> getViewAsItems() {
        boolean timeline = GalleryPreferences.getInstance().isTimelineMode();
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(timeline ? PopupMenuItem.of(R.string.view_as_grid) : PopupMenuItem.ofSelected(R.string.view_as_grid));
        items.add(timeline ? PopupMenuItem.ofSelected(R.string.timeline) : PopupMenuItem.of(R.string.timeline));
        return items;
    }

    /**
     * An album screen's picture sort choices, then reverse.
     */
    public static List<PopupMenuItem> getSortItems() {
        List<PopupMenuItem> items = new ArrayList<>();
        int current = GalleryPreferences.getInstance().getSortType();
        for (int i = 0; i < IMAGE_SORT_TITLES.length; i++) {
            items.add(current == IMAGE_SORT_TYPES[i] ? PopupMenuItem.ofSelected(IMAGE_SORT_TITLES[i])
                    : PopupMenuItem.of(IMAGE_SORT_TITLES[i]));
        }
        items.add(GalleryPreferences.getInstance().isSortReverse()
                ? PopupMenuItem.ofSelected(R.string.sort_reverse) : PopupMenuItem.of(R.string.sort_reverse));
        return items;
    }

    /**
     * Column counts 2 to 5 for an album screen; each entry's id is its count.
     */
    public static List<PopupMenuItem> getColumnItems() {
        List<PopupMenuItem> items = new ArrayList<>();
        for (int count = 2; count <= 5; count++) {
            items.add(PopupMenuItem.ofNumber(count, 0, count == GallerySettings.columnCount));
        }
        return items;
    }

    /**
     * The timeline's date views: by day or by month.
     */
    public static List<PopupMenuItem> getDateViewItems() {
        // Any mode other than dateViewMonth marks the day entry.
        boolean month = GallerySettings.dateViewMode == GallerySettings.dateViewMonth;
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(month ? PopupMenuItem.of(R.string.date_view_day) : PopupMenuItem.ofSelected(R.string.date_view_day));
        items.add(month ? PopupMenuItem.ofSelected(R.string.date_view_month) : PopupMenuItem.of(R.string.date_view_month));
        return items;
    }
}
