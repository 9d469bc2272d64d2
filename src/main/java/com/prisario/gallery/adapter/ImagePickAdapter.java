/*
 * Shows pictures in album-grid cells with the title and count hidden, and marks those in the
 * picked list. Taps only reach the listener. Picking happens when the caller calls togglePicked,
 * after which all cells rebind to show the change.
 */
package com.prisario.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.ThumbnailLoader;
import photo.selfie.beauty.hd.camera.R;

/**
 * Picture cells to pick from; each cell shows whether it is picked, and a tap goes to the listener.
 */
public class ImagePickAdapter extends RecyclerView.Adapter<ImagePickAdapter.Holder> {

    public interface OnImageClickListener {
        void onImageClick(ImageEntity image);
    }

    private final Activity mActivity;
    private final OnImageClickListener mListener;
    /**
     * Picked pictures in the order they were picked. remove and contains match members through
     * ImageEntity.equals.
     */
    private final List<ImageEntity> mPicked = new ArrayList<>();
    private List<ImageEntity> mImages = new ArrayList<>();

    public ImagePickAdapter(Activity activity, OnImageClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setImages(List<ImageEntity> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    public List<ImageEntity> getPicked() {
        return mPicked;
    }

    /**
     * remove returns false when the picture was not picked, so it is added instead. A second call
     * with the same picture unpicks it.
     */
    public void togglePicked(ImageEntity image) {
        if (!mPicked.remove(image)) {
            mPicked.add(image);
        }
        // Rebinds all cells, since the changed picture's position is not looked up.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mActivity.getLayoutInflater().inflate(R.layout.item_album_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image = mImages.get(position);
        ThumbnailLoader.loadThumbnail(mActivity, holder.thumbnail, holder.image.getPath());
        holder.check.setSelected(mPicked.contains(holder.image));
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView check;
        ImageEntity image;

        Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.album_item_image);
            check = itemView.findViewById(R.id.album_item_check);
            // The album cell's text views are hidden, leaving only the picture and the check mark.
            itemView.findViewById(R.id.album_item_title).setVisibility(View.GONE);
            itemView.findViewById(R.id.album_item_count).setVisibility(View.GONE);
            // Reads the holder's image at tap time, so the listener gets the picture of the latest
            // bind.
            itemView.setOnClickListener(v -> mListener.onImageClick(image));
        }
    }
}
