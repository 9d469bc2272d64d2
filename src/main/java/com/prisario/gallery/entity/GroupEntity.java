package com.prisario.gallery.entity;

/**
 * A gallery album: a media-store bucket, or a fixed group such as "all photos". The id names the
 * kind of group (0 for an ordinary bucket, fixed values such as 14 for all photos), while the
 * bucket id is the media store's bucket id, the hash of the lower-cased folder path.
 */
public class GroupEntity {

    private final int id;
    private final String bucketName;
    private int bucketId;
    private int count;
    private String coverPath;

    public GroupEntity(int id, String bucketName) {
        this.id = id;
        this.bucketName = bucketName;
    }

    /**
     * The kind of group: 0 for an ordinary bucket, otherwise a fixed group's number.
     */
    public int getId() {
        return id;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * Number of media items in the group, 0 until it has been loaded.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Path of the item shown as the group's cover, or null when the group is empty or not loaded.
     */
    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
