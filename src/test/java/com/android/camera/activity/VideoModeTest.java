/*
 * Drives the camera's video mode through the module picker. Each test opens the camera from home,
 * picks Video, and clicks the shutter, pause, snap and zoom views, while the shadow looper's clock
 * plays recording time. Results are read from the shadow MediaRecorder, the files in the save
 * directory and the MediaStore inserts logged by the shadow content resolver. Setup installs
 * cameras, grants audio, mounts storage and registers camcorder profiles. Teardown resets the
 * camera preferences, which outlive a test.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.camera.PhotoModule;
import com.android.camera.VideoModule;
import com.android.camera.camera.CameraManager;
import com.android.camera.util.storage.StoragePaths;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.activity.PhotoPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.GalleryShortcut;

import photo.selfie.beauty.hd.camera.R;

/** Video mode: picked in the module picker, it records, pauses, snaps and zooms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewTextureView.class)
public class VideoModeTest {

    /**
     * Runs before each test, so every test starts with the same fake cameras, audio permission,
     * mounted storage and profiles.
     */
    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the external storage root, so StatFs queries on it report
        // nonzero free and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Camera ids 0 and 1 each get a 1080P and a 720P profile, all with the same encoder,
        // bitrate and frame settings, so either camera can find a profile at either quality.
        for (int id = 0; id < 2; id++) {
            for (int quality : new int[]{CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P}) {
                ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(0, quality,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 8000000, 30, 1280, 720,
                        MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
            }
        }
    }

    @After
    public void tearDown() {
        // CameraPrefs is a singleton that keeps its values between tests, and tests here change
        // the module and the timer delay, so both are put back after each test.
        CameraPrefs.getInstance().setCameraModuleName("PHOTO_MODULE");
        CameraPrefs.getInstance().setCameraTimerDelay(0);
    }

    @Test
    public void pickerSwitchesToVideoAndBack() throws Exception {
        CameraActivity activity = openVideo();
        assertTrue(activity.mCurrentModule instanceof VideoModule);
        assertTrue(activity.findViewById(R.id.video_snap) != null);
        // The picked mode is marked in the picker.
        ViewGroup picker = activity.findViewById(R.id.module_picker);
        // Child 1 of the picker must carry the highlight color and child 0 the plain one, so this
        // checks the order of the picker entries as well as the marking.
        assertEquals(0xffffd600, ((TextView) picker.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) picker.getChildAt(0)).getCurrentTextColor());
        pick(activity, "Photo");
        assertTrue(activity.mCurrentModule instanceof PhotoModule);
        assertTrue(activity.findViewById(R.id.video_snap) == null);
    }

    @Test
    public void recordStopRegistersVideoAndShowsThumbnail() throws Exception {
        // Before scoped storage the app writes the MediaStore row itself.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        CameraActivity activity = openVideo();
        assertFalse(activity.findViewById(R.id.preview_thumb).isSelected());
        activity.findViewById(R.id.shutter_button).performClick();
        // Reads the recorder from the module by reflection, so the test sees the very
        // MediaRecorder the shutter started.
        ShadowMediaRecorder recorder = recorder(activity);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // The output path is fixed when recording starts: a VID_ name ending in .mp4, placed
        // directly in the save directory.
        assertEquals(StoragePaths.getSaveDirectory(), file.getParent());
        assertTrue(file.getName().startsWith("VID_") && file.getName().endsWith(".mp4"));

        // Advancing the main looper by 2000 ms also moves the shadow clock, so the recording-time
        // label must read 00:00:02.
        idle(2000);
        assertEquals("00:00:02", ((TextView) activity.findViewById(R.id.recording_time)).getText().toString());

        activity.findViewById(R.id.shutter_button).performClick();
        // Waits for the work started by the stop click before the inserts are read, so the
        // MediaStore row exists.
        CameraTestSupport.awaitBackground();
        List<ShadowContentResolver.InsertStatement> inserts = videoInserts(activity);
        assertEquals(1, inserts.size());
        assertEquals(file.getPath(), inserts.get(0).getContentValues().getAsString(MediaStore.Video.Media.DATA));
        long duration = inserts.get(0).getContentValues().getAsLong(MediaStore.Video.Media.DURATION);
        // The stored duration covers the 2000 ms of idling plus the few milliseconds the clicks
        // take, so it is given a 100 ms window.
        assertTrue(duration >= 2000 && duration < 2100);
        // The thumbnail turns selected only once a video has been saved; it was not selected
        // before recording.
        assertTrue(activity.findViewById(R.id.preview_thumb).isSelected());
    }

    @Test
    public void pausedTimeIsLeftOutOfTheDuration() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        CameraActivity activity = openVideo();
        View shutter = activity.findViewById(R.id.shutter_button);
        View pause = activity.findViewById(R.id.video_pause);
        // Worked case: start at t, pause at t+1000, resume at t+4000, stop at t+5000, so the
        // expected duration is 5000 − 3000 = 2000 ms.
        long start = SystemClock.uptimeMillis();
        shutter.performClick();
        idle(1000);
        long paused = SystemClock.uptimeMillis();
        pause.performClick();
        idle(3000);
        long resumed = SystemClock.uptimeMillis();
        pause.performClick();
        idle(1000);
        long stopped = SystemClock.uptimeMillis();
        shutter.performClick();
        CameraTestSupport.awaitBackground();
        // A recording stopped while paused leaves out its last pause too.
        long start2 = SystemClock.uptimeMillis();
        shutter.performClick();
        idle(1000);
        long paused2 = SystemClock.uptimeMillis();
        pause.performClick();
        idle(3000);
        shutter.performClick();
        CameraTestSupport.awaitBackground();

        List<ShadowContentResolver.InsertStatement> inserts = videoInserts(activity);
        assertEquals(2, inserts.size());
        // A click itself takes some milliseconds of the shadow clock.
        assertEquals(stopped - start - (resumed - paused),
                inserts.get(0).getContentValues().getAsLong(MediaStore.Video.Media.DURATION), 50);
        // The second insert belongs to the second recording; in both checks the 50 ms slack covers
        // the click time.
        assertEquals(paused2 - start2,
                inserts.get(1).getContentValues().getAsLong(MediaStore.Video.Media.DURATION), 50);
    }

    @Test
    public void eachStopSavesOnlyItsOwnSnapshots() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        CameraActivity activity = openVideo();
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        idle(1000);
        activity.findViewById(R.id.video_snap).performClick();
        CameraTestSupport.awaitBackground();
        shutter.performClick();
        CameraTestSupport.awaitBackground();
        // Counts only the IMG_ files in the save directory: one snap during the first recording
        // must leave exactly one still image and one image insert.
        File[] snaps = new File(StoragePaths.getSaveDirectory()).listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, snaps.length);
        assertEquals(1, imageInserts(activity));

        // The second recording takes no snap. The video inserts grow to two while the image
        // inserts stay at one, so stopping does not save the earlier snapshot again.
        idle(1000);
        shutter.performClick();
        idle(1000);
        shutter.performClick();
        CameraTestSupport.awaitBackground();
        assertEquals(2, videoInserts(activity).size());
        assertEquals(1, imageInserts(activity));
    }

    @Test
    public void zoomBarZoomsWhileRecording() throws Exception {
        CameraActivity activity = openVideo();
        activity.findViewById(R.id.shutter_button).performClick();
        idle(100);
        View bar = activity.findViewById(R.id.video_zoom_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getWidth() > 0);
        float y = bar.getHeight() / 2f;
        // Presses at the bar's right edge at mid-height and holds it for 500 ms of shadow time
        // before lifting, so the zoom keeps moving while the finger is down.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), y, 0));
        idle(500);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
        idle(100);
        // Reads the zoom from the parameters of the camera that CameraManager returns for the
        // current id. The held press must have reached zoom 3 while recording went on.
        assertEquals(3, CameraManager.getInstance().open(null, CameraManager.getInstance().getCurrentId(), null).getParameters().getZoom());
        assertTrue(((VideoModule) activity.mCurrentModule).isMediaRecorderRecording());
    }

    @Test
    public void timerCountsDownBeforeRecording() throws Exception {
        // With a 3-second timer, the shutter first shows a countdown starting at "3", and
        // recording starts only after 3000 ms of looper time; the countdown view then goes
        // INVISIBLE.
        CameraPrefs.getInstance().setCameraTimerDelay(3);
        CameraActivity activity = openVideo();
        activity.findViewById(R.id.shutter_button).performClick();
        VideoModule module = (VideoModule) activity.mCurrentModule;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.count_down_to_capture).getVisibility());
        assertEquals("3", ((TextView) activity.findViewById(R.id.remaining_seconds)).getText().toString());
        assertFalse(module.isMediaRecorderRecording());
        idle(3000);
        assertTrue(module.isMediaRecorderRecording());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.count_down_to_capture).getVisibility());
    }

    /**
     * Runs every main-looper task due within the given span and moves the shadow clock forward by
     * it; the duration and label checks depend on this.
     */
    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void thumbnailOpensTheCameraFolderPreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMediaStore.install();
        // The camera folder's bucket id is cached across tests, while each test's folder is new.
        ReflectionHelpers.setStaticField(GalleryShortcut.class, "cameraBucketId", 0);
        // Puts one jpg in the camera save path, so the camera folder has an item and the thumbnail
        // is already selected when the camera opens.
        TestMediaStore.add(new File(StoragePaths.getSavePath()), "c1.jpg", 1_000_000);
        CameraActivity activity = openVideo();
        View thumb = activity.findViewById(R.id.preview_thumb);
        assertTrue(thumb.isSelected());
        thumb.performClick();
        CameraTestSupport.awaitBackground();
        // Clicking the thumbnail must start PhotoPreviewActivity, checked through the next intent
        // the activity started.
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every test that needs video mode goes through here: the camera opens on its default module
     * and then switches to Video through the picker.
     */
    private static CameraActivity openVideo() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        pick(activity, "Video");
        return activity;
    }

    /**
     * Clicks every child whose text equals the label exactly, and every child is cast to TextView.
     * If no label matches, nothing is clicked, but the background wait still runs.
     */
    private static void pick(CameraActivity activity, String label) throws Exception {
        ViewGroup picker = activity.findViewById(R.id.module_picker);
        for (int i = 0; i < picker.getChildCount(); i++) {
            View item = picker.getChildAt(i);
            if (label.contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        CameraTestSupport.awaitBackground();
    }

    private static void click(CameraActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShadowMediaRecorder recorder(CameraActivity activity) throws Exception {
        java.lang.reflect.Field field = VideoModule.class.getDeclaredField("mMediaRecorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(activity.mCurrentModule));
    }

    /**
     * Counts inserts whose URI is the external images table; snapshot checks rely on this count.
     */
    private static long imageInserts(CameraActivity activity) {
        return shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(s -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(s.getUri())).count();
    }

    /**
     * Keeps, in order, the inserts made to the external videos table, so index 0 is the first
     * recording stopped.
     */
    private static List<ShadowContentResolver.InsertStatement> videoInserts(CameraActivity activity) {
        return shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .filter(s -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(s.getUri()))
                .collect(Collectors.toList());
    }
}
