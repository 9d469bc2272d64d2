/*
 * Shows the multi-fit photos as square images, each drawn by MultiFitConfigure at the given width.
 * The adapter keeps its own copy of the photo list, filled by setPhotos. Every refresh method just
 * rebinds all items, so each picture is drawn again with whatever settings configure now holds.
 */
package com.prisario.photoeditor.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-fit editor's strip: each photo drawn with the editor's settings, width x width.
 */
public class MultiFitAdapter extends RecyclerView.Adapter<MultiFitAdapter.Holder> {

    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;
    /**
     * Used both as each cell's side in pixels and as the size configure draws at, so pictures fill
     * their cells.
     */
    private final int width;
    private final List<MultiFitPhoto> photos = new ArrayList<>();

    public MultiFitAdapter(MultiFitActivity activity, MultiFitConfigure configure, int width) {
        this.activity = activity;
        this.configure = configure;
        this.width = width;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setPhotos is called again.
     */
    public void setPhotos(List<MultiFitPhoto> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, width));
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(configure.draw(photos.get(position), width));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * The refresh methods are the same full rebind, one per kind of setting change.
     */
    public void refreshBitmap() {
        notifyDataSetChanged();
    }

    public void refreshFrame() {
        notifyDataSetChanged();
    }

    public void refreshBackground() {
        notifyDataSetChanged();
    }

    public void refreshBorder() {
        notifyDataSetChanged();
    }

    public void refreshShadow() {
        notifyDataSetChanged();
    }

    public void refreshScale() {
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView itemView) {
            super(itemView);
        }
    }
}
