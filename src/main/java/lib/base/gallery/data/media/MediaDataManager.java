package lib.base.gallery.data.media;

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
        notifyDataChanged();
    }
}
