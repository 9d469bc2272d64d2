/*
 * A mutable holder with a package-private setter, so VideoPlayerManager changes it while other
 * screens only read it.
 */
package com.android.camera.gallery.module.video.player;

/**
 * Whether the shared player is showing a video: 1 while it is, 0 otherwise.
 */
public class PlayerState {

    public static final int HIDDEN = 0;
    public static final int SHOWN = 1;

    private int mValue = HIDDEN;

    public int getValue() {
        return mValue;
    }

    void setValue(int value) {
        mValue = value;
    }
}
