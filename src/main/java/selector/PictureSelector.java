/*
 * Holds the selection-mode flag and the selected pictures keyed by path, and reports changes to
 * one optional listener. Mode switches go through onSelectStateChanged, and every edit of the
 * selection goes through onSelectSizeChanged with the new count.
 */
package selector;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Selection state of a page of pictures: whether selection mode is on and which pictures are
 * selected. Pictures are told apart by path, so a selection outlives a reload of the page.
 */
public class PictureSelector {

    public interface SelectListener {
        void onSelectSizeChanged(int count);

        void onSelectStateChanged(boolean isSelect);
    }

    /**
     * Keyed by path, so two entities with the same path count once; insertion order is kept and is
     * the order getSelectImages returns.
     */
    private final Map<String, ImageEntity> selected = new LinkedHashMap<>();
    private boolean selectMode;
    private SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Entering or leaving selection mode clears the selection and tells the listener.
     */
    public void setSelectMode(boolean selectMode) {
        // Setting the same mode again leaves the selection as it is and tells no one.
        if (this.selectMode == selectMode) {
            return;
        }
        this.selectMode = selectMode;
        // This clear reports no size change; the listener only hears the new mode.
        selected.clear();
        if (listener != null) {
            listener.onSelectStateChanged(selectMode);
        }
    }

    public boolean isSelected(ImageEntity image) {
        return selected.containsKey(image.getPath());
    }

    /**
     * Selects or unselects one picture.
     */
    public void select(ImageEntity image, boolean select) {
        if (select) {
            // Selecting a path again replaces the stored entity with the given one, and the size
            // is reported even when it has not changed.
            selected.put(image.getPath(), image);
        } else {
            selected.remove(image.getPath());
        }
        notifySize();
    }

    /**
     * Selects all the pictures, or none.
     */
    public void selectAll(List<ImageEntity> images, boolean select) {
        // Deselecting all is a clear; selecting all also drops entries whose paths are not in
        // images.
        selected.clear();
        if (select) {
            for (ImageEntity image : images) {
                selected.put(image.getPath(), image);
            }
        }
        notifySize();
    }

    /**
     * Keeps only the selected pictures that are still among the images, after a reload.
     */
    public void retain(List<ImageEntity> images) {
        // Kept entries take the reloaded entity objects and the reload's order. For example, with
        // a and c selected and images b, c, only c stays selected.
        Map<String, ImageEntity> kept = new LinkedHashMap<>();
        for (ImageEntity image : images) {
            if (selected.containsKey(image.getPath())) {
                kept.put(image.getPath(), image);
            }
        }
        selected.clear();
        selected.putAll(kept);
        notifySize();
    }

    public List<ImageEntity> getSelectImages() {
        // Returns a new list, so callers can change it without touching the selection.
        return new ArrayList<>(selected.values());
    }

    /**
     * True when something is selected and every selected picture is a favourite.
     */
    public boolean isAllFavorite() {
        for (ImageEntity image : selected.values()) {
            if (!image.isFavorite()) {
                return false;
            }
        }
        // With nothing selected the loop finds no non-favourite, yet the result is false.
        return !selected.isEmpty();
    }

    private void notifySize() {
        if (listener != null) {
            listener.onSelectSizeChanged(selected.size());
        }
    }
}
