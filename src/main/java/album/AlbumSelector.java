/*
 * Keeps the album page's selection mode and its selected albums, and reports changes to one
 * optional listener. Switching the mode always empties the selection. Every change made through
 * setSelected, setSelectedAlbums or clearSelection reports the new count.
 */
package album;

import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state of an album page: whether selection mode is on and which albums are selected.
 */
public class AlbumSelector {

    public interface SelectListener {
        void onSelectSizeChanged(int count);

        void onSelectStateChanged(boolean isSelect);
    }

    /**
     * Holds albums in the order they were selected; setSelected keeps each album in it at most
     * once.
     */
    private final List<GroupEntity> selected = new ArrayList<>();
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
        // Setting the mode it already has clears nothing and tells no one.
        if (this.selectMode == selectMode) {
            return;
        }
        this.selectMode = selectMode;
        // Only onSelectStateChanged follows this clear; no size report is sent.
        selected.clear();
        if (listener != null) {
            listener.onSelectStateChanged(selectMode);
        }
    }

    public boolean isSelected(GroupEntity group) {
        return selected.contains(group);
    }

    /**
     * Selects or unselects one album.
     */
    public void setSelected(GroupEntity group, boolean select) {
        // Removing first keeps duplicates out, so selecting an album that is already selected
        // moves it to the end.
        selected.remove(group);
        if (select) {
            selected.add(group);
        }
        notifySize();
    }

    public List<GroupEntity> getSelectedAlbums() {
        // Returns the live list, not a copy, so changes made to it bypass the listener.
        return selected;
    }

    public void setSelectedAlbums(List<GroupEntity> groups) {
        selected.clear();
        selected.addAll(groups);
        notifySize();
    }

    public void clearSelection() {
        selected.clear();
        notifySize();
    }

    private void notifySize() {
        if (listener != null) {
            listener.onSelectSizeChanged(selected.size());
        }
    }
}
