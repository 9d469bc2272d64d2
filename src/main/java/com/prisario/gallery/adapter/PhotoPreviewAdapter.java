/*
 * Feeds the preview pager with one page per media item, loading the full file with Glide and
 * showing a play button on anything that is not a picture. The RecyclerView is captured when
 * attached, so getPlayerContainer can find the page on screen. Playback goes through
 * VideoPlayerManager, which receives the page's frame and item before VideoPlayActivity opens. A
 * tap elsewhere on the page calls the hosting preview screen's changeViewShowHide.
 */
package com.prisario.gallery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.prefs.ThumbnailLoader;
import com.android.camera.gallery.activity.VideoPlayActivity;
import com.android.camera.gallery.module.video.player.VideoPlayerManager;
import com.bumptech.glide.Glide;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * The preview's pages: one full-screen picture per item, a play button over videos that opens the
 * full-screen player on the page's video. A tap on a page toggles the screen's bars.
 */
public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PageHolder> {

    private final Activity mActivity;
    /**
     * The caller's list, not a copy; positions here are positions in it.
     */
    private final List<ImageEntity> mItems;
    /**
     * Null until the adapter is attached, and getPlayerContainer checks for that.
     */
    private RecyclerView mRecyclerView;

    public PhotoPreviewAdapter(Activity activity, List<ImageEntity> items) {
        mActivity = activity;
        mItems = items;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_photo_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ImageEntity entity = mItems.get(position);
        // Videos and any other non-picture items get the play button.
        holder.playView.setVisibility(entity.isPicture() ? View.GONE : View.VISIBLE);
        // The file's modified time keys the load, so a page redrawn after a rotate shows the
        // turned file rather than the cached picture.
        Glide.with(mActivity).load(entity.getPath()).signature(new ThumbnailLoader.ModifiedTimeKey(entity.getPath()))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Draws the page again, as it was before any zoom or play.
     */
    public void refreshPage(int position) {
        // Out-of-range positions such as -1 are ignored rather than passed to notifyItemChanged.
        if (position >= 0 && position < mItems.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * The frame of the page on screen, where a video plays; null before the pages are laid out.
     * The frame is a plain layout, not a PlayerSurface.Provider, so VideoPlayerManager shows the
     * video in the full-screen player (VideoPlayActivity) rather than inside the page.
     */
    public ViewGroup getPlayerContainer() {
        if (mRecyclerView == null) {
            return null;
        }
        // Requires a LinearLayoutManager. When one page fills the screen, the first visible item
        // is the page shown; if no holder is laid out there, the result is null.
        int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (ViewGroup) holder.itemView;
    }

    class PageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView imageView;
        final View playView;

        PageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.preview_image);
            playView = itemView.findViewById(R.id.preview_play);
            itemView.setOnClickListener(this);
            playView.setOnClickListener(v -> {
                // The item comes from the holder's adapter position at tap time, so a recycled
                // page plays its present item. The manager gets the frame and item before the
                // player screen opens.
                VideoPlayerManager.getInstance().play((ViewGroup) itemView, mItems.get(getAdapterPosition()), 0);
                VideoPlayActivity.open(mActivity, true);
            });
        }

        @Override
        public void onClick(View v) {
            // Only preview screens toggle their bars; in any other activity the tap does nothing.
            if (mActivity instanceof BasePreviewActivity) {
                ((BasePreviewActivity) mActivity).changeViewShowHide();
            }
        }
    }
}
