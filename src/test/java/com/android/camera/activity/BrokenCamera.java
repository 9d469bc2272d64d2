/*
 * Replaces the static Camera.open under Robolectric so every open attempt throws, whatever the id,
 * letting tests see how the camera screen handles a camera it cannot connect to.
 */
package com.android.camera.activity;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A camera that another app holds: opening it fails, as on a device. */
@Implements(Camera.class)
public class BrokenCamera extends ShadowCamera {

    @Implementation
    protected static Camera open(int cameraId) {
        throw new RuntimeException("Fail to connect to camera service");
    }
}
