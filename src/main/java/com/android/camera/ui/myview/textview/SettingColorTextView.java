/*
 * A theme-aware text view that picks the secondary white text color for dark themes and the
 * secondary black one otherwise.
 */
package com.android.camera.ui.myview.textview;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.gallery.module.theme.view.ColorTextView;

import photo.selfie.beauty.hd.camera.R;
import theme.ThemeInfo;

public class SettingColorTextView extends ColorTextView {

    public SettingColorTextView(Context context) {
        super(context);
    }

    public SettingColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onThemeChanged(ThemeInfo themeInfo) {
        setTextColor(getResources().getColor(
                themeInfo.isDarkTheme() ? R.color.white_secondary : R.color.black_secondary));
    }
}
