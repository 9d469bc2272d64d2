/*
 * ColorTextView that recolours on each theme change, using the secondary white on dark themes and
 * the secondary black otherwise. Both its text and its right compound drawable take the colour.
 */
package com.android.camera.myview.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import photo.selfie.beauty.hd.camera.R;

import theme.ThemeInfo;

public class SettingColorTextView extends com.prisario.gallery.module.theme.view.ColorTextView {
    public SettingColorTextView(Context context) {
        super(context);
    }

    public SettingColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingColorTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onThemeChanged(ThemeInfo themeInfo) {
        Drawable[] drawables = getCompoundDrawables();
        int color = getResources().getColor(themeInfo.isDarkTheme() ? R.color.white_secondary : R.color.black_secondary);
        // Index 2 of getCompoundDrawables is the right drawable; the other drawables keep their
        // colour.
        if (drawables != null && drawables[2] != null) {
            // The filter multiplies by the opaque colour because it acts only on RGB. The colour's
            // alpha is applied separately through setAlpha.
            LightingColorFilter filter = new LightingColorFilter(ColorUtils.setAlphaComponent(color, 0xff), 1);
            drawables[2].setColorFilter(filter);
            drawables[2].setAlpha(Color.alpha(color));
        }
        setTextColor(color);
    }
}
