package events;

/**
 * Posted when the editor's backgrounds changed (one was added or removed).
 */
public class BackgroundEvent {
}
