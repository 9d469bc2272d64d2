package events;

/**
 * Posted when the watermark on the preview changed.
 */
public class WatermarkUpdateEvent {
}
