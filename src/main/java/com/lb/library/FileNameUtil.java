/*
 * Strips folder and extension from a path; null gives an empty name.
 */
package com.lb.library;

/**
 * File name helpers.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /**
     * The file's name without its folder and extension: "/a/b/photo.jpg" gives "photo".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The dot must be past position 0, so ".nomedia" stays whole; only the last dot counts, so
        // "a.tar.gz" gives "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
