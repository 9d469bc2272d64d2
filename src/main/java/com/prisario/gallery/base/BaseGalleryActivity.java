/*
 * Adds a theme-change hook and an empty bindView to BaseActivity for subclasses to override; both
 * do nothing by default.
 */
package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;

import theme.ThemeInfo;

/**
 * Base of the gallery screens that host album pages.
 */
public abstract class BaseGalleryActivity extends BaseActivity {

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
    }

    /**
     * Called when the app's theme changed; screens recolour themselves.
     */
    public void onThemeChanged(ThemeInfo themeInfo) {
    }
}
