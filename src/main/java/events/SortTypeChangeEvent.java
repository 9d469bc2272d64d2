/*
 * Carries no data; create returns a new instance on each call.
 */
package events;

/**
 * Posted when the album sort setting changed.
 */
public class SortTypeChangeEvent {

    public static SortTypeChangeEvent create() {
        return new SortTypeChangeEvent();
    }
}
