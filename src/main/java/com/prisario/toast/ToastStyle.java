/*
 * Holds a toast's padding, background and text colour, set by chained calls and read by ToastUtils
 * when it builds the toast's text view.
 */
package com.prisario.toast;

import android.graphics.drawable.Drawable;

/**
 * Look of a toast: padding, background and text colour.
 */
public class ToastStyle {
    /**
     * Both paddings start at 0; the horizontal one goes on the left and right, the vertical one on
     * the top and bottom.
     */
    int horizontalPadding;
    int verticalPadding;
    Drawable background;
    int textColor = 0xffffffff;

    public ToastStyle setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        return this;
    }

    public ToastStyle setVerticalPadding(int padding) {
        verticalPadding = padding;
        return this;
    }

    public ToastStyle setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public ToastStyle setTextColor(int color) {
        textColor = color;
        return this;
    }
}
