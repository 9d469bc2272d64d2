/*
 * Makes GradientDrawable rounded rectangles, and ripple drawables that wrap one as their content.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Builds plain shape drawables in code.
 */
public class DrawableUtil {

    /**
     * A rounded rectangle filled with color.
     */
    public static Drawable createRoundRectDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rounded rectangle filled with color that ripples in rippleColor when touched.
     */
    public static Drawable createRippleDrawable(int color, int rippleColor, float radius) {
        // The third argument is the ripple's mask: an opaque white rounded rectangle of the same
        // radius clips the ripple to the rounded shape, and since only its alpha counts, the
        // ripple shows even when color is fully transparent.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor),
                createRoundRectDrawable(radius, color), createRoundRectDrawable(radius, 0xFFFFFFFF));
    }
}
