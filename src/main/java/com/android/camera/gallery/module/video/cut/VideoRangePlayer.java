/*
 * Wraps a MediaPlayer that plays only between mStartTime and mEndTime, in milliseconds.
 * setImageEntity creates the player and prepares it asynchronously; onPrepared stores the video's
 * duration and size on the entity and opens the range to the whole video. While playing, a
 * main-looper Handler polls the position every 50 ms, reports it and, once the end is reached,
 * pauses and seeks back to the start. Before preparation, play and seek calls are ignored.
 */
package com.android.camera.gallery.module.video.cut;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.prisario.gallery.entity.ImageEntity;

import java.io.IOException;

/**
 * Plays a video between a start and an end time (ms), going back to the start when it reaches
 * the end, and reports its position while playing.
 */
public class VideoRangePlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public interface VideoRangePlayerListener {
        /**
         * The video is ready; its length and size are now set on it.
         */
        void onPlayerPrepared(ImageEntity video);

        void onPlayerProgressChanged(int progress);

        void onPlayerStateChanged(boolean play);
    }

    private static final int PROGRESS_INTERVAL = 50;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by setImageEntity, so setSurfaceHolder and release need that call first.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Used without a null check, so it must be set before preparation finishes or play state
     * changes.
     */
    private VideoRangePlayerListener mListener;
    private ImageEntity mImageEntity;
    private boolean mPrepared;
    private int mStartTime;
    private int mEndTime;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Polling, not onCompletion, stops playback at an end time before the file's end, so
            // the stop can land up to 50 ms late.
            int position = mMediaPlayer.getCurrentPosition();
            if (position >= mEndTime) {
                pause();
                // Seeks back without playing; togglePlay must be called to play the range again.
                seekTo(mStartTime, false);
                return;
            }
            mListener.onPlayerProgressChanged(position);
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public void setListener(VideoRangePlayerListener listener) {
        mListener = listener;
    }

    /**
     * Starts loading the video.
     */
    public void setImageEntity(ImageEntity video) {
        mImageEntity = video;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setDataSource(video.getPath());
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // With a bad source the player stays unprepared, so every call that needs preparation
            // does nothing and onPlayerPrepared never comes.
            mPrepared = false;
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else if (mPrepared) {
            // Resuming outside the range restarts at its start: with a range of 2000 to 5000, a
            // position of 5000 seeks to 2000 first.
            if (mMediaPlayer.getCurrentPosition() < mStartTime || mMediaPlayer.getCurrentPosition() >= mEndTime) {
                mMediaPlayer.seekTo(mStartTime);
            }
            mMediaPlayer.start();
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.post(mProgressRunnable);
            mListener.onPlayerStateChanged(true);
        }
    }

    /**
     * A tap on the picture stops it; the play button starts it again.
     */
    public void toggleOverlay() {
        if (isPlaying()) {
            pause();
        }
    }

    public void pause() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mPrepared) {
            // Once prepared, the listener hears a pause even if nothing was playing.
            mListener.onPlayerStateChanged(false);
        }
    }

    public void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        mPrepared = false;
        mMediaPlayer.release();
    }

    public int getStartTime() {
        return mStartTime;
    }

    /**
     * A new start also moves the position there.
     */
    public void setStartTime(int startTime) {
        mStartTime = startTime;
        // Also runs before preparation but moves nothing then, as seekTo returns early.
        seekTo(startTime, false);
    }

    public int getEndTime() {
        return mEndTime;
    }

    /**
     * Unlike setStartTime no seek happens; a position past the new end is caught by the next poll.
     */
    public void setEndTime(int endTime) {
        mEndTime = endTime;
    }

    /**
     * Moves to time (ms) within the range; play also starts playing there.
     */
    public void seekTo(int time, boolean play) {
        if (!mPrepared) {
            return;
        }
        // The target is clamped to the range, so seekTo(9000) with a range of 2000 to 5000 goes to
        // 5000.
        mMediaPlayer.seekTo(Math.max(mStartTime, Math.min(time, mEndTime)));
        if (play && !isPlaying()) {
            togglePlay();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mImageEntity.setDuration(mp.getDuration());
        mImageEntity.setWidth(mp.getVideoWidth());
        mImageEntity.setHeight(mp.getVideoHeight());
        mStartTime = 0;
        mEndTime = mp.getDuration();
        mListener.onPlayerPrepared(mImageEntity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The file ending before the range end also pauses and rewinds to the range start.
        pause();
        seekTo(mStartTime, false);
    }
}
