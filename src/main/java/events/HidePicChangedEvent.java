/*
 * Carries no data; create returns a new instance on each call.
 */
package events;

/**
 * Posted when the setting of which media the gallery hides changed.
 */
public class HidePicChangedEvent {

    public static HidePicChangedEvent create() {
        return new HidePicChangedEvent();
    }
}
