/*
 * Defines the callbacks one download makes, keyed by its address, from start through progress to a
 * result code.
 */
package lib.editor.download;

/**
 * Hears one download's start, progress and end, on the main thread. The path is the download's
 * address.
 */
public interface DownloadListener {

    void onDownloadStart(String path);

    void onDownloadProgress(String path, long currentLength, long totalLength);

    /**
     * result is 0 when the file is complete and 2 when the download failed.
     */
    void onDownloadEnd(String path, int result);
}
