/*
 * Builds the loop picker from the dialog_video_loop layout and adds one choice row per entry of
 * VideoOverlayView.loopString, whose index is the mode number. Each row carries its index as a
 * tag. One click handler serves both the rows and the cancel button, telling them apart by that
 * tag.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.camera.gallery.module.video.play.view.VideoOverlayView;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;

import photo.selfie.beauty.hd.camera.R;
import video.VideoLoopManager;

/**
 * Picks the video loop mode: one row per mode, the saved one marked. A tap on a row saves that
 * mode, hands its name to the listener and closes the dialog.
 */
public class VideoLoopDialog extends BaseDialog implements View.OnClickListener {

    private final LoopSelectListener mListener;

    public VideoLoopDialog(Context context, LoopSelectListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_loop, null);
        ViewGroup rows = view.findViewById(R.id.loop_list);
        // The saved mode is read once, when the view is built; a mode outside the array's range
        // leaves no row marked.
        int mode = VideoLoopManager.getInstance().getLoopMode();
        for (int i = 0; i < VideoOverlayView.loopString.length; i++) {
            // Inflated against the list so it gets that list's layout params, but not attached, so
            // addView below adds it exactly once.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_choice, rows, false);
            ((TextView) row.findViewById(R.id.choice_text)).setText(VideoOverlayView.loopString[i]);
            ColorImageView check = row.findViewById(R.id.choice_checked);
            check.setSelected(i == mode);
            check.setColorEnabled(i == mode);
            row.setTag(i);
            row.setOnClickListener(this);
            rows.addView(row);
        }
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int mode = (Integer) v.getTag();
            VideoLoopManager.getInstance().setLoopMode(mode);
            if (mListener != null) {
                // loopString holds string resource ids, so the listener gets the resolved text,
                // not the number.
                mListener.onLoopSelected(mContext.getString(VideoOverlayView.loopString[mode]));
            }
        }
        // Cancel has no Integer tag, so it only reaches this dismiss.
        dismiss();
    }

    public interface LoopSelectListener {
        void onLoopSelected(String anim);
    }
}
