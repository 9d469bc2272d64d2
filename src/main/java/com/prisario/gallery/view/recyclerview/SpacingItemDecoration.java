/*
 * Gives each item half the spacing on every side, so two neighbours together leave the full
 * spacing between them.
 */
package com.prisario.gallery.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same space on every side of each item, half of it from each neighbour.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public SpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops an odd pixel: a spacing of 9 gives 4 per side and 8 between items.
        int half = mSpacing / 2;
        outRect.set(half, half, half, half);
    }
}
