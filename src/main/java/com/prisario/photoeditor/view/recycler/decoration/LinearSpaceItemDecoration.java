/*
 * Gives each list item its offsets from its adapter position. The leading edge gets startSpace on
 * the first item and space on every other item, and the trailing edge gets endSpace only on the
 * last item, so each gap between neighbours is exactly space.
 */
package com.prisario.photoeditor.view.recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a linear list: space between items, startSpace before the first and endSpace after
 * the last, along the list's direction; with sideSpace, space on both sides across it as well.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean horizontal;
    private final boolean sideSpace;
    private final int startSpace;
    private final int endSpace;

    public LinearSpaceItemDecoration(int space, boolean horizontal, boolean sideSpace, int startSpace, int endSpace) {
        this.space = space;
        this.horizontal = horizontal;
        this.sideSpace = sideSpace;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1), as for a view being removed, is treated like a middle item.
        int position = parent.getChildAdapterPosition(view);
        int before = position == 0 ? startSpace : space;
        // With a single item, position 0 is both first and last, so that item gets startSpace and
        // endSpace.
        int after = position == state.getItemCount() - 1 ? endSpace : 0;
        int side = sideSpace ? space : 0;
        if (horizontal) {
            outRect.set(before, side, after, side);
        } else {
            outRect.set(side, before, side, after);
        }
    }
}
