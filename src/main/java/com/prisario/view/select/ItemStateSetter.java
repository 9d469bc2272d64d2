/*
 * Lets a select group change how a chosen item looks without the group knowing how.
 */
package com.prisario.view.select;

import android.view.View;

/**
 * Shows an item as selected or not.
 */
public interface ItemStateSetter {
    void setState(View view, boolean selected);
}
