/*
 * Holds two process-wide strings: the template base URL and the local template folder. Both are
 * null until init sets them.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;

import java.io.File;

/**
 * Where templates come from and where they are kept. Set by {@link #init}, which the editor's
 * set-up calls.
 */
public final class DownloadConfig {

    /**
     * The template server's address, ending in '/'. The system property template.url, when set,
     * replaces it (runs and tests point it at this machine).
     */
    public static volatile String BASE_URL;

    /**
     * The folder that holds the template list and the downloaded and unzipped templates, ending
     * in '/'.
     */
    public static volatile String TEMPLATE_DIR;

    private DownloadConfig() {
    }

    public static void init(Context context) {
        BASE_URL = System.getProperty("template.url", "https://template.example/camera/template/");
        // The folder lives inside the app's private files directory. The mkdirs result is ignored,
        // since a folder that already exists is fine.
        File dir = new File(context.getFilesDir(), "template");
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        TEMPLATE_DIR = dir.getAbsolutePath() + "/";
    }
}
