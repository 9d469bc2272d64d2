/*
 * Checks the cut screen for a 10-second media-store clip in DCIM/Clips. Dragging the range view's
 * handles sets the start and end times, and saving opens a name dialog, then a progress dialog,
 * while the cut runs on the GalleryRefresher executor. The DeviceMediaExtractor shadow supplies
 * fake samples. A good cut writes each sample's time as a long into DCIM/Camera/<name>_cut.mp4,
 * adds it to the media store and finishes with a result. A blank name or a failed cut leaves no
 * output.
 */
package com.android.camera.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.camera.gallery.module.video.cut.VideoCutRangeView;
import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.TimeUnit;

import device.DeviceMediaExtractor;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/** The cut screen, opened for a ten-second video of the media store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaExtractor.class)
public class VideoCutActivityTest {

    /**
     * Set in setUp for each test: the public DCIM folder and the one video the media store holds.
     */
    private File dcim;
    private ImageEntity video;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = TestMediaStore.add(new File(dcim, "Clips"), "clip.mp4", 1000);
        // The shadow player reports 10000 ms for this path, which gives the 00:10 end time and the
        // full 00:10 selection.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        video = MediaRepository.getInstance().getAllVideos().get(0);
    }

    @Test
    public void cutsChosenRangeIntoNewVideo() throws Exception {
        // Registers the clip with the extractor shadow; the failure test leaves this out.
        DeviceMediaExtractor.addVideo(video.getPath(), 10_000);
        VideoCutActivity activity = open();
        assertEquals("00:00", text(activity, R.id.start_time));
        assertEquals("00:10", text(activity, R.id.end_time));
        assertEquals("Selected: 00:10", text(activity, R.id.select_time));

        VideoCutRangeView range = activity.findViewById(R.id.video_cut_range_view);
        // Start handle moves from 0 to 0.2 of the width, giving 0.2 × 10 s = 2 s. End handle moves
        // from 1 to 0.5, giving 5 s, so 3 s are selected.
        drag(range, 0f, 0.2f);
        drag(range, 1f, 0.5f);
        assertEquals("00:02", text(activity, R.id.start_time));
        assertEquals("Selected: 00:03", text(activity, R.id.select_time));
        // The range never gets shorter than one second.
        drag(range, 0.5f, 0.21f);
        assertEquals("Selected: 00:01", text(activity, R.id.select_time));
        // After the clamp the end sits at 2 s + 1 s = 3 s, which is 0.3 of the width. Dragging it
        // back to 0.5 restores the 2–5 s range that is cut.
        drag(range, 0.3f, 0.5f);

        activity.findViewById(R.id.title_save).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // Confirms the default name, which makes the output clip_cut.mp4 in DCIM/Camera.
        nameDialog.findViewById(R.id.video_cut_confirm).performClick();
        awaitBackground();

        File cut = new File(dcim, "Camera/clip_cut.mp4");
        assertEquals(cut.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Samples from the key frame at 2 s to 5 s, 100 ms apart, each holding its time.
        try (RandomAccessFile in = new RandomAccessFile(cut, "r")) {
            // (5000 − 2000) / 100 + 1 = 31 samples of 8 bytes each. The first value is 2 s in
            // microseconds.
            assertEquals(31 * Long.BYTES, in.length());
            assertEquals(2_000_000, in.readLong());
        }
        List<ImageEntity> videos = MediaRepository.getInstance().getAllVideos();
        assertTrue(videos.stream().anyMatch(v -> v.getPath().equals(cut.getAbsolutePath())));
        // A successful save sets result code 4 and closes the screen.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameIsRefusedWithAMessage() throws Exception {
        VideoCutActivity activity = open();
        activity.findViewById(R.id.title_save).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.video_cut_name)).setText(" ");
        nameDialog.findViewById(R.id.video_cut_confirm).performClick();
        assertEquals(activity.getString(R.string.rename_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
    }

    @Test
    public void failedCutShowsErrorAndClosesProgress() throws Exception {
        // No video is registered with DeviceMediaExtractor here, and the cut ends in the error
        // path: error toast, progress dismissed, no output file, activity finishing.
        VideoCutActivity activity = open();
        activity.findViewById(R.id.title_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.video_cut_confirm).performClick();
        // The progress dialog is the latest one right after confirm, and it must already be
        // showing before the background work is waited for.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        awaitBackground();

        assertEquals(activity.getString(R.string.video_cut_error), ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertFalse(new File(dcim, "Camera/clip_cut.mp4").exists());
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the cut screen the way callers do: VideoCutActivity.open starts an intent from a plain
     * host activity, and the cut activity is built from that captured intent and then idled.
     */
    private VideoCutActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCutActivity.open(host, video, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags on the bar from one fraction of its width to another. */
    private static void drag(View view, float from, float to) {
        // All three events use the same timestamp and the bar's mid-height. Only the x positions,
        // as fractions of the width, matter.
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from * view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, to * view.getWidth(), y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to * view.getWidth(), y, 0));
    }

    private static void awaitBackground() throws Exception {
        // Submits an empty task to the GalleryRefresher executor and waits up to five seconds for
        // it; a timeout throws and fails the test. Idling the main looper then runs the toasts and
        // dialog changes the background work posted.
        GalleryRefresher.getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }
}
