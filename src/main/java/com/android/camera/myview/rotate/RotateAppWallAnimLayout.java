/*
 * AppWallAnimLayout that turns to a given angle, either at once or by a short animation the
 * shorter way round.
 */
package com.android.camera.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prisario.appwall.AppWallAnimLayout;

public class RotateAppWallAnimLayout extends AppWallAnimLayout implements Rotatable {
    public RotateAppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void uiRotate(int angle, boolean inAnimate) {
        float rotation = angle;
        if (inAnimate) {
            // The difference to the target is wrapped so turns past 181 degrees go the other way:
            // from 270 to 0, the raw -270 becomes +90.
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
