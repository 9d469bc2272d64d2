/*
 * Carries two double level values and an int clip mode through an Android Parcel, so an instance
 * written on one side can be rebuilt on the other. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR rebuilds instances through that constructor.
 */
package com.android.camera.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoLevelClipData implements Parcelable {

    public double levelX;
    public double levelY;
    public int clipMode;


    public AutoLevelClipData() {

    }

    protected AutoLevelClipData(Parcel in) {
        levelX = in.readDouble();
        levelY = in.readDouble();
        clipMode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(levelX);
        dest.writeDouble(levelY);
        dest.writeInt(clipMode);
    }

    public static final Creator<AutoLevelClipData> CREATOR = new Creator<AutoLevelClipData>() {
        @Override
        public AutoLevelClipData createFromParcel(Parcel in) {
            return new AutoLevelClipData(in);
        }

        @Override
        public AutoLevelClipData[] newArray(int size) {
            return new AutoLevelClipData[size];
        }
    };
}
