/*
 * An ImageView that mirrors its selected state onto a second view, given by setBackgroundView, and
 * can tint its image with the theme colour.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import photo.selfie.beauty.hd.camera.R;

/**
 * An ImageView whose background view follows its selected state, and that can take the theme
 * colour.
 */
public class ColorImageView extends ImageView {

    private View mBackgroundView;

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundView(View backgroundView) {
        mBackgroundView = backgroundView;
        // Copies the current state at once, so the background view matches before the next
        // setSelected call.
        mBackgroundView.setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Null until setBackgroundView is called, so selection changes before that affect only
        // this view.
        if (mBackgroundView != null) {
            mBackgroundView.setSelected(selected);
        }
    }

    /**
     * Tints the image with the theme colour, or takes the tint off.
     */
    public void setColorEnabled(boolean enabled) {
        if (enabled) {
            // SRC_IN keeps the image's alpha shape and replaces its colours with the theme colour.
            setColorFilter(getResources().getColor(R.color.activity_theme), PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }
}
