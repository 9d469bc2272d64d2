/*
 * LinearLayout that rotates itself, and so its children, to the requested angle, either at once or
 * by a 200 ms animation.
 */
package com.android.camera.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class RotateLinearLayout extends LinearLayout implements Rotatable {
    public RotateLinearLayout(Context context) {
        super(context);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void uiRotate(int angle, boolean inAnimate) {
        float rotation = angle;
        if (inAnimate) {
            // Shortest-way difference: from 90 to 360, the raw 270 exceeds 181 and becomes -90.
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
