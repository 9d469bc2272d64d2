package com.android.camera.util;

/**
 * Device quirks that the camera modes check.
 */
public class DeviceFlags {

    /**
     * A Lenovo device whose torch cannot change while recording; no such device is detected here.
     */
    public static boolean lenovoTorchSupport;
}
