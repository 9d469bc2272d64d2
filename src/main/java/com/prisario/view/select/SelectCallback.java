package com.prisario.view.select;

import android.view.View;

/**
 * Told when an item of a select group is tapped.
 */
public interface SelectCallback {

    /**
     * @param index the item's index, or -1 for a view not in the group
     */
    void onSelected(View view, int index);
}
