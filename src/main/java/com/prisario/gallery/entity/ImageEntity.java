package com.prisario.gallery.entity;

/**
 * One media item from the media store: its file path and the bucket (folder) it belongs to.
 */
public class ImageEntity {

    private String path;
    private int bucketId;
    private String bucketName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The media store's bucket id: the hash of the lower-cased parent folder path.
     */
    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * Display name of the bucket, which is the parent folder's name. It can be null for files at
     * the storage root.
     */
    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
