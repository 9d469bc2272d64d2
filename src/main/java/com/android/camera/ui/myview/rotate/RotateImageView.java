/*
 * An image view that turns to a given angle, either at once or through a 200 ms eased animation
 * along the shorter way round.
 */
package com.android.camera.ui.myview.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.camera.myview.rotate.Rotatable;

public class RotateImageView extends AppCompatImageView implements Rotatable {

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void uiRotate(int rotation, boolean isAnimated) {
		if (isAnimated) {
			// The angle difference is reduced modulo 360 and wrapped into about ±181 degrees; from
			// 0 to 270 it becomes -90, so the view turns 90 degrees back instead of 270 forward.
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
