/*
 * Keeps one MediaPlayer at a time inside a Player and replaces it on every play(container, video,
 * position). It stores the start position and a play-when-prepared flag, so calls made during
 * preparation take effect in onPrepared. applySurface picks the output: an explicit PlayerSurface
 * if one is set, otherwise the container when it is a PlayerSurface.Provider. Events are a reset
 * MediaPreparedEvent plus MediaItemEvent or MediaDisplayEvent on play, MediaPreparedEvent once
 * prepared, MediaPlayStateEvent on start, pause and completion, and MediaDisplayEvent on failure.
 */
package com.android.camera.gallery.module.video.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.ViewGroup;

import com.android.camera.gallery.module.video.player.event.MediaDisplayEvent;
import com.android.camera.gallery.module.video.player.event.MediaItemEvent;
import com.android.camera.gallery.module.video.player.event.MediaPlayStateEvent;
import com.android.camera.gallery.module.video.player.event.MediaPreparedEvent;
import com.android.camera.gallery.module.video.player.surface.PlayerSurface;
import com.prisario.gallery.entity.ImageEntity;

import java.io.IOException;

import eventbus.EventCenter;
import video.VideoLoopManager;

/**
 * The gallery's one video player. The preview starts a video on it with play(container, video,
 * position); the full-screen player only changes the surface it renders to. Changes go out on the
 * app's event bus. Runs on the main thread.
 */
public class VideoPlayerManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final PlayerState mPlayerState = new PlayerState();
    private Player mPlayer = new Player();
    private ImageEntity mCurrentVideo;
    private ViewGroup mContainer;
    private PlayerSurface mSurface;
    private int mStartPosition;
    /**
     * Set by both play methods and cleared by pause; onPrepared reads it to decide whether to
     * start.
     */
    private boolean mPlayWhenPrepared;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public ImageEntity getCurrentVideo() {
        return mCurrentVideo;
    }

    /**
     * Shows the video in the container and starts it at position (ms) once prepared.
     */
    public void play(ViewGroup container, ImageEntity video, int position) {
        // Read before the state becomes SHOWN, so it tells whether a video was already showing;
        // that chooses MediaItemEvent (switching videos) over MediaDisplayEvent (first show).
        boolean shown = mPlayerState.getValue() == PlayerState.SHOWN;
        mContainer = container;
        mCurrentVideo = video;
        mStartPosition = position;
        mPlayWhenPrepared = true;
        // The old MediaPlayer is released and a fresh Player takes its place, so every new video
        // starts from STATE_IDLE.
        mPlayer.mMediaPlayer.release();
        mPlayer = new Player();
        MediaPlayer mediaPlayer = mPlayer.mMediaPlayer;
        // Registered before prepareAsync, so preparation, completion and error callbacks all reach
        // this manager.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Attaches the output before preparing, using the new container's surface unless an
        // explicit non-default surface is set.
        applySurface();
        mPlayerState.setValue(PlayerState.SHOWN);
        EventCenter.getInstance().post(MediaPreparedEvent.createReset(mPlayer));
        if (shown) {
            EventCenter.getInstance().post(new MediaItemEvent());
        } else {
            EventCenter.getInstance().post(new MediaDisplayEvent(mPlayerState));
        }
        try {
            mediaPlayer.setDataSource(video.getPath());
            // Asynchronous: the player stays STATE_IDLE, and seekTo, position and duration stay
            // inert, until onPrepared runs.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A path that cannot be opened is handled like a playback error, which hides the
            // player.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Renders to the given surface; the default one is the container's (none when it has none).
     */
    public void setSurface(PlayerSurface surface) {
        mSurface = surface;
        applySurface();
    }

    private void applySurface() {
        Surface target = null;
        // A non-default surface wins even when it holds null, which detaches the output. A default
        // surface, or none, falls back to the container, and a container that is not a Provider
        // leaves the target null.
        if (mSurface != null && !mSurface.isDefault()) {
            target = mSurface.getSurface();
        } else if (mContainer instanceof PlayerSurface.Provider) {
            target = ((PlayerSurface.Provider) mContainer).getSurface();
        }
        mPlayer.mMediaPlayer.setSurface(target);
    }

    public boolean isPlaying() {
        return mPlayer.mState == Player.STATE_PLAYING;
    }

    public void play() {
        // Starts only a prepared, paused player; during preparation it just asks onPrepared to
        // start, and while playing it does nothing.
        if (mPlayer.mState == Player.STATE_PAUSED) {
            mPlayer.mMediaPlayer.start();
            setPlaying(true);
        } else if (mPlayer.mState == Player.STATE_IDLE) {
            mPlayWhenPrepared = true;
        }
    }

    /**
     * Plays on after the screen came back, for example from the overlay permission screen.
     */
    public void resumePlay() {
        play();
    }

    public void pause() {
        if (mPlayer.mState == Player.STATE_PLAYING) {
            mPlayer.mMediaPlayer.pause();
            setPlaying(false);
        }
        // Cleared in every state, so a pause during preparation also cancels the start that
        // onPrepared would have made.
        mPlayWhenPrepared = false;
    }

    public void seekTo(int position) {
        // Ignored until prepared; the position passed to play(container, video, position) is
        // applied in onPrepared instead.
        if (mPlayer.mState != Player.STATE_IDLE) {
            mPlayer.mMediaPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return mPlayer.mState == Player.STATE_IDLE ? 0 : mPlayer.mMediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.mState == Player.STATE_IDLE ? 0 : mPlayer.mMediaPlayer.getDuration();
    }

    private void setPlaying(boolean playing) {
        mPlayer.mState = playing ? Player.STATE_PLAYING : Player.STATE_PAUSED;
        EventCenter.getInstance().post(MediaPlayStateEvent.create(playing));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Prepared means paused at first; setPlaying below moves it on to playing.
        mPlayer.mState = Player.STATE_PAUSED;
        // Looping follows the loop mode as read at preparation time, once per video.
        mp.setLooping(VideoLoopManager.getInstance().getLoopMode() == VideoLoopManager.LOOP_SINGLE);
        // A start position of 0 or less skips the seek, so the video plays from the beginning.
        if (mStartPosition > 0) {
            mp.seekTo(mStartPosition);
        }
        EventCenter.getInstance().post(MediaPreparedEvent.create(mPlayer));
        if (mPlayWhenPrepared) {
            mp.start();
            setPlaying(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of a non-looping video the state becomes STATE_PAUSED, so a later play()
        // calls start again.
        setPlaying(false);
    }

    /**
     * A video that cannot be played is no longer shown.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        mPlayer.mState = Player.STATE_IDLE;
        mPlayerState.setValue(PlayerState.HIDDEN);
        EventCenter.getInstance().post(new MediaDisplayEvent(mPlayerState));
        return true;
    }
}
