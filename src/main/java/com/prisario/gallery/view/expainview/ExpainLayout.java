/*
 * Builds a top and a bottom header view from the same layout and fills both with a photo and video
 * count summary. Each getter keeps its layout's size text view. refreshData writes to both text
 * views, so both getters must have run before it is called.
 */
package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import photo.selfie.beauty.hd.camera.R;

import util.NumberUtil;

public class ExpainLayout extends ExpainBaseView {

    private TextView mTitleText;
    private TextView mBottomText;

    public ExpainLayout(Context context) {
        super(context);
    }

    public ExpainLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected View getBottomExpainView() {
        View view = View.inflate(getContext(), R.layout.layout_photo_expain_header, null);
        mBottomText = (TextView) view.findViewById(R.id.header_size);
        return view;
    }

    @Override
    protected View getTopExpainView() {
        View view = View.inflate(getContext(), R.layout.layout_photo_expain_header, null);
        mTitleText = (TextView) view.findViewById(R.id.header_size);
        return view;
    }

    /**
     * Picks one of four format strings by whether each count is above 1 and passes both counts
     * formatted by NumberUtil. For example, 5 images and 1 video select photos_video_size. The
     * bottom text then copies the finished title text.
     */
    public void refreshData(int imageSize, int videoSize) {
        if (imageSize > 1) {
            if (videoSize > 1) {
                mTitleText.setText(getContext().getString(R.string.photos_videos_size, NumberUtil.formatNumber(imageSize), NumberUtil.formatNumber(videoSize)));
            } else {
                mTitleText.setText(getContext().getString(R.string.photos_video_size, NumberUtil.formatNumber(imageSize), NumberUtil.formatNumber(videoSize)));
            }
        } else {
            if (videoSize > 1) {
                mTitleText.setText(getContext().getString(R.string.photo_videos_size, NumberUtil.formatNumber(imageSize), NumberUtil.formatNumber(videoSize)));
            } else {
                mTitleText.setText(getContext().getString(R.string.photo_video_size, NumberUtil.formatNumber(imageSize), NumberUtil.formatNumber(videoSize)));
            }
        }
        mBottomText.setText(mTitleText.getText());
    }
}
