/*
 * A TextView that listens to ThemeManager only while attached to a window, taking the current
 * theme's text colour on attach and on each change.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeChangedListener;
import theme.ThemeInfo;
import theme.ThemeManager;

/**
 * A TextView that takes the theme's text colour, now and on each theme change while attached.
 */
public class ColorTextView extends AppCompatTextView implements ThemeChangedListener {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
        // Applies the current theme at once, since changes made while the view was detached were
        // not heard.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach so the manager no longer calls back a view that is off the screen.
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(ThemeInfo themeInfo) {
        setTextColor(themeInfo.getTextColor());
    }
}
