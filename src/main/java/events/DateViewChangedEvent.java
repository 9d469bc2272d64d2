package events;

/**
 * Posted when the timeline's date view (by day or by month) changed.
 */
public class DateViewChangedEvent {
}
