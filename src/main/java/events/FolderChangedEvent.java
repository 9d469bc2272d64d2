package events;

/**
 * Posted when a media folder was added, renamed or removed.
 */
public class FolderChangedEvent {
}
