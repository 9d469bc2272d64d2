/*
 * Built through the create factories. The one-argument form leaves the entity null, and the
 * two-argument form sets the type first and then adds the item.
 */
package events;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Posted when a media folder was added, renamed or removed. The type says what changed; 0 is any
 * change.
 */
public class FolderChangedEvent {

    /**
     * Public and mutable, so a receiver can read it or change it directly.
     */
    public int type;
    private ImageEntity entity;

    public static FolderChangedEvent create(int type) {
        FolderChangedEvent event = new FolderChangedEvent();
        event.type = type;
        return event;
    }

    /**
     * The event with the item it is about.
     */
    public static FolderChangedEvent create(int type, ImageEntity entity) {
        FolderChangedEvent event = create(type);
        event.entity = entity;
        return event;
    }

    /**
     * The item the change is about, or null when it names none.
     */
    public ImageEntity getEntity() {
        return entity;
    }
}
