/*
 * Shows the device's video albums as a grid page with pull-to-refresh and a multi-select mode for
 * deleting, copying, moving, renaming or inspecting albums. The constructor builds the views first
 * and then wires the grid, adapter and selector to them. Album lists come from loadInBackground
 * and are pushed into the adapter in onLoadEnded. While attached, bus events for folders, hidden
 * pictures, data and sort type each trigger a full reload, and column events resize the grid in
 * place. The selector holds the select mode and chosen albums, and the adapter, title-bar buttons
 * and menu handlers all read from it.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.VideoAlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.ToastUtil;

import subscriber.OnEvent;

import album.AlbumSelector;
import album.GroupUtil;

import lib.base.gallery.data.media.MediaRepository;

import events.ColumnsChangeEvent;
import events.DataChangedEvent;
import events.FolderChangedEvent;
import events.HidePicChangedEvent;
import events.SDLogoChangeEvent;
import events.SortTypeChangeEvent;

import config.AppWallFlags;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

import popup.PopupItemFactory;
import popup.SelectionPopupMenu;
import popup.PopupMenuItem;
import popup.SubPopupMenu;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.GalleryFileUtil;

import com.android.camera.gallery.activity.MoveToAlbumActivity;
import com.lb.library.DisplayUtil;

import eventbus.EventCenter;

public class VideoFolderPageItem extends BaseCustomPagerItem implements AlbumSelector.SelectListener {
    /**
     * Handed to the recycler view only in onLoadEnded, after data has arrived.
     */
    private View mEmptyView;
    private GalleryRecyclerView mContentRecyclerView;
    private AutoRefreshLayout mRefreshLayout;
    /**
     * Title-bar controls from the operation layout; their clicks all go to onClick in this class.
     */
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    /**
     * Made unclickable and dimmed whenever more than one album is selected.
     */
    private ImageView mSelectMenu;

    private VideoAlbumAdapter mAlbumAdapter;
    /**
     * Passed to the adapter in initData, so the adapter and this page read the same selection.
     */
    private AlbumSelector mAlbumSelector;
    /**
     * Kept as a field so onColumnsChange can change the span count without rebuilding the grid.
     */
    private GridLayoutManager mLayoutManager;

    public VideoFolderPageItem(BaseGalleryActivity activity) {
        super(activity);
        // initView must run first, because initData uses the recycler view that initView looks up;
        // swapped, initData would hit a null field.
        initView();
        initData();
    }

    private void initData() {
        mAlbumSelector = new AlbumSelector();
        mContentRecyclerView.setHasFixedSize(false);
        // Item spacing of 8 dp, converted to pixels for the current screen density.
        mContentRecyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtil.dpToPx(mActivity, 8)));
        // Starts with the stored column count; onColumnsChange changes it later.
        mLayoutManager = new GridLayoutManager(mActivity, GallerySettings.columnCount);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        mAlbumAdapter = new VideoAlbumAdapter(mActivity, mContentRecyclerView, mAlbumSelector);
        mAlbumAdapter.setHasStableIds(false);
        mContentRecyclerView.setAdapter(mAlbumAdapter);
        // The listener is set last, once the adapter exists, because the size callback reads
        // mAlbumAdapter.getGroupCount.
        mAlbumSelector.setListener(this);
    }

    private void initView() {
        // Inflated without a parent; it carries the select-all, delete and menu buttons.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recyclerview, null);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        // Links the pull-to-refresh layout to the grid it wraps.
        mRefreshLayout.bindWithRecyclerView(mContentRecyclerView);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
    }

    /**
     * Sets the counter to zero, unchecks select-all and re-enables the menu button. Unlike
     * onSelectSizeChanged(0), select-all stays unchecked even when there are no groups.
     */
    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
        mSelectMenu.setClickable(true);
        mSelectMenu.setAlpha(1.0f);
    }

    /**
     * Turns select mode on and redraws. Nothing is selected yet.
     */
    private void startSelectModel() {
        mAlbumSelector.setSelectMode(true);
        mAlbumAdapter.refresh();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // detachFromParent unregisters, in the reverse order around the parent call.
        EventCenter.getInstance().register(this);
        super.attachToParent(parent);
    }

    /**
     * Enters select mode if needed, then either clears the selection or selects every group the
     * adapter currently holds, and redraws once at the end.
     */
    public void changeAllSelected(boolean selectAll) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (!selectAll)
            mAlbumSelector.clearSelection();
        else
            mAlbumSelector.setSelectedAlbums(mAlbumAdapter.getGroups());
        mAlbumAdapter.refresh();
    }

    @Override
    public void detachFromParent() {
        EventCenter.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        // Main overflow items in display order; the create-video entry appears only when its flag
        // is on.
        ArrayList<PopupMenuItem> list = new ArrayList<>();
        list.add(PopupMenuItem.of(R.string.select));
        list.add(PopupMenuItem.ofMore(R.string.view_as));
        list.add(PopupMenuItem.ofMore(R.string.sort_by));
        list.add(PopupMenuItem.ofMore(R.string.display_columns));
        if (AppWallFlags.createVideoEnabled)
            list.add(PopupMenuItem.of(R.string.create_video));
        list.add(PopupMenuItem.of(R.string.play_slide_show));
        list.add(PopupMenuItem.of(R.string.setting));
        return list;
    }

    @Override
    public List<PopupMenuItem> getSecondSubPopupItem() {
        return PopupItemFactory.createSortItems(false);
    }

    @Override
    public List<PopupMenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.createColumnItems();
    }

    @Override
    public List<PopupMenuItem> getTopMorePopupItem() {
        // Precondition: at least one album is selected, or get(0) throws. The select_menu click
        // rejects an empty selection, and the button is disabled above one, so this list is only
        // built for a single album.
        List<GroupEntity> selectGroups = mAlbumSelector.getSelectedAlbums();
        GroupEntity group = selectGroups.get(0);
        ArrayList<PopupMenuItem> list = new ArrayList<>();
        PopupMenuItem renameItem = PopupMenuItem.of(R.string.main_rename);
        // Rename stays in the list but is disabled for albums that GroupUtil reports as system
        // albums.
        if (GroupUtil.isSystemAlbum(group))
            renameItem.setEnabled(false);
        list.add(renameItem);
        list.add(PopupMenuItem.of(R.string.copy_to));
        list.add(PopupMenuItem.of(R.string.move_to));
        list.add(PopupMenuItem.of(R.string.main_exif));
        return list;
    }

    @Override
    protected Object loadInBackground() {
        // Returns the video album list; onLoadEnded casts its data argument to List<GroupEntity>.
        return GroupUtil.getVideoGroups();
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, Back only leaves the mode and reports the event as consumed. Otherwise
        // it returns false so the caller handles it.
        if (mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_all) {
            // The button's current selected state decides the action: if it is checked, the
            // selection is cleared; if not, every group is selected.
            changeAllSelected(!v.isSelected());
        } else if (id == R.id.select_delete) {
            List<GroupEntity> selectGroups = mAlbumSelector.getSelectedAlbums();
            if (selectGroups.isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
                return;
            }
            // Collects the files of every selected album using the configured query type and
            // deletes them. Select mode ends only when the callback reports success, so a failed
            // delete keeps the selection.
            List list = MediaRepository.getInstance().queryGroupFiles(selectGroups, GallerySettings.fileQueryType);
            GalleryFileUtil.deleteFiles(mActivity, list, new GalleryFileUtil.DeleteCallback() {
                @Override
                public void onComplete(boolean result) {
                    if (result) {
                        stopSelectModel();
                    }
                }
            });
        } else if (id == R.id.select_menu) {
            List<GroupEntity> selectGroups = mAlbumSelector.getSelectedAlbums();
            if (selectGroups.isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
                return;
            }
            // Reached only with exactly one album selected: an empty selection shows a toast
            // above, and more than one disables the button.
            SelectionPopupMenu popupMenu = new SelectionPopupMenu(mActivity, this);
            popupMenu.show(v);
        }
    }

    @OnEvent
    public void onColumnsChange(ColumnsChangeEvent event) {
        // Updates only the span count from the shared setting; the data is not reloaded.
        if (mLayoutManager != null)
            mLayoutManager.setSpanCount(GallerySettings.columnCount);
    }

    @OnEvent
    public void onDataChange(FolderChangedEvent event) {
        // Folder, hidden-picture and data events each reload the whole album list.
        load();
    }

    @OnEvent
    public void onDataChange(HidePicChangedEvent event) {
        load();
    }

    @OnEvent
    public void onDataChange(DataChangedEvent event) {
        load();
    }

    @Override
    protected void onLoadEnded(Object loadAll, Object data) {
        mAlbumAdapter.setGroups((List<GroupEntity>) data);
        // The empty view is attached only after the first result arrives.
        mContentRecyclerView.setEmptyView(mEmptyView);
        ((VideoAlbumActivity) mActivity).changeTitleCount(mAlbumAdapter.getTotalCount());
        // Stops the pull-to-refresh spinner once the load finishes.
        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMenuItemClick(PopupMenuItem item, View view) {
        if (item.getTitleRes() == R.string.select) {
            // Refuses to enter select mode when there are no albums, and reuses the slideshow
            // toast text for this.
            if (mAlbumAdapter.getGroups().isEmpty()) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            startSelectModel();
        } else if (item.getTitleRes() == R.string.sort_by) {
            new SubPopupMenu(mActivity, 2, this).show(view);
        } else if (item.getTitleRes() == R.string.display_columns) {
            new SubPopupMenu(mActivity, 3, this).show(view);
        } else if (item.getTitleRes() == R.string.play_slide_show) {
            // If the slideshow source returns an empty list, a toast is shown and no activity
            // opens.
            List list = MediaRepository.getInstance().getSlideShowFiles(false, 0);
            if (list.size() == 0) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, list, null);
        } else if (item.getTitleRes() == R.string.setting) {
            SettingActivity.openSetting(mActivity);
        } else if (item.getTitleRes() == R.string.sort_by_name) {
            // Each sort item stores its value only when it differs from the current one, then
            // posts SortTypeChangeEvent, which onSortTypeChange answers with load(). For example,
            // choosing sort by count while 2 is already stored does nothing.
            if (GalleryPreferences.getInstance().getAlbumSortType() != 1) {
                GalleryPreferences.getInstance().setAlbumSortType(1);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_count) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 2) {
                GalleryPreferences.getInstance().setAlbumSortType(2);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_last_modify) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 7) {
                GalleryPreferences.getInstance().setAlbumSortType(7);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_date) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 3) {
                GalleryPreferences.getInstance().setAlbumSortType(3);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.custom) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 4) {
                GalleryPreferences.getInstance().setAlbumSortType(4);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_reverse) {
            // Reverse flips the stored direction and posts an event every time, with no equality
            // check.
            GalleryPreferences.getInstance().toggleAlbumSortReverse();
            EventCenter.getInstance().post(SortTypeChangeEvent.create());
        } else if (item.getTitleRes() == 2) {
            // Items 2, 3 and 4 are the column counts
            if (GallerySettings.columnCount != 2) {
                // The posted event reaches onColumnsChange, which sets the span from
                // GallerySettings.columnCount.
                GalleryPreferences.getInstance().setColumnCount(2);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleRes() == 3) {
            if (GallerySettings.columnCount != 3) {
                GalleryPreferences.getInstance().setColumnCount(3);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleRes() == 4) {
            if (GallerySettings.columnCount != 4) {
                GalleryPreferences.getInstance().setColumnCount(4);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleRes() == R.string.main_rename) {
            // Rename and details act only on the first selected album, which is the only one when
            // the menu is reachable.
            showEditDialog(mAlbumSelector.getSelectedAlbums().get(0));
        } else if (item.getTitleRes() == R.string.copy_to) {
            List list = MediaRepository.getInstance().getGroupFiles(mAlbumSelector.getSelectedAlbums());
            // Copy and move open the same activity with the selected albums' files; only the
            // boolean differs, true for copy and false for move.
            MoveToAlbumActivity.openMoveActivity(mActivity, list, true);
        } else if (item.getTitleRes() == R.string.move_to) {
            List list = MediaRepository.getInstance().getGroupFiles(mAlbumSelector.getSelectedAlbums());
            MoveToAlbumActivity.openMoveActivity(mActivity, list, false);
        } else if (item.getTitleRes() == R.string.main_exif) {
            DetailAlbumActivity.openDetailAlbumActivity(mActivity, mAlbumSelector.getSelectedAlbums().get(0), true);
        }
    }

    @OnEvent
    public void onSDLogoChange(SDLogoChangeEvent event) {
        // Redraws the existing items without reloading data.
        if (mAlbumAdapter != null)
            mAlbumAdapter.refresh();
    }

    @Override
    public void onSelectSizeChanged(int count) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, count));
        // Select-all shows as checked only when every group is selected: with 5 of 5 it is
        // checked, with 4 of 5 it is not. With zero groups, a count of 0 also checks it.
        mSelectAll.setSelected(count == mAlbumAdapter.getGroupCount());
        // The top menu acts on a single album, so two or more selections make the button
        // unclickable and set its alpha to 0.3.
        if (count > 1) {
            mSelectMenu.setClickable(false);
            mSelectMenu.setAlpha(0.3f);
        } else {
            mSelectMenu.setClickable(true);
            mSelectMenu.setAlpha(1.0f);
        }
    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {
        // Keeps the refresh layout, the host activity's title bar and the counters in step with
        // the mode, then redraws the items.
        mRefreshLayout.setSelectModel(isSelect);
        ((VideoAlbumActivity) mActivity).changeTitleView(isSelect);
        resetTitleState();
        mAlbumAdapter.refresh();
    }

    @OnEvent
    public void onSortTypeChange(SortTypeChangeEvent event) {
        load();
    }

    @Override
    public void stopSelectModel() {
        // Turns select mode off and redraws; the selection itself is not cleared here.
        mAlbumSelector.setSelectMode(false);
        mAlbumAdapter.refresh();
    }
}
