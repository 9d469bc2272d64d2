/*
 * Downloads files over HttpURLConnection on GalleryRefresher's worker and reports start, progress
 * and end to every listener DownloadRegistry holds for the URL. Every report goes through the
 * main-thread handler. STATES tracks URLs in flight, and once a URL leaves the map,
 * getDownloadState falls back to whether the target file exists. The end result is 0 for success
 * and 2 for failure. The update address is stored separately and can be replaced by a system
 * property.
 */
package com.prisario.photoeditor.model.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.editor.download.DownloadListener;
import lib.editor.download.DownloadRegistry;
import photo.selfie.beauty.hd.camera.R;

/**
 * Static helper for the app's downloads: it keeps the address of the update description that the
 * home screen's update check reads, and downloads files on the app's background thread, telling
 * the listeners registered for each address in {@link DownloadRegistry} on the main thread.
 */
public final class DownloadHelper {
    /**
     * Volatile, so the value init sets on the startup thread is seen by whichever thread reads it.
     */
    private static volatile String sUpdateUrl;
    /**
     * Applied to both connecting and reading, in milliseconds. Ten seconds without a connection or
     * data ends the download as a failure.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** State 1 (waiting) or 2 (downloading) of each address being downloaded. */
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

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

    /**
     * 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded (the file is at savePath).
     */
    public static int getDownloadState(String url, String savePath) {
        // A state in flight takes priority over the file check, so a partly written file without
        // tempFile is reported as 1 or 2, not 3.
        Integer state = STATES.get(url);
        if (state != null) {
            return state;
        }
        // The URL is removed from STATES once the download ends, so a success shows up as 3
        // through the file. A failed download with tempFile leaves no file and shows 0.
        return new File(savePath).exists() ? 3 : 0;
    }

    /**
     * Downloads url to savePath, registering the listener for url. With tempFile the data goes to
     * savePath + ".tmp" and is renamed once complete, so a broken download never looks finished.
     */
    public static void startDownload(final String url, final String savePath, final boolean tempFile,
                                     DownloadListener listener) {
        // The listener is registered before the job is queued, so it receives the start event.
        DownloadRegistry.registerListener(url, listener);
        // Set to 1 on the caller's thread, so a state query made right after this call already
        // sees waiting.
        STATES.put(url, 1);
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                // Moves to 2 only when the worker actually picks up the job.
                STATES.put(url, 2);
                notifyStart(url);
                // 0 means success and 2 means failure; listeners receive this value in
                // onDownloadEnd.
                int result = download(url, new File(savePath), tempFile) ? 0 : 2;
                // Removed before notifying, so a listener that calls getDownloadState in
                // onDownloadEnd gets the file-based answer.
                STATES.remove(url);
                notifyEnd(url, result);
            }
        });
    }

    /**
     * Tells the user that a download failed.
     */
    public static void handleDownloadError(Activity activity) {
        ToastUtil.show(activity, R.string.download_failed);
    }

    private static boolean download(String url, File saveFile, boolean tempFile) {
        // With tempFile, a savePath of a/b.zip is written as a/b.zip.tmp and renamed at the end.
        File out = tempFile ? new File(saveFile.getPath() + ".tmp") : saveFile;
        // Creates any missing parent folders so that FileOutputStream can open the file.
        out.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as failure, before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length. It is passed to listeners as is, so a
            // progress report can carry a total of -1.
            long total = connection.getContentLengthLong();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                    current += count;
                    // Posts one main-thread message for each read of up to 8192 bytes. For
                    // example, a 1 MB file gives at least 128 progress events.
                    notifyProgress(url, current, total);
                }
            }
            // Without tempFile, the method succeeds once the copy is done. With tempFile, the
            // result is whether the rename to savePath worked.
            return !tempFile || out.renameTo(saveFile);
        } catch (IOException e) {
            // Deletes the partial output, whether the .tmp file or the target itself.
            out.delete();
            return false;
        } finally {
            if (connection != null) {
                // Releases the connection on every path, including the early return for a status
                // other than 200.
                connection.disconnect();
            }
        }
    }

    private static void notifyStart(final String url) {
        MAIN.post(() -> {
            // getListeners is read when the message runs on the main thread, not when it is
            // posted.
            for (DownloadListener listener : DownloadRegistry.getListeners(url)) {
                listener.onDownloadStart(url);
            }
        });
    }

    private static void notifyProgress(final String url, final long current, final long total) {
        MAIN.post(() -> {
            for (DownloadListener listener : DownloadRegistry.getListeners(url)) {
                // current and total are captured when the message is posted, so each event carries
                // the byte count as it stood after that read.
                listener.onDownloadProgress(url, current, total);
            }
        });
    }

    private static void notifyEnd(final String url, final int result) {
        MAIN.post(() -> {
            for (DownloadListener listener : DownloadRegistry.getListeners(url)) {
                listener.onDownloadEnd(url, result);
            }
        });
    }
}
