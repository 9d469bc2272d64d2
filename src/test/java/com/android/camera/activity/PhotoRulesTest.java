/*
 * Checks two rules photo mode depends on. The first is the picture size chosen on the first open,
 * read back from CameraPrefs and from the open camera's parameters. The second is CameraHelper's
 * arithmetic for JPEG rotation and for snapping the device angle. setUp installs the cameras the
 * first test opens.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.android.camera.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;

/** The rules photo mode's shots rest on: picture and preview size, and rotation. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
    }

    @Test
    public void widestFourByThreePictureSizeIsChosenAndKept() throws Exception {
        CameraTestSupport.openFromHome();
        CameraManager manager = CameraManager.getInstance();
        Camera.Parameters parameters = manager.open(null, manager.getCurrentId(), null).getParameters();
        // The shadow camera offers 320x240, 640x480 and 800x600 pictures, and 320x240 and
        // 640x480 previews.
        assertEquals("800x600", CameraPrefs.getInstance().getNormalPictureSize(0));
        // 800x600 is the widest of the three 4:3 sizes, and the camera's parameters carry it; the
        // preview only has to keep the 4:3 shape.
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals(600, parameters.getPictureSize().height);
        assertEquals(4f / 3f, parameters.getPreviewSize().width / (float) parameters.getPreviewSize().height, 0.001f);
    }

    @Test
    public void jpegRotationFollowsSensorAndDevice() {
        // Back sensor at 90 degrees, front at 270.
        assertEquals(90, CameraHelper.getPictureRotation(0, 0));
        // Per these cases the back camera adds the device angle (90 + 90 = 180) and the front
        // subtracts it (270 - 90 = 180).
        assertEquals(180, CameraHelper.getPictureRotation(0, 90));
        assertEquals(270, CameraHelper.getPictureRotation(1, 0));
        assertEquals(180, CameraHelper.getPictureRotation(1, 90));
        // The device angle snaps to 90-degree steps only past 50 degrees of change.
        assertEquals(0, CameraHelper.roundOrientation(40, 0));
        assertEquals(90, CameraHelper.roundOrientation(60, 0));
        // 310 is 50 degrees from 0 the short way round, and 270 is the 90-degree step nearest to
        // it.
        assertEquals(270, CameraHelper.roundOrientation(310, 0));
    }
}
