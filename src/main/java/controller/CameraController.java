/*
 * Keeps one instance for the whole process, created when the class loads, so the reset flag set
 * through setResetEnabled outlives any screen.
 */
package controller;

/**
 * State of the camera controls that outlives a screen.
 */
public class CameraController {

    private static final CameraController INSTANCE = new CameraController();

    /**
     * Whether the settings have been changed since their last reset to defaults.
     */
    private boolean resetEnabled;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public void setResetEnabled(boolean enabled) {
        resetEnabled = enabled;
    }
}
