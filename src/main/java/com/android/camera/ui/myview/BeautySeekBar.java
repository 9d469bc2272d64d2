/*
 * A SeekBar subclass that adds no behaviour, so layouts can name it and code can refer to it by
 * type.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The beauty-level bar of beauty mode.
 */
public class BeautySeekBar extends SeekBar {

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
