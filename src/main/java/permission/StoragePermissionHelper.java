/*
 * Tells whether the app holds all-files access, which is checked separately only from Android 11
 * on.
 */
package permission;

import android.os.Build;
import android.os.Environment;

/**
 * Access to all files, which Android 11 and later grant apart from the storage permission.
 */
public class StoragePermissionHelper {

    /**
     * True when the app may manage all files; always true before Android 11.
     */
    public static boolean hasManageStoragePermission() {
        // Short-circuits on older releases, where the Environment call does not exist.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }
}
