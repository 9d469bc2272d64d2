/*
 * Tests pro mode, reached through the fourth module picker entry, with JpegCamera shadowing the
 * camera. setUp gives camera 0 exposure, white balance and ISO ranges, so the panel's seek bar
 * steps map to known values. The set helper picks a panel item and moves the bar, and
 * cameraParameters reads back what the camera holds. tearDown clears the saved module name so
 * later tests open in photo mode.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import com.android.camera.camera.CameraManager;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.pro.ProModule;
import com.android.camera.ui.myview.ModulePicker;
import com.android.camera.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/** Pro mode from the module picker: the manual panel, its reset and the shutter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class ProModeTest {

    /** The picked mode is kept in the prefs, which outlive a test: the next test starts in photo mode. */
    @After
    public void tearDown() {
        CameraPrefs.getInstance().clearCameraModuleName();
    }

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Exposure runs from -2 to 2 in steps of 1, giving five steps, 0 to 4; white balance has
        // three values and ISO four, with auto first in both.
        parameters.set("min-exposure-compensation", "-2");
        parameters.set("max-exposure-compensation", "2");
        parameters.set("exposure-compensation-step", "1");
        parameters.set("whitebalance-values", "auto,daylight,cloudy-daylight");
        parameters.set("iso-values", "auto,100,200,400");
        parameters.set("iso", "auto");
        // The camera is released before the activity opens it.
        camera.release();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private static CameraActivity openPro() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        ModulePicker picker = activity.findViewById(R.id.module_picker);
        // Child 3 of the picker is expected to be pro mode; the first test asserts that a
        // ProModule is current.
        picker.getChildAt(3).performClick();
        CameraTestSupport.awaitBackground();
        return activity;
    }

    private static Camera.Parameters cameraParameters() {
        CameraManager manager = CameraManager.getInstance();
        // Reads the parameters of the camera CameraManager holds under its current id, so the
        // asserts see what the panel set.
        return manager.open(null, manager.getCurrentId(), null).getCamera().getParameters();
    }

    /** Picks the panel item and moves the bar to the step, as a drag does. */
    private static void set(CameraActivity activity, int item, int step) {
        activity.findViewById(item).performClick();
        SeekBar bar = activity.findViewById(R.id.pro_seek_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // setProgress alone reports the change as not from the user, so the listener is also
        // called with fromUser true, as a drag would, and the looper is run for anything that
        // queues.
        bar.setProgress(step);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, step, true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void panelSetsCameraAndResetDialogResetsIt() throws Exception {
        CameraActivity activity = openPro();
        assertTrue(activity.mCurrentModule instanceof ProModule);
        set(activity, R.id.pro_exposure, 4);
        set(activity, R.id.pro_white_balance, 1);
        set(activity, R.id.pro_iso, 3);
        set(activity, R.id.pro_focus, 0);
        set(activity, R.id.pro_temperature, 80);

        Camera.Parameters parameters = cameraParameters();
        // Exposure step 4 is -2 + 4 = 2; white balance step 1 is daylight; ISO step 3 is 400, the
        // fourth of auto,100,200,400; focus step 0 is auto; temperature reaches the preview as 80.
        assertEquals(2, parameters.getExposureCompensation());
        assertEquals("daylight", parameters.getWhiteBalance());
        assertEquals("400", parameters.get("iso"));
        assertEquals("auto", parameters.getFocusMode());
        MagicCameraView preview = activity.findViewById(R.id.preview_content);
        assertEquals(80, preview.getColorTemperature());

        activity.findViewById(R.id.pro_reset).performClick();
        // The reset button opens a dialog; its OK must close it and bring exposure to 0, white
        // balance and ISO to auto, and the preview temperature to 50.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        parameters = cameraParameters();
        assertEquals(0, parameters.getExposureCompensation());
        assertEquals("auto", parameters.getWhiteBalance());
        assertEquals("auto", parameters.get("iso"));
        assertEquals(50, preview.getColorTemperature());
    }

    @Test
    public void shutterSavesPhoto() throws Exception {
        CameraActivity activity = openPro();
        // Pro mode's shutter saves one IMG_ file and leaves the camera previewing again.
        activity.findViewById(R.id.floating_shutter_button).performClick();
        ShadowLooper.idleMainLooper();
        CameraTestSupport.awaitBackground();
        File[] photos = new File(StoragePaths.getSaveDirectory()).listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, photos.length);
        assertTrue(CameraTestSupport.openCamera().isPreviewing());
    }
}
