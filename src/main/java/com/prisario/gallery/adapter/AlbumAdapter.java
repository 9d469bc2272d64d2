/*
 * Binds a list of albums to grid cells and sends taps either to the shared AlbumSelector or to the
 * click listener. setGroups replaces the list as a whole. Every bind reads the selector's current
 * mode and selection, so a change of mode shows once refresh rebinds the cells. Each holder keeps
 * the album it was last bound to, and its tap handler acts on that album.
 */
package com.prisario.gallery.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.StorageVolumeUtil;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.List;

import album.AlbumSelector;
import app.camera.prefs.ThumbnailLoader;
import photo.selfie.beauty.hd.camera.R;

/**
 * Album cells: cover, name and count, with a check mark in selection mode and, when the setting
 * asks for it, the SD-card logo on albums on an SD card. A tap selects in
 * selection mode and otherwise goes to the click listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(GroupEntity group);
    }

    protected final Activity mActivity;
    /**
     * Shared selection state: its mode decides what a tap does and whether check marks show.
     */
    private final AlbumSelector mSelector;
    private final OnAlbumClickListener mListener;
    private final int mItemLayout;
    /**
     * Starts empty, so counts and binds work before setGroups. setGroups stores the caller's list
     * itself, not a copy.
     */
    private List<GroupEntity> mGroups = new ArrayList<>();

    public AlbumAdapter(Activity activity, AlbumSelector selector, OnAlbumClickListener listener) {
        this(activity, selector, listener, R.layout.item_album_grid);
    }

    /**
     * itemLayout: the cell layout, with the ids of item_album_grid.
     */
    public AlbumAdapter(Activity activity, AlbumSelector selector, OnAlbumClickListener listener, int itemLayout) {
        mActivity = activity;
        mSelector = selector;
        mListener = listener;
        mItemLayout = itemLayout;
    }

    public void setGroups(List<GroupEntity> groups) {
        mGroups = groups;
        // Rebinds every cell, as any album may have changed.
        notifyDataSetChanged();
    }

    public List<GroupEntity> getGroups() {
        return mGroups;
    }

    /**
     * Number of albums.
     */
    public int getGroupCount() {
        return mGroups.size();
    }

    /**
     * Number of media items of all albums.
     */
    public int getTotalCount() {
        // Sum of each album's count; for example, albums with 12, 0 and 5 items give 17. The
        // result is 0 when there are no albums.
        int count = 0;
        for (GroupEntity group : mGroups) {
            count += group.getCount();
        }
        return count;
    }

    /**
     * Rebinds all cells with the same list, for example after the selector enters or leaves
     * selection mode, so that check marks appear or go.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches it.
        return new Holder(mActivity.getLayoutInflater().inflate(mItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GroupEntity group = mGroups.get(position);
        // Kept so the holder's tap handler knows which album the cell shows.
        holder.group = group;
        // A recycled cell shows the placeholder, not the previous album's cover, until its own loads.
        holder.image.setImageResource(R.drawable.ic_gallery_default);
        ThumbnailLoader.loadThumbnail(mActivity, holder.image, group.getCoverPath());
        holder.title.setText(group.getBucketName());
        holder.count.setText(String.valueOf(group.getCount()));
        holder.check.setVisibility(mSelector.isSelectMode() ? View.VISIBLE : View.GONE);
        holder.check.setSelected(mSelector.isSelected(group));
        // The logo shows only when the setting is on and the album's path is on an SD card.
        holder.sdLogo.setVisibility(GallerySettings.showSDLogo
                && StorageVolumeUtil.isOnSDCard(mActivity, group.getAlbumPath()) ? View.VISIBLE : View.GONE);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView title;
        final TextView count;
        final ImageView check;
        final View sdLogo;
        /**
         * The album last bound to this cell, set in onBindViewHolder.
         */
        GroupEntity group;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.album_item_image);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_count);
            check = itemView.findViewById(R.id.album_item_check);
            sdLogo = itemView.findViewById(R.id.album_item_sdcard);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mSelector.isSelectMode()) {
                // Flips this album's selection and redraws only this cell's check mark.
                mSelector.setSelected(group, !mSelector.isSelected(group));
                notifyItemChanged(getAdapterPosition());
            } else {
                mListener.onAlbumClick(group);
            }
        }
    }
}
