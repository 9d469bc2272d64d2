/*
 * A text view that rotates to a requested angle, either by setting the rotation directly or by a
 * 200 ms eased animation that chooses the shorter direction.
 */
package com.android.camera.ui.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.camera.myview.rotate.Rotatable;

public class RotateTextView extends AppCompatTextView implements Rotatable {

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void uiRotate(int rotation, boolean isAnimated) {
		if (isAnimated) {
			// From 350 to 10 the difference is -340, which wraps to 20, so the text turns 20
			// degrees forward instead of 340 back.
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
