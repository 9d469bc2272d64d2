package events;

/**
 * Posted when media was added, changed or removed.
 */
public class DataChangedEvent {
}
