package com.prisario.gallery.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.ContextHolder;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import eventbus.EventCenter;
import events.DataChangedEvent;
import events.FolderChangedEvent;
import lib.base.gallery.data.media.MediaRepository;

/**
 * File operations on albums and media items. Each keeps the media store in step with the files and
 * posts the event that makes the gallery load again.
 */
public final class GalleryFileUtil {

    public interface DeleteCallback {
        void onComplete(boolean result);
    }

    private GalleryFileUtil() {
    }

    /**
     * Renames the album's folder, moving its media-store rows along; false when the name is taken
     * or the folder cannot be renamed.
     */
    public static boolean renameGroup(GroupEntity group, String name) {
        if (group.getAlbumPath() == null) {
            return false;
        }
        File folder = new File(group.getAlbumPath());
        File renamed = new File(folder.getParentFile(), name);
        if (renamed.exists() || !folder.renameTo(renamed)) {
            return false;
        }
        int bucketId = renamed.getAbsolutePath().toLowerCase().hashCode();
        ContentResolver resolver = resolver();
        for (ImageEntity item : MediaRepository.getInstance().getImagesOfAlbums(Collections.singletonList(group))) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, new File(renamed, new File(item.getPath()).getName()).getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            resolver.update(uriOf(item), values, null, null);
        }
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
            if (file.exists() && !file.delete()) {
                result = false;
                continue;
            }
            resolver().delete(uriOf(item), null, null);
        }
        EventCenter.getInstance().post(new DataChangedEvent());
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    /**
     * Pins or unpins the albums, which moves them to or from the front of the list.
     */
    public static boolean setPinned(List<GroupEntity> groups, boolean pinned) {
        Set<String> buckets = GalleryPreferences.getInstance().getPinnedBuckets();
        for (GroupEntity group : groups) {
            if (pinned) {
                buckets.add(String.valueOf(group.getBucketId()));
            } else {
                buckets.remove(String.valueOf(group.getBucketId()));
            }
        }
        GalleryPreferences.getInstance().setPinnedBuckets(buckets);
        EventCenter.getInstance().post(FolderChangedEvent.create(0));
        return true;
    }

    /**
     * Deletes the trash items that have stayed longer than the trash time (GallerySettings
     * .trashTime days, counted from the file's last change, when it went into the trash); with a
     * trash time of 0 or less, every item.
     */
    public static void clearExpiredTrash(Activity activity, List<ImageEntity> trashItems) {
        long keep = GallerySettings.trashTime * 24L * 60 * 60 * 1000;
        boolean deleted = false;
        for (ImageEntity item : trashItems) {
            File file = new File(item.getPath());
            if (System.currentTimeMillis() - file.lastModified() >= keep && file.delete()) {
                deleted = true;
            }
        }
        if (deleted) {
            EventCenter.getInstance().post(new DataChangedEvent());
        }
    }

    private static Uri uriOf(ImageEntity item) {
        Uri table = item.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(table, item.getId());
    }

    private static ContentResolver resolver() {
        return ContextHolder.getInstance().getContext().getContentResolver();
    }
}
