/*
 * Robolectric test that opens the camera from the home screen, takes one photo and checks that the
 * preview thumbnail is selected and that clicking it starts PhotoPreviewActivity. The setUp order
 * matters because everything the camera activity reads at start must already be in place: shadow
 * cameras, storage permissions, mounted external storage with registered StatFs figures, a test
 * media store, and a zeroed static bucket id. The test then alternates UI clicks with idling the
 * main looper and draining the background work, so each asserted state has been posted back to the
 * UI first.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.android.camera.util.storage.StoragePaths;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.activity.PhotoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.camera.prefs.GalleryShortcut;
import photo.selfie.beauty.hd.camera.R;

/** The camera's thumbnail opens the gallery's preview of the camera folder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CameraThumbnailTest {

    @Before
    public void setUp() throws Exception {
        // Cameras are installed before any activity is opened, since opening the camera activity
        // looks them up.
        CameraTestSupport.installCameras();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage directory, so a StatFs query on it
        // reports storage space instead of none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        TestMediaStore.install();
        // The camera folder's bucket id is cached across tests, while each test's folder is new.
        java.lang.reflect.Field bucket = GalleryShortcut.class.getDeclaredField("cameraBucketId");
        bucket.setAccessible(true);
        // The field is static, so the null receiver is used, and 0 clears whatever id an earlier
        // test left behind.
        bucket.setInt(null, 0);
    }

    @Test
    public void thumbnailOpensTheCameraFolderPreview() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        // The photo is added to the media store before the shutter is pressed.
        TestMediaStore.add(new File(StoragePaths.getSavePath()), "c1.jpg", 1_000_000);
        activity.findViewById(R.id.floating_shutter_button).performClick();
        // Runs the click and the picture callback that JpegCamera posts on the main thread, before
        // waiting for the background save.
        ShadowLooper.idleMainLooper();
        CameraTestSupport.awaitBackground();
        ImageView thumb = activity.findViewById(R.id.preview_thumb);
        assertTrue(thumb.isSelected());

        thumb.performClick();
        // The thumbnail click does its work in the background, so the started intent exists only
        // after this wait.
        CameraTestSupport.awaitBackground();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
    }
}
