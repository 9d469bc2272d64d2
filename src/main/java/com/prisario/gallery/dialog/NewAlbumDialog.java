/*
 * Subclass of the text dialog that swaps the title and turns the typed name into a folder path.
 * Its own click handler checks the name before the base handler runs.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.lb.library.ToastUtil;

import java.io.File;

import photo.selfie.beauty.hd.camera.R;

/**
 * Asks for a new album's name; OK hands on the album's folder path, a folder of that name in
 * Pictures. An empty or blank name is refused with a message and the dialog stays open.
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
        // Spaces around the name are dropped, so "  Trip " gives the Pictures folder's path plus
        // "/Trip".
        return new File(pictures, name.trim()).getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        // Only OK is checked; cancel always passes on to the base handler.
        if (v.getId() == R.id.dialog_confirm && TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            ToastUtil.show(getContext(), R.string.new_album_name);
            return;
        }
        super.onClick(v);
    }
}
