/*
 * Shows a template's preview and download progress. The owner feeds it the download events through
 * onDownloadStart, onDownloadProgress and onDownloadEnd. The template sits in the fragment
 * arguments, so both onCreateView and onStart read it from there. Any end of the download closes
 * the dialog, whatever its result.
 */
package com.prisario.photoeditor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.ImageLoader;

import photo.selfie.beauty.hd.camera.R;

/**
 * Shows a template's preview and its download progress while it downloads, and closes when the
 * download ends.
 */
public class DialogTemplateDownload extends DialogFragment {

    private static final String KEY_TEMPLATE = "key_template";

    private DownloadProgressView progressView;

    public static DialogTemplateDownload create(Template template) {
        DialogTemplateDownload dialog = new DialogTemplateDownload();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle, which the fragment framework restores when the dialog is
        // recreated.
        args.putSerializable(KEY_TEMPLATE, template);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_template_download, container, false);
        Template template = (Template) getArguments().getSerializable(KEY_TEMPLATE);
        // The preview address is DownloadConfig.BASE_URL followed by the template's preview path.
        ImageLoader.loadImage(getActivity(), DownloadConfig.BASE_URL + template.getPreview(),
                (ImageView) view.findViewById(R.id.iv_preview), 8);
        progressView = view.findViewById(R.id.download_progress);
        progressView.setState(1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen hands on events only once the dialog is visible: a download that ended
        // before that closes it here.
        Template template = (Template) getArguments().getSerializable(KEY_TEMPLATE);
        int state = DownloadHelper.getDownloadState(template.getDownloadPath(), template.getSavePath());
        // Only states 1 and 2 keep the dialog open.
        if (state != 1 && state != 2) {
            dismissAllowingStateLoss();
        }
    }

    public void onDownloadStart(String path) {
        progressView.setState(2);
        // Progress restarts at 0 when a download begins.
        progressView.setProgress(0);
    }

    public void onDownloadProgress(String path, long currentLength, long totalLength) {
        progressView.setState(2);
        // The fraction of bytes received: 512 of 2048 gives 0.25.
        progressView.setProgress(currentLength * 1f / totalLength);
    }

    public void onDownloadEnd(String path, int result) {
        // Closes for any result; the loss-allowing dismiss also works after the host's state has
        // been saved.
        dismissAllowingStateLoss();
    }
}
