/*
 * Drives one ImageView that covers the preview: showBlur sets its image, flip and layout and makes
 * it opaque and visible, and hideBlur hides it either at once or after a fade. isShowing reads the
 * view's visibility, so during a fade it still reports showing until the end action runs.
 */
package com.android.camera.control;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The backdrop shown while the preview changes size: a still of the last frame, placed where the
 * preview was. A null still keeps the one already shown.
 */
public class CameraBlur {

    private final ImageView view;

    public CameraBlur(ImageView view) {
        this.view = view;
    }

    /**
     * A GL frame of the filtered preview holds its rows bottom-up, as glReadPixels gives them: it
     * is shown flipped back.
     */
    public void showBlur(Bitmap bitmap, FrameLayout.LayoutParams layoutParams, boolean glFrame) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            view.setScaleY(glFrame ? -1f : 1f);
        }
        if (layoutParams != null) {
            // The params are copied, so the view does not share the caller's object.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
            view.setLayoutParams(params);
        }
        // Alpha is reset because an earlier fade leaves it at zero.
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    public void hideBlur(boolean animate) {
        if (animate) {
            // A 300 ms fade; the view becomes GONE only when the animation ends.
            view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }
}
