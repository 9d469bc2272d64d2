/*
 * Reads a picture's EXIF tags once, in the constructor, into final fields; the getters only hand
 * those values back.
 */
package com.prisario.gallery.entity;

import android.media.ExifInterface;

/**
 * What a picture's EXIF data tells beyond the media store: its size, where and with what camera it
 * was taken.
 */
public class ExtraInfo {

    private final int width;
    private final int height;
    private final double latitude;
    private final double longitude;
    private final String cameraMake;
    private final String cameraModel;
    private final int orientation;
    private final String focalLength;

    public ExtraInfo(ExifInterface exif) {
        // Missing numeric tags become 0. Missing text tags (make, model, focal length) stay null,
        // as ExifInterface.getAttribute returns null for them.
        width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        // EXIF calls the height the image length.
        height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        float[] latLong = new float[2];
        // getLatLong fills the array and returns false when the file has no usable GPS tags. Both
        // coordinates then become 0, the same pair that ImageEntity.getLocation treats as no
        // place.
        boolean located = exif.getLatLong(latLong);
        latitude = located ? latLong[0] : 0;
        longitude = located ? latLong[1] : 0;
        cameraMake = exif.getAttribute(ExifInterface.TAG_MAKE);
        cameraModel = exif.getAttribute(ExifInterface.TAG_MODEL);
        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        focalLength = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCameraMake() {
        return cameraMake;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getFocalLength() {
        return focalLength;
    }
}
