/*
 * A single query: whether a camera skin is dark.
 */
package theme;

/**
 * A camera skin that may be dark.
 */
public interface CameraTheme {
    boolean isNightMode();
}
