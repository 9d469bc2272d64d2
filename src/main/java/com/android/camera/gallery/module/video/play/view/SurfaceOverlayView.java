/*
 * Adds no behaviour to FrameLayout; the two-argument constructor is the one that layout inflation
 * calls, so the view can be declared in XML.
 */
package com.android.camera.gallery.module.video.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the picture that takes the taps showing and hiding the player's controls.
 */
public class SurfaceOverlayView extends FrameLayout {

    public SurfaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
