/*
 * A single check that reads the DensityUtil.isArcDevice flag, so its answer is whatever that flag
 * holds.
 */
package com.lb.library;

import com.android.camera.util.DensityUtil;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtil {

    /**
     * True on devices that run Android apps in a limited way (Chrome OS's app runtime), where
     * options about removable storage and scroll bars do not apply.
     */
    public static boolean isLimitedDevice() {
        return DensityUtil.isArcDevice;
    }
}
