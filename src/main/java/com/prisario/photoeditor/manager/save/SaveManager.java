/*
 * Singleton that runs SaveTasks through GalleryRefresher and hands their results back to the main
 * thread. A task's save runs on the worker, and a thrown exception becomes an empty path list.
 * Written files go to MediaScannerConnection right away. A runnable posted to the main thread then
 * updates the running count and lastSaved, tells the MediaProvider about each path, calls the
 * task's own callback, and finally calls every registered listener.
 */
package com.prisario.photoeditor.manager.save;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.ContextHolder;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.MediaProvider;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs save tasks one by one on the app's background thread, registers what they wrote with the
 * media store and the app's MediaProvider, then tells each task's callback and the listeners (such
 * as the share screen).
 */
public class SaveManager {

    /**
     * Hears about every finished save, on the main thread.
     */
    public interface SaveListener {
        void onSaveComplete(List<String> paths);
    }

    private static final SaveManager INSTANCE = new SaveManager();

    /**
     * Completion work is posted here, so callbacks and listeners run on the main thread and may
     * touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Iterated through a copy, so a listener can remove itself during its callback.
     */
    private final List<SaveListener> listeners = new ArrayList<>();
    private List<String> lastSaved = new ArrayList<>();
    /**
     * Counts tasks that have been added but not yet reported back. It is raised in addTask and
     * lowered in the main-thread completion runnable.
     */
    private int running;

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    public void addTask(final SaveTask task) {
        // Raised before the task is queued, so isSaving is already true when addTask returns.
        running++;
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                List<String> paths;
                try {
                    paths = task.save();
                } catch (Exception e) {
                    Log.e("SaveManager", "save failed", e);
                    paths = new ArrayList<>();
                }
                final List<String> result = paths;
                // An empty result is not scanned.
                if (!result.isEmpty()) {
                    MediaScannerConnection.scanFile(ContextHolder.getInstance().getContext(),
                            result.toArray(new String[0]), null, null);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, with two tasks queued, running goes from 2 to 1 after the
                        // first report and to 0 after the second.
                        running--;
                        lastSaved = result;
                        MediaProvider provider = PhotoEditorLauncher.getMediaProvider();
                        for (String path : result) {
                            // Without a provider, for instance before init, the paths are still
                            // scanned and reported but not passed to the app.
                            if (provider != null) {
                                provider.onPhotoSaved(new Photo(path));
                            }
                        }
                        if (task.getSaveCallback() != null) {
                            task.getSaveCallback().onSaveComplete(result);
                        }
                        // Copying the list first means an add or remove from inside a callback
                        // won't throw ConcurrentModificationException.
                        for (SaveListener listener : new ArrayList<>(listeners)) {
                            listener.onSaveComplete(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Whether a task is still waiting or running.
     */
    public boolean isSaving() {
        return running > 0;
    }

    /**
     * The paths the last finished task wrote.
     */
    public List<String> getLastSaved() {
        // Returns the list itself. It is empty until a task finishes, and empty again after a
        // failed task.
        return lastSaved;
    }

    public void addListener(SaveListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SaveListener listener) {
        listeners.remove(listener);
    }
}
