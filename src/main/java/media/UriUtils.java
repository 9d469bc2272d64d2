/*
 * Resolves a file or content uri to a file system path, for callers that need a path rather than a
 * stream.
 */
package media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths of content the system hands the app.
 */
public class UriUtils {

    /**
     * The file path of uri: its path for a file uri, else the media store's DATA column; null when
     * there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Asks the provider for the DATA column of the first row. The cursor is closed
        // automatically, and a null cursor or an empty result falls through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // The provider has no such column or refuses the query.
        }
        return null;
    }
}
