/*
 * Asks for an output name for a cut: the field starts with the source name plus "_cut", and
 * confirming dismisses the dialog and hands the listener the trimmed name with the source's
 * extension added.
 */
package com.android.camera.gallery.module.video.cut;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.lb.library.ToastUtil;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.FileUtils;

import photo.selfie.beauty.hd.camera.R;

/**
 * Asks for the cut's file name, offering the video's own name with "_cut"; the extension is kept.
 * An empty name is refused with a message.
 */
public class DialogVideoCut extends Dialog {

    public interface OnSaveListener {
        /**
         * The chosen file name, with the video's extension.
         */
        void onSave(String name);
    }

    private final ImageEntity mVideo;
    private final OnSaveListener mListener;

    public DialogVideoCut(Activity activity, ImageEntity video, OnSaveListener listener) {
        super(activity);
        mVideo = video;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_cut);
        String fileName = FileUtils.getFileName(mVideo.getPath(), true);
        int dot = fileName.lastIndexOf('.');
        // The extension keeps its dot and comes from the last dot of the full name, so "a.b.mov"
        // gives ".mov"; a name with no dot gets ".mp4".
        String extension = dot < 0 ? ".mp4" : fileName.substring(dot);
        EditText nameView = findViewById(R.id.video_cut_name);
        nameView.setText(FileUtils.getFileName(mVideo.getPath(), false) + "_cut");
        // Selecting everything on focus lets the suggested name be replaced just by typing.
        nameView.setSelectAllOnFocus(true);
        findViewById(R.id.video_cut_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.video_cut_confirm).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty, so it is refused with the
            // toast.
            String name = nameView.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtil.showMessageToast(getContext(), getContext().getString(R.string.rename_not_empty));
            } else {
                dismiss();
                mListener.onSave(name + extension);
            }
        });
    }
}
