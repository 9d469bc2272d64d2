/*
 * Connects the gallery data layer to the photo editor's model: the loaders pass straight through
 * to MediaRepository, and the converters copy fields between GroupEntity and Album and from
 * ImageEntity to Photo. A round trip from toAlbum to toGroup keeps id, bucket id, name, count and
 * cover, and nothing else.
 */
package lib.base.gallery.model;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;
import java.util.function.Predicate;

import lib.base.gallery.data.media.MediaRepository;

/**
 * Loads gallery groups and images, and converts them to and from the photo editor's Album and
 * Photo.
 */
public final class MediaConverter {

    private MediaConverter() {
    }

    public static Photo toPhoto(ImageEntity image) {
        // Only the path is carried over; dates, ids and the favourite flag are dropped.
        return new Photo(image.getPath());
    }

    /**
     * One group per media-store bucket, with count and cover. The context is not needed, since the
     * repository queries through ContextHolder.
     */
    public static List<GroupEntity> loadGroups(Context context) {
        return MediaRepository.getInstance().getGroups();
    }

    public static Album toAlbum(GroupEntity group) {
        // Argument order is id, bucket id, name, count, cover, matching what toGroup reads back.
        return new Album(group.getId(), group.getBucketId(), group.getBucketName(), group.getCount(),
                group.getCoverPath());
    }

    /**
     * The group's images that the filter keeps; a null filter keeps all.
     */
    public static List<ImageEntity> loadImages(GroupEntity group, Predicate<ImageEntity> filter) {
        // Runs a media-store query on the calling thread, so call it off the main thread.
        return MediaRepository.getInstance().getImages(group, filter);
    }

    /**
     * The reverse of toAlbum.
     */
    public static GroupEntity toGroup(Album album) {
        // Album path and dates are not part of an Album, so the new group keeps their defaults.
        GroupEntity group = new GroupEntity(album.getId(), album.getName());
        group.setBucketId(album.getBucketId());
        group.setCount(album.getCount());
        group.setCoverPath(album.getCoverPath());
        return group;
    }
}
