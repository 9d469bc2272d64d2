package events;

/**
 * Posted when the permission to read images was granted or taken back.
 */
public class ImagePermissionEvent {
}
