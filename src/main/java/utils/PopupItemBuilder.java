/*
 * Appends string-resource entries to the preview's "more" menu and chooses the picture-only
 * entries by isPicture.
 */
package utils;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.selfie.beauty.hd.camera.R;
import popup.PopupMenuItem;

/**
 * The entries of the preview's "more" menu for the item shown.
 */
public final class PopupItemBuilder {

    private PopupItemBuilder() {
    }

    /**
     * Copy, move, slideshow, rename and trash for every item; set as, print and map for pictures;
     * open with and details last.
     */
    public static void addItems(List<PopupMenuItem> items, ImageEntity entity) {
        // Entries are appended to the caller's list, which is not cleared first.
        items.add(PopupMenuItem.of(R.string.copy_to));
        items.add(PopupMenuItem.of(R.string.move_to));
        items.add(PopupMenuItem.of(R.string.play_slide_show));
        items.add(PopupMenuItem.of(R.string.main_rename));
        // Positions shift with the item type: a picture gets ten entries with open with at index
        // 6, and anything else gets seven with open with at index 4, so a position identifies an
        // entry only once the type is known.
        if (entity.isPicture()) {
            items.add(PopupMenuItem.of(R.string.set_up_photos));
            items.add(PopupMenuItem.of(R.string.print1));
        }
        items.add(PopupMenuItem.of(R.string.open_with));
        items.add(PopupMenuItem.of(R.string.remove_from_folder));
        if (entity.isPicture()) {
            items.add(PopupMenuItem.of(R.string.show_on_map));
        }
        items.add(PopupMenuItem.of(R.string.main_exif));
    }
}
