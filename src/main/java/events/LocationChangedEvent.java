/*
 * Carries no data; create returns a new instance on each call.
 */
package events;

/**
 * Posted when the setting that shows the location album changed.
 */
public class LocationChangedEvent {

    public static LocationChangedEvent create() {
        return new LocationChangedEvent();
    }
}
