/*
 * Exercises photo capture end to end: a shutter click on an activity opened through
 * CameraTestSupport, with JpegCamera shadowing the camera. Each shot is followed by idling the
 * main looper and waiting on background work before the saved file is looked for. The checks read
 * the save directory from StoragePaths, the JPEG header, the paths given to the media scanner, the
 * thumbnail and the preview state. A second test decodes the saved front-camera photo with native
 * graphics to check pixels. A third checks MediaNameFormatter's names for shots taken within one
 * second.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.android.camera.util.storage.StoragePaths;
import com.prisario.gallery.TestMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.MediaNameFormatter;
import app.camera.prefs.ThumbnailLoader;
import photo.selfie.beauty.hd.camera.R;

/** The shutter takes a photo and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class PhotoShutterTest {

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
        // Mounted storage with registered free blocks gives the save a place to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @Test
    public void shutterSavesJpegRegistersItAndShowsThumbnail() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        activity.findViewById(R.id.floating_shutter_button).performClick();
        // The looper runs first and background work is then awaited, so the file exists and is
        // registered before the checks.
        ShadowLooper.idleMainLooper();
        CameraTestSupport.awaitBackground();

        // Only files starting with IMG_ are counted; exactly one should exist after one shot.
        File[] photos = new File(StoragePaths.getSaveDirectory()).listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(photos[0])) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data and not
            // just a .jpg name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The new file must be passed to the media scanner and become the thumbnail's last path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getAbsolutePath()));
        assertTrue(((ImageView) activity.findViewById(R.id.preview_thumb)).isSelected());
        assertEquals(photos[0].getAbsolutePath(), ThumbnailLoader.lastThumbnailPath);
        // The preview runs again for the next shot.
        assertTrue(CameraTestSupport.openCamera().isPreviewing());
    }

    /** Mirroring keeps the front photo as its preview shows it: left and right of the upright picture swap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mirroredFrontPhotoTurnedAQuarterIsFlippedAcrossItsUprightWidth() throws Exception {
        TestMediaStore.decodeOnTestThread();
        // For this test the shadow camera reports a 90-degree EXIF orientation, and front
        // mirroring is on.
        JpegCamera.orientation = ExifInterface.ORIENTATION_ROTATE_90;
        CameraPrefs.getInstance().setFrontCameraMirror(true);
        try {
            CameraActivity activity = CameraTestSupport.openFromHome().get();
            // Switches to the front camera before shooting.
            activity.findViewById(R.id.camera_switcher).performClick();
            ShadowLooper.idleMainLooper();
            activity.findViewById(R.id.floating_shutter_button).performClick();
            ShadowLooper.idleMainLooper();
            CameraTestSupport.awaitBackground();

            File[] photos = new File(StoragePaths.getSaveDirectory()).listFiles((dir, name) -> name.startsWith("IMG_"));
            // NATIVE graphics mode lets BitmapFactory decode real pixels, so colours can be read.
            Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
            assertEquals(30, photo.getWidth());
            // Turned upright, the sensor's red top left quarter is at the top right; mirrored, at the top left.
            assertTrue(Color.red(photo.getPixel(5, 5)) > 200 && Color.blue(photo.getPixel(5, 5)) < 100);
            // Pixel (5, 5) must be strongly red and pixel (24, 5), on the other side of the
            // 30-pixel width, strongly blue.
            assertTrue(Color.blue(photo.getPixel(24, 5)) > 150);
        } finally {
            // Both static settings are restored even if an assert fails: orientation returns to 0,
            // and the camera id goes back to 0 because prefs outlive a test and the switch above
            // moved away from it.
            JpegCamera.orientation = 0;
            CameraPrefs.getInstance().setCameraId("0");
        }
    }

    @Test
    public void shotsInTheSameSecondGetTheirOwnNames() {
        // The base time is a whole number of seconds in milliseconds, so +100 and +200 fall in the
        // same second and +1000 in the next.
        long time = 1_700_000_000_000L;
        String first = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, time);
        String second = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, time + 100);
        String third = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, time + 200);
        assertTrue(first.startsWith("IMG_"));
        // Names in the same second as an earlier one get _1, then _2, added to the first name; a
        // later second yields a different base name.
        assertEquals(first + "_1", second);
        assertEquals(first + "_2", third);
        assertNotEquals(first, MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, time + 1000));
    }
}
