package com.android.camera.util;

import android.content.Context;

import java.io.File;

/**
 * Checks on where the app may write media.
 */
public final class JpegEncoder {

    private JpegEncoder() {
    }

    /**
     * Whether an album's folder can take new files: a path is given and the folder, or the nearest
     * folder above it that exists, is writable. withoutVideo tells whether the files are pictures
     * only; both kinds go to the same folders here.
     */
    public static boolean isAvailable(Context context, String albumPath, boolean withoutVideo) {
        if (albumPath == null) {
            return false;
        }
        File folder = new File(albumPath);
        while (folder != null && !folder.exists()) {
            folder = folder.getParentFile();
        }
        return folder != null && folder.canWrite();
    }
}
