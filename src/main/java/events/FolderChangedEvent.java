package events;

/**
 * Posted when a media folder was added, renamed or removed. The type says what changed; 0 is any
 * change.
 */
public class FolderChangedEvent {

    public int type;

    public static FolderChangedEvent create(int type) {
        FolderChangedEvent event = new FolderChangedEvent();
        event.type = type;
        return event;
    }
}
