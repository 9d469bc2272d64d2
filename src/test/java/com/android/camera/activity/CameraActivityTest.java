/*
 * Checks the camera screen's lifecycle against Robolectric's shadow camera. Opening it from home
 * lands in photo mode with camera 0 previewing. Pausing releases the camera until resume opens it
 * and starts the preview again.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.camera.PhotoModule;
import com.android.camera.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The camera screen in photo mode, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
    }

    @Test
    public void cameraButtonOpensPhotoModeWithPreviewRunning() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        assertTrue(activity.mCurrentModule instanceof PhotoModule);
        assertEquals(0, CameraManager.getInstance().getCurrentId());
        ShadowCamera camera = CameraTestSupport.openCamera();
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeStartsThePreviewAgain() throws Exception {
        ActivityController<CameraActivity> controller = CameraTestSupport.openFromHome();
        ShadowCamera first = CameraTestSupport.openCamera();
        controller.pause();
        // Pause must release the device camera, not just stop the preview; the manager then
        // reports -1, meaning no camera is open.
        assertTrue(first.isReleased());
        assertEquals(-1, CameraManager.getInstance().getCurrentId());
        controller.resume();
        CameraTestSupport.awaitBackground();
        assertTrue(CameraTestSupport.openCamera().isPreviewing());
    }
}
