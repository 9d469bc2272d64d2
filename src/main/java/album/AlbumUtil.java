/*
 * Derives an album's numeric id from its folder path, ignoring letter case.
 */
package album;

/**
 * Album (bucket) helpers.
 */
public class AlbumUtil {

    /**
     * The media store's bucket id of a folder: the hash of its lower-case path.
     */
    public static int getBucketId(String folder) {
        return folder.toLowerCase().hashCode();
    }
}
