package app.camera.prefs;

/**
 * Picture-size strings such as "4000x3000".
 */
public class DisplayHelper {

    /**
     * Splits a size at the given separator character (120 is 'x') into its width and height.
     */
    public static String[] parseSize(String size, int separator) {
        return size.split(String.valueOf((char) separator));
    }
}
