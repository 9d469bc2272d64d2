/*
 * Observes its own adapter through one AdapterDataObserver, which setAdapter moves from the old
 * adapter to the new one. Only the current adapter's changes therefore reach updateEmptyView. Each
 * data change, adapter swap or new empty view refreshes the empty view's visibility, and first
 * scrolls to the top when that option is on.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view in its place while its adapter has no items.
 */
public class GalleryRecyclerView extends RecyclerView {

    private View mEmptyView;
    private boolean mAlwaysScrollToTop;

    /**
     * Item changes and moves are not overridden here, so they neither scroll nor touch the empty
     * view.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter first, so its later changes stop reaching this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    /**
     * When set, a change of the list's data scrolls back to its top.
     */
    public void setAlwaysScrollToTop(boolean alwaysScrollToTop) {
        mAlwaysScrollToTop = alwaysScrollToTop;
    }

    private void updateEmptyView() {
        // Without a layout manager there is nothing to scroll, so this step is skipped.
        if (mAlwaysScrollToTop && getLayoutManager() != null) {
            scrollToPosition(0);
        }
        if (mEmptyView == null) {
            return;
        }
        // A missing adapter counts as empty.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
