/*
 * Defines only the XML inflation constructor; the static loopString table maps a loop mode, used
 * as an index, to its label resource, so only modes 0 and 1 have an entry.
 */
package com.android.camera.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import photo.selfie.beauty.hd.camera.R;

/**
 * The full-screen player's controls layer (title bar and bottom bar); OverlayController runs it.
 */
public class VideoOverlayView extends FrameLayout {

    /**
     * Names of the loop modes of video.VideoLoopManager, by mode.
     */
    public static final int[] loopString = {R.string.video_loop_off, R.string.video_loop_single};

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
