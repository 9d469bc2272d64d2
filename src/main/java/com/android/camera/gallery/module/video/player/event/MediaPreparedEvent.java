/*
 * Pairs the Player it concerns with a reset flag. createReset is posted when play starts loading a
 * new Player, and create once that Player is prepared, so subscribers tell the two apart with
 * isReset.
 */
package com.android.camera.gallery.module.video.player.event;

import com.android.camera.gallery.module.video.player.Player;

/**
 * The shared player's video is ready to show, or (reset) a new one is being loaded.
 */
public class MediaPreparedEvent {

    private final Player mPlayer;
    private final boolean mReset;

    private MediaPreparedEvent(Player player, boolean reset) {
        mPlayer = player;
        mReset = reset;
    }

    public static MediaPreparedEvent create(Player player) {
        return new MediaPreparedEvent(player, false);
    }

    public static MediaPreparedEvent createReset(Player player) {
        return new MediaPreparedEvent(player, true);
    }

    public boolean isReset() {
        return mReset;
    }
}
