/*
 * copyToAlbum and moveToAlbum share run. It creates the album folder, copies or moves each file to
 * a free name there, and records the result in MediaStore. A move updates the item's existing row
 * with its new path and bucket, and a copy inserts a new row that keeps the original date taken.
 * All of this runs on GalleryRefresher's thread. Afterwards a DataChangedEvent is posted from that
 * thread and the listener is called on the activity's UI thread.
 */
package com.android.camera.gallery.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import eventbus.EventCenter;
import events.DataChangedEvent;

/**
 * Copies or moves media items into an album's folder on the app's background thread, keeping the
 * media store in step, then tells the screens and the listener.
 */
public final class OperationUtils {

    public interface OnCompleteListener {
        void onComplete();
    }

    private OperationUtils() {
    }

    public static void copyToAlbum(Activity activity, List<ImageEntity> images, GroupEntity album, OnCompleteListener listener) {
        run(activity, images, album, false, listener);
    }

    public static void moveToAlbum(Activity activity, List<ImageEntity> images, GroupEntity album, OnCompleteListener listener) {
        run(activity, images, album, true, listener);
    }

    private static void run(final Activity activity, final List<ImageEntity> images, GroupEntity album,
                            final boolean move, final OnCompleteListener listener) {
        // Computed on the caller's thread; the album path becomes the folder, and its last segment
        // the bucket display name.
        final File folder = new File(album.getAlbumPath());
        final String name = folder.getName();
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                // An existing folder is fine; if the folder cannot be created, each transfer
                // throws and that item is skipped.
                folder.mkdirs();
                ContentResolver resolver = activity.getContentResolver();
                for (ImageEntity image : images) {
                    File source = new File(image.getPath());
                    // A name not yet on disk is chosen first, so nothing already in the album is
                    // overwritten.
                    File target = freeFile(folder, source.getName());
                    try {
                        if (move) {
                            Files.move(source.toPath(), target.toPath());
                        } else {
                            Files.copy(source.toPath(), target.toPath());
                        }
                    } catch (IOException e) {
                        // A failed item leaves the media store untouched; the remaining items
                        // still run and the listener is still called.
                        continue;
                    }
                    // The item's id has to be its id in the table chosen here for the update to
                    // hit its row.
                    Uri table = image.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, target.getAbsolutePath());
                    // The bucket id is the hash of the lower-cased absolute folder path, so every
                    // item in one folder gets the same bucket.
                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
                    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                    if (move) {
                        // A move keeps the row and its other columns and changes only the path and
                        // bucket.
                        resolver.update(ContentUris.withAppendedId(table, image.getId()), values, null, null);
                    } else {
                        // A copy is a new row, so the date taken is carried over from the
                        // original, and the modified time is the new file's, in seconds.
                        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, image.getDateTaken());
                        values.put(MediaStore.MediaColumns.DATE_MODIFIED, target.lastModified() / 1000);
                        resolver.insert(table, values);
                    }
                }
                // Posted once, after all items, whether or not any of them succeeded.
                EventCenter.getInstance().post(new DataChangedEvent());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete();
                    }
                });
            }
        });
    }

    /**
     * The file of that name in the folder, or "name (2).ext", 3 and so on when it is taken.
     */
    static File freeFile(File folder, String fileName) {
        File file = new File(folder, fileName);
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String ext = dot < 0 ? "" : fileName.substring(dot);
        // Numbering starts at 2 and takes the first unused name: with "a.jpg" and "a (2).jpg"
        // present, the result is "a (3).jpg". The extension runs from the last dot, so "x.tar.gz"
        // becomes "x.tar (2).gz", and a name with no dot just gets the suffix.
        for (int i = 2; file.exists(); i++) {
            file = new File(folder, base + " (" + i + ")" + ext);
        }
        return file;
    }
}
