/*
 * Blinks the recording time by fading its alpha between 1 and 0, and restores full opacity when
 * stopped.
 */
package com.android.camera.myview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The recording time; it blinks while the recording is paused.
 */
public class VideoTimeView extends AppCompatTextView {

    private ObjectAnimator blink;

    public VideoTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimeTextAnim() {
        // Built once and reused: 500 ms per fade, reversing each time, so a full blink takes 1 s
        // and repeats until cancelled.
        if (blink == null) {
            blink = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            blink.setDuration(500);
            blink.setRepeatMode(ValueAnimator.REVERSE);
            blink.setRepeatCount(ValueAnimator.INFINITE);
        }
        blink.start();
    }

    public void stopTimeAnim() {
        if (blink != null) {
            blink.cancel();
        }
        // cancel leaves alpha where the fade stopped, so it is reset to 1.
        setAlpha(1f);
    }
}
