/*
 * Settings text showing a larger title above a smaller summary, taken from the primaryText and
 * secondaryText attributes or set later. Styling goes through ThemedSpanFactory and is redone on
 * each theme change while the view is attached. The view registers with ThemeManager on attach and
 * unregisters on detach.
 */
package com.android.camera.myview.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import photo.selfie.beauty.hd.camera.R;

import theme.ThemeChangedListener;
import theme.ThemeInfo;
import theme.ThemeManager;

public class SettingTextView extends androidx.appcompat.widget.AppCompatTextView implements ThemeChangedListener {

    private String title;
    private String summary;

    public SettingTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingTextView);
        title = array.getString(R.styleable.SettingTextView_primaryText);
        summary = array.getString(R.styleable.SettingTextView_secondaryText);
        array.recycle();

        // Styled only when both parts are present; otherwise the text set by the layout stays as
        // it is.
        if (null != title && null != summary) {
            ThemedSpanFactory.getInstance().setTitleSummary(this, title, summary);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        ThemeManager.getInstance().addListener(this);
        // Applied at once, so a theme changed while the view was detached shows as soon as it is
        // attached.
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so the manager stops calling back a detached view.
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(ThemeInfo themeInfo) {
        // Base colour for text outside the spans; the factory's colour spans take precedence on
        // the title and summary.
        setTextColor(themeInfo.getTextColor());

        if (null != title && null != summary) {
            ThemedSpanFactory.getInstance().setTitleSummary(this, title, summary);
        }
    }

    /**
     * An overload with two strings, not an override of setText. A null part leaves the current
     * text shown.
     */
    public void setText(String title, String summary) {
        this.title = title;
        this.summary = summary;

        if (null != title && null != summary) {
            ThemedSpanFactory.getInstance().setTitleSummary(this, title, summary);
        }
    }

    /**
     * Has no visible effect until a title has been set.
     */
    public void setSummaryText(String text) {
        this.summary = text;

        if (null != this.title && null != this.summary) {
            ThemedSpanFactory.getInstance().setTitleSummary(this, title, summary);
        }
    }
}
