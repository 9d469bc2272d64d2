/*
 * Takes the editor's photo selection and opens the matching editor. Both editors get the same
 * parameters: the photos, SaveParams built from the current save folder and 95, that folder as the
 * share path, and this object as the share delegate. The editor calls checkThenRun before gated
 * actions, and that call goes through ActivityHelper with the same request code.
 */
package com.android.camera.util;

import android.app.Activity;

import com.android.camera.util.storage.StoragePaths;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.save.SaveParams;

import java.util.ArrayList;

/**
 * The camera app's callback for the photo editor's selection screen: batch edit (type 4) opens the
 * multi-fit editor, the other types (beautify, collage, freestyle, stitch) the collage editor,
 * each saving into the camera's save folder behind the app's ad gate.
 */
public class PhotoSelectImp implements PhotoSelectCallback, IGoShareDelegate {

    public static final int SELECT_TYPE_BATCH = 4;
    private static final int REQUEST_MULTI_FIT = 1;

    @Override
    public void onPhotoSelected(Activity activity, int selectType, ArrayList<Photo> photos) {
        MultiFitParams params = new MultiFitParams().setPhotos(photos)
                .setSaveParams(new SaveParams(StoragePaths.getSavePath(), 95))
                .setSharePath(StoragePaths.getSavePath())
                .setShareDelegate(this);
        // Type 4 opens the multi-fit editor; every other type, unknown ones included, opens the
        // collage editor with the type passed on.
        if (selectType == SELECT_TYPE_BATCH) {
            MultiFitActivity.openActivity(activity, REQUEST_MULTI_FIT, params);
        } else {
            CollageActivity.openActivity(activity, REQUEST_MULTI_FIT, selectType, params);
        }
    }

    @Override
    public void checkThenRun(Activity activity, Runnable action) {
        ActivityHelper.runAfterCheck(activity, REQUEST_MULTI_FIT, action);
    }
}
