/*
 * Carries out gallery file actions on albums and items. A file change goes through java.io.File
 * first, and then the matching MediaStore row, found by uriOf, is updated or deleted through
 * resolver(). Each action then posts a DataChangedEvent, FolderChangedEvent or DataDeleteEvent so
 * loaded pages reload. Favourites and pinned albums live in GalleryPreferences sets, and the
 * print, open-with and edit actions go through startChooser. rotateImage runs on a background
 * thread and posts its event back on the main thread; the file work of the other methods here runs
 * on the caller's thread.
 */
package com.prisario.gallery.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.ContextHolder;
import com.prisario.gallery.dialog.SetAsDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.android.camera.gallery.activity.VideoCutActivity;
import com.android.camera.util.PhotoSelectImp;
import com.android.camera.util.task.GalleryRefresher;
import events.DataDeleteEvent;
import photo.selfie.beauty.hd.camera.R;
import trash.TrashManager;

import eventbus.EventCenter;
import events.DataChangedEvent;
import events.FolderChangedEvent;
import lib.base.gallery.data.media.MediaRepository;

/**
 * File operations on albums and media items. Each keeps the media store in step with the files and
 * posts the event that makes the gallery load again.
 */
public final class GalleryFileUtil {

    /**
     * Told whether the deletion or the trash move fully worked.
     */
    public interface DeleteCallback {
        void onComplete(boolean result);
    }

    /**
     * rename calls it only when the rename worked, always with true; on failure it shows a toast
     * and returns false instead.
     */
    public interface OnRenameListener {
        void onComplete(boolean result);
    }

    private GalleryFileUtil() {
    }

    /**
     * Renames the album's folder, moving its media-store rows and the group along; false when the
     * name is taken or the folder cannot be renamed.
     */
    public static boolean renameGroup(GroupEntity group, String name) {
        // Without a folder path there is nothing to rename, so nothing changes.
        if (group.getAlbumPath() == null) {
            return false;
        }
        File folder = new File(group.getAlbumPath());
        // The new folder sits beside the old one: "/x/Pictures/Trip" with the name "Holiday"
        // becomes "/x/Pictures/Holiday".
        File renamed = new File(folder.getParentFile(), name);
        // The exists check keeps the rename from landing on a folder already there; if either
        // check fails, nothing on disk or in the media store has changed.
        if (renamed.exists() || !folder.renameTo(renamed)) {
            return false;
        }
        // The id comes from the lower-cased absolute path, so letter case does not change it; it
        // is written to every row and to the group so that they match.
        int bucketId = renamed.getAbsolutePath().toLowerCase().hashCode();
        ContentResolver resolver = resolver();
        // The group keeps its old path and id until after this loop, so the lookup lists the album
        // as it was before the rename.
        for (ImageEntity item : MediaRepository.getInstance().getImagesOfAlbums(Collections.singletonList(group))) {
            ContentValues values = new ContentValues();
            // Each row keeps its file name under the new folder: "/x/Pictures/Trip/a.jpg" becomes
            // "/x/Pictures/Holiday/a.jpg".
            values.put(MediaStore.MediaColumns.DATA, new File(renamed, new File(item.getPath()).getName()).getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            resolver.update(uriOf(item), values, null, null);
        }
        group.setAlbumPath(renamed.getAbsolutePath());
        group.setBucketId(bucketId);
        // The group is already updated when the event goes out, so pages that reload see the new
        // path.
        EventCenter.getInstance().post(FolderChangedEvent.create(0));
        return true;
    }

    /**
     * Deletes the items' files and media-store rows, then reports whether every file went.
     */
    public static void deleteFiles(Activity activity, List<ImageEntity> items, DeleteCallback callback) {
        boolean result = true;
        for (ImageEntity item : items) {
            File file = new File(item.getPath());
            // A file that is already gone counts as deleted and its row is still removed. A file
            // that will not delete keeps its row and makes the result false, and the rest of the
            // list is still tried.
            if (file.exists() && !file.delete()) {
                result = false;
                continue;
            }
            resolver().delete(uriOf(item), null, null);
        }
        // Posted even when some files failed or the list is empty, so pages reload what is left.
        EventCenter.getInstance().post(new DataChangedEvent());
        // The callback may be null.
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    /**
     * Pins or unpins the albums, which moves them to or from the front of the list.
     */
    public static boolean setPinned(List<GroupEntity> groups, boolean pinned) {
        // Bucket ids are stored as strings; adding an id already there, or removing one that is
        // absent, changes nothing.
        Set<String> buckets = GalleryPreferences.getInstance().getPinnedBuckets();
        for (GroupEntity group : groups) {
            if (pinned) {
                buckets.add(String.valueOf(group.getBucketId()));
            } else {
                buckets.remove(String.valueOf(group.getBucketId()));
            }
        }
        // Written back before the event, so pages that reload read the new pins.
        GalleryPreferences.getInstance().setPinnedBuckets(buckets);
        EventCenter.getInstance().post(FolderChangedEvent.create(0));
        // Always true; no step here reports a failure.
        return true;
    }

    /**
     * Deletes the items, or moves them to the trash when the trash keeps items (trash time above
     * 0); either way the screens showing them drop them.
     */
    public static void delete(Activity activity, List<ImageEntity> items, DeleteCallback callback) {
        // A trash time of 0 or less deletes outright.
        if (GallerySettings.trashTime > 0) {
            boolean moved = TrashManager.getInstance().moveToTrash(items, "");
            if (callback != null) {
                // In the trash branch only the callback is told; no DataDeleteEvent is posted
                // here.
                callback.onComplete(moved);
            }
        } else {
            deleteFiles(activity, items, callback);
            // Posted after deleteFiles has already called the callback and posted its
            // DataChangedEvent.
            EventCenter.getInstance().post(new DataDeleteEvent(items));
        }
    }

    /**
     * Renames the item's file to the name, keeping its extension, and moves its media-store row
     * along; false, with a message, when a file of that name exists or the rename fails.
     */
    public static boolean rename(Activity activity, ImageEntity entity, String name, OnRenameListener listener) {
        File file = new File(entity.getPath());
        String fileName = file.getName();
        // dot > 0 keeps an extension only when the dot is not the first character, so a name like
        // ".nomedia" gets none.
        int dot = fileName.lastIndexOf('.');
        // Example: "IMG_1.jpg" with the name " beach " becomes "beach.jpg" in the same folder.
        File renamed = new File(file.getParentFile(), name.trim() + (dot > 0 ? fileName.substring(dot) : ""));
        // As in renameGroup, a file already there is never overwritten.
        if (renamed.exists() || !file.renameTo(renamed)) {
            com.lb.library.ToastUtil.show(activity, R.string.rename_failed);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, renamed.getAbsolutePath());
        resolver().update(uriOf(entity), values, null, null);
        // The entity's path changes only after the file and its row have moved, so the event
        // carries the new path.
        entity.setPath(renamed.getAbsolutePath());
        EventCenter.getInstance().post(FolderChangedEvent.create(3, entity));
        // The listener is called without a null check, so callers must pass one.
        listener.onComplete(true);
        return true;
    }

    /**
     * Marks or unmarks the items as favourites, which the gallery keeps.
     */
    public static void updateFavorite(Activity activity, List<ImageEntity> items, boolean favorite) {
        // Same store as setFavorite, but this posts a FolderChangedEvent instead of a
        // DataChangedEvent.
        storeFavorites(items, favorite);
        EventCenter.getInstance().post(FolderChangedEvent.create(3));
    }

    /**
     * Adds the items' paths to the favourites preference, or takes them out, and marks the items.
     */
    private static void storeFavorites(List<ImageEntity> items, boolean favorite) {
        // Keyed by file path. Each item's own flag is set as well, so entities that screens
        // already hold show the change.
        Set<String> favorites = GalleryPreferences.getInstance().getFavorites();
        for (ImageEntity item : items) {
            item.setFavorite(favorite);
            if (favorite) {
                favorites.add(item.getPath());
            } else {
                favorites.remove(item.getPath());
            }
        }
        // Written back once, after all items.
        GalleryPreferences.getInstance().setFavorites(favorites);
    }

    /**
     * Turns the picture by the angle (degrees clockwise) and saves it over its file, in the
     * background; the preview draws it again when done.
     */
    public static void rotateImage(final ImageEntity entity, final int angle) {
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                // Decodes the whole picture at full size; a file that cannot be decoded is left as
                // it is, and no event goes out.
                Bitmap bitmap = BitmapFactory.decodeFile(entity.getPath());
                if (bitmap == null) {
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                // The last argument turns on filtering. For 90 or 270 degrees, width and height
                // swap: 4000×3000 becomes 3000×4000.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                String path = entity.getPath().toLowerCase(Locale.ROOT);
                try (OutputStream out = new FileOutputStream(entity.getPath())) {
                    // Paths ending in .png are written as PNG; every other path is written as JPEG
                    // at quality 95, over the same file.
                    rotated.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException e) {
                    // On a write error the entity and the media store are left as they were, and
                    // no event goes out.
                    return;
                }
                // The new size goes onto the entity so a redraw uses the turned dimensions.
                entity.setWidth(rotated.getWidth());
                entity.setHeight(rotated.getHeight());
                ContentValues values = new ContentValues();
                // In seconds, as the media store keeps this column; the new time marks the file as
                // changed.
                values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                resolver().update(uriOf(entity), values, null, null);
                // The screens redraw on the event, so it goes out on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventCenter.getInstance().post(FolderChangedEvent.create(3, entity));
                    }
                });
            }
        });
    }

    /**
     * Hands the picture to the apps that print.
     */
    public static void print(Activity activity, ImageEntity entity) {
        // Shares the item's content Uri with read permission; the chooser lists the apps that take
        // an image by ACTION_SEND.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uriOf(entity))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent, R.string.print1);
    }

    /**
     * Opens the item in another app of the user's choice.
     */
    public static void openWith(Activity activity, ImageEntity entity) {
        // The MIME type follows isVideo, so the chooser offers video apps for videos and image
        // apps for pictures.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uriOf(entity), entity.isVideo() ? "video/*" : "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent, R.string.open_with);
    }

    /**
     * Opens the picture in an editing app.
     */
    public static void edit(Activity activity, ImageEntity entity) {
        // The editing app gets write permission as well as read, so it can save over the item.
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(uriOf(entity), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startChooser(activity, intent, R.string.edit);
    }

    /**
     * Opens the video in the video cutter.
     */
    public static void cut(Activity activity, ImageEntity entity) {
        VideoCutActivity.open(activity, entity, 1);
    }

    private static void startChooser(Activity activity, Intent intent, int titleRes) {
        try {
            // A chooser lets the user pick an app each time; when none can be started, the
            // exception is caught and a toast shows instead.
            activity.startActivity(Intent.createChooser(intent, activity.getString(titleRes)));
        } catch (Exception e) {
            com.lb.library.ToastUtil.show(activity, R.string.open_failed);
        }
    }

    /**
     * Deletes the trash items that have stayed longer than the trash time (GallerySettings
     * .trashTime days, counted from the file's last change, when it went into the trash); with a
     * trash time of 0 or less, every item.
     */
    public static void clearExpiredTrash(Activity activity, List<ImageEntity> trashItems) {
        // 24L makes the product long: a trash time of 30 days gives 2,592,000,000 ms, which is
        // beyond the int range.
        long keep = GallerySettings.trashTime * 24L * 60 * 60 * 1000;
        boolean deleted = false;
        for (ImageEntity item : trashItems) {
            File file = new File(item.getPath());
            // A file that is too young, or that will not delete, stays where it is.
            if (System.currentTimeMillis() - file.lastModified() >= keep && file.delete()) {
                deleted = true;
            }
        }
        // The event goes out only when at least one file was deleted.
        if (deleted) {
            EventCenter.getInstance().post(new DataChangedEvent());
        }
    }

    private static Uri uriOf(ImageEntity item) {
        // Videos and images sit in different media-store tables; the item's id is appended to pick
        // its row.
        Uri table = item.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(table, item.getId());
    }

    private static ContentResolver resolver() {
        // Every media-store call goes through the context held by ContextHolder, not through the
        // calling activity.
        return ContextHolder.getInstance().getContext().getContentResolver();
    }

    /**
     * Makes the items favourites, or takes them out of the favourites, and tells the screens.
     */
    public static boolean setFavorite(Activity activity, List<ImageEntity> items, boolean favorite) {
        storeFavorites(items, favorite);
        // Unlike updateFavorite, this posts a DataChangedEvent.
        EventCenter.getInstance().post(new DataChangedEvent());
        return true;
    }

    /**
     * Opens the collage editor with the pictures, as the editor's selection screen would.
     */
    public static void openCollage(Activity activity, List<ImageEntity> images) {
        ArrayList<Photo> photos = new ArrayList<>();
        for (ImageEntity image : images) {
            // One Photo per path, in the given order.
            photos.add(new Photo(image.getPath()));
        }
        new PhotoSelectImp().onPhotoSelected(activity, 1, photos);
    }

    /**
     * Offers the picture as wallpaper or to another app.
     */
    public static void setAs(Activity activity, ImageEntity image) {
        SetAsDialog.showSetAsDialog(activity, image);
    }
}
