/*
 * Static helpers. encodeBitmap rotates a bitmap when needed and compresses it to JPEG bytes.
 * encodeJpeg decodes and re-encodes only when a turn is needed. isAvailable walks a path upward to
 * the first folder that exists and checks that this folder is writable.
 */
package com.android.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Encodes photos as JPEG, turned upright by the given rotation; and checks on where the app may
 * write media.
 */
public final class JpegEncoder {

    private JpegEncoder() {
    }

    public static byte[] encodeBitmap(Bitmap bitmap, int rotation, int quality) {
        // Any multiple of 360, -360 included, leaves the bitmap as it is; a rotation of 90 builds
        // a turned copy, with width and height swapped.
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * A JPEG that needs no turn is kept as it is, EXIF included.
     */
    public static byte[] encodeJpeg(byte[] jpeg, int rotation, int quality) {
        if (rotation % 360 == 0) {
            return jpeg;
        }
        return encodeBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), rotation, quality);
    }

    /**
     * Whether an album's folder can take new files: a path is given and the folder, or the nearest
     * folder above it that exists, is writable. withoutVideo tells whether the files are pictures
     * only; both kinds go to the same folders here.
     */
    public static boolean isAvailable(Context context, String albumPath, boolean withoutVideo) {
        if (albumPath == null) {
            return false;
        }
        File folder = new File(albumPath);
        // A folder not yet made is judged by its nearest existing parent; if no folder on the path
        // exists, the result is false.
        while (folder != null && !folder.exists()) {
            folder = folder.getParentFile();
        }
        return folder != null && folder.canWrite();
    }
}
