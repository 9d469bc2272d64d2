/*
 * Adds vertical spacing to the top and bottom rows of a RecyclerView laid out by a
 * GridLayoutManager, so the first row can be pushed down and the last row lifted. Rows are found
 * through the manager's span size lookup. Any other layout manager gets no offsets.
 */
package com.android.camera.myview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 初始化Grid间的像素值
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels added under every item of the last row.
     */
    private final int bottomSpacing;
    private int topSpacing;

    public GridSpacingDecoration(int bottomSpacing, int topSpacing) {
        this.bottomSpacing = bottomSpacing;
        this.topSpacing = topSpacing;
    }

    /**
     * Only affects later layout passes, so the list must be relaid out or its decorations
     * invalidated to apply it.
     */
    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // With three spans and seven items, positions 0 to 2 fall in row 0, 3 to 5 in row 1
            // and 6 in row 2. A grid with a single row gets only the bottom spacing, since the
            // last-row check wins.
            int row = spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), gridLayoutManager.getSpanCount());
            int lastRow = spanSizeLookup.getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, gridLayoutManager.getSpanCount());
            // An item whose span group (row) equals that of the last adapter item gets the bottom
            // spacing. One in row zero gets the top spacing instead.
            if (row == lastRow) {
                outRect.bottom = bottomSpacing;
            } else if (row == 0) {
                outRect.top = topSpacing;
            }
        }
    }
}
