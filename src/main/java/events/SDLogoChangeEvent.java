/*
 * Carries no data; create returns a new instance on each call.
 */
package events;

/**
 * Posted when the setting that marks albums on the SD card changed.
 */
public class SDLogoChangeEvent {

    public static SDLogoChangeEvent create() {
        return new SDLogoChangeEvent();
    }
}
