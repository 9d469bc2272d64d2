/*
 * Album page shared by the grid and list forms. The base constructor calls initAdapter, which
 * takes the layout manager and cell layout from the subclass and sets up the AlbumAdapter. Each
 * load ends in refreshData, which fills the adapter and the trash bin label. While attached, the
 * page is registered with EventCenter, and most events just call load again.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GallerySettings;

import java.util.List;

import eventbus.EventCenter;
import events.DataChangedEvent;
import events.FolderChangedEvent;
import events.HidePicChangedEvent;
import events.LocationChangedEvent;
import events.SDLogoChangeEvent;
import events.SortTypeChangeEvent;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;
import subscriber.OnEvent;
import trash.TrashManager;

/**
 * The album page over an AlbumAdapter, laid out by the subclass as a grid or a list. It loads
 * again when the media, the folders, the sort or the settings of what it shows change.
 */
public abstract class AlbumPageItem extends BaseAlbumPageItem implements AlbumAdapter.OnAlbumClickListener {

    // No initializers: initAdapter sets these from the base constructor.
    private AlbumAdapter mAdapter;
    /**
     * Set in initAdapter; a GridLayoutManager is also a LinearLayoutManager, so a grid subclass
     * can return one from createLayoutManager.
     */
    protected LinearLayoutManager mLayoutManager;

    public AlbumPageItem(BaseGalleryActivity activity) {
        super(activity);
        // The trash items are read when the bin is tapped, not when the page is built, and the
        // preview opens at the first of them.
        mContentView.findViewById(R.id.trash_bin).setOnClickListener(v -> PhotoPreviewTrashActivity.openPreviewActivity(
                activity, TrashManager.getInstance().getTrashItems(), 0));
    }

    protected abstract LinearLayoutManager createLayoutManager();

    /**
     * Layout of one album cell.
     */
    protected abstract int getItemLayout();

    @Override
    protected void initAdapter() {
        mLayoutManager = createLayoutManager();
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets this page as its click listener and the subclass's cell layout, so grid
        // and list share one adapter class.
        mAdapter = new AlbumAdapter(mActivity, mAlbumSelector, this, getItemLayout());
        mContentRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void attachToParent(ViewGroup pager) {
        // Registered before super.attachToParent starts the load, so an event posted while that
        // load runs still reaches the page.
        EventCenter.getInstance().register(this);
        super.attachToParent(pager);
    }

    @Override
    public void detachFromParent() {
        // Unregistered first, so no event starts a load for a page that is being taken out.
        EventCenter.getInstance().unregister(this);
        super.detachFromParent();
    }

    /**
     * The fixed group of videos opens the video folders; any other album its album screen.
     */
    @Override
    public void onAlbumClick(GroupEntity group) {
        if (group.getId() == MediaRepository.GROUP_VIDEOS) {
            VideoAlbumActivity.openVideoAlbum(mActivity);
        } else {
            AlbumImageActivity.openAlbum(mActivity, group);
        }
    }

    /**
     * Albums keep the order that the sort gives; none is dragged.
     */
    @Override
    protected boolean canPositionMove(int position) {
        return false;
    }

    /**
     * Shows the albums, and the trash bin with its count unless the trash is empty or hidden.
     */
    @Override
    protected void refreshData(AlbumLoadResult albumLoadResult) {
        mAdapter.setGroups(albumLoadResult.albumList);
        TextView trashBin = mContentView.findViewById(R.id.trash_bin);
        // The count goes into the label even when the bin is then hidden.
        trashBin.setText(mActivity.getString(R.string.trash_bin, albumLoadResult.itemCount));
        trashBin.setVisibility(GallerySettings.hideTrash || albumLoadResult.itemCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void notifyCheckChanged() {
        // Redraws the cells for the new checked state without loading again.
        mAdapter.refresh();
    }

    @Override
    protected List<GroupEntity> getAlbumList() {
        // The albums as last shown, not a fresh load.
        return mAdapter.getGroups();
    }

    /**
     * The albums that select-all takes: all but those with id 10.
     */
    @Override
    protected int getSelectCount() {
        // Counted on each call from the adapter's current list; an empty list gives 0.
        int count = 0;
        for (GroupEntity group : mAdapter.getGroups()) {
            if (group.getId() != 10) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void scrollToNewAlbum(int position, int offset) {
        // The offset is in pixels from the top of the list.
        mLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    @OnEvent
    public void onDataChange(DataChangedEvent event) {
        // Each of these handlers calls load, so the whole album list is loaded and shown again.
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

    @OnEvent
    public void onHidePicChange(HidePicChangedEvent event) {
        load();
    }

    @OnEvent
    public void onLocationChange(LocationChangedEvent event) {
        load();
    }

    @OnEvent
    public void onSDLogoChange(SDLogoChangeEvent event) {
        // Only redraws the cells already loaded; no load is run.
        mAdapter.refresh();
    }
}
