package events;

/**
 * Posted when the grid column count setting changed.
 */
public class ColumnsChangeEvent {
}
