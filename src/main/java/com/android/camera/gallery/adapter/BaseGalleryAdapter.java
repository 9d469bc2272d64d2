/*
 * Adapts RecyclerView's callbacks to three abstract hooks that subclasses implement: item count,
 * holder creation and binding. Both onBindViewHolder overloads end in onBindItemHolder, so a
 * subclass handles full and partial binds in one place and tells them apart by the payloads
 * argument.
 */
package com.android.camera.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter whose subclasses give the item count, make the holders and bind them
 * with their payloads.
 */
public abstract class BaseGalleryAdapter extends RecyclerView.Adapter<BaseGalleryAdapter.BaseViewHolder> {

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected abstract int getAdapterItemCount();

    public abstract BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemHolder(BaseViewHolder holder, int position, List<Object> payloads);

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        onBindItemHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The overload without payloads passes null rather than an empty list, so onBindItemHolder
        // must check payloads for null before reading it.
        onBindItemHolder(holder, position, null);
    }
}
