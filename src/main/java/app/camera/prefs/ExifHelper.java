/*
 * Reads EXIF metadata from JPEG bytes and turns the orientation tag into a rotation in degrees.
 */
package app.camera.prefs;

import android.util.Log;

import java.io.IOException;

import exif.ExifData;

public abstract class ExifHelper {

    public static int getExifOrientation(ExifData exifData) {
        Integer orientation = exifData.getTagIntValue(ExifData.TAG_ORIENTATION);
        if (orientation == null) {
            return 0;
        }
        return ExifData.getRotationForOrientationValue(orientation.shortValue());
    }

    public static ExifData readExifData(byte[] jpegData) {
        ExifData exifData = new ExifData();
        try {
            // A read failure is only logged, and the possibly empty ExifData is still returned,
            // never null.
            exifData.readExif(jpegData);
        } catch (IOException e) {
            Log.w("CameraExif", "Failed to read EXIF data", e);
        }
        return exifData;
    }

}
