/*
 * A horizontal bar that treats VISIBLE as showing and INVISIBLE as hidden, and after each change
 * tells an optional HideOrShowListener so the owner can react.
 */
package com.android.camera.gallery.module.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The simple player's control bar: play/pause, seek bar and times. Showing or hiding it is told to
 * the HideOrShowListener.
 */
public class MyController extends LinearLayout {

    public interface HideOrShowListener {
        void show();

        void hide();
    }

    private HideOrShowListener mHideOrShowListener;

    public MyController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHideOrShowListener(HideOrShowListener listener) {
        mHideOrShowListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (mHideOrShowListener != null) {
            mHideOrShowListener.show();
        }
    }

    public void hide() {
        // INVISIBLE, not GONE, keeps the bar's space in the layout; isShowing checks only for
        // VISIBLE, so any other state reads as not showing.
        setVisibility(View.INVISIBLE);
        if (mHideOrShowListener != null) {
            mHideOrShowListener.hide();
        }
    }
}
