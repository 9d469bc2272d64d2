/*
 * Turns file paths into content Uris: the media store's own Uri for a picture it knows, and
 * otherwise a FileProvider Uri whose authority is the package name plus ".fileprovider".
 */
package util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content Uris of files, to hand them to other apps.
 */
public final class UriHelper {

    private UriHelper() {
    }

    /**
     * The app's file provider's Uri of the file.
     */
    public static Uri getProviderUri(Context context, String path) {
        // The authority must match a provider declared in the manifest whose paths cover the file;
        // otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * The media store's Uri of the picture at the path, or the provider's Uri when the media store
     * does not know it.
     */
    public static Uri getMediaUri(Context context, String path) {
        // Only the images table is searched, so a video path always gets the provider Uri.
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            // try-with-resources accepts a null cursor and closes a real one before the return.
            if (cursor != null && cursor.moveToFirst()) {
                // The id of the first matching row is appended, so id 42 gives the images table
                // Uri ending in /42.
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        }
        return getProviderUri(context, path);
    }
}
