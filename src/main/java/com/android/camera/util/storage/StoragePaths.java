package com.android.camera.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the camera saves its photos, and the path of a mounted SD card.
 */
public class StoragePaths {

    /**
     * Path of the mounted SD card, or null.
     */
    public static String sdCardPath;

    /**
     * A stored path that starts with the old prefix is read with the new one.
     */
    public static String oldPathPrefix;
    public static String newPathPrefix;

    private static String savePath;

    public static void init(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        savePath = dir.getAbsolutePath();
    }

    public static String getSavePath() {
        return savePath;
    }

    /**
     * Whether the path lies on the mounted SD card.
     */
    public static boolean isOnSdCard(String path) {
        return sdCardPath != null && path != null && path.startsWith(sdCardPath);
    }
}
