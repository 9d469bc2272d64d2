/*
 * Finds the newest photo file directly in one folder by listing it on each call, without the media
 * store. Only .jpg, .jpeg and .png files count, and subfolders are not searched.
 */
package loader;

import java.io.File;
import java.util.Locale;

/**
 * The photos of one folder.
 */
public class ImagePathLoader {

    private final String folder;

    private ImagePathLoader(String folder) {
        this.folder = folder;
    }

    public static ImagePathLoader load(String folder) {
        return new ImagePathLoader(folder);
    }

    /**
     * The most recently modified photo in the folder, or null when it holds none.
     */
    public String getNewestPath() {
        // A null folder, or one that cannot be listed, leaves files null, so the result is null.
        File[] files = folder == null ? null : new File(folder).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                // Extensions are matched without regard to case in the root locale, so "IMG_1.JPG"
                // counts.
                String name = file.getName().toLowerCase(Locale.ROOT);
                boolean photo = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                // The strict greater-than means that, of two files with the same modification
                // time, the one listed first is kept.
                if (file.isFile() && photo && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }
}
