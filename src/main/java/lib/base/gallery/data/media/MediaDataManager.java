/*
 * Turns every media change into one DataChangedEvent on the app's event bus and keeps no media
 * list itself. Saving, adding and reloading all end in that same post, so a screen only needs to
 * query again when it hears the event.
 */
package lib.base.gallery.data.media;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import eventbus.EventCenter;
import events.DataChangedEvent;

/**
 * Tells the screens that show media when the media may have changed. It keeps no media itself:
 * screens query again when they hear a DataChangedEvent on the app's event bus.
 */
public class MediaDataManager {

    private static final MediaDataManager INSTANCE = new MediaDataManager();

    private MediaDataManager() {
    }

    public static MediaDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts a DataChangedEvent, for example after a photo has been saved.
     */
    public void notifyDataChanged() {
        EventCenter.getInstance().post(new DataChangedEvent());
    }

    /**
     * Asks every screen to load its media again, for changes that may have been missed, such as
     * while the app was in the background. The screens hear the same event as for a change.
     */
    public void reload() {
        // Screens cannot tell a reload from a change, because both post the same event.
        notifyDataChanged();
    }

    /**
     * New media were written and registered in the media store; with notify the screens hear of it.
     */
    public void addEntities(List<ImageEntity> entities, boolean notify, boolean video) {
        // The entities and the video flag are never read beyond the empty check; with notify
        // false, the list is not touched at all, even when it is null.
        if (notify && !entities.isEmpty()) {
            notifyDataChanged();
        }
    }
}
