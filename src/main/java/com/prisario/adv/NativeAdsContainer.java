/*
 * A FrameLayout in which show() does nothing and release() removes every child view, leaving an
 * empty container.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's native ad view: there is no ad service, so show() adds no ad and
 * the container stays empty.
 */
public class NativeAdsContainer extends FrameLayout {

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
    }

    public void release() {
        removeAllViews();
    }
}
