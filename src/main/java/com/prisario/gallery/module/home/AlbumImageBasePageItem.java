/*
 * Loads one album's items off the main thread through MediaRepository, filters them with
 * GallerySettings.mediaFilter, sorts them with sortImages, and then, in onLoadEnded, turns them
 * into rows through the subclass's buildRows. Two lists are kept: mImages holds only items and
 * feeds the preview, selection and count, while mRows mixes items with String titles and feeds the
 * adapter and the span lookup. PictureSelector holds the selection and calls back here, and every
 * change redraws the whole list. The event handlers are live only between attachToParent and
 * detachFromParent.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.StorageVolumeUtil;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.camera.prefs.ThumbnailLoader;
import eventbus.EventCenter;
import events.ColumnsChangeEvent;
import events.DataChangedEvent;
import events.FolderChangedEvent;
import events.SortTypeChangeEvent;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;
import selector.PictureSelector;
import subscriber.OnEvent;

/**
 * The album screen's page: the album's items in a grid of getColumnCount columns, with a
 * selection mode. A tap opens the preview, or in selection mode selects; a long press starts
 * selection. The page loads again when the media, the folders or the sort change. Subclasses
 * choose the rows: the grid has only items, the timeline puts a date title over each day or month.
 */
public abstract class AlbumImageBasePageItem extends DefaultItemStateSetter implements PictureSelector.SelectListener {

    protected final AlbumImageActivity mAlbumActivity;
    protected final GroupEntity mGroup;
    private final int mDataType;
    private final PictureSelector mSelector = new PictureSelector();
    private final GalleryRecyclerView mRecyclerView;
    protected final GridLayoutManager mLayoutManager;
    private final ImageAdapter mAdapter = new ImageAdapter();
    /**
     * mImages and mRows are replaced together in onLoadEnded. Once titles are mixed in, positions
     * in mRows differ from indexes in mImages.
     */
    private List<ImageEntity> mImages = new ArrayList<>();
    private List<Object> mRows = new ArrayList<>();

    public AlbumImageBasePageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity);
        mAlbumActivity = activity;
        mGroup = group;
        mDataType = dataType;
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_refresh_recyclerview, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mLayoutManager = new GridLayoutManager(activity, getColumnCount());
        // An item takes one column; any other row, a String title, takes the full width. The count
        // is read from the manager on every call, so titles stay full width after onColumnsChange.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mRows.get(position) instanceof ImageEntity ? 1 : mLayoutManager.getSpanCount();
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mSelector.setListener(this);
    }

    /**
     * The rows of the list: each item, and for the timeline a date title before each group.
     */
    protected abstract List<Object> buildRows(List<ImageEntity> images);

    protected int getColumnCount() {
        return GallerySettings.columnCount;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Registering here and unregistering on detach keeps a detached page from reloading on
        // events.
        EventCenter.getInstance().register(this);
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        EventCenter.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        // queryGroupFiles takes a list of groups, so the single album is wrapped in one.
        List<GroupEntity> groups = new ArrayList<>();
        groups.add(mGroup);
        List<ImageEntity> images = MediaRepository.getInstance().queryGroupFiles(groups, mDataType);
        if (GallerySettings.mediaFilter != null) {
            // removeIf with the negated filter drops what the filter rejects and keeps what it
            // accepts; with no filter every item stays.
            images.removeIf(GallerySettings.mediaFilter.negate());
        }
        return sortImages(images);
    }

    /**
     * Shows the loaded items and their count; selected items that are gone leave the selection. An
     * album with nothing left closes the screen.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadEnded(Object loadAll, Object data) {
        mImages = (List<ImageEntity>) data;
        // Rows are rebuilt before the adapter is told, since the adapter and the span lookup read
        // mRows directly.
        mRows = buildRows(mImages);
        if (mSelector.isSelectMode()) {
            mSelector.retain(mImages);
        }
        mAdapter.notifyDataSetChanged();
        mAlbumActivity.setPicCount(mImages.size());
        if (mImages.isEmpty()) {
            mAlbumActivity.exit();
        }
    }

    /**
     * Orders an album's items as the sort type says (see GalleryPreferences.getSortType),
     * reversed when reverse is on: names and paths A to Z, the largest, newest or last modified
     * first.
     */
    public static List<ImageEntity> sortImages(List<ImageEntity> images) {
        // Works on a copy, so the caller's list keeps its order.
        List<ImageEntity> sorted = new ArrayList<>(images);
        Comparator<ImageEntity> comparator = null;
        switch (GalleryPreferences.getInstance().getSortType()) {
            case 1:
                // File names are compared without regard to case, so "a.jpg" comes before "B.jpg".
                comparator = Comparator.comparing(image -> new File(image.getPath()).getName(), String.CASE_INSENSITIVE_ORDER);
                break;
            case 2:
                // Reads each file's length from disk at sort time; a missing file has length 0 and
                // so sorts last.
                comparator = Comparator.comparingLong((ImageEntity image) -> new File(image.getPath()).length()).reversed();
                break;
            case 3:
                comparator = Comparator.comparingLong(ImageEntity::getDateTaken).reversed();
                break;
            case 5:
                comparator = Comparator.comparing(ImageEntity::getPath, String.CASE_INSENSITIVE_ORDER);
                break;
            case 6:
                // Shuffles in place with no comparator; the reverse step below still runs after
                // it.
                Collections.shuffle(sorted);
                break;
            case 7:
                comparator = Comparator.comparingLong(ImageEntity::getDateModified).reversed();
                break;
            default:
                // The media store's order: newest first.
                break;
        }
        if (comparator != null) {
            sorted.sort(comparator);
        }
        // Reversal is applied after every case, including the default, so with no comparator it
        // flips the incoming order.
        if (GalleryPreferences.getInstance().isSortReverse()) {
            Collections.reverse(sorted);
        }
        return sorted;
    }

    public List<ImageEntity> getAllImages() {
        return mImages;
    }

    public List<ImageEntity> getSelectImages() {
        return mSelector.getSelectImages();
    }

    public PictureSelector getPictureSelector() {
        return mSelector;
    }

    public void startSelectedModel() {
        mSelector.setSelectMode(true);
    }

    public void stopSelectedModel() {
        mSelector.setSelectMode(false);
    }

    public void changeAllSelected(boolean select) {
        mSelector.selectAll(mImages, select);
    }

    /**
     * Scrolls to the item and returns its row, or -1 when it is not on the page.
     */
    public int scrollToItem(ImageEntity item) {
        // Walks mRows, not mImages, so the returned position counts title rows and matches the
        // adapter. Items are matched by path.
        for (int i = 0; i < mRows.size(); i++) {
            Object row = mRows.get(i);
            if (row instanceof ImageEntity && ((ImageEntity) row).getPath().equals(item.getPath())) {
                mLayoutManager.scrollToPosition(i);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onSelectSizeChanged(int count) {
        // Both selection callbacks redraw every row so the check marks and their visibility
        // follow, then pass the change on to the activity.
        mAdapter.notifyDataSetChanged();
        mAlbumActivity.onSelectSizeChanged(count);
    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {
        mAdapter.notifyDataSetChanged();
        mAlbumActivity.onSelectStateChanged(isSelect);
    }

    @OnEvent
    public void onDataChange(DataChangedEvent event) {
        load();
    }

    @OnEvent
    public void onFolderChange(FolderChangedEvent event) {
        load();
    }

    @OnEvent
    public void onSortTypeChange(SortTypeChangeEvent event) {
        load();
    }

    /**
     * Only the span count changes; the rows need no rebuild because the span lookup reads the
     * count anew.
     */
    @OnEvent
    public void onColumnsChange(ColumnsChangeEvent event) {
        mLayoutManager.setSpanCount(getColumnCount());
    }

    private void onImageClick(ImageEntity image) {
        if (mSelector.isSelectMode()) {
            mSelector.select(image, !mSelector.isSelected(image));
        } else {
            // The preview gets mImages and the item's index there, not its row position, so title
            // rows do not shift the index.
            PhotoPreviewActivity.openPreviewActivity(mAlbumActivity, mImages, mImages.indexOf(image), mGroup, false);
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is an item and 0 a title; onCreateViewHolder and the span lookup rely on the
            // same instanceof test.
            return mRows.get(position) instanceof ImageEntity ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // The title holder is an empty anonymous subclass. Binding casts its root view to
                // TextView, so item_timeline_title must have a TextView as its root.
                return new RecyclerView.ViewHolder(mActivity.getLayoutInflater().inflate(R.layout.item_timeline_title, parent, false)) {
                };
            }
            return new ImageHolder(mActivity.getLayoutInflater().inflate(R.layout.item_album_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            if (holder instanceof ImageHolder) {
                ((ImageHolder) holder).bind((ImageEntity) row);
            } else {
                ((TextView) holder.itemView).setText((String) row);
            }
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView check;
        final View sdLogo;
        /**
         * Set on each bind, so the click and long-press lambdas, built once per holder, act on
         * whichever item the recycled holder shows now.
         */
        ImageEntity image;

        ImageHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.album_item_image);
            check = itemView.findViewById(R.id.album_item_check);
            sdLogo = itemView.findViewById(R.id.album_item_sdcard);
            // The cell reuses item_album_grid, the album grid's layout, so its title and count
            // views are hidden for single items.
            itemView.findViewById(R.id.album_item_title).setVisibility(View.GONE);
            itemView.findViewById(R.id.album_item_count).setVisibility(View.GONE);
            itemView.setOnClickListener(v -> onImageClick(image));
            itemView.setOnLongClickListener(v -> {
                // A long press while already selecting does nothing. Returning true consumes it,
                // so no click follows.
                if (!mSelector.isSelectMode()) {
                    startSelectedModel();
                    mSelector.select(image, true);
                }
                return true;
            });
        }

        void bind(ImageEntity image) {
            this.image = image;
            ThumbnailLoader.loadThumbnail(mActivity, thumbnail, image.getPath());
            check.setVisibility(mSelector.isSelectMode() ? View.VISIBLE : View.GONE);
            check.setSelected(mSelector.isSelected(image));
            // The badge shows only when the setting is on and StorageVolumeUtil.isOnSDCard reports
            // the file's path as on the SD card.
            sdLogo.setVisibility(GallerySettings.showSDLogo
                    && StorageVolumeUtil.isOnSDCard(mActivity, image.getPath()) ? View.VISIBLE : View.GONE);
        }
    }
}
