/*
 * Both chooses the views that count as items and receives the selection callback.
 */
package com.prisario.view.select;

import android.view.View;

/**
 * Picks which descendants of a SelectGroupLayout are its items, and is told of selections.
 */
public interface ItemFilter extends SelectCallback {
    boolean accept(View view);
}
