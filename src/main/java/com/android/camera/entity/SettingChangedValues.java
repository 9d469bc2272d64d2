package com.android.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Set of change flags. Each boolean travels through a Parcel as one byte: 1 for true, 0 for false.
 */
public class SettingChangedValues implements Parcelable {
    public boolean previewSizeChanged;
    public boolean videoQualityChanged;
    public boolean pictureSizeChanged;

    /**
     * These start false explicitly. The three fields above get the same default from Java.
     */
    public boolean flashChanged = false;
    public boolean focusChanged = false;
    public boolean zoomChanged = false;
    public boolean exposureChanged = false;
    public boolean whiteBalanceChanged = false;
    public boolean sceneChanged = false;
    public boolean filterChanged = false;
    public boolean timerChanged = false;
    public boolean soundChanged = false;
    public boolean locationChanged = false;


    public SettingChangedValues() {

    }

    /**
     * Reads the thirteen flags in exactly the order writeToParcel writes them. A field added,
     * removed or moved must change both methods together, or the later flags land in the wrong
     * fields. Any nonzero byte reads as true.
     */
    protected SettingChangedValues(Parcel in) {
        previewSizeChanged = in.readByte() != 0;
        videoQualityChanged = in.readByte() != 0;
        pictureSizeChanged = in.readByte() != 0;
        flashChanged = in.readByte() != 0;
        focusChanged = in.readByte() != 0;
        zoomChanged = in.readByte() != 0;
        exposureChanged = in.readByte() != 0;
        whiteBalanceChanged = in.readByte() != 0;
        sceneChanged = in.readByte() != 0;
        filterChanged = in.readByte() != 0;
        timerChanged = in.readByte() != 0;
        soundChanged = in.readByte() != 0;
        locationChanged = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (previewSizeChanged ? 1 : 0));
        dest.writeByte((byte) (videoQualityChanged ? 1 : 0));
        dest.writeByte((byte) (pictureSizeChanged ? 1 : 0));
        dest.writeByte((byte) (flashChanged ? 1 : 0));
        dest.writeByte((byte) (focusChanged ? 1 : 0));
        dest.writeByte((byte) (zoomChanged ? 1 : 0));
        dest.writeByte((byte) (exposureChanged ? 1 : 0));
        dest.writeByte((byte) (whiteBalanceChanged ? 1 : 0));
        dest.writeByte((byte) (sceneChanged ? 1 : 0));
        dest.writeByte((byte) (filterChanged ? 1 : 0));
        dest.writeByte((byte) (timerChanged ? 1 : 0));
        dest.writeByte((byte) (soundChanged ? 1 : 0));
        dest.writeByte((byte) (locationChanged ? 1 : 0));
    }

    public static final Creator<SettingChangedValues> CREATOR = new Creator<SettingChangedValues>() {
        @Override
        public SettingChangedValues createFromParcel(Parcel in) {
            return new SettingChangedValues(in);
        }

        @Override
        public SettingChangedValues[] newArray(int size) {
            return new SettingChangedValues[size];
        }
    };
}
