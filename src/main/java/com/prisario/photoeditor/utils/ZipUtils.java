/*
 * Extracts template zip archives onto disk with java.util.zip. unzip streams each entry into a
 * file under the target folder. ensureUnzipped skips the work when the folder is already there.
 */
package com.prisario.photoeditor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks template archives.
 */
public class ZipUtils {

    /**
     * Unpacks the archive into the folder. An archive that can't be read leaves no folder behind,
     * and false is returned.
     */
    public static boolean unzip(String zipPath, String unzipPath) {
        File dir = new File(unzipPath);
        // try-with-resources closes the archive stream on both success and failure.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are resolved relative to dir, which keeps the archive's own folder
                // layout.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created first because a file's entry may come before its
                // folder's entry, or the folder may have no entry at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            // Any read or write error removes the whole target folder, including the entries
            // written before the failure.
            delete(dir);
            return false;
        }
    }

    /**
     * True when the folder is there, unpacking the archive into it first when it is not.
     */
    public static boolean ensureUnzipped(String zipPath, String unzipPath) {
        // Only existence is checked: a folder that is already present counts as done, and the
        // archive is not read.
        return new File(unzipPath).exists() || unzip(zipPath, unzipPath);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks. read on a ZipInputStream returns -1 at the end of the current
        // entry, so only that entry's bytes are written.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, so the recursion stops there
        // and only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
