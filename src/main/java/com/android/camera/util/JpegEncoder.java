package com.android.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Encodes photos as JPEG, turned upright by the given rotation.
 */
public class JpegEncoder {

    public static byte[] encodeBitmap(Bitmap bitmap, int rotation, int quality) {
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
}
