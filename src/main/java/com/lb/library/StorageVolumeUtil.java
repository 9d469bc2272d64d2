/*
 * Lists storage volume roots, from StorageManager on Android 11 (R) and newer and from the app's
 * external files folders before that. It also checks whether a path sits on any volume after the
 * first.
 */
package com.lb.library;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage volumes: the primary one first, then removable ones such as an SD card.
 */
public class StorageVolumeUtil {

    /**
     * The root folder of each mounted storage volume, primary first.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
                // Volumes that are not mounted have no directory and are left out.
                if (volume.getDirectory() != null) {
                    paths.add(volume.getDirectory().getAbsolutePath());
                }
            }
            return paths;
        }
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            // App folders sit at <volume>/Android/data/<package>/files.
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            // Example: "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0"; the
            // null entries skipped above are volumes not available now.
            paths.add(index > 0 ? path.substring(0, index) : path);
        }
        return paths;
    }

    /**
     * True when the path lies on a volume other than the primary one.
     */
    public static boolean isOnSDCard(Context context, String path) {
        List<String> paths = getStoragePaths(context);
        for (int i = 1; i < paths.size(); i++) {
            // The trailing slash keeps a root like "/storage/AB" from matching "/storage/ABC/x".
            // The root path itself gives false, and index 0, taken as primary, is skipped.
            if (path != null && path.startsWith(paths.get(i) + "/")) {
                return true;
            }
        }
        return false;
    }
}
