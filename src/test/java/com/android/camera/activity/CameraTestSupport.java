/*
 * Sets up the process-wide state the camera tests rely on and moves through the screens as a user
 * would. installCameraInfos registers a back and a front camera with the shadow camera and makes
 * CameraManager read them again. installCameras also configures each camera's parameters and
 * clears prefs and the file-name memory left by other tests, and must run before a screen opens.
 * openFromHome and inSettings move between the home, camera and settings screens. awaitBackground,
 * used after nearly every step, alternates draining GalleryRefresher's executor with idling the
 * main looper.
 */
package com.android.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.android.camera.camera.CameraManager;
import com.android.camera.util.task.GalleryRefresher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** A back and a front camera on Robolectric's shadow camera, and the camera screen opened from home. */
public final class CameraTestSupport {

    private CameraTestSupport() {
    }

    /** Two cameras with focus areas, flash and zoom, as a phone reports them. */
    static void installCameras() {
        installCameraInfos();
        // The newest-photo source outlives a test; each test has its own save folder. A refresh
        // that an earlier test left queued on the background thread is let finish first.
        try {
            // Waits at most 10 s; a timeout or a failed task is rethrown and fails the test.
            GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        GalleryRefresher.imageSource = null;
        for (int id = 0; id < 2; id++) {
            // Each camera is opened only to reach its parameters, then released so the app can
            // open it.
            Camera camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            shadowOf(parameters).setSupportedFocusModes("auto", "continuous-picture");
            shadowOf(parameters).setSupportedFlashModes("off", "auto", "on", "torch");
            shadowOf(parameters).setMaxNumFocusAreas(1);
            shadowOf(parameters).setMaxNumMeteringAreas(1);
            // Zoom is set as raw keys that Parameters parses: index 0 maps to ratio 100 (1x) and
            // the maximum index 3 to 300 (3x).
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "3");
            parameters.set("zoom-ratios", "100,150,200,300");
            parameters.set("zoom", "0");
            camera.release();
        }
        // Releases any camera the manager still holds from an earlier test, so the next screen
        // opens fresh.
        CameraManager.getInstance().release();
        // The preference store outlives a test; a picture size another test class chose (the
        // settings screen's) would be kept instead of the one chosen from these cameras, and its
        // hold-shutter, time burst, vignette, blur, reduction, scene and timer settings would
        // change what the shutter does.
        try {
            // remove is private on PreferenceStore and is invoked on the CameraPrefs instance.
            java.lang.reflect.Method remove = preference.PreferenceStore.class.getDeclaredMethod("remove", String[].class);
            remove.setAccessible(true);
            // The String array is cast to Object so invoke passes it as one argument instead of
            // spreading it as varargs.
            remove.invoke(app.camera.prefs.CameraPrefs.getInstance(), (Object) new String[]{"normal_picture_size0", "normal_picture_size1", "picture_sizes_key0", "picture_sizes_key1",
                    "HOLD_SHUTTER_BTN_FUNCTION_KEY", "TIME_BURST_KEY", "is_vignette_enable", "is_blur_enable", "camera_reduction_enable", "SCENE_MODE", "pref_camera_timer_key"});
            // The last file name outlives a test too; a shot in the same second as the previous
            // test's would get a "_1" added.
            java.lang.reflect.Field lastName = app.camera.prefs.MediaNameFormatter.class.getDeclaredField("lastBaseName");
            lastName.setAccessible(true);
            lastName.set(null, "");
        } catch (ReflectiveOperationException e) {
            // A missing field or method fails the test at once instead of leaving stale state
            // behind.
            throw new AssertionError(e);
        }
        // Granted last, after everything the camera reads has been reset.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A back and a front camera, with the camera permission granted. */
    public static void installCameraInfos() {
        // Drops the cameras registered by earlier tests, so exactly these two exist.
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Id 0 faces back with sensor orientation 90; id 1 faces front with 270.
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // CameraManager reads the device's cameras once per process; another test class may have
        // installed other ones: read them again.
        try {
            java.lang.reflect.Field infos = CameraManager.class.getDeclaredField("cameraInfos");
            infos.setAccessible(true);
            // null makes the manager read the camera infos again on next use.
            infos.set(CameraManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Also released here, because CameraErrorTest calls this method without installCameras.
        CameraManager.getInstance().release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the camera screen through the home screen's camera button. */
    static ActivityController<CameraActivity> openFromHome() throws Exception {
        // setup runs create, start and resume on home; the drain finishes the work it queued.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitBackground();
        home.findViewById(photo.selfie.beauty.hd.camera.R.id.main_camera_btn).performClick();
        // Robolectric records the intent instead of starting the activity, so the camera screen is
        // built from that same intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, started).setup();
        awaitBackground();
        return controller;
    }

    /** Lets the app's background thread finish its queue, then runs what it posted to the UI. */
    static void awaitBackground() throws Exception {
        // A save queues the gallery's update, whose event queues the thumbnail's refresh.
        for (int i = 0; i < 3; i++) {
            // Each pass waits up to 10 s on an empty task, which can run only after everything
            // queued before it, then runs what those tasks posted to the UI, where the next step
            // may be queued.
            GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    static ShadowCamera openCamera() {
        // Goes through the manager with its current id, so the shadow belongs to the camera the
        // screen uses.
        return shadowOf(CameraManager.getInstance().open(null, CameraManager.getInstance().getCurrentId(), null).getCamera());
    }

    /**
     * Opens the settings screen from the camera's settings button, which pauses the camera as
     * Android does, runs the steps there, leaves it, hands its result back and resumes the camera.
     */
    static void inSettings(ActivityController<CameraActivity> camera, Consumer<SettingsActivity> steps) throws Exception {
        camera.get().findViewById(photo.selfie.beauty.hd.camera.R.id.btn_more_setting).performClick();
        // The started intent is recorded, not launched, so the settings screen is built from it by
        // hand.
        ShadowActivity.IntentForResult started = shadowOf(camera.get()).getNextStartedActivityForResult();
        // Paused after the click and before settings opens.
        camera.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        steps.accept(settings);
        // Back is what sets the result read on the next line.
        settings.onBackPressed();
        // The result reaches the camera before it resumes, the order Android uses.
        shadowOf(camera.get()).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        camera.resume();
        awaitBackground();
    }

    /** Picks the item at the index in the list dialog of a settings row. */
    static void choose(SettingsActivity settings, int rowId, int index) {
        SettingsActivityTest.choose(SettingsActivityTest.open(settings, rowId), index);
    }
}
