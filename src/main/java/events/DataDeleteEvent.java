/*
 * Carries the affected items; the list is kept as passed, not copied, so later changes to it show
 * through getItems.
 */
package events;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted when media items were deleted or moved to the trash.
 */
public class DataDeleteEvent {

    private final List<ImageEntity> items;

    public DataDeleteEvent(List<ImageEntity> items) {
        this.items = items;
    }

    public List<ImageEntity> getItems() {
        return items;
    }
}
