/*
 * Plays a media-store video in the simple player and toggles its controls by tapping. The test
 * adds a file to the test media store and gives the shadow MediaPlayer a 5000 ms duration for it.
 * It records every player created, then lets openVideo start the activity from the gallery and
 * builds the player activity from the captured intent. Taps on the surface must show, then hide,
 * both the controller and the title bar.
 */
package com.android.camera.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/** The simple player, opened with openVideo for a video of the media store. */
@RunWith(RobolectricTestRunner.class)
public class OldVideoPlayActivityTest {

    @Test
    public void playsVideoAndTogglesControllerOnTap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMediaStore.install();
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File file = TestMediaStore.add(movies, "run.mp4", 1000);
        // The media info is keyed by a DataSource built from the file path as a Uri. Without
        // matching info, the shadow player has no duration for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(file.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created during the test is added here, so the last one is taken to be
        // the player the activity made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ImageEntity video = MediaRepository.getInstance().getAllVideos().get(0);

        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldVideoPlayActivity.openVideo(gallery, video);
        // openVideo only starts an intent; the player activity is built by hand from that captured
        // intent.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        OldVideoPlayActivity activity = Robolectric.buildActivity(OldVideoPlayActivity.class, intent).setup().get();
        // Runs the posted prepare and start work, so the player is playing before it is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(players.get(players.size() - 1).isPlaying());
        assertEquals("run.mp4", ((TextView) activity.findViewById(R.id.title_play)).getText().toString());
        View controller = activity.findViewById(R.id.media_controller);
        View title = activity.findViewById(R.id.title_layout);
        // The controller starts INVISIBLE, so the first tap must show it and the second must hide
        // it again.
        assertEquals(View.INVISIBLE, controller.getVisibility());

        tap(activity.findViewById(R.id.surface_layout));
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        tap(activity.findViewById(R.id.surface_layout));
        assertEquals(View.INVISIBLE, controller.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());
    }

    /**
     * Sends a down and an up at (10, 10) with the same timestamp, which makes a tap with no
     * movement.
     */
    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
