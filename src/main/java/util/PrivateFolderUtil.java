/*
 * Compares a path's absolute form with the app's internal and external files folders, looking
 * either for an exact match or, with inside set, for a path beneath one of them.
 */
package util;

import android.content.Context;

import java.io.File;

/**
 * Tells the app's own storage folders from the shared ones.
 */
public final class PrivateFolderUtil {

    private PrivateFolderUtil() {
    }

    /**
     * Whether the path is one of the app's own files folders (internal or external), or with
     * inside set, lies within one. A null path is not private.
     */
    public static boolean isPrivatePath(Context context, String path, boolean inside) {
        if (path == null) {
            return false;
        }
        String target = new File(path).getAbsolutePath();
        // getExternalFilesDir gives null when shared storage is not available, and that folder is
        // then skipped.
        for (File folder : new File[]{context.getFilesDir(), context.getExternalFilesDir(null)}) {
            if (folder == null) {
                continue;
            }
            String own = folder.getAbsolutePath();
            // The separator is appended before the prefix test, so with own "/d/files" the path
            // "/d/files2/x" is not inside but "/d/files/x" is.
            if (target.equals(own) || (inside && target.startsWith(own + File.separator))) {
                return true;
            }
        }
        return false;
    }
}
