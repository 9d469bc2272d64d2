/*
 * Hears the path that was written and whether the write succeeded.
 */
package com.android.camera.util.storage.save;

/**
 * Told whether a file was written.
 */
public interface SaveCallback {
    void onSaved(String path, boolean success);
}
