/*
 * Carries the added items in the list passed in, which is stored without copying, so later changes
 * show through.
 */
package events;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted when media items were added.
 */
public class DataInsertEvent {

    private final List<ImageEntity> items;

    public DataInsertEvent(List<ImageEntity> items) {
        this.items = items;
    }

    public List<ImageEntity> getItems() {
        return items;
    }
}
