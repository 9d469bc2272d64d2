package events;

/**
 * Posted when the storage permission was granted.
 */
public class PermissionEvent {
}
