package events;

/**
 * Posted to close the album screen.
 */
public class ExitAlbumEvent {
}
