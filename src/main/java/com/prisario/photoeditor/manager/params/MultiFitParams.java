/*
 * Chained builder that bundles the multi-fit editor's inputs and result settings, carried through
 * an Intent as a Parcelable under KEY_PARAMS. The photos are written as a typed list. The save
 * params, save callback and share delegate go through Java serialization, so their implementations
 * must be Serializable. The share path is a plain string. writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.save.SaveCallback;
import com.prisario.photoeditor.manager.save.SaveParams;

import java.util.ArrayList;
import java.util.List;

/**
 * What MultiFitActivity edits (the photos) and where its result goes: the save settings, an
 * optional save callback and share check, and the path the share screen shows.
 */
public class MultiFitParams implements Parcelable {

    public static final String KEY_PARAMS = "key_multi_fit_params";

    public static final Creator<MultiFitParams> CREATOR = new Creator<MultiFitParams>() {
        @Override
        public MultiFitParams createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes: photos, save params, callback,
            // delegate, share path. Any mismatch shifts every field after it.
            MultiFitParams params = new MultiFitParams();
            // createTypedArrayList returns null when a null list was written, so getPhotos can be
            // null after the round trip.
            params.photos = in.createTypedArrayList(Photo.CREATOR);
            params.saveParams = (SaveParams) in.readSerializable();
            // readSerializable yields null when null was written, so an optional callback or
            // delegate stays absent.
            params.saveCallback = (SaveCallback) in.readSerializable();
            params.shareDelegate = (IGoShareDelegate) in.readSerializable();
            params.sharePath = in.readString();
            return params;
        }

        @Override
        public MultiFitParams[] newArray(int size) {
            return new MultiFitParams[size];
        }
    };

    /**
     * Kept as an ArrayList, which the setter requires, although getPhotos hands it out as a List.
     */
    private ArrayList<Photo> photos;
    private SaveParams saveParams;
    private SaveCallback saveCallback;
    private IGoShareDelegate shareDelegate;
    private String sharePath;

    /**
     * Each setter returns this so calls can be chained, for example new
     * MultiFitParams().setPhotos(list).setSaveParams(p).
     */
    public MultiFitParams setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
        return this;
    }

    /**
     * Returns the stored list itself, so changing it changes these params.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public MultiFitParams setSaveParams(SaveParams saveParams) {
        this.saveParams = saveParams;
        return this;
    }

    public SaveParams getSaveParams() {
        return saveParams;
    }

    public MultiFitParams setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
        return this;
    }

    public SaveCallback getSaveCallback() {
        return saveCallback;
    }

    public MultiFitParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public MultiFitParams setSharePath(String sharePath) {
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
        dest.writeTypedList(photos);
        dest.writeSerializable(saveParams);
        dest.writeSerializable(saveCallback);
        dest.writeSerializable(shareDelegate);
        dest.writeString(sharePath);
    }
}
