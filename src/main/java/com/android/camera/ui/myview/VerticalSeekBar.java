/*
 * Turns a normal seek bar a quarter turn counter-clockwise, so its minimum sits at the bottom; its
 * layout size stays that of the unturned bar.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar set upright beside the preview.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRotation(-90f);
    }
}
