/*
 * An ItemTouchHelper callback that starts drags on long press only after setDragEnabled(true).
 * Drags may go in all four directions, and swiping is switched off. MoveChecker is asked twice:
 * when a drag starts, for the dragged item's position, and on each move, for the target's
 * position. Items it refuses can therefore neither be picked up nor take a dragged item's place.
 */
package com.prisario.gallery.view.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the items of a grid be dragged to another place, when enabled and when the checker allows
 * the item to move.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    public interface MoveChecker {
        boolean canMove(int position);
    }

    private final MoveChecker mChecker;
    private boolean mDragEnabled;

    public DragCallback(MoveChecker checker) {
        mChecker = checker;
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With no movement flags, ItemTouchHelper will not drag this item at all.
        if (!mChecker.canMove(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // No swipe flags are given, so onSwiped is never needed.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        if (!mChecker.canMove(to.getAdapterPosition())) {
            return false;
        }
        recyclerView.getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
