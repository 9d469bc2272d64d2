/*
 * Base for editor menus. It builds a vertical LinearLayout, and subclasses fill it by calling
 * addRow for each sideways-scrolling row and addItem for each tappable text entry. They call
 * clearRows first when they rebuild. MenuManager places the view returned by getView in its
 * container.
 */
package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DisplayUtil;

/**
 * A panel an editor shows over its navigation: rows of items that scroll sideways.
 */
public abstract class MenuBase {

    /**
     * Protected so subclasses can build their own views and start activities with the same
     * context.
     */
    protected final Activity activity;
    private final LinearLayout view;

    public MenuBase(Activity activity) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFFF5F5F5);
    }

    public View getView() {
        return view;
    }

    /**
     * Whether the editor's action bar goes away while this menu is open.
     */
    public boolean isHideActionBar() {
        return false;
    }

    /**
     * Whether the menu lies over the picture, so the action bar only turns invisible instead of
     * sliding away.
     */
    public boolean isOverlay() {
        return false;
    }

    /**
     * Removes all rows.
     */
    protected void clearRows() {
        view.removeAllViews();
    }

    /**
     * Adds an empty row and returns it.
     */
    protected LinearLayout addRow() {
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        LinearLayout row = new LinearLayout(activity);
        // Each row is wrapped in a HorizontalScrollView, so a row wider than the screen scrolls
        // instead of squeezing its items.
        scroll.addView(row);
        view.addView(scroll);
        return row;
    }

    /**
     * Adds an item showing text, in color when that is not 0, to row.
     */
    protected TextView addItem(LinearLayout row, CharSequence text, int color, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        // 12 dp of padding on every side, converted to pixels for this screen's density.
        int padding = DisplayUtil.dpToPx(activity, 12);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        if (color != 0) {
            item.setBackgroundColor(color);
            // Picks the text colour by comparing the RGB bits, with alpha masked off, against
            // 0x808080. Yellow 0xFFFDD835 gives 0xFDD835, which is above it, so the text is black;
            // blue 0xFF1E88E5 gives 0x1E88E5, which is below it, so the text is white. Because the
            // comparison is numeric, the red byte settles it unless red is exactly 0x80.
            item.setTextColor((color & 0xFFFFFF) > 0x808080 ? 0xFF000000 : 0xFFFFFFFF);
        }
        item.setOnClickListener(listener);
        row.addView(item);
        return item;
    }
}
