package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView whose background view follows its selected state.
 */
public class ColorImageView extends ImageView {

    private View mBackgroundView;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundView(View backgroundView) {
        mBackgroundView = backgroundView;
        mBackgroundView.setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mBackgroundView != null) {
            mBackgroundView.setSelected(selected);
        }
    }
}
