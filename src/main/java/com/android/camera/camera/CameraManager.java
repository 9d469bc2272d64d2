package com.android.camera.camera;

import android.hardware.Camera;

/**
 * The device's cameras: their count, facing and the ids of the back and front one.
 */
public class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();
    private Camera.CameraInfo[] cameraInfos;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public synchronized Camera.CameraInfo[] getCameraInfos() {
        if (cameraInfos == null) {
            cameraInfos = new Camera.CameraInfo[Camera.getNumberOfCameras()];
            for (int i = 0; i < cameraInfos.length; i++) {
                cameraInfos[i] = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfos[i]);
            }
        }
        return cameraInfos;
    }

    public int getNumberOfCameras() {
        return getCameraInfos().length;
    }

    public int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * The first camera with that facing, or -1.
     */
    private int findCamera(int facing) {
        Camera.CameraInfo[] infos = getCameraInfos();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
