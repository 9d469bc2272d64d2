package lib.base.gallery.data.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lb.library.ContextHolder;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Reads images from the media store through the ContentResolver of ContextHolder's context. Every
 * call queries again, so results are current; run the calls off the main thread. Images come
 * newest first. Without read permission, or without a media provider, the lists are empty.
 */
public class MediaRepository {

    /**
     * Group id of the "all photos" group, which holds every image instead of one bucket's.
     */
    private static final int GROUP_ALL_PHOTOS = 14;
    /**
     * Group id given to the groups made from media-store buckets.
     */
    private static final int GROUP_BUCKET = 0;

    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC, "
            + MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private static final MediaRepository INSTANCE = new MediaRepository();

    private MediaRepository() {
    }

    public static MediaRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Every image in the media store, unfiltered.
     */
    public List<ImageEntity> getAllImages() {
        return query(null, null);
    }

    /**
     * The images of a group that the filter keeps: every image for the "all photos" group (id 14),
     * otherwise the images of the group's bucket. A null filter keeps every image.
     */
    public List<ImageEntity> getImages(GroupEntity group, Predicate<ImageEntity> filter) {
        List<ImageEntity> images;
        if (group.getId() == GROUP_ALL_PHOTOS) {
            images = query(null, null);
        } else {
            images = query(MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                    new String[]{String.valueOf(group.getBucketId())});
        }
        if (filter != null) {
            images.removeIf(filter.negate());
        }
        return images;
    }

    /**
     * Fills the group's count and cover (its newest image) from the images the filter keeps.
     */
    public void loadGroupInfo(GroupEntity group, Predicate<ImageEntity> filter) {
        List<ImageEntity> images = getImages(group, filter);
        group.setCount(images.size());
        group.setCoverPath(images.isEmpty() ? null : images.get(0).getPath());
    }

    /**
     * One group per media-store bucket, with its count and cover, ordered by each bucket's newest
     * image. A bucket without a display name is named after its folder.
     */
    public List<GroupEntity> getGroups() {
        Map<Integer, GroupEntity> groups = new LinkedHashMap<>();
        for (ImageEntity image : query(null, null)) {
            GroupEntity group = groups.get(image.getBucketId());
            if (group == null) {
                group = new GroupEntity(GROUP_BUCKET, bucketNameOf(image));
                group.setBucketId(image.getBucketId());
                // Images come newest first, so the first one seen is the cover.
                group.setCoverPath(image.getPath());
                groups.put(image.getBucketId(), group);
            }
            group.setCount(group.getCount() + 1);
        }
        return new ArrayList<>(groups.values());
    }

    private static String bucketNameOf(ImageEntity image) {
        if (image.getBucketName() != null) {
            return image.getBucketName();
        }
        File folder = new File(image.getPath()).getParentFile();
        return folder == null ? "" : folder.getName();
    }

    private List<ImageEntity> query(String selection, String[] selectionArgs) {
        List<ImageEntity> images = new ArrayList<>();
        ContentResolver resolver = ContextHolder.getInstance().getContext().getContentResolver();
        Cursor cursor;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    selection, selectionArgs, SORT_ORDER);
        } catch (SecurityException e) {
            // No permission to read images yet.
            return images;
        }
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                ImageEntity image = new ImageEntity();
                image.setPath(path);
                image.setBucketId(cursor.getInt(1));
                image.setBucketName(cursor.getString(2));
                images.add(image);
            }
        } finally {
            cursor.close();
        }
        return images;
    }
}
