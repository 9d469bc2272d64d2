/*
 * Runs the camera screen with BrokenCamera in place of the shadow camera, so every open throws. It
 * checks that the screen holds no camera id and shows its error dialog with its title, message and
 * OK button.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.camera.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import photo.selfie.beauty.hd.camera.R;

/** A camera that cannot be opened. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrokenCamera.class)
public class CameraErrorTest {

    @Before
    public void setUp() {
        // Only the camera infos are installed, because installCameras calls Camera.open itself,
        // which throws under this shadow.
        CameraTestSupport.installCameraInfos();
    }

    @Test
    public void cameraThatCannotOpenShowsTheErrorDialog() throws Exception {
        CameraTestSupport.openFromHome();
        // Runs pending UI tasks, so a dialog shown from a posted task is up before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(-1, CameraManager.getInstance().getCurrentId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Camera error", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Cannot connect to the camera.", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.dialog_positive)).getText().toString());
    }
}
