/*
 * Decides by file suffix alone whether the photo editor can open a gallery item.
 */
package utils;

import com.prisario.gallery.entity.ImageEntity;

import java.util.Locale;

/**
 * Which pictures the photo editor can open.
 */
public final class ImageEditUtil {

    private ImageEditUtil() {
    }

    /**
     * True for pictures the editor cannot decode: GIFs and files without a known picture type.
     */
    public static boolean isUnsupported(ImageEntity entity) {
        // A null path becomes empty and so counts as unsupported; Locale.ROOT makes ".JPG" match
        // the same way in every locale.
        String path = entity.getPath() == null ? "" : entity.getPath().toLowerCase(Locale.ROOT);
        // Only these four suffixes pass, so .gif, .heic or a name without a suffix is unsupported.
        return !(path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".webp"));
    }
}
