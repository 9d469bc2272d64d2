/*
 * Keeps a single selection among a list of views. setItemViews installs one shared click listener
 * on each view. A click looks up the view's index, notifies the callback, then stores the new
 * index, and each change pushes a selected or unselected state to every view through the state
 * setter. The selected index is kept when the list is replaced.
 */
package com.prisario.view.select;

import android.view.View;

import tags.TagKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 在一组View中选择当中一个
 */
public class SelectGroupHelper {

    private final List<View> items = new ArrayList<>();
    private int selectedIndex = -1;
    private boolean alwaysNotify;
    private SelectCallback selectCallback;

    private final View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = indexOfView(v);
                    boolean changed = selectedIndex != index;

                    // The callback runs before the index is stored, so getSelectedIndex inside
                    // onSelected still returns the previous selection.
                    if ((alwaysNotify || changed) && selectCallback != null) {
                        selectCallback.onSelected(v, index);
                    }

                    if (changed) {
                        setSelectedIndex(index);
                    }
                }
            };
    private final ItemStateSetter stateSetter = new DefaultItemStateSetter();


    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }


    public void setItemViews(List<View> itemViews) {
        for (View view : items) {
            // The tag marks views wired by this helper, so only listeners it installed are cleared
            // from the old views.
            if (view.getTag(TagKeys.KEY) == clickListener) {
                view.setOnClickListener(null);
                view.setTag(TagKeys.KEY, null);
            }
        }
        items.clear();
        items.addAll(itemViews);

        for (int index = 0; index < items.size(); index++) {
            View view = items.get(index);
            view.setOnClickListener(clickListener);
            view.setTag(TagKeys.KEY, clickListener);
            // The existing selectedIndex is reapplied, so after a swap the view at that position
            // shows as selected.
            stateSetter.setState(view, selectedIndex == index);
        }
    }

    public int indexOfView(View view) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) == view) {
                return index;
            }
        }
        return -1;
    }

    public List<View> getItemViews() {
        // Returns the internal list itself, so a caller's changes alter the group directly.
        return items;
    }


    public void setSelectedIndex(int selectedIndex) {
        // There is no range check: -1 or any index past the end leaves every view unselected.
        // Setting the current value does nothing and pushes no state.
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            for (int index = 0; index < items.size(); index++) {
                stateSetter.setState(items.get(index), selectedIndex == index);
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
