/*
 * A mutable record of one media item, filled through setters from the media store, EXIF reads or a
 * bare uri, and passed between screens as a Parcelable. Several answers are derived rather than
 * stored: isPicture, isHidden and isRotatable come from the video flag, the path and sourceType;
 * getLocation formats the coordinates; and needsProviderUri looks at the row id. The path is the
 * identity: equals, hashCode and getMediaKey all use it, so two objects for one file match in
 * lists and maps whatever their other fields hold.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One media item from the media store: its file path and the bucket (folder) it belongs to. Two
 * items are equal when their paths are.
 */
public class ImageEntity implements Parcelable {

    /**
     * Every field defaults to 0, false or null until a setter or the parcel constructor fills it.
     * A fresh object therefore has id 0, and needsProviderUri returns true for it.
     */
    private long id;
    private String path;
    private int bucketId;
    private String bucketName;
    /**
     * type is separate from the video flag, which alone decides isPicture and isRotatable.
     */
    private int type;
    private boolean video;
    private long dateTaken;
    private long dateModified;
    private long duration;
    private int width;
    private int height;
    private boolean favorite;
    /**
     * Read only by isRotatable and the parcel code; it has no getter.
     */
    private int sourceType;
    private double latitude;
    private double longitude;
    private String cameraMake;
    private String cameraModel;
    private int orientation;
    private String focalLength;
    private long size;
    /**
     * address and fullAddress are only stored and parcelled; nothing in this class fills them from
     * the coordinates.
     */
    private String address;
    private String fullAddress;

    public ImageEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, including type after focalLength rather
     * than in field order. Any change must touch both methods in the same way.
     */
    protected ImageEntity(Parcel in) {
        id = in.readLong();
        path = in.readString();
        bucketId = in.readInt();
        bucketName = in.readString();
        // Booleans travel as one byte each, written as 1 for true; any non-zero byte reads back as
        // true.
        video = in.readByte() != 0;
        dateTaken = in.readLong();
        dateModified = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        favorite = in.readByte() != 0;
        sourceType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        cameraMake = in.readString();
        cameraModel = in.readString();
        orientation = in.readInt();
        focalLength = in.readString();
        type = in.readInt();
        size = in.readLong();
        address = in.readString();
        fullAddress = in.readString();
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
     * Whether the item is among the user's favourites (see GalleryPreferences.getFavorites).
     */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * 0 for an item of the media store, 1 for one opened from a bare uri.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Only the inverse of the video flag; type is not consulted.
     */
    public boolean isPicture() {
        return !video;
    }

    /**
     * True for a file hidden from the gallery: its name or a folder's starts with a dot.
     */
    public boolean isHidden() {
        // A dot right after any slash counts, so both /sdcard/.thumbs/a.jpg and
        // /sdcard/DCIM/.a.jpg are hidden, while a.b.jpg inside an ordinary folder is not.
        return path != null && path.contains("/.");
    }

    /**
     * Pictures of the media store can be turned; other items and bare uris cannot.
     */
    public boolean isRotatable() {
        return !video && sourceType == 0;
    }

    /**
     * The key of this item's entry in MediaRepository's extra-info map.
     */
    public String getMediaKey() {
        // Returns the path itself, so two objects for one file share one entry, and an item
        // without a path has a null key.
        return path;
    }

    /**
     * The place the picture was taken, as its GPS coordinates; empty when it has none.
     */
    public String getLocation() {
        // Exactly 0, 0 is taken as no location, which is also what ExtraInfo stores when EXIF has
        // no GPS. Otherwise each coordinate gets five decimals in the US locale, so the decimal
        // point is always a dot: 48.8584 and 2.2945 give "48.85840, 2.29450".
        if (latitude == 0 && longitude == 0) {
            return "";
        }
        return String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
    }

    /**
     * What details there are to show about the item: its path.
     */
    public String getDescription() {
        return path;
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

    /**
     * The media type code the camera saved the item with.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public void setCameraMake(String cameraMake) {
        this.cameraMake = cameraMake;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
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
        // Zero, which is the default, and any negative id both count as unknown.
        return id <= 0;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    @Override
    public boolean equals(Object o) {
        // A null path matches nothing, not even the same object, and no other field takes part.
        return o instanceof ImageEntity && path != null && path.equals(((ImageEntity) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the path alone, in line with equals; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format that the parcel constructor reads back.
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
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeInt(sourceType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(cameraMake);
        dest.writeString(cameraModel);
        dest.writeInt(orientation);
        dest.writeString(focalLength);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(address);
        dest.writeString(fullAddress);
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
