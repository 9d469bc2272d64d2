/*
 * What a filter panel uses of a more menu: a click hook for the filter item and the menu's
 * visibility.
 */
package com.android.camera.ui.myview;

import android.view.View;

/**
 * A mode's more menu, as the filter panel sees it.
 */
public interface MoreMenu {
    void setOnFilterClickListener(View.OnClickListener listener);

    int getVisibility();
}
