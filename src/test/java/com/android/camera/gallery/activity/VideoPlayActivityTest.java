/*
 * Checks the full-screen player as the preview opens it. A plain activity first makes
 * VideoPlayerManager play the video into a throwaway frame, then VideoPlayActivity.open starts the
 * player, which is built from the captured intent. The test plays, pauses and seeks, and checks
 * single-loop mode. It then checks the back-press order and that destroying the activity stops the
 * shared MediaPlayer. The shadow player gives the file a 60000 ms duration, which becomes the seek
 * bar's maximum.
 */
package com.android.camera.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.gallery.module.video.player.VideoPlayerManager;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;
import video.VideoLoopManager;

/** The full-screen player, opened as the preview opens it for a video of the media store. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /**
     * Collects every MediaPlayer created through the create listener set in setUp; the last one is
     * the player under test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ImageEntity video;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestMediaStore.install();
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File file = TestMediaStore.add(movies, "walk.mp4", 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        video = MediaRepository.getInstance().getAllVideos().get(0);
    }

    @Test
    public void playsPausesSeeksLoopsAndGoesBack() {
        // With single-loop mode set first, the player the activity uses must report isLooping.
        VideoLoopManager.getInstance().setLoopMode(VideoLoopManager.LOOP_SINGLE);
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // The manager starts playback before the player activity exists, and the activity then
        // takes over the same playing video.
        manager.play(new FrameLayout(preview), video, 0);
        VideoPlayActivity.open(preview, true);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        ActivityController<VideoPlayActivity> controller =
                Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(manager.isPlaying());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(video.getPath(), manager.getCurrentVideo().getPath());
        assertEquals("walk.mp4", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        // The texture view must be fully opaque once playback is shown.
        assertEquals(1f, activity.getTextureView().getAlpha(), 0f);

        // Each click of play/pause toggles the same MediaPlayer, so two clicks leave it playing
        // again.
        activity.findViewById(R.id.video_play_pause).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.video_play_pause).performClick();
        assertTrue(player.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.video_seek_bar);
        assertEquals(60_000, seekBar.getMax());
        // Calls the overlay's seek bar listener directly with fromUser true and half of the 60000
        // ms maximum. After idling, the position must be at least 30000.
        activity.mOverlayController.onProgressChanged(seekBar, 30_000, true);
        ShadowLooper.idleMainLooper();
        assertTrue(player.getCurrentPosition() >= 30_000);

        // Back hides the controls first, then asks for a second press, which leaves the player.
        View overlay = activity.findViewById(R.id.video_overlay_view);
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Runs the activity through pause, stop and destroy, which must leave the shared player
        // stopped.
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }
}
