/*
 * Derives a folder's bucket id from the folder path alone, so a folder's id can be found without
 * querying the media store.
 */
package media;

import java.io.File;

/**
 * Media-store bucket ids.
 */
public final class BucketUtils {

    private BucketUtils() {
    }

    /**
     * The bucket id the media store gives a folder: the hash of its lower-cased absolute path.
     */
    public static int getBucketId(String folder) {
        return new File(folder).getAbsolutePath().toLowerCase().hashCode();
    }
}
