/*
 * Image view that turns itself to an angle for Rotatable, jumping there directly or animating over
 * 200 ms with ease-in and ease-out.
 */
package com.android.camera.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class RotateImageView extends androidx.appcompat.widget.AppCompatImageView implements Rotatable {
    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void uiRotate(int angle, boolean inAnimate) {
        float rotation = angle;
        if (inAnimate) {
            // Java's % keeps the dividend's sign, so the difference stays within ±360 even after
            // rotationBy has pushed getRotation past 360. Anything past 181 is then wrapped: from
            // 0 to 270 gives -90, a quarter turn back.
            float deta = (rotation - getRotation()) % 360;
            if (deta > 181.0f) {
                deta -= 360.0f;
            } else if (deta < -181.0f) {
                deta += 360.0f;
            }
            animate().rotationBy(deta).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            return;
        }
        setRotation(rotation);
    }
}
