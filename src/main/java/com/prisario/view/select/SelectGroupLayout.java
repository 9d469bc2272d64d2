/*
 * A LinearLayout that gathers selectable descendants and hands single selection to a
 * SelectGroupHelper. The filter set through setSelectItemCallback decides which descendants count
 * as items and also receives selection callbacks. Each reset walks the tree again and gives the
 * fresh list to the helper, and enabling or disabling the layout is passed on to the items it
 * found.
 */
package com.prisario.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupLayout extends LinearLayout {
    private final SelectGroupHelper mSelectGroupHelper;

    private ItemFilter mSelectItemCallback;

    public SelectGroupLayout(Context context) {
        super(context);
        mSelectGroupHelper = new SelectGroupHelper();
    }

    public SelectGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectGroupHelper = new SelectGroupHelper();
    }

    public SelectGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectGroupHelper = new SelectGroupHelper();
    }

    private void findItemViews(ViewGroup viewGroup, List<View> itemViews, ItemFilter selectItemCallback) {
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View view = viewGroup.getChildAt(index);
            // An accepted view ends its branch, so an item nested inside another item is never
            // collected. Views are gathered in depth-first child order, which fixes their indices.
            if (selectItemCallback.accept(view)) {
                itemViews.add(view);
            } else if (view instanceof ViewGroup) {
                findItemViews((ViewGroup) view, itemViews, selectItemCallback);
            }
        }
    }

    public List<View> getItemViews() {
        return mSelectGroupHelper.getItemViews();
    }

    public int getSelectedIndex() {
        return mSelectGroupHelper.getSelectedIndex();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Items are collected once the inflated children exist; views added later stay unknown
        // until resetItemViews runs again.
        resetItemViews();
    }

    public void resetItemViews() {
        // Without a filter the list stays empty, and the helper drops its old views and their click
        // listeners.
        ArrayList<View> itemViews = new ArrayList<>();
        if (mSelectItemCallback != null) {
            findItemViews(this, itemViews, mSelectItemCallback);
        }

        mSelectGroupHelper.setItemViews(itemViews);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the collected items are toggled, not the other children.
        for (View view : mSelectGroupHelper.getItemViews()) {
            view.setEnabled(enabled);
        }
    }

    public void setSelectItemCallback(ItemFilter selectItemCallback) {
        mSelectItemCallback = selectItemCallback;
        // The same object serves as both filter and select callback. Items are rescanned at once,
        // so the new filter applies immediately.
        mSelectGroupHelper.setSelectCallback(selectItemCallback);
        resetItemViews();
    }


    public void setSelectedIndex(int selectedIndex) {
        mSelectGroupHelper.setSelectedIndex(selectedIndex);
    }


}
