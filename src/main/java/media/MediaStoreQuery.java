/*
 * Finds a file's media-store id by its exact path in the external files table, which covers every
 * media type. Failures and misses both give -1.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Looks media up in the media store.
 */
public class MediaStoreQuery {

    /**
     * The media-store id of the file, or -1.
     */
    public static long getMediaId(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null)) {
            // A null cursor or no matching row gives -1.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // no access to the media store
        }
        return -1;
    }
}
