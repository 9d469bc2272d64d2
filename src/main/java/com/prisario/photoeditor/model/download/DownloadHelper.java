package com.prisario.photoeditor.model.download;

/**
 * Static helper for the app's downloads. For now it only keeps the address of the update
 * description that the home screen's update check reads.
 */
public final class DownloadHelper {
    private static volatile String sUpdateUrl;

    private DownloadHelper() {
    }

    /**
     * Called once at startup. The first argument is not the app's version (that comes from the
     * installed package) and the update check does not use it, so it is not kept.
     */
    public static void init(int id, String updateUrl) {
        sUpdateUrl = updateUrl;
    }

    /** The update description's address, or null before {@link #init} has run. */
    public static String getUpdateUrl() {
        // The system property update.url, when set, replaces the address (runs and tests point it at this machine).
        return System.getProperty("update.url", sUpdateUrl);
    }
}
