package com.android.camera.util;

import android.app.Activity;
import android.content.Intent;

import com.android.camera.util.storage.StoragePaths;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.save.SaveParams;

import java.util.ArrayList;

/**
 * The camera app's callback for the photo editor's selection screen: batch edit (type 4) opens the
 * multi-fit editor, saving into the camera's save folder behind the app's ad gate. This build has
 * no editor for the other types (beautify, collage, freestyle, stitch): their selection goes back
 * to the screen that opened the selection.
 */
public class PhotoSelectImp implements PhotoSelectCallback, IGoShareDelegate {

    public static final int SELECT_TYPE_BATCH = 4;
    private static final int REQUEST_MULTI_FIT = 1;

    @Override
    public void onPhotoSelected(Activity activity, int selectType, ArrayList<Photo> photos) {
        if (selectType == SELECT_TYPE_BATCH) {
            MultiFitActivity.openActivity(activity, REQUEST_MULTI_FIT, new MultiFitParams().setPhotos(photos)
                    .setSaveParams(new SaveParams(StoragePaths.getSavePath(), 95))
                    .setSharePath(StoragePaths.getSavePath())
                    .setShareDelegate(this));
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PhotoSelectActivity.KEY_SELECTED_PHOTO, photos));
            activity.finish();
        }
    }

    @Override
    public void checkThenRun(Activity activity, Runnable action) {
        ActivityHelper.runAfterCheck(activity, REQUEST_MULTI_FIT, action);
    }
}
