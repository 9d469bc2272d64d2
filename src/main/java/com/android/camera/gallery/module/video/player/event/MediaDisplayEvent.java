/*
 * Carries the manager's own PlayerState object, not a copy, so getState().getValue() reports the
 * value at the moment it is read.
 */
package com.android.camera.gallery.module.video.player.event;

import com.android.camera.gallery.module.video.player.PlayerState;

/**
 * The shared player started or stopped showing a video.
 */
public class MediaDisplayEvent {

    private final PlayerState mState;

    public MediaDisplayEvent(PlayerState state) {
        mState = state;
    }

    public PlayerState getState() {
        return mState;
    }
}
