/*
 * One single-thread executor runs all background tasks in the order they arrive. refresh loads the
 * save folder's images lazily on that thread and caches the loader in imageSource. refreshGallery
 * drops the cache, so the next refresh loads again.
 */
package com.android.camera.util.task;

import android.content.Context;

import com.android.camera.util.storage.StoragePaths;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import loader.ImagePathLoader;

/**
 * The app's background thread, and the refresh of the newest photo in the save folder that the
 * gallery button shows.
 */
public class GalleryRefresher {

    public interface RefreshListener {
        void onLoadEnd(String path);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Where the newest photo is looked for; the save folder unless set.
     */
    public static volatile ImagePathLoader imageSource;

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    /**
     * New photos were saved: the next refresh looks for the newest photo again.
     */
    public static void refreshGallery(Context context) {
        // Only the cache is cleared; no load starts until refresh is called.
        imageSource = null;
    }

    /**
     * Finds the newest photo off the UI thread and hands its path, or null, to the listener.
     */
    public static void refresh(RefreshListener listener) {
        execute(() -> {
            if (imageSource == null) {
                imageSource = ImagePathLoader.load(StoragePaths.getSavePath());
            }
            // The listener runs on the executor's thread, not on the UI thread, so any view change
            // must be posted from it.
            listener.onLoadEnd(imageSource.getNewestPath());
        });
    }
}
