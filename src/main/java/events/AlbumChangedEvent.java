package events;

/**
 * Posted when an album lost its last item, so album lists load again.
 */
public class AlbumChangedEvent {
}
