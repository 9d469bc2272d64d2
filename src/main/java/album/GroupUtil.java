/*
 * Builds the album page's list from the media repository and the gallery preferences, and answers
 * questions about albums and picked items. loadAlbums builds the fixed groups, drops excluded
 * folders and applies stored covers. It then hands the folders to sort, which orders them by the
 * chosen key and puts pinned albums first. Settings that hide pictures or videos act through
 * getVisibleGroups, so both load paths follow the same rule. The remaining helpers check limits on
 * a selection or map a uri to a repository image.
 */
package album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;

/**
 * Builds and orders the gallery's album lists, and answers what an album allows.
 */
public final class GroupUtil {

    private GroupUtil() {
    }

    /**
     * The albums of the album page: the fixed group of all videos first when there are videos,
     * then the location album when the setting shows it and pictures carry a location, then the
     * folders of the given media type that are not excluded, pinned ones first, in the stored
     * album order, each with its chosen cover if any. Hidden pictures or videos (GallerySettings
     * .hidePic, hideVideo) leave their groups out.
     */
    public static List<GroupEntity> loadAlbums(Context context, int sourceType) {
        List<GroupEntity> albums = new ArrayList<>();
        // Fetched once: it feeds the videos group here and, for a video source, the folder list
        // below.
        List<GroupEntity> videos = getVisibleGroups(MediaRepository.TYPE_VIDEO);
        if (!videos.isEmpty()) {
            GroupEntity all = new GroupEntity(MediaRepository.GROUP_VIDEOS, context.getString(R.string.videos));
            for (GroupEntity group : videos) {
                // The group's count is the sum of every video folder's count; for example, folders
                // of 3 and 5 give 8.
                all.setCount(all.getCount() + group.getCount());
            }
            // The cover is the first video the repository lists.
            all.setCoverPath(MediaRepository.getInstance().getAllVideos().get(0).getPath());
            albums.add(all);
        }
        // An empty list skips the location album when the setting is off or pictures are hidden.
        List<ImageEntity> located = GalleryPreferences.getInstance().isShowLocationAlbum() && !GallerySettings.hidePic
                ? MediaRepository.getInstance().getLocationImages() : new ArrayList<ImageEntity>();
        if (!located.isEmpty()) {
            GroupEntity places = new GroupEntity(MediaRepository.GROUP_LOCATION, context.getString(R.string.location_album));
            places.setCount(located.size());
            places.setCoverPath(located.get(0).getPath());
            albums.add(places);
        }
        // Copied so that removeIf below works on a list of its own.
        List<GroupEntity> groups = new ArrayList<>(sourceType == MediaRepository.TYPE_VIDEO ? videos
                : getVisibleGroups(MediaRepository.TYPE_IMAGE));
        Set<String> excluded = GalleryPreferences.getInstance().getExcludedBuckets();
        // Excluded buckets are stored as decimal strings, so each id is converted before the
        // lookup.
        groups.removeIf(group -> excluded.contains(String.valueOf(group.getBucketId())));
        for (GroupEntity group : groups) {
            String cover = GalleryPreferences.getInstance().getCover(group.getBucketId());
            // An empty stored cover means none was chosen, and the folder keeps its own cover.
            if (!cover.isEmpty()) {
                group.setCoverPath(cover);
            }
        }
        albums.addAll(sort(groups));
        return albums;
    }

    /**
     * The video folders, in the stored album order.
     */
    public static List<GroupEntity> getVideoGroups() {
        return sort(getVisibleGroups(MediaRepository.TYPE_VIDEO));
    }

    /**
     * The folders of pictures (TYPE_IMAGE) or videos (TYPE_VIDEO), none when the settings hide
     * that kind.
     */
    private static List<GroupEntity> getVisibleGroups(int type) {
        if (type == MediaRepository.TYPE_VIDEO) {
            return GallerySettings.hideVideo ? new ArrayList<GroupEntity>() : MediaRepository.getInstance().getVideoGroups();
        }
        return GallerySettings.hidePic ? new ArrayList<GroupEntity>() : MediaRepository.getInstance().getGroups();
    }

    /**
     * Orders the folders as the album sort type says (see GalleryPreferences.getAlbumSortType),
     * reversed when reverse is on, and then moves the pinned ones to the front.
     */
    public static List<GroupEntity> sort(List<GroupEntity> groups) {
        // Sorted in a copy, so the caller's list keeps its order.
        List<GroupEntity> sorted = new ArrayList<>(groups);
        Comparator<GroupEntity> comparator = null;
        switch (GalleryPreferences.getInstance().getAlbumSortType()) {
            case 1:
                comparator = Comparator.comparing(GroupEntity::getBucketName, String.CASE_INSENSITIVE_ORDER);
                break;
            case 2:
                comparator = Comparator.comparingInt(GroupEntity::getCount).reversed();
                break;
            case 3:
                comparator = Comparator.comparingLong(GroupEntity::getDateTaken).reversed();
                break;
            case 7:
                comparator = Comparator.comparingLong(GroupEntity::getDateModified).reversed();
                break;
            default:
                // Default and custom keep the media store's order: newest album first.
                break;
        }
        // With no comparator the incoming order stays, and reversing still applies to it.
        if (comparator != null) {
            sorted.sort(comparator);
        }
        if (GalleryPreferences.getInstance().isAlbumSortReverse()) {
            Collections.reverse(sorted);
        }
        Set<String> pinned = GalleryPreferences.getInstance().getPinnedBuckets();
        // List.sort is stable and false orders before true, so pinned folders move to the front
        // and each part keeps its order; for example, A, B (pinned), C becomes B, A, C.
        sorted.sort(Comparator.comparing(group -> !pinned.contains(String.valueOf(group.getBucketId()))));
        return sorted;
    }

    /**
     * Fixed groups (all photos, videos and the like) are not folders: they cannot be renamed.
     */
    public static boolean isSystemAlbum(GroupEntity group) {
        // An id of 0 marks an ordinary folder; any other id is a fixed group.
        return group.getId() != 0;
    }

    public static boolean isAllPinned(List<GroupEntity> groups) {
        // An empty list counts as all pinned.
        Set<String> pinned = GalleryPreferences.getInstance().getPinnedBuckets();
        for (GroupEntity group : groups) {
            if (!pinned.contains(String.valueOf(group.getBucketId()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A collage takes 2 to 9 pictures and no videos.
     */
    public static boolean cannotCollage(List<ImageEntity> images) {
        // For example, one picture fails, ten pictures fail, and so do three items with one video
        // among them.
        return images.size() < 2 || images.size() > 9 || hasVideo(images);
    }

    /**
     * Only a picture can be set as wallpaper or handed to another app as one.
     */
    public static boolean cannotSetAs(List<ImageEntity> images) {
        return hasVideo(images);
    }

    private static boolean hasVideo(List<ImageEntity> images) {
        for (ImageEntity image : images) {
            if (image.isVideo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The media-store image that a file or content uri names, or null when the store does not
     * hold it.
     */
    public static ImageEntity findImageEntity(Context context, Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file uri already carries the path.
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Asks only for the DATA column; the resource block closes the cursor even when the
            // read fails.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // Not a uri of the media store.
            }
        }
        // Having no path, whether from an unknown scheme, an empty query or a failed one, gives
        // null without asking the repository.
        return path == null ? null : MediaRepository.getInstance().findImageByPath(path);
    }
}
