/*
 * A FrameLayout that, after setSlideEnabled(true), keeps every touch from its children and turns
 * taps into its own clicks; when disabled it passes touches through like a plain FrameLayout.
 */
package com.prisario.gallery.module.slide.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The slideshow's stage over the preview. While enabled it takes every touch, and a tap stops the
 * show through its click listener.
 */
public class SlideTouchLayout extends FrameLayout {

    private boolean mSlideEnabled;

    public SlideTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean enabled) {
        mSlideEnabled = enabled;
        setClickable(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes each touch from the children, and because the layout is clickable
        // it then handles the touch itself, so a tap fires its click listener.
        return mSlideEnabled;
    }
}
