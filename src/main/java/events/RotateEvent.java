/*
 * The angle is stored as given, with no reduction to the range 0 to 359.
 */
package events;

/**
 * Asks the preview to turn its current picture by the angle, in degrees clockwise.
 */
public class RotateEvent {

    public final int angle;

    public RotateEvent(int angle) {
        this.angle = angle;
    }
}
