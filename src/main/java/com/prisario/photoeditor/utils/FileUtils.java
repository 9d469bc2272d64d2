/*
 * Small static helpers for path strings and for checking whether a file exists.
 */
package com.prisario.photoeditor.utils;

import java.io.File;

/**
 * File names and paths.
 */
public class FileUtils {

    /**
     * The last part of a path or address; without its extension unless withExtension. For
     * "http://host/zip/love_1.zip" that is "love_1.zip" or "love_1".
     */
    public static String getFileName(String path, boolean withExtension) {
        // With no slash, lastIndexOf gives -1 and the whole string is kept.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Only the last dot counts: archive.tar.gz gives archive.tar, and a name with no dot is
        // returned whole.
        int dot = name.lastIndexOf('.');
        return withExtension || dot < 0 ? name : name.substring(0, dot);
    }

    public static boolean pathExists(String path) {
        return new File(path).exists();
    }
}
