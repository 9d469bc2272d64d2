/*
 * Backs a home-screen page that lists photo albums, with loading, multi-selection and popup menus;
 * subclasses supply the adapter, the album list, the selectable count and scrolling. Loading runs
 * through loadInBackground, which builds an AlbumLoadResult that onLoadEnded then casts and
 * applies to the list, the shortcuts and the permission tip. Selection state lives in one
 * AlbumSelector, whose listener callbacks update the title bar's count, select-all and delete
 * controls. Menu choices are dispatched in onMenuItemClick by title resource id and mostly act on
 * the selected albums or post preference-change events. A new album is remembered in mScrollAlbum
 * so a later load can scroll to it.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.ExcludeAlbumActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.dialog.PermissionDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.DragCallback;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;
import com.lb.library.CollectionUtil;
import com.lb.library.DisplayUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.lb.library.permission.PermissionHelper;

import album.AlbumSelector;
import album.GroupUtil;
import album.ShareInfo;

import events.ColumnsChangeEvent;
import events.FolderChangedEvent;
import events.ListModeChangeEvent;
import events.PermissionEvent;
import events.SortTypeChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

import popup.CoverPopupMenu;
import popup.PopupItemFactory;
import popup.SelectionPopupMenu;
import popup.PopupMenuItem;
import popup.SubPopupMenu;

import com.android.camera.gallery.activity.MoveToAlbumActivity;
import com.android.camera.util.PhotoSelectImp;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.gallery.util.AlbumNameUtil;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GalleryFileUtil;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

import compat.ShortcutSupport;

import shortcut.ShortcutManager;
import eventbus.EventCenter;
import subscriber.OnEvent;
import lib.base.gallery.data.media.MediaRepository;
import trash.TrashManager;
import config.AppWallFlags;

/**
 * Abstract album page: subclasses must implement the list-specific hooks, while this class owns
 * the selector, the title-bar controls and the menu handling.
 */
public abstract class BaseAlbumPageItem extends BaseCustomPagerItem
        implements AlbumSelector.SelectListener {

    private View mPermissionLayout;
    protected GalleryRecyclerView mContentRecyclerView;
    protected AutoRefreshLayout mRefreshLayout;
    protected AlbumSelector mAlbumSelector;
    protected ColorImageView mSelectAll;
    protected TextView mSelectCount;
    protected TextView mSelectDelete;
    protected ImageView mSelectMenu;

    /**
     * Album created through the new-album dialog; held until a load finds it at a position above
     * 0, then scrolled to and cleared.
     */
    private GroupEntity mScrollAlbum;
    protected DragCallback mDragCallback;
    protected ItemTouchHelper mItemTouchHelper;

    /**
     * initView must run before initData, because initData decorates and pads mContentRecyclerView,
     * which only initView assigns.
     */
    public BaseAlbumPageItem(BaseGalleryActivity activity) {
        super(activity);
        initView();
        initData();
    }

    private void initData() {
        // The selector is created before initAdapter so a subclass adapter built there can already
        // refer to mAlbumSelector.
        mAlbumSelector = new AlbumSelector();
        mContentRecyclerView.addItemDecoration(
                new SpacingItemDecoration(DisplayUtil.dpToPx(mActivity, 8.0f)));
        int padding = DisplayUtil.dpToPx(mActivity, 2.0f);
        mContentRecyclerView.setPadding(padding, padding, padding, padding);
        initAdapter();
        mAlbumSelector.setListener(this);
    }

    private void initView() {
        // Sets the inherited title view that holds the select-all, count, delete and menu
        // controls; this class handles their clicks in onClick.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mSelectDelete = mOperationTitleView.findViewById(R.id.select_delete);
        mSelectDelete.setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_page_item, null);
        mPermissionLayout = mContentView.findViewById(R.id.permission_tip_layout);
        mContentView.findViewById(R.id.permission_button).setOnClickListener(this);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mContentRecyclerView);
        // Kept invisible until the first onLoadEnded makes it visible, so an unfilled list is not
        // shown.
        mContentRecyclerView.setVisibility(View.INVISIBLE);
        mContentRecyclerView.setAlwaysScrollToTop(true);
        // Whether a row may be dragged is left to the subclass through canPositionMove.
        mDragCallback = new DragCallback(new DragCallback.MoveChecker() {
            @Override
            public boolean canMove(int position) {
                return canPositionMove(position);
            }
        });
        // Dragging starts disabled; only code that calls setDragEnabled(true) on mDragCallback
        // turns it on.
        mDragCallback.setDragEnabled(false);
        mItemTouchHelper = new ItemTouchHelper(mDragCallback);
        mItemTouchHelper.attachToRecyclerView(mContentRecyclerView);
        ImageView newAlbumButton = mContentView.findViewById(R.id.new_album_button);
        // Multiplies the icon's colours by the theme colour and adds 1, tinting the button with
        // the activity theme.
        newAlbumButton.setColorFilter(new LightingColorFilter(mActivity.getResources().getColor(R.color.activity_theme), 1));
        newAlbumButton.setOnClickListener(this);
    }

    protected abstract boolean canPositionMove(int position);

    protected abstract void initAdapter();

    /**
     * loadAll must be a Boolean and data the AlbumLoadResult built by loadInBackground; any other
     * types throw ClassCastException on these casts.
     */
    @Override
    protected void onLoadEnded(Object loadAll, Object data) {
        hasLoadAllData = (Boolean) loadAll;
        AlbumLoadResult result = (AlbumLoadResult) data;
        ((MainActivity) mActivity).changeAllImageCount(result.allImageCount);
        refreshData(result);
        if (mScrollAlbum != null) {
            // The pending album is looked up by equals. Position 0 and a miss (-1) both skip the
            // scroll, and mScrollAlbum is then kept for a later load.
            int position = result.albumList.indexOf(mScrollAlbum);
            if (position > 0 && position < result.albumList.size()) {
                // Offset is a third of the shorter screen side; on a 1080 x 2340 screen that is
                // 1080 / 3 = 360 px.
                int offset = Math.min(ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenHeight(mActivity)) / 3;
                scrollToNewAlbum(position, offset);
                mScrollAlbum = null;
            }
        }
        // The empty view is attached only after the first load, so it cannot show while data is
        // still loading.
        mContentRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mContentRecyclerView.setVisibility(View.VISIBLE);
        if (ShortcutSupport.isSupported(mActivity)){
            // Shortcuts are refreshed from every new album list, but only where shortcuts are
            // supported.
            ShortcutManager.update(mActivity, result.albumList);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        // The permission tip is re-checked on each load, so it comes back if the permission has
        // been lost.
        if (!PermissionHelper.hasPermission(mActivity, 3)) {
            mPermissionLayout.setVisibility(View.VISIBLE);
        } else {
            mPermissionLayout.setVisibility(View.GONE);
        }
    }

    protected abstract void refreshData(AlbumLoadResult albumLoadResult);

    @Override
    public void load() {
        loadData(GallerySettings.LOAD_ALL_ON_START);
    }

    @Override
    protected Object loadInBackground() {
        // Collects the total image count, the album list for the configured source type and the
        // number of trash items in one result object.
        AlbumLoadResult result = new AlbumLoadResult();
        result.allImageCount = MediaRepository.getInstance().getAllImageCount();
        result.albumList = GroupUtil.loadAlbums(mActivity, GallerySettings.ALBUM_SOURCE_TYPE);
        result.itemCount = TrashManager.getInstance().getTrashItems().size();
        return result;
    }

    /**
     * Returns true, consuming back, only to leave select mode; otherwise returns false so the
     * caller handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInEdit() {
        // Returns false while the selector does not exist yet.
        return mAlbumSelector != null && mAlbumSelector.isSelectMode();
    }

    /**
     * Both mode changes refresh the check marks through the subclass after the selector is
     * switched.
     */
    public void startSelectModel() {
        mAlbumSelector.setSelectMode(true);
        notifyCheckChanged();
    }

    @Override
    public void stopSelectModel() {
        mAlbumSelector.setSelectMode(false);
        notifyCheckChanged();
    }

    protected abstract void notifyCheckChanged();

    @Override
    public void onClick(View view) {
        // Repeated taps within ClickUtil's fast-click window are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.new_album_button) {
            // A new album is refused when the page has no albums at all.
            if (CollectionUtil.isEmpty(getAlbumList())) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            showNewAlbumDialog();
        } else if (id == R.id.select_all) {
            // Select-all is blocked until all data has loaded, so it cannot select only part of
            // the albums.
            if (!hasLoadAllData) {
                ToastUtil.show(mActivity, R.string.data_loading_warming);
                return;
            }
            // The new state is the opposite of the button's current selected state, so one button
            // both selects and clears.
            boolean selected = !view.isSelected();
            changeAllSelected(selected);
        } else if (id == R.id.select_delete) {
            List<GroupEntity> groups = mAlbumSelector.getSelectedAlbums();
            if (CollectionUtil.isEmpty(groups)) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
                return;
            }
            // Deletes every image of the selected albums; select mode is left only if the delete
            // reports success.
            List images = MediaRepository.getInstance().getImagesOfAlbums(groups);
            GalleryFileUtil.delete(mActivity, images, new GalleryFileUtil.DeleteCallback() {
                @Override
                public void onComplete(boolean result) {
                    if (result) {
                        stopSelectModel();
                    }
                }
            });
        } else if (id == R.id.select_menu) {
            List<GroupEntity> groups = mAlbumSelector.getSelectedAlbums();
            if (CollectionUtil.isEmpty(groups)) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
                return;
            }
            // The selection menu is shown only when at least one album is selected.
            new SelectionPopupMenu(mActivity, this).show(view);
        } else if (id == R.id.permission_button) {
            PermissionHelper.request(mActivity, 2000, 3, new PermissionDialog());
        }
    }

    @Override
    public List<PopupMenuItem> getFirstSubPopupItem() {
        // Exactly one of the two view modes is marked selected, following the stored list-mode
        // preference.
        List<PopupMenuItem> items = new ArrayList<>();
        boolean listMode = GalleryPreferences.getInstance().isListMode();
        items.add(listMode ? PopupMenuItem.ofSelected(R.string.view_as_list) : PopupMenuItem.of(R.string.view_as_list));
        items.add(!listMode ? PopupMenuItem.ofSelected(R.string.view_as_grid) : PopupMenuItem.of(R.string.view_as_grid));
        return items;
    }

    @Override
    public List<PopupMenuItem> getSecondSubPopupItem() {
        return PopupItemFactory.createSortItems(true);
    }

    @Override
    public List<PopupMenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.createColumnItems();
    }

    /**
     * Builds the overflow menu shown outside select mode.
     */
    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(PopupMenuItem.of(R.string.select));
        items.add(PopupMenuItem.of(R.string.collage));
        items.add(PopupMenuItem.ofMore(R.string.view_as));
        items.add(PopupMenuItem.ofMore(R.string.sort_by));
        // The column-count entry is offered only on the grid page.
        if (this instanceof AlbumGridPageItem) {
            items.add(PopupMenuItem.ofMore(R.string.display_columns));
        }
        if (AppWallFlags.createVideoEnabled) {
            items.add(PopupMenuItem.of(R.string.create_video));
        }
        items.add(PopupMenuItem.of(R.string.play_slide_show));
        items.add(PopupMenuItem.of(R.string.exclude_album));
        items.add(PopupMenuItem.of(R.string.setting));
        return items;
    }

    @Override
    public List<PopupMenuItem> getTopSubPopupItem() {
        return PopupItemFactory.createTopSubItems();
    }

    @Override
    public List<PopupMenuItem> getTopMorePopupItem() {
        List<GroupEntity> groups = mAlbumSelector.getSelectedAlbums();
        List<PopupMenuItem> items = new ArrayList<>();
        PopupMenuItem renameItem = PopupMenuItem.of(R.string.main_rename);
        PopupMenuItem coverItem = PopupMenuItem.ofMore(R.string.set_cover);
        PopupMenuItem detailsItem = PopupMenuItem.of(R.string.main_exif);
        // Rename needs exactly one selected album that GroupUtil does not mark as a system album.
        if (groups.size() != 1 || GroupUtil.isSystemAlbum(groups.get(0))) {
            renameItem.setEnabled(false);
        }
        // Details and cover apply to a single album, so both are disabled for zero or several
        // selections.
        if (groups.size() != 1) {
            detailsItem.setEnabled(false);
            coverItem.setEnabled(false);
        }

        // Unpin appears only when GroupUtil reports all selected albums pinned; a mixed selection
        // shows pin.
        if (GroupUtil.isAllPinned(groups)){
            items.add(PopupMenuItem.of(R.string.unpin));
        } else {
            items.add(PopupMenuItem.of(R.string.pin));
        }
        items.add(renameItem);
        items.add(PopupMenuItem.of(R.string.copy_to));
        items.add(PopupMenuItem.of(R.string.move_to));
        // The shortcut entry needs exactly one album and platform support.
        if (groups.size() == 1 && ShortcutSupport.isSupported(mActivity)) {
            items.add(PopupMenuItem.of(R.string.create_shortcut));
        }
        items.add(PopupMenuItem.of(R.string.main_share));
        items.add(coverItem);
        items.add(detailsItem);
        items.add(PopupMenuItem.of(R.string.play_slide_show));
        return items;
    }

    @Override
    public void onMenuItemClick(PopupMenuItem menuItem, View view) {
        // Actions are chosen by the item's title resource id; the small numeric ids 0 to 4 come
        // from the column and cover sub-menus.
        if (menuItem.getTitleRes() == R.string.select) {
            startSelectModel();
        } else if (menuItem.getTitleRes() == R.string.collage) {
            // As the home screen's collage button: select type 1, up to 18 photos.
            PhotoEditorLauncher.openPhotoSelect(mActivity, 8, new PhotoSelectParams().setSelectType(1)
                    .setSelectCallback(new PhotoSelectImp()).setMaxCount(18));
        } else if (menuItem.getTitleRes() == R.string.view_as) {
            // The sub-menus below (1 view mode, 2 sort, 3 columns) call back into this method with
            // their own items.
            new SubPopupMenu(mActivity, 1, this).show(view);
        } else if (menuItem.getTitleRes() == R.string.view_as_list) {
            // The preference is written and the event posted only when the mode actually changes.
            if (!GalleryPreferences.getInstance().isListMode()) {
                GalleryPreferences.getInstance().setListMode(true);
                EventCenter.getInstance().post(ListModeChangeEvent.create(true));
            }
        } else if (menuItem.getTitleRes() == R.string.view_as_grid) {
            if (GalleryPreferences.getInstance().isListMode()) {
                GalleryPreferences.getInstance().setListMode(false);
                EventCenter.getInstance().post(ListModeChangeEvent.create(false));
            }
        } else if (menuItem.getTitleRes() == R.string.sort_by) {
            new SubPopupMenu(mActivity, 2, this).show(view);
        } else if (menuItem.getTitleRes() == R.string.sort_default) {
            // Only the default sort also asks the repository to reload its sorted data; the other
            // sort types just store the type and post the event.
            if (GalleryPreferences.getInstance().getAlbumSortType() != 0) {
                GalleryPreferences.getInstance().setAlbumSortType(0);
                MediaRepository.getInstance().reloadSortedData();
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (menuItem.getTitleRes() == R.string.sort_by_name) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 1) {
                GalleryPreferences.getInstance().setAlbumSortType(1);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (menuItem.getTitleRes() == R.string.sort_by_count) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 2) {
                GalleryPreferences.getInstance().setAlbumSortType(2);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (menuItem.getTitleRes() == R.string.sort_by_last_modify) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 7) {
                GalleryPreferences.getInstance().setAlbumSortType(7);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (menuItem.getTitleRes() == R.string.sort_by_date) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 3) {
                GalleryPreferences.getInstance().setAlbumSortType(3);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (menuItem.getTitleRes() == R.string.custom) {
            if (GalleryPreferences.getInstance().getAlbumSortType() != 4) {
                GalleryPreferences.getInstance().setAlbumSortType(4);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (menuItem.getTitleRes() == R.string.sort_reverse) {
            // Reverse order toggles on every tap, with no current-state check, and always posts an
            // event.
            GalleryPreferences.getInstance().toggleAlbumSortReverse();
            EventCenter.getInstance().post(SortTypeChangeEvent.create());
        } else if (menuItem.getTitleRes() == R.string.display_columns) {
            new SubPopupMenu(mActivity, 3, this).show(view);
        } else if (menuItem.getTitleRes() == 2) {
            // column count items carry the count itself as their id
            if (GallerySettings.columnCount != 2) {
                GalleryPreferences.getInstance().setColumnCount(2);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (menuItem.getTitleRes() == 3) {
            if (GallerySettings.columnCount != 3) {
                GalleryPreferences.getInstance().setColumnCount(3);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (menuItem.getTitleRes() == 4) {
            if (GallerySettings.columnCount != 4) {
                GalleryPreferences.getInstance().setColumnCount(4);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (menuItem.getTitleRes() == R.string.play_slide_show) {
            // With no selection the show covers all images, reversed when reverse sorting is on;
            // with a selection it uses those albums' images without an empty check.
            List<GroupEntity> groups = mAlbumSelector.getSelectedAlbums();
            List images;
            if (groups.isEmpty()) {
                images = MediaRepository.getInstance().getAllImages();
                if (images.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_slide);
                    return;
                }
                if (GalleryPreferences.getInstance().isAlbumSortReverse()) {
                    Collections.reverse(images);
                }
            } else {
                images = MediaRepository.getInstance().getImagesOfAlbums(groups);
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, images, null);
        } else if (menuItem.getTitleRes() == R.string.exclude_album) {
            ExcludeAlbumActivity.open(mActivity);
        } else if (menuItem.getTitleRes() == R.string.setting) {
            SettingActivity.openSetting(mActivity);
        } else if (menuItem.getTitleRes() == R.string.pin) {
            // A copy of the selection is passed; select mode ends only if pinning reports success.
            if (GalleryFileUtil.setPinned(new ArrayList<>(mAlbumSelector.getSelectedAlbums()), true)){
                stopSelectModel();
            }
        } else if (menuItem.getTitleRes() == R.string.unpin) {
            if (GalleryFileUtil.setPinned(new ArrayList<>(mAlbumSelector.getSelectedAlbums()), false)){
                stopSelectModel();
            }
        } else if (menuItem.getTitleRes() == R.string.main_rename) {
            // Uses the first selected album, relying on rename being enabled only for exactly one
            // selection.
            showEditDialog(mAlbumSelector.getSelectedAlbums().get(0));
        } else if (menuItem.getTitleRes() == R.string.copy_to) {
            List images = MediaRepository.getInstance().getImagesOfAlbums(mAlbumSelector.getSelectedAlbums());
            // The third argument is true for copy here and false for move in the branch below.
            MoveToAlbumActivity.openMoveActivity(mActivity, images, true);
        } else if (menuItem.getTitleRes() == R.string.move_to) {
            List images = MediaRepository.getInstance().getImagesOfAlbums(mAlbumSelector.getSelectedAlbums());
            MoveToAlbumActivity.openMoveActivity(mActivity, images, false);
        } else if (menuItem.getTitleRes() == R.string.create_shortcut) {
            // Shortcut creation is followed by starting the activity's shortcut request.
            ShortcutManager.create(mActivity, mAlbumSelector.getSelectedAlbums().get(0));
            ((MainActivity) mActivity).startShortcutRequest();
        } else if (menuItem.getTitleRes() == R.string.main_share) {
            // The selection is copied before its images are gathered for sharing.
            List<GroupEntity> groups = new ArrayList<>(mAlbumSelector.getSelectedAlbums());
            List images = MediaRepository.getInstance().getImagesOfAlbums(groups);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setImages(images);
            shareInfo.setImagePaths(images);
            ShareActivity.share(mActivity, images, shareInfo);
        } else if (menuItem.getTitleRes() == R.string.set_cover) {
            // The cover sub-menu answers with id 0 to pick a cover or 1 to reset it.
            new CoverPopupMenu(mActivity, this).show(view);
        } else if (menuItem.getTitleRes() == 0) {
            // cover menu: pick a new cover
            SetCoverActivity.open(mActivity, mAlbumSelector.getSelectedAlbums().get(0));
            stopSelectModel();
        } else if (menuItem.getTitleRes() == 1) {
            // cover menu: reset the cover
            MediaRepository.getInstance().setCover(mAlbumSelector.getSelectedAlbums().get(0), "");
            // After the cover change a folder-changed event is posted and select mode ends.
            EventCenter.getInstance().post(FolderChangedEvent.create(0));
            stopSelectModel();
        } else if (menuItem.getTitleRes() == R.string.main_exif) {
            // Opens details of the single selected album, guaranteed by details being disabled
            // otherwise.
            DetailAlbumActivity.openDetailAlbumActivity(mActivity, mAlbumSelector.getSelectedAlbums().get(0), true);
        }
    }

    /**
     * Pre-fills a default album name and selects it on focus so typing replaces it.
     */
    public void showNewAlbumDialog() {
        BaseDialog dialog = new NewAlbumDialog(mActivity, new NewAlbumDialog.Callback() {
            @Override
            public void onEditTextReady(EditText editText) {
                editText.setText(AlbumNameUtil.getDefaultName(mActivity));
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtil.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String albumPath) {
                GroupEntity group = new GroupEntity();
                group.setAlbumPath(albumPath);
                // The bucket id is the hash of the lower-cased path, so paths differing only in
                // letter case get the same id.
                group.setBucketId(albumPath.toLowerCase().hashCode());
                group.setBucketName(AlbumNameUtil.getBucketName(albumPath));
                // Remembered so the next load that finds this album scrolls to it.
                mScrollAlbum = group;
                AddSelectPictureActivity.open(mActivity, group, GallerySettings.ALBUM_SOURCE_TYPE);
                dialog.dismiss();
            }
        });
        // Any exception from showing the dialog is printed and swallowed; no dialog appears then.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters select mode first if needed, then either clears the selection or selects every album.
     */
    public void changeAllSelected(boolean selected) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (!selected) {
            mAlbumSelector.clearSelection();
        } else {
            // Works on a copy so removing entries does not change the subclass's own album list.
            List<GroupEntity> groups = new ArrayList<>(getAlbumList());
            Iterator iterator = groups.iterator();
            while (iterator.hasNext()) {
                // Albums whose id is 10 are never put into the select-all selection.
                if (((GroupEntity) iterator.next()).getId() == 10) {
                    iterator.remove();
                }
            }
            mAlbumSelector.setSelectedAlbums(groups);
        }
        // Check marks are refreshed after either branch.
        notifyCheckChanged();
    }

    protected abstract List<GroupEntity> getAlbumList();

    protected abstract int getSelectCount();

    @Override
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, selectSize));
        // Checked only for a full, non-empty selection: 5 of 5 selectable gives true, 4 of 5 gives
        // false, 0 of 0 gives false.
        boolean selectAll = selectSize > 0 && selectSize == getSelectCount();
        mSelectAll.setSelected(selectAll);
        // With nothing selectable the button is disabled and drawn at 40% opacity.
        if (getSelectCount() == 0) {
            mSelectAll.setEnabled(false);
            mSelectAll.setAlpha(0.4f);
        } else {
            mSelectAll.setEnabled(true);
            mSelectAll.setAlpha(1f);
        }
        // Delete is disabled and dimmed while the selection holds any album with id 6.
        if (isContainInvaildGroup()) {
            mSelectDelete.setAlpha(0.4f);
            mSelectDelete.setEnabled(false);
        } else {
            mSelectDelete.setAlpha(1f);
            mSelectDelete.setEnabled(true);
        }
    }

    /**
     * Scans the current selection and stops at the first album whose id is 6.
     */
    private boolean isContainInvaildGroup() {
        for (GroupEntity entity : mAlbumSelector.getSelectedAlbums()) {
            if (entity.getId() == 6) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onSelectStateChanged(boolean start) {
        mRefreshLayout.setSelectModel(start);
        ((MainActivity) mActivity).changeTitleView(start);
        resetTitleState();
        notifyCheckChanged();
        // The new-album button is hidden during selection and shown again afterwards.
        if (start) {
            mContentView.findViewById(R.id.new_album_view).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.new_album_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the count to 0 and unchecks select-all, as each entry to or exit from select mode
     * starts with no selection.
     */
    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @OnEvent
    public void onPermissionAccess(PermissionEvent event) {
        mPermissionLayout.setVisibility(View.GONE);
    }

    protected abstract void scrollToNewAlbum(int position, int offset);

    /**
     * Fields are package-private and filled only by loadInBackground; itemCount holds the trash
     * item count.
     */
    static class AlbumLoadResult {
        List albumList;
        int allImageCount;
        int itemCount;
    }

}
