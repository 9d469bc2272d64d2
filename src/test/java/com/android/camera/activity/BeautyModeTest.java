/*
 * Drives CameraActivity into beauty mode through the module picker under the JpegCamera shadow,
 * then checks the beauty level bar and the shutter. CameraPrefs keeps one level per camera: the
 * tests drag the bar on the back camera, switch to the front camera and back, and read both stored
 * values. setUp mounts storage and gives it StatFs figures so a photo can be saved.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.beauty.BeautyModule;
import com.android.camera.ui.myview.ModulePicker;
import com.android.camera.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.camera.prefs.CameraPrefs;
import beauty.BeautyFilter;
import photo.selfie.beauty.hd.camera.R;

/** Beauty mode from the module picker: the level bar per camera and the shutter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class BeautyModeTest {

    /** The picked mode is kept in the prefs, which outlive a test: the next test starts in photo mode. */
    @After
    public void tearDown() {
        CameraPrefs.getInstance().clearCameraModuleName();
    }

    @Before
    public void setUp() {
        // This is called before any activity opens, so it is in place for the activity's first
        // camera access.
        CameraTestSupport.installCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The registered block counts make the external storage report free space to StatFs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    static CameraActivity openBeauty() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        ModulePicker picker = activity.findViewById(R.id.module_picker);
        // Index 2 of the picker is the entry that leads to beauty mode, as the BeautyModule check
        // in the first test confirms.
        picker.getChildAt(2).performClick();
        // Waits for the background work of the mode switch before the views are used.
        CameraTestSupport.awaitBackground();
        return activity;
    }

    private static void drag(SeekBar bar, int level) {
        // setProgress alone only moves the bar; the onStopTrackingTouch call mimics the end of a
        // drag, which is the point at which the assertions below expect the level to be in the
        // filter and the prefs.
        bar.setProgress(level);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void levelsOfBackAndFrontCameraAreKeptApart() throws Exception {
        CameraActivity activity = openBeauty();
        assertTrue(activity.mCurrentModule instanceof BeautyModule);
        SeekBar bar = activity.findViewById(R.id.beauty_seek_bar);
        // The adjust button shows the bar.
        activity.findViewById(R.id.beauty_adjust_btn).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        drag(bar, 70);
        MagicCameraView preview = activity.findViewById(R.id.preview_content);
        assertEquals(70, ((BeautyFilter) preview.getCurrentFilter()).getBeautyLevel());
        activity.findViewById(R.id.camera_switcher).performClick();
        ShadowLooper.idleMainLooper();
        // Camera id 1 is the camera whose level getBeautyParam(true) returns below.
        assertEquals(1, activity.mCurrentModule.getCameraId());
        // Before any drag on it, the front camera shows 40, not the back camera's 70.
        assertEquals(40, bar.getProgress());
        drag(bar, 20);

        // false reads the back camera's level and true the front camera's, matching the drags to
        // 70 and 20.
        assertEquals(70, CameraPrefs.getInstance().getBeautyParam(false));
        assertEquals(20, CameraPrefs.getInstance().getBeautyParam(true));
        activity.findViewById(R.id.camera_switcher).performClick();
        ShadowLooper.idleMainLooper();
        // Switching back puts the back camera's 70 into the bar again.
        assertEquals(70, bar.getProgress());
    }

    @Test
    public void shutterSavesPhoto() throws Exception {
        CameraActivity activity = openBeauty();
        activity.findViewById(R.id.floating_shutter_button).performClick();
        // The main looper runs the click's queued work, and awaitBackground then lets the save
        // finish before the folder is read.
        ShadowLooper.idleMainLooper();
        CameraTestSupport.awaitBackground();
        // Only names starting with IMG_ count, so exactly one file means a single photo was saved
        // for the one press.
        File[] photos = new File(StoragePaths.getSaveDirectory()).listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, photos.length);
        // The preview must be running again after the capture.
        assertTrue(CameraTestSupport.openCamera().isPreviewing());
    }
}
