/*
 * Drives one MediaPlayer for a single video and keeps a MyController bar in step with it. The
 * constructor wires the views, registers for surface and player callbacks and starts an
 * asynchronous prepare; until onPrepared sets mPrepared, play, pause and seek do nothing to the
 * player and only the icon is refreshed. Showing the bar schedules a hide after HIDE_DELAY ms and
 * starts a progress loop every PROGRESS_INTERVAL ms, both posted on the seek bar and both removed
 * on hide. Every player error, and any failure to open the source, ends in the subclass's onExit.
 */
package com.android.camera.gallery.module.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.gallery.module.video.util.TimeFormatter;

import java.io.IOException;

import photo.selfie.beauty.hd.camera.R;

/**
 * Plays one video on the SurfaceView of the simple player's layout, with its MyController bar. A tap
 * on the picture shows or hides the bar; an error ends the screen through onExit.
 */
public abstract class VideoPlayerController implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int HIDE_DELAY = 3000;
    private static final int PROGRESS_INTERVAL = 500;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final MyController mMediaController;
    private final ImageView mPlayView;
    private final SeekBar mSeekBar;
    private final TextView mTimeView;
    private final TextView mDurationView;
    /**
     * mPrepared gates every player call that is only valid after preparation. mPlayOnResume starts
     * true so the video plays as soon as it is prepared; pause stores whether it was playing, so
     * resume restarts only what that pause stopped.
     */
    private boolean mPrepared;
    private boolean mPlayOnResume = true;

    private final Runnable mHideRunnable;
    /**
     * Reschedules itself until removed, so only one copy may be pending; showController and
     * hideController both remove it before running or stopping it.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mSeekBar.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayerController(View root, Activity activity, Uri uri) {
        mMediaController = root.findViewById(R.id.media_controller);
        mHideRunnable = mMediaController::hide;
        mPlayView = root.findViewById(R.id.controller_play);
        mSeekBar = root.findViewById(R.id.controller_seek_bar);
        mTimeView = root.findViewById(R.id.controller_time);
        mDurationView = root.findViewById(R.id.controller_duration);
        mPlayView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Acts on ACTION_UP only and returns false, so the touch is not consumed and other
        // handlers on the layout still receive it.
        root.findViewById(R.id.surface_layout).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mMediaController.isShowing()) {
                    hideController();
                } else {
                    showController();
                }
            }
            return false;
        });
        ((SurfaceView) root.findViewById(R.id.surface_view)).getHolder().addCallback(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(activity, uri);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Called when the video cannot be played.
     */
    public abstract void onExit();

    public MyController getMediaController() {
        return mMediaController;
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void pause() {
        // A pause before preparation stores false here, so the later onPrepared will not start
        // playback.
        mPlayOnResume = isPlaying();
        if (mPlayOnResume) {
            mMediaPlayer.pause();
        }
        updatePlayButton();
    }

    public void resume() {
        if (mPrepared && mPlayOnResume) {
            mMediaPlayer.start();
        }
        updatePlayButton();
    }

    private void showController() {
        mMediaController.show();
        // Removing before posting restarts the hide countdown on each call instead of stacking
        // several hides.
        mSeekBar.removeCallbacks(mHideRunnable);
        mSeekBar.postDelayed(mHideRunnable, HIDE_DELAY);
        mSeekBar.removeCallbacks(mProgressRunnable);
        mProgressRunnable.run();
    }

    private void hideController() {
        mSeekBar.removeCallbacks(mHideRunnable);
        mSeekBar.removeCallbacks(mProgressRunnable);
        mMediaController.hide();
    }

    private void updateProgress() {
        if (mPrepared) {
            // Max and progress are both in milliseconds, so the thumb position passes straight to
            // seekTo in onProgressChanged.
            mSeekBar.setMax(mMediaPlayer.getDuration());
            mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
            mTimeView.setText(TimeFormatter.format(mMediaPlayer.getCurrentPosition()));
            mDurationView.setText(TimeFormatter.format(mMediaPlayer.getDuration()));
        }
    }

    private void updatePlayButton() {
        mPlayView.setImageResource(isPlaying() ? R.drawable.video_pause : R.drawable.video_play);
    }

    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            mMediaPlayer.pause();
        } else if (mPrepared) {
            mMediaPlayer.start();
        }
        updatePlayButton();
        showController();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mPlayOnResume) {
            mp.start();
        }
        updatePlayButton();
        updateProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        updatePlayButton();
        // At the end of the video isPlaying is false, so the bar appears with the play icon.
        showController();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onExit();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion as well.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the progress loop's setProgress calls arrive with fromUser false
        // and are ignored.
        if (fromUser && mPrepared) {
            mMediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Holds the bar open while the thumb is dragged; onStopTrackingTouch restarts the hide
        // timer.
        mSeekBar.removeCallbacks(mHideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showController();
    }
}
