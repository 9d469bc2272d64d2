/*
 * A mutable album record that the album lists fill with setters and pass between screens as a
 * Parcelable. Only id and bucketId decide equality and hash, so a copy with a different name,
 * count or cover still matches the same album in lists and sets. The remaining fields are display
 * data such as the count and the cover.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gallery album: a media-store bucket, or a fixed group such as "all photos". The id names the
 * kind of group (0 for an ordinary bucket, fixed values such as 14 for all photos), while the
 * bucket id is the media store's bucket id, the hash of the lower-cased folder path.
 */
public class GroupEntity implements Parcelable {

    /**
     * id has no setter, so it is fixed once the object is built. Every other field starts at 0 or
     * null until a setter fills it.
     */
    private int id;
    private String bucketName;
    private int bucketId;
    private int count;
    private String coverPath;
    private String albumPath;
    private long dateTaken;
    private long dateModified;

    public GroupEntity() {
    }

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

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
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

    /**
     * The bucket's folder, or null for a fixed group.
     */
    public String getAlbumPath() {
        return albumPath;
    }

    public void setAlbumPath(String albumPath) {
        this.albumPath = albumPath;
    }

    /**
     * Newest date taken of the group's items, in ms.
     */
    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /**
     * Newest modification date of the group's items, in seconds as the media store keeps it.
     */
    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Groups are equal when they are the same kind of group over the same bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupEntity)) {
            return false;
        }
        GroupEntity other = (GroupEntity) o;
        return id == other.id && bucketId == other.bucketId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal groups hash alike. For example, id 0 with
        // bucketId 5 gives 5, and id 1 with bucketId -26 also gives 5; equals still tells those
        // two apart.
        return 31 * id + bucketId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR field by field. A new field
        // has to be added at the same place in both.
        dest.writeInt(id);
        dest.writeString(bucketName);
        dest.writeInt(bucketId);
        dest.writeInt(count);
        dest.writeString(coverPath);
        dest.writeString(albumPath);
        dest.writeLong(dateTaken);
        dest.writeLong(dateModified);
    }

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt takes the id before readString
            // takes the name, matching the first two writes.
            GroupEntity group = new GroupEntity(in.readInt(), in.readString());
            group.bucketId = in.readInt();
            group.count = in.readInt();
            group.coverPath = in.readString();
            group.albumPath = in.readString();
            group.dateTaken = in.readLong();
            group.dateModified = in.readLong();
            return group;
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
