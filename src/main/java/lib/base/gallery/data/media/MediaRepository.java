/*
 * Builds ImageEntity lists and GroupEntity albums from fresh media-store queries and keeps nothing
 * between calls. Every public lookup goes through the private query, which reads the PROJECTION
 * columns by position, sorts newest first and marks favourites from GalleryPreferences. Groups are
 * made by folding one newest-first list by bucket id, so each group's first item becomes its
 * cover. Group ids choose the source: 14 for all images, 3 for videos, 5 for located images, and
 * any other id for one bucket.
 */
package lib.base.gallery.data.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.collection.SimpleArrayMap;

import com.lb.library.ContextHolder;
import com.prisario.gallery.entity.ExtraInfo;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Reads images and videos from the media store through the ContentResolver of ContextHolder's
 * context. Every call queries again, so results are current; run the calls off the main thread.
 * Items come newest first. Without read permission, or without a media provider, the lists are
 * empty.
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

    /**
     * Group id of the fixed group of every video.
     */
    public static final int GROUP_VIDEOS = 3;
    /**
     * Group id of the fixed group of the pictures taken with a location.
     */
    public static final int GROUP_LOCATION = 5;
    /**
     * Media types for the queries that take one: images and videos, images only, videos only.
     */
    public static final int TYPE_ALL = 0;
    /**
     * queryGroupFiles skips bucket videos for TYPE_IMAGE and bucket images for TYPE_VIDEO;
     * TYPE_ALL passes both tests.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * query reads these columns by index (0 path, 1 bucket id, 2 bucket name, 3 id, 4 date taken,
     * 5 date modified), so reordering them breaks every entity; video queries use the same
     * projection.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_MODIFIED
    };
    /**
     * Date modified only breaks ties in date taken. group and loadGroupInfo rely on this order,
     * because they take the first item as the newest.
     */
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
        // The group id picks the query. For example, id 3 gives every video and id 5 the located
        // images, while bucket groups, made with id 0, fall through to the bucket-id query.
        if (group.getId() == GROUP_ALL_PHOTOS) {
            images = query(null, null);
        } else if (group.getId() == GROUP_VIDEOS) {
            images = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
        } else if (group.getId() == GROUP_LOCATION) {
            images = getLocationImages();
        } else {
            // The bucket id is passed as a bound selection argument, not pasted into the
            // selection.
            images = query(MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                    new String[]{String.valueOf(group.getBucketId())});
        }
        if (filter != null) {
            // removeIf with the negated filter drops what the filter rejects; the list comes fresh
            // from query, so changing it affects no one else.
            images.removeIf(filter.negate());
        }
        return images;
    }

    /**
     * Fills the group's count and cover (its newest image) from the images the filter keeps.
     */
    public void loadGroupInfo(GroupEntity group, Predicate<ImageEntity> filter) {
        // The count and cover follow the filtered list: with 12 images of which the filter keeps
        // 3, the count is 3 and the cover is the newest of those 3; an empty result gives count 0
        // and a null cover.
        List<ImageEntity> images = getImages(group, filter);
        group.setCount(images.size());
        group.setCoverPath(images.isEmpty() ? null : images.get(0).getPath());
    }

    /**
     * One group per media-store bucket, with its count and cover, ordered by each bucket's newest
     * image. A bucket without a display name is named after its folder.
     */
    public List<GroupEntity> getGroups() {
        return group(query(null, null));
    }

    /**
     * One group per bucket that holds videos, with its video count and newest video as cover.
     */
    public List<GroupEntity> getVideoGroups() {
        return group(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null));
    }

    /**
     * Every video in the media store, newest first.
     */
    public List<ImageEntity> getAllVideos() {
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
    }

    /**
     * The images that carry the location they were taken at, newest first.
     */
    public List<ImageEntity> getLocationImages() {
        // A picture counts as located when either coordinate is non-zero; one with both stored as
        // 0 is treated as having no location.
        return query(MediaStore.Images.ImageColumns.LATITUDE + "!=0 OR "
                + MediaStore.Images.ImageColumns.LONGITUDE + "!=0", null);
    }

    /**
     * The images of one bucket, newest first.
     */
    public List<ImageEntity> queryByBucketId(int bucketId) {
        return query(MediaStore.Images.ImageColumns.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)});
    }

    public int getAllImageCount() {
        // Counts by loading the whole image list.
        return query(null, null).size();
    }

    /**
     * The images and videos of the groups, in the groups' order.
     */
    public List<ImageEntity> getImagesOfAlbums(List<GroupEntity> groups) {
        return queryGroupFiles(groups, TYPE_ALL);
    }

    /**
     * The items of the given media type (TYPE_ALL, TYPE_IMAGE or TYPE_VIDEO) in the groups. The
     * fixed groups give every image (all photos) or every video (videos).
     */
    public List<ImageEntity> queryGroupFiles(List<GroupEntity> groups, int type) {
        // Results are appended group by group without merging, so each group's items are newest
        // first but the whole list is not, and a group listed twice adds its items twice.
        List<ImageEntity> files = new ArrayList<>();
        for (GroupEntity group : groups) {
            // The fixed groups ignore type: the all-photos group adds images even for TYPE_VIDEO.
            if (group.getId() == GROUP_ALL_PHOTOS) {
                files.addAll(query(null, null));
            } else if (group.getId() == GROUP_VIDEOS) {
                files.addAll(getAllVideos());
            } else {
                String[] args = {String.valueOf(group.getBucketId())};
                String selection = MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
                if (type != TYPE_VIDEO) {
                    files.addAll(query(selection, args));
                }
                if (type != TYPE_IMAGE) {
                    files.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, args));
                }
            }
        }
        return files;
    }

    /**
     * The videos of the groups.
     */
    public List<ImageEntity> getGroupFiles(List<GroupEntity> groups) {
        return queryGroupFiles(groups, TYPE_VIDEO);
    }

    /**
     * The files a slideshow of the whole gallery plays: every image, and every video when
     * withVideo is set, newest first; a positive limit keeps that many.
     */
    public List<ImageEntity> getSlideShowFiles(boolean withVideo, int limit) {
        // Videos are appended after all images, so the limit cuts videos first: 80 images and 30
        // videos with a limit of 100 keep all 80 images and the 20 newest videos.
        List<ImageEntity> files = query(null, null);
        if (withVideo) {
            files.addAll(getAllVideos());
        }
        if (limit > 0 && files.size() > limit) {
            // Copies the sublist so the result does not stay a view backed by the longer list.
            files = new ArrayList<>(files.subList(0, limit));
        }
        return files;
    }

    /**
     * Nothing is cached: every call queries again, so sorted data is always current.
     */
    public void reloadSortedData() {
    }

    /**
     * Sets the picture shown as the group's cover; an empty path goes back to the newest item.
     */
    public void setCover(GroupEntity group, String path) {
        // Covers are stored by bucket id, so every group with the same bucket id shares one cover.
        GalleryPreferences.getInstance().setCover(group.getBucketId(), path);
    }

    /**
     * The image with this path in the media store, or null when the store does not hold it.
     */
    public ImageEntity findImageByPath(String path) {
        // Matches the stored file path exactly; when several rows match, the newest is returned.
        List<ImageEntity> images = query(MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        return images.isEmpty() ? null : images.get(0);
    }

    /**
     * What each image's EXIF data tells (size, GPS, camera), by media key; images whose file has
     * no readable EXIF data are left out.
     */
    public SimpleArrayMap<String, ExtraInfo> getExtraMap() {
        SimpleArrayMap<String, ExtraInfo> map = new SimpleArrayMap<>();
        for (ImageEntity image : getAllImages()) {
            try {
                // ExifInterface reads the file itself; an unreadable or missing file throws
                // IOException and other parse failures throw runtime exceptions, and either way
                // only that image is skipped.
                map.put(image.getMediaKey(), new ExtraInfo(new ExifInterface(image.getPath())));
            } catch (IOException | RuntimeException e) {
                // Not a picture with EXIF data.
            }
        }
        return map;
    }

    private static List<GroupEntity> group(List<ImageEntity> items) {
        // LinkedHashMap keeps first-seen order, and the input is newest first, so groups come out
        // ordered by their newest item.
        Map<Integer, GroupEntity> groups = new LinkedHashMap<>();
        for (ImageEntity image : items) {
            GroupEntity group = groups.get(image.getBucketId());
            if (group == null) {
                // Every bucket group gets the same id, GROUP_BUCKET (0); groups are told apart by
                // bucket id, which getImages then uses to query them.
                group = new GroupEntity(GROUP_BUCKET, bucketNameOf(image));
                group.setBucketId(image.getBucketId());
                // The album path comes from the first (newest) item's folder; a path with no
                // parent leaves it null.
                File folder = new File(image.getPath()).getParentFile();
                group.setAlbumPath(folder == null ? null : folder.getAbsolutePath());
                // Images come newest first, so the first one seen is the cover.
                group.setCoverPath(image.getPath());
                groups.put(image.getBucketId(), group);
            }
            // Each item adds one to the count and may raise the dates: items taken at 500 and then
            // 300 leave dateTaken at 500.
            group.setCount(group.getCount() + 1);
            group.setDateTaken(Math.max(group.getDateTaken(), image.getDateTaken()));
            group.setDateModified(Math.max(group.getDateModified(), image.getDateModified()));
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Falls back from the media store's display name to the folder name, and to an empty name when
     * the path has no parent.
     */
    private static String bucketNameOf(ImageEntity image) {
        if (image.getBucketName() != null) {
            return image.getBucketName();
        }
        File folder = new File(image.getPath()).getParentFile();
        return folder == null ? "" : folder.getName();
    }

    private List<ImageEntity> query(String selection, String[] selectionArgs) {
        return query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
    }

    private List<ImageEntity> query(Uri uri, String selection, String[] selectionArgs) {
        List<ImageEntity> images = new ArrayList<>();
        // Uses ContextHolder's context, so the query works without a context from the caller;
        // reading without permission throws SecurityException, which gives an empty list.
        ContentResolver resolver = ContextHolder.getInstance().getContext().getContentResolver();
        Cursor cursor;
        try {
            cursor = resolver.query(uri, PROJECTION,
                    selection, selectionArgs, SORT_ORDER);
        } catch (SecurityException e) {
            // No permission to read images yet.
            return images;
        }
        // The resolver returns null when no provider answers; that case also gives an empty list.
        if (cursor == null) {
            return images;
        }
        // Favourites are read once per query and matched by exact path.
        Set<String> favorites = GalleryPreferences.getInstance().getFavorites();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, so every returned entity has a path.
                if (path == null) {
                    continue;
                }
                ImageEntity image = new ImageEntity();
                image.setPath(path);
                image.setBucketId(cursor.getInt(1));
                image.setBucketName(cursor.getString(2));
                image.setId(cursor.getLong(3));
                image.setDateTaken(cursor.getLong(4));
                image.setDateModified(cursor.getLong(5));
                // Whether an item is a video comes from the URI that was queried, not from a
                // column.
                image.setVideo(uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
                image.setFavorite(favorites.contains(path));
                images.add(image);
            }
        } finally {
            // Closing in finally releases the cursor even when a column read throws.
            cursor.close();
        }
        return images;
    }
}
