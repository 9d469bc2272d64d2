/*
 * Pairs one MediaPlayer, created with the object, with a state field that VideoPlayerManager
 * writes; the size getters read straight from the MediaPlayer, so applyScale checks for STATE_IDLE
 * before calling them.
 */
package com.android.camera.gallery.module.video.player;

import android.media.MediaPlayer;

/**
 * The device player behind VideoPlayerManager, with the state it is in: 0 idle or preparing, 1
 * prepared and paused, 2 playing.
 */
public class Player {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_PLAYING = 2;

    final MediaPlayer mMediaPlayer = new MediaPlayer();
    int mState = STATE_IDLE;

    public int getState() {
        return mState;
    }

    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }
}
