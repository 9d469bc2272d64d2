package com.android.camera.util;

/**
 * Device facts that change how screens are sized.
 */
public class DensityUtil {

    /**
     * True on Chrome OS (ARC) devices, whose window width differs from the display's.
     */
    public static boolean isArcDevice;
}
