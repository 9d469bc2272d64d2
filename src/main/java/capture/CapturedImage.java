/*
 * An immutable record of one burst photo's file path and pixel size, set once in the constructor.
 */
package capture;

/**
 * A photo written during a burst: its file and size.
 */
public class CapturedImage {
    private final String path;
    private final int width;
    private final int height;

    public CapturedImage(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
