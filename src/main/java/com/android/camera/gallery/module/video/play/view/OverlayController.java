/*
 * Connects the full-screen player's control views to the shared VideoPlayerManager and to
 * VideoPlayActivity. init finds the views, sets listeners and registers for events, and must run
 * before setup or any other call; release unregisters. Play state and preparation arrive as events
 * that refresh the button and times, while the seek bar writes back to the manager. Showing the
 * controls makes the overlay visible and restarts a 3 s hide timer and a 500 ms progress loop,
 * both posted on the overlay view; hiding stops both.
 */
package com.android.camera.gallery.module.video.play.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.gallery.activity.VideoPlayActivity;
import com.android.camera.gallery.module.video.player.VideoPlayerManager;
import com.android.camera.gallery.module.video.player.event.MediaPlayStateEvent;
import com.android.camera.gallery.module.video.player.event.MediaPreparedEvent;
import com.android.camera.gallery.module.video.util.TimeFormatter;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

import eventbus.EventCenter;
import photo.selfie.beauty.hd.camera.R;
import subscriber.OnEvent;

/**
 * Runs the full-screen player's controls: title, play/pause, seek bar with times, scale and night
 * cover. A tap on the picture shows or hides them; shown, they hide again after a while.
 */
public class OverlayController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int HIDE_DELAY = 3000;
    private static final int PROGRESS_INTERVAL = 500;
    private static final String KEY_SUBTITLE = "subtitle_shown";
    /**
     * String resources in the order of the activity's scale index; the scale button cycles through
     * them modulo the array length.
     */
    private static final int[] SCALE_NAMES = {R.string.video_scale_fit, R.string.video_scale_fill,
            R.string.video_scale_stretch};

    private final VideoPlayActivity mActivity;
    private final VideoOverlayView mOverlayView;
    private final SurfaceOverlayView mSurfaceOverlayView;
    private ImageView mPlayView;
    private SeekBar mSeekBar;
    private TextView mTimeView;
    private TextView mDurationView;
    private TextView mScaleView;
    private TextView mSubtitleView;
    /**
     * Set only by setup; toggleSubtitle uses it, so setup must come first.
     */
    private SharedPreferences mSettings;

    /**
     * Kept in a field so the same instance can be removed from the overlay view's queue.
     */
    private final Runnable mHideRunnable = this::hideControls;
    /**
     * Reschedules itself, so it is removed before every new run; otherwise two loops would update
     * the views.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mOverlayView.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public OverlayController(VideoPlayActivity activity, VideoOverlayView overlayView, SurfaceOverlayView surfaceOverlayView) {
        mActivity = activity;
        mOverlayView = overlayView;
        mSurfaceOverlayView = surfaceOverlayView;
    }

    public void init() {
        mPlayView = mOverlayView.findViewById(R.id.video_play_pause);
        mSeekBar = mOverlayView.findViewById(R.id.video_seek_bar);
        mTimeView = mOverlayView.findViewById(R.id.video_current_time);
        mDurationView = mOverlayView.findViewById(R.id.video_duration);
        mScaleView = mOverlayView.findViewById(R.id.video_scale);
        mSubtitleView = mOverlayView.findViewById(R.id.video_subtitle);
        mPlayView.setOnClickListener(this);
        mScaleView.setOnClickListener(this);
        mOverlayView.findViewById(R.id.video_back).setOnClickListener(this);
        mOverlayView.findViewById(R.id.video_night).setOnClickListener(this);
        mSurfaceOverlayView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Registration lets the @OnEvent methods below receive events; release must undo it.
        EventCenter.getInstance().register(this);
    }

    /**
     * Shows the current video's name and restores the subtitle line as last left.
     */
    public void setup(Activity activity, SharedPreferences settings) {
        mSettings = settings;
        ImageEntity video = VideoPlayerManager.getInstance().getCurrentVideo();
        if (video != null) {
            ((TextView) mOverlayView.findViewById(R.id.video_title)).setText(new File(video.getPath()).getName());
        }
        // A missing preference means the subtitle line stays hidden.
        mSubtitleView.setVisibility(settings.getBoolean(KEY_SUBTITLE, false) ? View.VISIBLE : View.GONE);
        updateProgress();
        // A play-state event built by hand sets the icon for a video whose state changed before
        // this controller registered.
        onMediaPlayStateChanged(MediaPlayStateEvent.create(VideoPlayerManager.getInstance().isPlaying()));
        showControls();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The picture is checked before the ids, because a tap on it only toggles the controls.
        if (v == mSurfaceOverlayView) {
            if (mOverlayView.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
            return;
        }
        if (id == R.id.video_play_pause) {
            if (VideoPlayerManager.getInstance().isPlaying()) {
                VideoPlayerManager.getInstance().pause();
            } else {
                VideoPlayerManager.getInstance().play();
            }
        } else if (id == R.id.video_scale) {
            // Cycles the scale 0 → 1 → 2 → 0.
            mActivity.setScale((mActivity.getScale() + 1) % SCALE_NAMES.length, true, false);
        } else if (id == R.id.video_night) {
            mActivity.setNightMode();
        } else if (id == R.id.video_back) {
            mActivity.finish();
        }
        // Every button press also shows the controls and restarts the hide timer, back included
        // while the activity finishes.
        showControls();
    }

    public void showControls() {
        mOverlayView.setVisibility(View.VISIBLE);
        mOverlayView.removeCallbacks(mHideRunnable);
        mOverlayView.postDelayed(mHideRunnable, HIDE_DELAY);
        mOverlayView.removeCallbacks(mProgressRunnable);
        mProgressRunnable.run();
    }

    private void hideControls() {
        mOverlayView.removeCallbacks(mHideRunnable);
        mOverlayView.removeCallbacks(mProgressRunnable);
        // GONE is the hidden state; onClick and handleBack test for VISIBLE to tell the two apart.
        mOverlayView.setVisibility(View.GONE);
    }

    private void updateProgress() {
        int duration = VideoPlayerManager.getInstance().getDuration();
        int position = VideoPlayerManager.getInstance().getCurrentPosition();
        // Duration and position are both in milliseconds, so the bar's value can be passed
        // straight to seekTo.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mTimeView.setText(TimeFormatter.format(position));
        mDurationView.setText(TimeFormatter.format(duration));
    }

    @OnEvent
    public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
        mPlayView.setImageResource(event.isPlaying() ? R.drawable.video_pause : R.drawable.video_play);
    }

    @OnEvent
    public void onMediaPrepared(MediaPreparedEvent event) {
        updateProgress();
    }

    /**
     * The volume keys: one step up or down on the media volume.
     */
    public void adjustVolume(boolean up) {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // FLAG_SHOW_UI brings up the system volume panel with each step.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Back first hides the shown controls.
     */
    public boolean handleBack() {
        // Returns true when the press was used to hide the controls, so the caller should not go
        // on to close the screen.
        if (mOverlayView.getVisibility() == View.VISIBLE) {
            hideControls();
            return true;
        }
        return false;
    }

    public void release() {
        // Hiding first removes both pending runnables, so neither touches the views after release.
        hideControls();
        EventCenter.getInstance().unregister(this);
    }

    public void onConfigChanged(Configuration newConfig) {
        showControls();
    }

    /**
     * Shows the scale's name.
     */
    public void updateScale(int scale, boolean hasSubs) {
        // scale indexes SCALE_NAMES, so it must be 0, 1 or 2.
        mScaleView.setText(SCALE_NAMES[scale]);
    }

    public void toggleSubtitle() {
        // Flips the current visibility and saves the new state under KEY_SUBTITLE, which setup
        // restores.
        boolean shown = mSubtitleView.getVisibility() != View.VISIBLE;
        mSubtitleView.setVisibility(shown ? View.VISIBLE : View.GONE);
        mSettings.edit().putBoolean(KEY_SUBTITLE, shown).apply();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Seeks on every drag step and updates the time text at once, ahead of the next
            // progress tick.
            VideoPlayerManager.getInstance().seekTo(progress);
            mTimeView.setText(TimeFormatter.format(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The hide timer stops during a drag while the progress loop keeps running.
        mOverlayView.removeCallbacks(mHideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Letting go of the thumb restarts both the hide timer and the progress loop.
        showControls();
    }
}
