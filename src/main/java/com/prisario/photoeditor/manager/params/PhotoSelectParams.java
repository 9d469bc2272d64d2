/*
 * Carries the selection screen's purpose, photo limit and result callback through an Intent under
 * KEY_PARAMS. writeToParcel writes selectType, then maxCount, then the serialized callback.
 * CREATOR reads them back in that same order through the chained setters.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.PhotoSelectCallback;

/**
 * Options for the photo-selection screen. The setters return this, so they can be chained.
 */
public class PhotoSelectParams implements Parcelable {

    public static final String KEY_PARAMS = "key_photo_select_params";

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel in) {
            // Java evaluates the chain left to right, so the two readInt calls take selectType and
            // then maxCount, in the order they were written. Swapping the two setters here would
            // swap the values.
            return new PhotoSelectParams().setSelectType(in.readInt()).setMaxCount(in.readInt())
                    .setSelectCallback((PhotoSelectCallback) in.readSerializable());
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };

    private int selectType;
    private PhotoSelectCallback selectCallback;
    /**
     * Zero until set; nothing here checks that it is positive.
     */
    private int maxCount;

    /**
     * What the selection is for: 0 beautify, 1 collage, 2 freestyle, 3 stitch, 4 batch edit.
     */
    public PhotoSelectParams setSelectType(int selectType) {
        this.selectType = selectType;
        return this;
    }

    public PhotoSelectParams setSelectCallback(PhotoSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
        return this;
    }

    /**
     * The most photos that can be selected.
     */
    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getSelectType() {
        return selectType;
    }

    public PhotoSelectCallback getSelectCallback() {
        return selectCallback;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectType);
        dest.writeInt(maxCount);
        // PhotoSelectCallback extends Serializable, so it can be written here. A null callback is
        // written without error and reads back as null.
        dest.writeSerializable(selectCallback);
    }
}
