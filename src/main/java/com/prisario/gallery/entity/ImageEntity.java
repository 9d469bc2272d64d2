package com.prisario.gallery.entity;

/**
 * One media item from the media store: its file path and the bucket (folder) it belongs to.
 */
public class ImageEntity {

    private long id;
    private String path;
    private int bucketId;
    private String bucketName;
    private boolean video;
    private long dateTaken;
    private long dateModified;
    private boolean favorite;
    private int orientation;

    /**
     * The item's row id in the media store.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Whether the item is among the user's favourites (see GalleryPreferences.getFavorites).
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * The picture's rotation in degrees, 0 unless known.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * An item the media store does not know (it has no row id) is handed on through the app's
     * file provider.
     */
    public boolean needsProviderUri() {
        return id <= 0;
    }
}
