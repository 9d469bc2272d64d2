/*
 * Changes camera settings through the settings screen and checks that the camera screen follows
 * them on return: the timer, touch to shoot, volume-key shooting, voice control, the level, JPEG
 * quality and saving to a mounted card. JpegCamera replaces the shadow camera and counts shots in
 * its static shots field, which setUp resets. Most tests go through inSettings, which pauses the
 * camera, runs steps on a SettingsActivity and resumes it. The prefs and the card path are
 * process-wide, so tearDown restores every one a test may change.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.camera.PhotoModule;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.FocusController;
import com.android.camera.ui.myview.ShutterButton;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.ui.myview.CircleImageview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.ThumbnailLoader;
import photo.selfie.beauty.hd.camera.R;

/** The camera's settings, changed on the settings screen, as the camera takes them on return. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CameraSettingsTest {

    /**
     * Set by open; the card test builds its own activity and leaves this unset.
     */
    private ActivityController<CameraActivity> camera;
    private CameraActivity activity;

    @Before
    public void setUp() throws Exception {
        CameraTestSupport.installCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // A static counter that survives between tests, so it is zeroed before each one.
        JpegCamera.shots = 0;
        // Static state of FocusController, set again before each test because it outlives one.
        FocusController.countdownPending = true;
    }

    /** The settings outlive the test: those changed here go back to their defaults. */
    @After
    public void tearDown() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        prefs.setCameraTimerDelay(0);
        prefs.setTouchTakeShoot(false);
        prefs.setVolumeKeyTake(false);
        prefs.setVoiceControl(false);
        prefs.setLevelSpirit(true);
        prefs.setImageQuality(90);
        prefs.setSaveInSdcard(false);
        // Static, and the card test sets it through a mount broadcast, so it is cleared for later
        // tests.
        StoragePaths.sdCardPath = null;
    }

    @Test
    public void timerShowsItsLabelAndTheNextShotCountsDown() throws Exception {
        open();
        TextView label = activity.findViewById(R.id.timer_text_view);
        // Index 1 of the timer list is the delay shown below as "3S".
        CameraTestSupport.inSettings(camera, s -> CameraTestSupport.choose(s, R.id.setting_timer, 1));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("3S", label.getText().toString());
        activity.findViewById(R.id.floating_shutter_button).performClick();
        // The countdown appears at once and no shot has been taken yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.count_down_to_capture).getVisibility());
        assertEquals(0, JpegCamera.shots);
        // Four simulated seconds pass the three-second delay, so exactly one shot follows.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, JpegCamera.shots);

        // Index 0 turns the timer off and hides its label with GONE.
        CameraTestSupport.inSettings(camera, s -> CameraTestSupport.choose(s, R.id.setting_timer, 0));
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void switchesAndQualityChangeWhatTheCameraDoes() throws Exception {
        // Granted so that voice control can take effect when it is switched on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the level has a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        open();
        // The listener is a private field of the activity, read so its registration can be
        // checked.
        SensorEventListener level = ReflectionHelpers.getField(activity, "sensorListener");
        assertTrue(shadowOf(sensors).hasListener(level));
        CameraTestSupport.inSettings(camera, s -> {
            // Each click flips one switch: touch shoot, volume key and voice control go on from
            // off, and the level goes off from on, matching tearDown.
            for (int id : new int[]{R.id.setting_touch_shoot, R.id.setting_volume_key, R.id.setting_voice_control, R.id.setting_level_spirit}) {
                s.findViewById(id).performClick();
            }
            // Index 3 of the quality list must give JPEG quality 70, as checked below.
            CameraTestSupport.choose(s, R.id.setting_picture_quality, 3);
        });
        assertEquals(70, CameraManager.getInstance().open(null, CameraManager.getInstance().getCurrentId(), null).getParameters().getJpegQuality());
        assertEquals(ShutterButton.Mode.VOICE_PHOTO, ((PhotoModule) activity.mCurrentModule).mUI.shutterButton.getMode());
        // Turning the level off unregisters its listener.
        assertFalse(shadowOf(sensors).hasListener(level));

        // true means the activity consumed the key instead of passing it on.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // Two seconds and a drain let the shot started by the key, and its save, finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        CameraTestSupport.awaitBackground();
        assertEquals(1, JpegCamera.shots);

        View overlay = activity.findViewById(R.id.render_overlay);
        long down = SystemClock.uptimeMillis();
        // A tap a quarter of the way across and halfway down the overlay, as a down and up 50 ms
        // apart.
        int x = overlay.getWidth() / 4;
        int y = overlay.getHeight() / 2;
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The tap focuses first; the shot waits for the focus to end.
        CameraTestSupport.openCamera().invokeAutoFocusCallback(true, null);
        // Runs the capture that the focus result released.
        ShadowLooper.idleMainLooper();
        assertEquals(2, JpegCamera.shots);
    }

    @Test
    public void savingToTheMountedCardMovesTheNextPhotoThereAndHomeShowsIt() throws Exception {
        // The mount broadcast names this folder as the card's path.
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
        // Sent before the home and settings screens are built, so both see the mounted card.
        MediaMountedReceiverTest.broadcast(Intent.ACTION_MEDIA_MOUNTED, card.getAbsolutePath());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraTestSupport.awaitBackground();
        // Settings is opened from home here, not from the camera, so its result goes back to home.
        home.findViewById(R.id.main_camera_setting).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        View row = settings.findViewById(R.id.setting_save_in_sdcard);
        // With a card mounted, the save-on-card row is shown.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        settings.onBackPressed();
        shadowOf(home).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        CameraTestSupport.awaitBackground();

        home.findViewById(R.id.main_camera_btn).performClick();
        // The camera is opened only after the setting is saved, so it starts with the card as its
        // save folder.
        activity = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CameraTestSupport.awaitBackground();
        activity.findViewById(R.id.floating_shutter_button).performClick();
        ShadowLooper.idleMainLooper();
        CameraTestSupport.awaitBackground();
        // One file in DCIM/Camera under the card folder means the single click saved there.
        File[] photos = new File(card, Environment.DIRECTORY_DCIM + "/Camera").listFiles();
        assertEquals(1, photos.length);
        assertEquals(photos[0].getAbsolutePath(), ThumbnailLoader.lastThumbnailPath);
        // The home screen, still alive behind the camera, marks its gallery button as selected.
        assertTrue(((CircleImageview) home.findViewById(R.id.main_gallery_btn)).isSelected());
    }

    private void open() throws Exception {
        // Keeps both the controller, for pause and resume, and the activity itself.
        camera = CameraTestSupport.openFromHome();
        activity = camera.get();
    }
}
