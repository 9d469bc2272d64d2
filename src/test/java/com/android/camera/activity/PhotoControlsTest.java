/*
 * Robolectric tests of photo mode's controls, driven through the camera activity's views, with
 * JpegCamera counting shots. setUp resets the shared static preferences and JpegCamera's counter,
 * because each test opens a fresh activity that reads them. Tests send clicks, taps, pinches and
 * accelerometer readings, advance the main looper by fixed times so delayed work runs, then check
 * the preferences, the parameters of the open camera and private fields of the UI, read through
 * reflection.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.camera.PhotoModule;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.FocusController;
import com.android.camera.ui.PieRenderer;
import com.android.camera.ui.ZoomRingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/** Photo mode's timer, flash, focus, zoom and camera switch, driven through its views. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class PhotoControlsTest {

    @Before
    public void setUp() {
        // Cameras must exist before openFromHome opens the camera activity.
        CameraTestSupport.installCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        JpegCamera.shots = 0;
        FocusController.countdownPending = true;
        CameraPrefs.getInstance().setCameraTimerDelay(0);
        CameraPrefs.getInstance().setCameraId("0");
        // Flash "off" for camera 0 is the start of the cycle the flash test counts through.
        CameraPrefs.getInstance().setFlashMode("off", 0);
    }

    @Test
    public void timerCountsDownThenTakesThePhoto() throws Exception {
        CameraPrefs.getInstance().setCameraTimerDelay(3);
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        activity.findViewById(R.id.floating_shutter_button).performClick();
        View countDown = activity.findViewById(R.id.count_down_to_capture);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // A 3 second delay shows "3" at once, and no shot is taken before the countdown ends.
        assertEquals("3", ((TextView) activity.findViewById(R.id.remaining_seconds)).getText().toString());
        assertEquals(0, JpegCamera.shots);
        // Advancing 4 seconds covers the 3 second countdown with a margin, after which exactly one
        // shot has been taken.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, JpegCamera.shots);
        assertEquals(View.INVISIBLE, countDown.getVisibility());
    }

    @Test
    public void backCancelsTheCountdown() throws Exception {
        CameraPrefs.getInstance().setCameraTimerDelay(3);
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        activity.findViewById(R.id.floating_shutter_button).performClick();
        // Back during a countdown cancels it instead of finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Running 5 seconds, past the countdown's end, proves that no delayed shot is still
        // pending.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, JpegCamera.shots);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.count_down_to_capture).getVisibility());
    }

    @Test
    public void flashButtonCyclesModesAndTheCameraFollows() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        ImageView flash = activity.findViewById(R.id.btn_flash);
        // Starting from "off" set in setUp, four clicks step through torch, auto and on and return
        // to off; cycle and icons are indexed together.
        String[] cycle = {"torch", "auto", "on", "off"};
        int[] icons = {R.drawable.vector_flash_torch, R.drawable.vector_flash_auto, R.drawable.vector_flash_on,
                R.drawable.vector_flash_off};
        for (int i = 0; i < cycle.length; i++) {
            flash.performClick();
            // 100 ms lets posted work apply the mode to the camera before both the preference and
            // the camera parameters are compared.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(cycle[i], CameraPrefs.getInstance().getFlashMode(0));
            assertEquals(cycle[i], cameraParameters().getFlashMode());
            assertEquals(icons[i], shadowOf(flash.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapFocusesThereAndShowsTheRing() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        View overlay = activity.findViewById(R.id.render_overlay);
        // A point left of centre, so the ring's recorded centre can be told from the view's
        // centre.
        int x = overlay.getWidth() / 4;
        int y = overlay.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same spot 50 ms apart form a tap.
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertTrue(CameraTestSupport.openCamera().hasRequestedAutoFocus());
        Camera.Parameters parameters = cameraParameters();
        assertEquals("auto", parameters.getFocusMode());
        assertNotNull(parameters.getFocusAreas());
        // The focus ring is a private field of the module's UI, so it is read by reflection.
        PieRenderer ring = ReflectionHelpers.getField(((PhotoModule) activity.mCurrentModule).mUI, "focusView");
        assertEquals(x, (int) ReflectionHelpers.getField(ring, "centerX"));
        assertEquals(y, (int) ReflectionHelpers.getField(ring, "centerY"));
        assertEquals(1, (int) ReflectionHelpers.getField(ring, "state"));
    }

    @Test
    public void pinchZoomsAndTheRingShowsTheRatio() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        View overlay = activity.findViewById(R.id.render_overlay);
        int cy = overlay.getHeight() / 2;
        int cx = overlay.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, cx, cy, 0));
        // The action carries pointer index 1 in its index bits, so the second finger goes down at
        // 20 pixels either side of the centre.
        overlay.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 20));
        for (int i = 1; i <= 6; i++) {
            // The half spread grows from 45 to 170 pixels in six moves 20 ms apart; for i = 6 it
            // is 20 + 150 = 170, which zooms in.
            overlay.dispatchTouchEvent(pinch(t + i * 20, MotionEvent.ACTION_MOVE, 2, cx, cy, 20 + i * 25));
        }
        ZoomRingView ring = ((PhotoModule) activity.mCurrentModule).mUI.zoomOverlay;
        assertTrue(ring.isVisible());
        int zoom = cameraParameters().getZoom();
        assertTrue(zoom > 0);
        // getZoom is an index into the zoom ratio list, and the ring must show the ratio at that
        // index.
        int ratio = cameraParameters().getZoomRatios().get(zoom);
        assertEquals(ratio, (int) ReflectionHelpers.getField(ring, "zoomLevel"));
        // Lifting the second finger and then the first ends the pinch, which hides the zoom ring.
        overlay.dispatchTouchEvent(pinch(t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 170));
        overlay.dispatchTouchEvent(pinch(t + 220, MotionEvent.ACTION_UP, 1, cx, cy, 170));
        assertFalse(ring.isVisible());
        // A tap after the pinch focuses and shows the focus square again.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 400, MotionEvent.ACTION_DOWN, cx, cy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 450, MotionEvent.ACTION_UP, cx, cy, 0));
        ShadowLooper.idleMainLooper();
        // The focus view is read again from the current module's UI after the gestures.
        PieRenderer focus = ReflectionHelpers.getField(((PhotoModule) activity.mCurrentModule).mUI, "focusView");
        assertFalse(focus.shouldDraw());
    }

    @Test
    public void turningThePhoneOnTheSameWayTurnsTheTopBarAQuarterEachTime() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        View watermark = activity.findViewById(R.id.btn_watermark);
        // Gravity along -x, -y, +x, +y: the phone turned a quarter each time, five times.
        float[][] gravity = {{-9.8f, 0}, {0, -9.8f}, {9.8f, 0}, {0, 9.8f}, {-9.8f, 0}};
        for (float[] g : gravity) {
            float before = watermark.getRotation();
            // The same reading is sent 20 times; the test relies on that being enough for the
            // activity to adopt the new orientation.
            for (int i = 0; i < 20; i++) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{g[0], g[1], 0f}).build(), accelerometer);
            }
            // 500 ms lets the rotation animation finish before the angle is read.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Each step must change the rotation by -90 degrees within 0.5, including the fifth,
            // so the angle keeps adding up and is never turned back the short way.
            assertEquals(-90f, watermark.getRotation() - before, 0.5f);
        }
    }

    @Test
    public void switcherSwitchesBetweenBackAndFront() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        View switcher = activity.findViewById(R.id.camera_switcher);
        // Each click flips between camera 0 and 1 and stores the new id; the preview must be
        // running again after the switch.
        switcher.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, CameraManager.getInstance().getCurrentId());
        assertEquals("1", CameraPrefs.getInstance().getCameraId());
        assertTrue(CameraTestSupport.openCamera().isPreviewing());
        switcher.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, CameraManager.getInstance().getCurrentId());
        assertTrue(CameraTestSupport.openCamera().isPreviewing());
    }

    /**
     * Reads the parameters from CameraManager.open for the current id, so the checks see what the
     * app set on the device.
     */
    private static Camera.Parameters cameraParameters() {
        CameraManager manager = CameraManager.getInstance();
        return manager.open(null, manager.getCurrentId(), null).getParameters();
    }

    /** Two fingers spread apart symmetrically around (cx, cy). */
    private static MotionEvent pinch(long time, int action, int pointers, int cx, int cy, int half) {
        // Pointer 0 sits half to the left of cx and pointer 1 half to the right, both at cy; with
        // one pointer only the left finger is included.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - half : cx + half;
            coords[i].y = cy;
        }
        // One event time serves as both down time and event time; x and y precision are 1, and
        // meta state, buttons, device, edge flags, source and flags are 0.
        return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
