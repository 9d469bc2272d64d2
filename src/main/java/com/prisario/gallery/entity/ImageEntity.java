package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media item from the media store: its file path and the bucket (folder) it belongs to.
 */
public class ImageEntity implements Parcelable {

    private long id;
    private String path;
    private int bucketId;
    private String bucketName;
    private boolean video;
    private long dateTaken;
    private long dateModified;
    private long duration;
    private int width;
    private int height;

    public ImageEntity() {
    }

    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        bucketId = in.readInt();
        bucketName = in.readString();
        video = in.readByte() != 0;
        dateTaken = in.readLong();
        dateModified = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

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
     * A video's length in milliseconds, 0 until known.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeLong(dateTaken);
        dest.writeLong(dateModified);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
