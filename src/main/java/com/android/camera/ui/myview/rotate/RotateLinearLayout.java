/*
 * A LinearLayout that rotates with all its children to a given angle, instantly or through a 200
 * ms eased turn that takes the shorter direction.
 */
package com.android.camera.ui.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.android.camera.myview.rotate.Rotatable;

public class RotateLinearLayout extends LinearLayout implements Rotatable {

	public RotateLinearLayout(Context context) {
		super(context);
	}

	public RotateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void uiRotate(int rotation, boolean isAnimated) {
		if (isAnimated) {
			// For a move from 90 to -180 the difference -270 wraps to 90, so the view turns a
			// quarter turn forward.
			float frRotation = (rotation - this.getRotation()) % 360;
			if (frRotation > 181) {
				frRotation = frRotation - 360;
			} else if (frRotation < -181) {
				frRotation = frRotation + 360;
			}
			this.animate().rotationBy(frRotation).setDuration(200)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
		} else
			this.setRotation(rotation);
	}

}
