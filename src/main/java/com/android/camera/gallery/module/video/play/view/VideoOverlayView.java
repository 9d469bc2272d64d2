package com.android.camera.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import photo.selfie.beauty.hd.camera.R;

/**
 * The controls laid over a playing video. Only its table of loop-mode names is written here.
 */
public class VideoOverlayView extends FrameLayout {

    /**
     * Names of the video loop modes, by mode (see VideoLoopManager): play once, repeat the video,
     * play the next videos in turn.
     */
    public static final int[] loopString = {R.string.video_loop_off, R.string.video_loop_single, R.string.video_loop_all};

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
