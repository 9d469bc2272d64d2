package com.prisario.photoeditor.manager;

import android.app.Activity;

import com.prisario.photoeditor.entity.Photo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Told the photos confirmed on the selection screen; it decides where they go. It travels with
 * PhotoSelectParams, so it must be serializable.
 */
public interface PhotoSelectCallback extends Serializable {

    /**
     * Called on the selection screen (activity) with what the selection was for and the photos.
     */
    void onPhotoSelected(Activity activity, int selectType, ArrayList<Photo> photos);
}
