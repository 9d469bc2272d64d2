/*
 * A non-cancellable dialog that shows an integer percent both on a progress bar and as text.
 */
package com.android.camera.gallery.module.video.cut;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import photo.selfie.beauty.hd.camera.R;

/**
 * Shows how far a cut has got, in percent; it cannot be cancelled.
 */
public class DialogCutProgress extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mPercentView;
    /**
     * Keeps the last value so progress set before the dialog is created is applied in onCreate.
     */
    private int mProgress;

    public DialogCutProgress(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cut_progress);
        mProgressBar = findViewById(R.id.cut_progress_bar);
        mPercentView = findViewById(R.id.cut_progress_text);
        setProgress(mProgress);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // Before onCreate the views are null, so the value is only stored.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            // The caller passes a whole percent, such as 42 for "42%"; the value is not
            // range-checked here.
            mPercentView.setText(progress + "%");
        }
    }
}
