/*
 * Receives camera errors and only logs their code; it neither reopens nor releases the camera.
 */
package com.android.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Logs camera errors; a dead media server cannot be recovered from here.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {

    @Override
    public void onError(int error, Camera camera) {
        Log.e("CameraErrorCallback", "Got camera error callback. error=" + error);
    }
}
