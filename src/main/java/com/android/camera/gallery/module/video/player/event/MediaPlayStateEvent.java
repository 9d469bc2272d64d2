/*
 * An immutable event with one flag: true when playback started, false after a pause or when the
 * video finished.
 */
package com.android.camera.gallery.module.video.player.event;

/**
 * The shared player started or paused.
 */
public class MediaPlayStateEvent {

    private final boolean mPlaying;

    private MediaPlayStateEvent(boolean playing) {
        mPlaying = playing;
    }

    public static MediaPlayStateEvent create(boolean playing) {
        return new MediaPlayStateEvent(playing);
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
