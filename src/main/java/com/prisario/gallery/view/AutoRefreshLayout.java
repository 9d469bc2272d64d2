/*
 * Wraps a page's list in a FrameLayout and stores flags that callers set. The loading flag is set
 * with setRefreshing and read back with isRefreshing. Setting the flags changes no drawing or
 * touch handling here.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a page's list and tells whether the page is loading. Selection mode is kept so that the
 * list's state can be read while selecting.
 */
public class AutoRefreshLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private boolean mRefreshing;
    private boolean mSelectModel;

    /**
     * This is the two-argument constructor that layout inflation calls.
     */
    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindWithRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setSelectModel(boolean selectModel) {
        mSelectModel = selectModel;
    }
}
