/*
 * Text view for Rotatable: a plain call sets the angle directly, and an animated one turns by the
 * wrapped difference over 200 ms.
 */
package com.android.camera.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends androidx.appcompat.widget.AppCompatTextView implements Rotatable {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void uiRotate(int angle, boolean inAnimate) {
        float rotation = angle;
        if (inAnimate) {
            // Since rotationBy adds to the current value, the rotation can leave 0 to 360. The %
            // and the 181-degree wrap keep each turn to about half a circle at most: from 10 to
            // 350 it turns -20.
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
