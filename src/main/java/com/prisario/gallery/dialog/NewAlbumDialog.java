package com.prisario.gallery.dialog;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import photo.selfie.beauty.hd.camera.R;

/**
 * Asks for a new album's name; OK hands on the album's folder path, a folder of that name in
 * Pictures.
 */
public class NewAlbumDialog extends EditTextDialog {

    public NewAlbumDialog(Activity activity, Callback callback) {
        super(activity, callback);
    }

    @Override
    protected int getTitleRes() {
        return R.string.new_folder;
    }

    @Override
    protected String getResult(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(pictures, name.trim()).getAbsolutePath();
    }
}
