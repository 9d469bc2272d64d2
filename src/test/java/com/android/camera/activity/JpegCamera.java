/*
 * Robolectric shadow for android.hardware.Camera that counts shots and, on takePicture, hands back
 * a real 40 by 30 JPEG instead of an empty picture. The JPEG is blue with a red top left quarter.
 * The static orientation, when nonzero, is written into the JPEG's EXIF data, so tests can check
 * how saved photos are rotated. Both static fields are shared across tests, which reset them
 * themselves.
 */
package com.android.camera.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import androidx.exifinterface.media.ExifInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;

/** The shadow camera, but a shot delivers a real JPEG, as a device does. */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {

    /**
     * Counts takePicture calls; PhotoControlsTest sets it to 0 in setUp and reads it to tell
     * whether a shot happened.
     */
    static int shots;
    /** The EXIF orientation that shots carry; 0 for none. */
    static int orientation;

    @RealObject
    private Camera real;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        shots++;
        // 40 by 30 pixels, so the red block below, 20 by 15, covers exactly the top left quarter.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        // The sensor's top left quarter is red, so a test can tell how a photo was turned.
        int[] red = new int[20 * 15];
        Arrays.fill(red, Color.RED);
        // The stride of 20 matches the width of the red block, so each row of the array fills one
        // row of that block.
        bitmap.setPixels(red, 0, 20, 0, 0, 20, 15);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Only the JPEG callback is called; the shutter and raw callbacks are ignored.
        jpeg.onPictureTaken(withOrientation(out.toByteArray()), real);
    }

    /**
     * ExifInterface writes attributes to a file path, so the bytes go through a temporary file and
     * are read back after saving. With orientation 0 the bytes are returned unchanged and carry no
     * orientation tag.
     */
    private static byte[] withOrientation(byte[] data) {
        if (orientation == 0) {
            return data;
        }
        try {
            File file = File.createTempFile("shot", ".jpg");
            Files.write(file.toPath(), data);
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked because takePicture cannot declare it.
            throw new UncheckedIOException(e);
        }
    }
}
