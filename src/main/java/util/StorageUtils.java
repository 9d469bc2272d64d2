/*
 * Reports free bytes through StatFs on the save path, or on the external storage root when no save
 * path is set.
 */
package util;

import android.os.Environment;
import android.os.StatFs;

import com.android.camera.util.storage.StoragePaths;

/**
 * Free space where the app saves.
 */
public class StorageUtils {

    /**
     * Bytes free for the app in the save folder's storage; 0 when it can't be read.
     */
    public static long getAvailableSize() {
        String path = StoragePaths.getSavePath();
        if (path == null) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
