/*
 * A settings label that keeps a title and a summary string, hands both to SettingTextHelper to
 * build its text, and follows theme changes. It subscribes to ThemeManager while attached and
 * applies the current theme on attach. The text is rebuilt only when both strings are non-null,
 * whether they come from layout attributes, the setters or a theme change.
 */
package com.android.camera.ui.myview.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import res.Styleables;
import theme.ThemeChangedListener;
import theme.ThemeInfo;
import theme.ThemeManager;

public class SettingTextView extends AppCompatTextView implements ThemeChangedListener {
    private String text1;
    private String text2;

    public SettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title is read from the first styleable attribute and the summary from the second.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.SettingTextView);
        text1 = array.getString(0);
        text2 = array.getString(1);
        array.recycle();
        if (text1 != null && text2 != null) {
            SettingTextHelper.getInstance().applyText(this, text1, text2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeManager.getInstance().addListener(this);
        // The current theme is applied at once, since the listener is only called on later
        // changes.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing lets the manager stop calling this view once it is detached.
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(ThemeInfo themeInfo) {
        setTextColor(themeInfo.getTextColor());
        // The text is built again after the color is set.
        if (text1 != null && text2 != null) {
            SettingTextHelper.getInstance().applyText(this, text1, text2);
        }
    }

    public void setSummaryText(String text2) {
        // Only the summary changes; the earlier title is kept.
        this.text2 = text2;
        if (text1 != null && text2 != null) {
            SettingTextHelper.getInstance().applyText(this, text1, text2);
        }
    }

    public void setText(String text1, String text2) {
        this.text1 = text1;
        this.text2 = text2;
        if (text1 != null && text2 != null) {
            SettingTextHelper.getInstance().applyText(this, text1, text2);
        }
    }

}
