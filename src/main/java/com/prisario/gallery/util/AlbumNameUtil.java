/*
 * Picks album names from folder names: a new name that is free in the public Pictures folder, and
 * the last part of a folder path.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import photo.selfie.beauty.hd.camera.R;

/**
 * Names for new albums.
 */
public final class AlbumNameUtil {

    private AlbumNameUtil() {
    }

    /**
     * "New album", or "New album 2", 3 and so on when a folder of that name is already in Pictures.
     */
    public static String getDefaultName(Context context) {
        String base = context.getString(R.string.default_album_name);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String name = base;
        // Checks the bare name first, then counts up from 2 until a name is free. Example: with
        // "New album" and "New album 2" taken, the result is "New album 3". Only Pictures is
        // checked.
        for (int i = 2; new File(pictures, name).exists(); i++) {
            name = base + " " + i;
        }
        return name;
    }

    /**
     * The album name of a folder path: the folder's own name.
     */
    public static String getBucketName(String albumPath) {
        // Example: "/storage/emulated/0/DCIM/Camera" gives "Camera".
        return new File(albumPath).getName();
    }
}
