package events;

/**
 * Posted when the editor's frames changed.
 */
public class FrameEvent {
}
