/*
 * Parcelable that carries one string, the share folder, under KEY_PARAMS. writeToParcel and
 * CREATOR move only that string, and setSharePath returns this for chaining.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the editor's share screen shows: the folder the saved pictures go to.
 */
public class ShareParams implements Parcelable {

    public static final String KEY_PARAMS = "key_share_params";

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            // Reads the one string writeToParcel wrote; null stays null.
            return new ShareParams().setSharePath(in.readString());
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };

    private String sharePath;

    public ShareParams setSharePath(String sharePath) {
        this.sharePath = sharePath;
        return this;
    }

    public String getSharePath() {
        return sharePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sharePath);
    }
}
