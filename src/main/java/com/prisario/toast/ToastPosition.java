/*
 * Holds a gravity and a vertical offset set by chained calls, which ToastUtils passes to
 * Toast.setGravity with a horizontal offset of 0.
 */
package com.prisario.toast;

/**
 * Where a toast shows: its gravity and vertical offset.
 */
public class ToastPosition {
    int gravity;
    int yOffset;

    public ToastPosition setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastPosition setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }
}
