/*
 * Contract for views turned to an angle, optionally with animation.
 */
package com.android.camera.myview.rotate;

public interface Rotatable {
    public void uiRotate(int angle, boolean inAnimate);
}
