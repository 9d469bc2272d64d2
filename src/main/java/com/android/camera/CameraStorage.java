/*
 * Saves JPEG bytes under the save directory, registers photos and videos with the MediaStore, and
 * reports free space on external storage. saveJpeg builds its path with getJpegPath, hands the
 * bytes and callback to StoragePaths.writeFile, and returns that path. insertMediaRecord is a
 * separate call that takes such a path along with the media's metadata.
 */
package com.android.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.storage.save.SaveCallback;

import java.io.File;

/**
 * Functions for manipulating a storage location.
 */
public class CameraStorage {

    public static final String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera";


    // Inserts a photo (type 1) or video record into the MediaStore; returns null on failure.
    public static Uri insertMediaRecord(ContentResolver contentResolver, String name, long dateTaken,
                                        Location location, int orientation, long size, String path,
                                        int width, int height, int type, String title, long duration) {

        ContentValues values = new ContentValues(12);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type == 1 ? "image/jpeg" : "video/*");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        if (type != 1) {
            values.put(MediaStore.MediaColumns.DURATION, duration);
        }


        // With a null location, no latitude or longitude columns are written at all.
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }

        // Any Throwable from the insert becomes a null return, so callers must check for null
        // rather than catch.
        try {
            return contentResolver.insert(type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            return null;
        }
    }

    public static String getJpegPath(String title) {

        // For example, the title "IMG_1" gives the save directory followed by "/IMG_1.jpg".
        return StoragePaths.getSaveDirectory() + File.separator + title + ".jpg";
    }

    /**
     * @return Number of bytes available, or negative number on failure.
     */
    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        // Each failure has its own negative code: -2 while media is being checked, -1 when not
        // mounted, and -3 when StatFs fails. Callers can test for less than zero.
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return -2L;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return -1L;
        }
        try {
            StatFs fs = new StatFs(StoragePaths.getStorageRoot());
            // Bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
            // give 4,096,000.
            return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
        } catch (Exception e) {
            Log.i("CameraStorage", "Fail to access external storage", e);
        }
        return -3L;
    }

    public static String saveJpeg(String title, SaveCallback callback, byte[] data) {

        // The path is returned whatever the write's outcome. The outcome reaches the caller only
        // through the callback.
        String pathFile = getJpegPath(title);

        StoragePaths.writeFile(pathFile, data, callback);

        return pathFile;
    }


}
