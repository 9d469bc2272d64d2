/*
 * Carries the found items in the list passed in, which is kept without copying.
 */
package events;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted when media items were found by a search and join the list shown.
 */
public class SearchInsertEvent {

    private final List<ImageEntity> items;

    public SearchInsertEvent(List<ImageEntity> items) {
        this.items = items;
    }

    public List<ImageEntity> getItems() {
        return items;
    }
}
