package com.android.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Set of change flags. Each boolean travels through a Parcel as one byte: 1 for true, 0 for false.
 */
public class SettingChangedValues implements Parcelable {
    /**
     * The save path changed: the home screen reloads its gallery thumbnail.
     */
    public boolean previewSizeChanged;
    public boolean videoQualityChanged;
    public boolean useEnglishChanged;
    public boolean vibrationFeedbackChanged;
    public boolean floatingShutterButtonChanged;
    public boolean holdShutterBtnFunctionChanged;
    /**
     * The time-lapse frame interval or duration changed.
     */
    public boolean timeLapseChanged;
    public boolean timeBurstChanged;
    public boolean vignetteChanged;
    public boolean blurChanged;
    /**
     * A picture size of the rear camera (PICTURE_LIST0) was chosen.
     */
    public boolean primaryFlag;
    /**
     * A picture size of the front camera (PICTURE_LIST1) was chosen.
     */
    public boolean secondaryFlag;
    /**
     * The flash mode changed: the camera redraws its flash button.
     */
    public boolean flashChanged = false;
    /**
     * The self-timer delay changed: the camera redraws its timer text.
     */
    public boolean timerChanged = false;

    public SettingChangedValues() {

    }

    /**
     * Reads the fourteen flags in exactly the order writeToParcel writes them. A field added,
     * removed or moved must change both methods together, or the later flags land in the wrong
     * fields. Any nonzero byte reads as true.
     */
    protected SettingChangedValues(Parcel in) {
        previewSizeChanged = in.readByte() != 0;
        videoQualityChanged = in.readByte() != 0;
        useEnglishChanged = in.readByte() != 0;
        vibrationFeedbackChanged = in.readByte() != 0;
        floatingShutterButtonChanged = in.readByte() != 0;
        holdShutterBtnFunctionChanged = in.readByte() != 0;
        timeLapseChanged = in.readByte() != 0;
        timeBurstChanged = in.readByte() != 0;
        vignetteChanged = in.readByte() != 0;
        blurChanged = in.readByte() != 0;
        primaryFlag = in.readByte() != 0;
        secondaryFlag = in.readByte() != 0;
        flashChanged = in.readByte() != 0;
        timerChanged = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (previewSizeChanged ? 1 : 0));
        dest.writeByte((byte) (videoQualityChanged ? 1 : 0));
        dest.writeByte((byte) (useEnglishChanged ? 1 : 0));
        dest.writeByte((byte) (vibrationFeedbackChanged ? 1 : 0));
        dest.writeByte((byte) (floatingShutterButtonChanged ? 1 : 0));
        dest.writeByte((byte) (holdShutterBtnFunctionChanged ? 1 : 0));
        dest.writeByte((byte) (timeLapseChanged ? 1 : 0));
        dest.writeByte((byte) (timeBurstChanged ? 1 : 0));
        dest.writeByte((byte) (vignetteChanged ? 1 : 0));
        dest.writeByte((byte) (blurChanged ? 1 : 0));
        dest.writeByte((byte) (primaryFlag ? 1 : 0));
        dest.writeByte((byte) (secondaryFlag ? 1 : 0));
        dest.writeByte((byte) (flashChanged ? 1 : 0));
        dest.writeByte((byte) (timerChanged ? 1 : 0));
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
