package com.android.camera.gallery.module.video.cut;

/**
 * Hears how a VideoCutter's cut goes, on the main thread.
 */
public interface VideoCutListener {

    /**
     * The share of the range written so far, from 0 to 1.
     */
    void onVideoCutProgress(float progress);

    /**
     * The new file's path, or null when the cut failed.
     */
    void onVideoCutComplete(String path);
}
