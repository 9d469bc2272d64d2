/*
 * Parcelable wrapper around one file path, so a photo can travel in intents and bundles.
 * writeToParcel and CREATOR move only that one string.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo the editor can open, known by its file path.
 */
public class Photo implements Parcelable {

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            // Reads back the single string writeToParcel wrote; a null path survives the round
            // trip as null.
            return new Photo(in.readString());
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    private final String data;

    public Photo(String data) {
        this.data = data;
    }

    /**
     * The photo's file path.
     */
    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
