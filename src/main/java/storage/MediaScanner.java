/*
 * Resyncs the media store with the camera's save folder through one shared instance. It can first
 * delete the folder's rows, then asks the system scanner to index each file found there.
 */
package storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.android.camera.util.storage.StoragePaths;
import com.lb.library.ContextHolder;

import java.io.File;

/**
 * Brings the media store up to date with the camera's save folder.
 */
public class MediaScanner {

    private static final MediaScanner INSTANCE = new MediaScanner();

    public static MediaScanner getInstance() {
        return INSTANCE;
    }

    /**
     * Scans every file of the save folder; removeExtraFile also drops the store's rows of that
     * folder whose files are gone.
     */
    public void scan(boolean removeExtraFile) {
        Context context = ContextHolder.getInstance().getContext();
        String folder = StoragePaths.getSavePath();
        if (removeExtraFile) {
            // Deletes every row whose path starts with the folder, including paths in subfolders,
            // not only the rows of missing files. Files that still exist are then scanned again.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{folder + "/%"});
        }
        File[] files = new File(folder).listFiles();
        // A missing or unreadable folder makes listFiles return null, and nothing is scanned.
        if (files == null || files.length == 0) {
            return;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        // Scanning runs asynchronously with no callback, so it can finish after this method
        // returns.
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
