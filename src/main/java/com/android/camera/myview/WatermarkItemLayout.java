/*
 * A ConstraintLayout on a translucent black background that tells a listener when it becomes shown
 * or hidden.
 */
package com.android.camera.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水印item项
 */
public class WatermarkItemLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    private OnVisibilityChangedListener visibilityChangedListener;

    public WatermarkItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The alpha of 0x66 is about 40 % opacity.
        setBackgroundColor(0x66000000);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ancestors' visibility changes also arrive here. They are ignored, so only this view's
        // own setVisibility calls are reported.
        if (changedView == this) {
            if (visibilityChangedListener != null) {
                // INVISIBLE and GONE both report false.
                visibilityChangedListener.onVisibilityChanged(visibility == VISIBLE);
            }
        }
    }

    public void setVisibilityChangedListener(OnVisibilityChangedListener visibilityChangedListener) {
        this.visibilityChangedListener = visibilityChangedListener;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
