/*
 * Marks an item by setting the view's selected flag, so selector drawables and state lists follow
 * it.
 */
package com.prisario.view.select;

import android.view.View;

/**
 * Uses the view's selected state.
 */
public class DefaultItemStateSetter implements ItemStateSetter {

    @Override
    public void setState(View view, boolean selected) {
        view.setSelected(selected);
    }
}
