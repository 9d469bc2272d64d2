/*
 * Drives the camera screen's burst features under Robolectric and checks the results on disk, in
 * the media scanner's saved paths, in the burst counter view and in the shadow sound pool. Each
 * test opens the screen from home in setUp with hold-shutter off, time burst off and shutter sound
 * on, then starts a burst with a long click or a click. Shots are taken and saved off the UI
 * thread, so tests never assert at once. They loop through await, which alternates idling the main
 * looper with draining the background executor until the expected files and views appear. The
 * prefs are a shared singleton, so tearDown restores the ones tests change.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.media.SoundPool;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.camera.PhotoModule;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.SoundPlayer;
import app.camera.prefs.ThumbnailLoader;
import photo.selfie.beauty.hd.camera.R;

/** Burst shooting in photo mode: holding the shutter, and the timed burst. */
@RunWith(RobolectricTestRunner.class)
public class BurstTest {

    /**
     * Kept so inSettings can pause and resume this same screen around a visit to the settings
     * screen.
     */
    private ActivityController<CameraActivity> camera;
    private CameraActivity activity;
    /**
     * The burst counter: a bare number during a hold burst and "taken/total" during a timed one.
     * The tests treat it leaving VISIBLE as the end of a burst.
     */
    private TextView countView;

    @Before
    public void setUp() throws Exception {
        // Must run before the screen opens, because it resets the camera manager and clears prefs
        // left by other tests that the screen reads on start.
        CameraTestSupport.installCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the mounted storage root non-zero block counts, so space queries on it return
        // values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The baseline each test starts from: long click bursts, time burst off, shutter sound on.
        CameraPrefs.getInstance().setHoldShutterBtnFunction(false);
        CameraPrefs.getInstance().setTimeBurst(false);
        CameraPrefs.getInstance().setShutter(true);
        camera = CameraTestSupport.openFromHome();
        activity = camera.get();
        countView = activity.findViewById(R.id.burst_count_text);
    }

    /** The settings outlive the test: the ones changed here go back to their defaults. */
    @After
    public void tearDown() {
        CameraPrefs.getInstance().setTimeBurst(false);
        CameraPrefs.getInstance().setShutter(true);
        CameraPrefs.getInstance().setFrontCameraMirror(true);
        CameraPrefs.getInstance().setCameraId("0");
    }

    @Test
    public void holdingTheShutterShootsUntilReleaseAndSavesEachShot() throws Exception {
        View shutter = activity.findViewById(R.id.floating_shutter_button);
        // Left pressed as a finger would leave it; the burst keeps shooting until the pressed
        // state is cleared below.
        shutter.setPressed(true);
        // performLongClick returns true only when a listener consumed it, so this also checks the
        // shutter handles long clicks.
        assertTrue(shutter.performLongClick());
        // The counter is set on the UI thread after each shot's frame is taken, so it is awaited too.
        await(() -> photos().length >= 3 && countView.getVisibility() == View.VISIBLE
                && countView.getText().toString().matches("\\d+") && Integer.parseInt(countView.getText().toString()) >= 3);
        shutter.setPressed(false);
        // The counter hiding marks the burst's end; saves may still be queued, hence the drain
        // after it.
        await(() -> countView.getVisibility() != View.VISIBLE);
        CameraTestSupport.awaitBackground();

        File[] photos = photos();
        // The upper bound is the 20-shot cap checked in the next test, so a burst that ignored the
        // release fails here; for example, releasing after 3 to 5 shots lands between 3 and 19.
        assertTrue(photos.length >= 3 && photos.length < 20);
        for (File photo : photos) {
            // IMG_, eight digits, six digits and a counter, for example IMG_12345678_123456_1.jpg.
            assertTrue(photo.getName().matches("IMG_\\d{8}_\\d{6}_\\d+\\.jpg"));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        }
        // The thumbnail must point at one of the burst's own files, so the last save reached the
        // thumbnail refresh.
        assertTrue(Arrays.asList(photos).contains(new File(ThumbnailLoader.lastThumbnailPath)));
        // Exactly one burst click per saved photo: no shot is silent and none sounds twice.
        assertEquals(photos.length, shadowOf(soundPool()).getResourcePlaybacks(R.raw.camera_click_burst).size());
    }

    @Test
    public void holdBurstStopsAtTwentyShotsAndPlaysNoSoundWhenShutterSoundIsOff() throws Exception {
        // Turns shutter sound off from its default of on.
        CameraTestSupport.inSettings(camera, s -> s.findViewById(R.id.setting_shutter_sound).performClick());
        View shutter = activity.findViewById(R.id.floating_shutter_button);
        shutter.setPressed(true);
        shutter.performLongClick();
        // The shutter stays pressed, so only the cap can end this burst; the test waits for both
        // the end and 20 files.
        await(() -> countView.getVisibility() != View.VISIBLE && photos().length >= 20);
        // Runs three more simulated seconds so a shot past the cap would have time to appear
        // before the exact count.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        CameraTestSupport.awaitBackground();

        assertEquals(20, photos().length);
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.camera_click_burst));
    }

    @Test
    public void timedBurstTakesItsCountAtItsIntervalShowingTheCountdown() throws Exception {
        // startTimedBurst has already drained the first shot, so one file and "1/3" are expected
        // before any interval passes.
        startTimedBurst(3, 1);
        TextView timer = activity.findViewById(R.id.timed_burst_count_time_view);
        assertEquals(1, photos().length);
        assertEquals("1/3", countView.getText().toString());
        List<Long> shotTimes = new ArrayList<>();
        // Looper uptime moves only when the looper is idled, so the gaps measure scheduled delays,
        // not wall time.
        shotTimes.add(SystemClock.uptimeMillis());
        boolean countdownShown = false;
        while (countView.getVisibility() == View.VISIBLE) {
            // Bounds the loop: a fourth shot or ten simulated seconds fails the test instead of
            // looping forever.
            assertTrue("timed out", shotTimes.size() < 4 && SystemClock.uptimeMillis() - shotTimes.get(0) < 10000);
            // Steps of 50 ms are small enough to catch the brief state where the countdown reads
            // "1".
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            CameraTestSupport.awaitBackground();
            // Counts only when the timer reads "1" and is fully opaque, not while it fades.
            countdownShown |= "1".contentEquals(timer.getText()) && timer.getAlpha() == 1f;
            // A file beyond those recorded is a new shot; its time is kept and the counter must
            // already show its index, for example "2/3" for the second file.
            if (photos().length > shotTimes.size()) {
                shotTimes.add(SystemClock.uptimeMillis());
                assertEquals(shotTimes.size() + "/3", countView.getText().toString());
            }
        }
        CameraTestSupport.awaitBackground();

        assertTrue(countdownShown);
        // The loop ends when the counter hides after the third shot.
        assertEquals(3, shotTimes.size());
        // One second of countdown after a 200 ms pause, half a second blank, then the next shot.
        assertTrue(shotTimes.get(1) - shotTimes.get(0) >= 1700);
        assertTrue(shotTimes.get(2) - shotTimes.get(1) >= 1700);
        File[] photos = photos();
        assertEquals(3, photos.length);
        for (File photo : photos) {
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        }
    }

    @Test
    public void lastCountdownShotSavedAfterTheBurstEndsIsRegistered() throws Exception {
        // The background thread is busy, so the shot is saved after the burst's end 150 ms on.
        CountDownLatch busy = new CountDownLatch(1);
        // Queues a task that blocks the background executor until the latch is released, so the
        // shot's save waits behind it.
        GalleryRefresher.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        CameraPrefs.getInstance().setTimeBurst(true);
        // Count 1 and interval 1: the burst's only shot is also its last countdown shot.
        CameraPrefs.getInstance().setTimeBurstCount(1);
        CameraPrefs.getInstance().setTimeBurstInterval(1);
        try {
            activity.findViewById(R.id.floating_shutter_button).performClick();
            // 300 ms is past the 150 ms end of the burst while the save is still blocked.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The burst has already ended on the UI, before its file exists.
            assertEquals(View.INVISIBLE, countView.getVisibility());
        } finally {
            // Released in finally so a failed check cannot leave the executor blocked for later
            // tests.
            busy.countDown();
        }
        CameraTestSupport.awaitBackground();
        File[] photos = photos();
        // Once released, the one shot is saved and scanned even though the burst had already
        // ended.
        assertEquals(1, photos.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getAbsolutePath()));
    }

    @Test
    public void backStopsTheTimedBurst() throws Exception {
        // Five shots one second apart: after the first, the rest are seconds away.
        startTimedBurst(5, 1);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Back during a burst only stops the burst: the counter hides and the screen stays open.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, countView.getVisibility());
        assertFalse(activity.isFinishing());

        // Ten simulated seconds cover all four remaining intervals, so any shot still scheduled
        // would appear.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        CameraTestSupport.awaitBackground();
        File[] photos = photos();
        // Only the shot taken before back remains.
        assertEquals(1, photos.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getAbsolutePath()));
    }

    @Test
    public void secondBurstRightAfterTheFirstTakesItsFullCount() throws Exception {
        View shutter = activity.findViewById(R.id.floating_shutter_button);
        shutter.setPressed(true);
        shutter.performLongClick();
        // At least two shots, so the hold burst is running before the release.
        await(() -> photos().length >= 2);
        shutter.setPressed(false);
        await(() -> countView.getVisibility() != View.VISIBLE);
        CameraTestSupport.awaitBackground();
        // A hold burst's count varies, so the later check is relative to this one.
        int first = photos().length;

        // A timed burst without interval shoots its count back to back.
        CameraPrefs.getInstance().setTimeBurst(true);
        CameraPrefs.getInstance().setTimeBurstCount(4);
        CameraPrefs.getInstance().setTimeBurstInterval(0);
        // Cleared so burstClicks counts only the timed burst's sounds.
        shadowOf(soundPool()).clearPlayed();
        shutter.performClick();
        // Its first frame is awaited before the next shot: one click while the UI has not run.
        long end = System.currentTimeMillis() + 5000;
        // Polls on wall time with real sleeps and never idles the UI, so the burst thread runs
        // with the UI held; it waits up to 5 s for the first click.
        while (burstClicks() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Gives the burst thread 300 ms in which any click not held back by the unrun UI would
        // play.
        Thread.sleep(300);
        assertEquals(1, burstClicks());
        // "4/4" together with a hidden counter means the last shot was counted and the burst
        // closed.
        await(() -> "4/4".contentEquals(countView.getText()) && countView.getVisibility() != View.VISIBLE);
        CameraTestSupport.awaitBackground();

        // Four new files on top of the first burst's files; the full count shows the second burst
        // was not cut short.
        assertEquals(first + 4, photos().length);
        for (File photo : photos()) {
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
        }
    }

    /** The preview shows the front camera as a mirror does: a shot is flipped back unless mirroring is kept. */
    @Test
    public void onlyFrontShotsAreFlippedBackAndOnlyWithMirroringOff() throws Exception {
        // Turns front mirroring off from its default of on; the back camera must still not be
        // flipped.
        CameraTestSupport.inSettings(camera, s -> s.findViewById(R.id.setting_front_mirror).performClick());
        assertFalse(burstFlipsHorizontally());
        // Switches to the front camera; the switch completes on the background thread, hence the
        // drain.
        activity.findViewById(R.id.camera_switcher).performClick();
        CameraTestSupport.awaitBackground();
        assertTrue(burstFlipsHorizontally());
        // Set straight on the prefs; the next burst reads it.
        CameraPrefs.getInstance().setFrontCameraMirror(true);
        assertFalse(burstFlipsHorizontally());
    }

    @Test
    public void timedBurstTurnedOnInTheSettingsShowsItsCloseButtonOnReturn() throws Exception {
        View close = activity.findViewById(R.id.timed_burst_close_btn);
        // Hidden while the setting is off.
        assertEquals(View.GONE, close.getVisibility());
        activity.findViewById(R.id.btn_more_setting).performClick();
        // Unlike inSettings, this does not pause the camera, so only the returned result can bring
        // the close button up.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        settings.findViewById(R.id.setting_time_burst).performClick();
        settings.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(View.VISIBLE, close.getVisibility());

        // Closing turns the setting off and hides the button with INVISIBLE, not the GONE it
        // started with.
        close.performClick();
        assertFalse(CameraPrefs.getInstance().isTimeBurstEnabled());
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    @Test
    public void timedBurstSetOnTheScreenTakesItsCountInOnePress() throws Exception {
        CameraTestSupport.inSettings(camera, s -> {
            s.findViewById(R.id.setting_time_burst).performClick();
            // Index 2 of the count list must give five shots, as checked at the end.
            CameraTestSupport.choose(s, R.id.setting_time_burst_count, 2);
            CameraTestSupport.choose(s, R.id.setting_time_burst_interval, 2);
        });
        activity.findViewById(R.id.floating_shutter_button).performClick();
        // Only the one click: the burst must run its whole count by itself.
        await(() -> countView.getVisibility() != View.VISIBLE && photos().length >= 5);
        assertEquals(5, photos().length);
    }

    /**
     * Sets the three prefs and clicks once; the idle and drain let the first shot be taken and
     * saved before returning.
     */
    private void startTimedBurst(int count, int interval) throws Exception {
        CameraPrefs.getInstance().setTimeBurst(true);
        CameraPrefs.getInstance().setTimeBurstCount(count);
        CameraPrefs.getInstance().setTimeBurstInterval(interval);
        activity.findViewById(R.id.floating_shutter_button).performClick();
        ShadowLooper.idleMainLooper();
        CameraTestSupport.awaitBackground();
    }

    /** Takes a one-shot hold burst and reads the flip it applied to the frames. */
    private boolean burstFlipsHorizontally() throws Exception {
        View shutter = activity.findViewById(R.id.floating_shutter_button);
        int before = photos().length;
        // Not pressed, so the hold burst stops after its first shot.
        shutter.setPressed(false);
        shutter.performLongClick();
        await(() -> photos().length > before && countView.getVisibility() != View.VISIBLE);
        // Reads the burst controller's private flip matrix from the current module by its field
        // names.
        Object shooter = field(PhotoModule.class, "burstControl").get(activity.mCurrentModule);
        Matrix flip = (Matrix) field(shooter.getClass(), "flipMatrix").get(shooter);
        // After mapping (1, 1), a negative x means the matrix mirrors left to right.
        float[] point = {1, 1};
        flip.mapPoints(point);
        return point[0] < 0;
    }

    /** Runs the UI and the background until the condition holds, 20 s at the most; the burst loop and Glide run on threads of their own. */
    public static void await(BooleanSupplier condition) throws Exception {
        // Wall clock, because simulated time can move without bound inside this loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            CameraTestSupport.awaitBackground();
            // A short real sleep gives the burst and Glide threads time to run between passes.
            Thread.sleep(5);
        }
    }

    private static File[] photos() {
        // Only IMG_ files count as photos.
        File[] files = new File(StoragePaths.getSaveDirectory()).listFiles((dir, name) -> name.startsWith("IMG_"));
        // listFiles returns null when the folder does not exist yet, before any save; that case is
        // treated as no photos.
        return files == null ? new File[0] : files;
    }

    /** The burst clicks played so far; they play on the background thread. */
    private static int burstClicks() throws Exception {
        // Waiting on an empty task queued after them lets every click already queued play first;
        // it waits at most 10 s.
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        return shadowOf(soundPool()).getResourcePlaybacks(R.raw.camera_click_burst).size();
    }

    private static SoundPool soundPool() throws Exception {
        // The sound pool is private to the SoundPlayer singleton, so it is read by reflection to
        // reach its shadow.
        return (SoundPool) field(SoundPlayer.class, "soundPool").get(SoundPlayer.getInstance());
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
