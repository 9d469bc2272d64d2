/*
 * Shows one album's media in a swappable page item, either grid or timeline, and drives its title
 * bar, selection actions and popup menus around it. openAlbum builds the launching intent.
 * interceptBeforeSetContentView reads the group and data type and may hand shortcut groups to
 * other screens. bindView then wires the views and calls replaceItemView to attach the first page
 * item. Click and menu handlers read mCurrentPageItem's selection and either act on it or write
 * preferences and post events. mGroupEntity, mDataType and isAllFavorite are shared by these
 * handlers, and results from started activities end select mode or reload media data.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumImageBasePageItem;
import com.prisario.gallery.module.home.AlbumImageGridPageItem;
import com.prisario.gallery.module.home.AlbumImageTimelinePageItem;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;

import album.GroupUtil;

import lib.base.gallery.data.media.MediaDataManager;

import events.ColumnsChangeEvent;
import events.DateViewChangedEvent;
import events.ExitAlbumEvent;
import events.SortTypeChangeEvent;

import java.util.ArrayList;
import java.util.List;

import com.android.camera.util.ActivityHelper;

import shortcut.ShortcutManager;

import photo.selfie.beauty.hd.camera.R;

import popup.MainPopupMenu;
import popup.PopupItemFactory;
import popup.PopupMenu;
import popup.SelectionPopupMenu;
import popup.PopupMenuItem;
import popup.SubPopupMenu;

import subscriber.OnEvent;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.GalleryFileUtil;
import com.prisario.gallery.util.ClickUtil;
import com.android.camera.gallery.activity.MoveToAlbumActivity;
import util.PrivateFolderUtil;

import eventbus.EventCenter;

public class AlbumImageActivity extends BasePreviewActivity implements View.OnClickListener, PopupMenu.PopupMenuListener {
    private ImageView mBack, mMainMorePop, mSelectMore;
    private TextView mPhotoName, mPicCount, mSelectCount, mSelectUnfavorite, mSelectDelete, mSelectShare;
    private ColorImageView mSelectAll;
    /**
     * Album being shown, taken from the intent or, for shortcut intents, parsed from the shortcut
     * extra. A successful rename in showRenameDialog updates its bucket name in place.
     */
    private GroupEntity mGroupEntity;
    /**
     * True after a shortcut intent was accepted; exit() then leaves the activity open, and a later
     * non-shortcut onNewIntent clears it.
     */
    private boolean isShortcut;
    /**
     * Child 0 is the normal title and child 1 the selection title.
     */
    private ViewFlipper mTitleViewFlipper;
    /**
     * The most recently created popup, kept so replaceItemView can dismiss it.
     */
    private PopupMenu mPopupMenu;
    /**
     * Passed unchanged to each page item and to AddSelectPictureActivity.
     */
    private int mDataType;
    private ViewGroup mMainContainer;
    /**
     * Refreshed from the selector on every selection-size change. It decides whether favorite
     * actions set or clear, and which favorite title the selection menu shows.
     */
    private boolean isAllFavorite;
    /**
     * The page item attached to mMainContainer; bindView sets it through replaceItemView.
     */
    private AlbumImageBasePageItem mCurrentPageItem;

    /**
     * Uses GallerySettings.defaultDataType, the same fallback applied when the intent lacks
     * data_type.
     */
    public static void openAlbum(final Activity activity, final GroupEntity entity) {
        openAlbum(activity, entity, GallerySettings.defaultDataType);
    }

    public static void openAlbum(final Activity activity, final GroupEntity entity, final int dataType) {
        // The intent is built and started only inside the Runnable handed to
        // ActivityHelper.runAfterCheck with argument 1, so nothing launches unless the helper runs
        // it.
        ActivityHelper.runAfterCheck(activity, 1, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, AlbumImageActivity.class);
                // These keys must match the ones read back in interceptBeforeSetContentView.
                intent.putExtra("group_entity", entity);
                intent.putExtra("data_type", dataType);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Runs before the layout is inflated, so mGroupEntity is ready for bindView. For shortcut
     * intents the group parsed from extra_data replaces the parcelable one. An empty bucket name
     * shows an error toast, group id 3 opens VideoAlbumActivity and group id 6 opens
     * AddressAlbumActivity, and each of these branches finishes and returns true. Any other
     * shortcut group sets isShortcut, and every non-returning path defers to the base class.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        mGroupEntity = getIntent().getParcelableExtra("group_entity");
        mDataType = getIntent().getIntExtra("data_type", GallerySettings.defaultDataType);
        if (ShortcutManager.isShortcutIntent(getIntent())) {
            mGroupEntity = ShortcutManager.parseGroup(getIntent().getStringExtra("extra_data"));
            if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
                ToastUtil.show(this, R.string.shortcut_data_error);
                finish();
                return true;
            } else if (mGroupEntity.getId() == 3) {
                VideoAlbumActivity.openVideoAlbum(this);
                finish();
                return true;
            } else if (mGroupEntity.getId() == 6) {
                AddressAlbumActivity.openAddress(this);
                finish();
                return true;
            } else {
                isShortcut = true;
            }
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_image;
    }

    /**
     * Title text and button visibility depend on mGroupEntity, so this relies on
     * interceptBeforeSetContentView having set it. The add button is shown and wired only for
     * albums that are neither a GroupUtil system album nor a private path. Otherwise it keeps its
     * layout visibility and gets no listener. The page item is attached last, after mMainContainer
     * is found, using the saved timeline preference.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        mPhotoName = findViewById(R.id.photo_name);
        mPhotoName.setText(mGroupEntity.getBucketName());
        mPicCount = findViewById(R.id.pic_count);
        AppCompatImageView mAddPhoto = findViewById(R.id.image_main_iv_function);
        if (!GroupUtil.isSystemAlbum(mGroupEntity) && !PrivateFolderUtil.isPrivatePath(this, mGroupEntity.getAlbumPath(), false)) {
            mAddPhoto.setImageResource(R.drawable.vector_add_privacy_folder);
            mAddPhoto.setOnClickListener(this);
            mAddPhoto.setVisibility(View.VISIBLE);
        }
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        mSelectUnfavorite = findViewById(R.id.select_unfavorite);
        mSelectShare = findViewById(R.id.select_share);
        mSelectMore = findViewById(R.id.select_menu);
        // For group id 2 the selection bar shows the unfavorite button in place of delete.
        if (mGroupEntity.getId() == 2) {
            mSelectDelete.setVisibility(View.GONE);
            mSelectUnfavorite.setVisibility(View.VISIBLE);
        }
        initListener();
        mMainContainer = findViewById(R.id.main_container);
        replaceItemView(GalleryPreferences.getInstance().isTimelineMode());
    }


    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectMore.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectUnfavorite.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectShare.setOnClickListener(this);
    }

    /**
     * Receives the new selection count. Select-all is checked only when the count equals the size
     * of getAllImages: 12 of 12 checks it, 11 of 12 unchecks it. isAllFavorite is refreshed here,
     * so favorite actions use the state as of the last change.
     */
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(getString(R.string.selected_count, selectSize));
        refreshAllSelectState(selectSize == mCurrentPageItem.getAllImages().size());
        isAllFavorite = mCurrentPageItem.getPictureSelector().isAllFavorite();
    }

    /**
     * Entering and leaving select mode both reset the counter to zero and uncheck select-all after
     * the title flips.
     */
    public void onSelectStateChanged(boolean startSelect) {
        if (startSelect) {
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
        resetTitleState();
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    /**
     * Closes this screen when an ExitAlbumEvent arrives.
     */
    @OnEvent
    public void onExitAlbum(ExitAlbumEvent event) {
        finish();
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    private void refreshAllSelectState(boolean selectAllState) {
        mSelectAll.setSelected(selectAllState);
    }

    /**
     * Shows a zero count whatever the page's selection currently holds.
     */
    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    /**
     * Follows the same shortcut routing as interceptBeforeSetContentView. Because the views
     * already exist, it also updates the title and rebuilds the page item for the new group. A
     * non-shortcut intent only clears isShortcut and keeps the current group and page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ShortcutManager.isShortcutIntent(intent)) {
            mGroupEntity = ShortcutManager.parseGroup(intent.getStringExtra("extra_data"));
            if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
                ToastUtil.show(this, R.string.shortcut_data_error);
                finish();
                return;
            } else if (mGroupEntity.getId() == 3) {
                VideoAlbumActivity.openVideoAlbum(this);
                finish();
                return;
            } else if (mGroupEntity.getId() == 6) {
                AddressAlbumActivity.openAddress(this);
                finish();
                return;
            } else {
                mPhotoName.setText(mGroupEntity.getBucketName());
                isShortcut = true;
            }
            replaceItemView(GalleryPreferences.getInstance().isTimelineMode());
        } else {
            isShortcut = false;
        }
    }

    /**
     * In select mode, back only leaves select mode, so closing the screen takes a second press.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentPageItem.getPictureSelector().isSelectMode()) {
            mCurrentPageItem.stopSelectedModel();
        } else {
            // Last activity in the stack: relaunch the app's entry screen
            if (ActivityTracker.getInstance().getActivities().size() <= 1) {
                // Any exception from the launch, such as when no launch intent is returned, is
                // printed, and the screen still ends below.
                try {
                    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Presses that ClickUtil reports as too fast are dropped before any branch runs.
        if (ClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.image_main_iv_function_pup) {
            // A new menu is built on each press with this as listener and kept in mPopupMenu so
            // replaceItemView can dismiss it.
            mPopupMenu = new MainPopupMenu(this, this);
            mPopupMenu.show(v);
        } else if (id == R.id.image_main_iv_function) {
            AddSelectPictureActivity.open(this, mGroupEntity, mDataType);
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.select_all) {
            // Passes the inverse of the button's selected state: a checked button clears all, an
            // unchecked one selects all.
            mCurrentPageItem.changeAllSelected(!v.isSelected());
        } else if (id == R.id.select_unfavorite) {
            List<ImageEntity> unFavoriteImage = mCurrentPageItem.getSelectImages();
            // The same empty-selection guard appears in each selection action. Group id 3 gets the
            // video wording and every other group the picture wording.
            if (unFavoriteImage.isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Passes !isAllFavorite: if every selected item is already favorite this clears them,
            // otherwise it marks them all. Select mode ends only when setFavorite returns true.
            if (GalleryFileUtil.setFavorite(this, unFavoriteImage, !isAllFavorite)) {
                mCurrentPageItem.stopSelectedModel();
            }

        } else if (id == R.id.select_delete) {
            List<ImageEntity> deleteImages = mCurrentPageItem.getSelectImages();
            if (deleteImages.isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Deletion reports through a callback. Select mode ends only on success, so a failed
            // delete keeps the selection.
            GalleryFileUtil.delete(this, deleteImages, new GalleryFileUtil.DeleteCallback() {
                @Override
                public void onComplete(boolean succeed) {
                    if (succeed)
                        mCurrentPageItem.stopSelectedModel();
                }
            });
        } else if (id == R.id.select_share) {
            if (mCurrentPageItem.getSelectImages().isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Hands over the full image list together with the selector, not the result of
            // getSelectImages.
            ShareActivity.share(this, mCurrentPageItem.getAllImages(), mCurrentPageItem.getPictureSelector());
        } else if (id == R.id.select_menu) {
            if (mCurrentPageItem.getSelectImages().isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Reached only with a non-empty selection.
            mPopupMenu = new SelectionPopupMenu(this, this);
            mPopupMenu.show(v);
        }
    }

    /**
     * Rebuilt on each call, with entries kept in the order added. Sort by is added only for the
     * grid page and date view only for the timeline page. Rename is left out for GroupUtil system
     * albums.
     */
    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        List<PopupMenuItem> infos = new ArrayList<>();
        infos.add(PopupMenuItem.of(R.string.select));
        infos.add(PopupMenuItem.ofMore(R.string.view_as));
        if (null != mCurrentPageItem && mCurrentPageItem instanceof AlbumImageGridPageItem)
            infos.add(PopupMenuItem.ofMore(R.string.sort_by));
        infos.add(PopupMenuItem.ofMore(R.string.display_columns));
        if (null != mCurrentPageItem && mCurrentPageItem instanceof AlbumImageTimelinePageItem)
            infos.add(PopupMenuItem.ofMore(R.string.date_view));
        if (!GroupUtil.isSystemAlbum(mGroupEntity))
            infos.add(PopupMenuItem.of(R.string.main_rename));
        infos.add(PopupMenuItem.of(R.string.play_slide_show));
        infos.add(PopupMenuItem.of(R.string.setting));
        return infos;
    }

    /**
     * The first to fourth getters return the same families as the SubPopupMenu levels 1 to 4
     * created in onMenuItemClick: view as, sort, columns and date view.
     */
    @Override
    public List<PopupMenuItem> getFirstSubPopupItem() {
        return PopupItemFactory.getViewAsItems();
    }

    @Override
    public List<PopupMenuItem> getSecondSubPopupItem() {
        return PopupItemFactory.getSortItems();
    }

    @Override
    public List<PopupMenuItem> getThirdSubPopupItem() {
        return PopupItemFactory.getColumnItems();
    }

    @Override
    public List<PopupMenuItem> getFourthSubPopupItem() {
        return PopupItemFactory.getDateViewItems();
    }

    /**
     * Returns a fresh empty list on each call, so this screen supplies no top sub items.
     */
    @Override
    public List<PopupMenuItem> getTopSubPopupItem() {
        return new ArrayList<>();
    }

    /**
     * Built from the current selection on each call. Group id 2 gets delete in place of the
     * favorite toggle. Elsewhere the toggle's title follows isAllFavorite, so an all-favorite
     * selection shows remove_collection. Collage is added unless GroupUtil.cannotCollage rejects
     * the selection.
     */
    @Override
    public List<PopupMenuItem> getTopMorePopupItem() {
        List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
        List<PopupMenuItem> infos = new ArrayList<>();
        infos.add(PopupMenuItem.of(R.string.copy_to));
        infos.add(PopupMenuItem.of(R.string.move_to));
        if (mGroupEntity.getId() == 2) {
            infos.add(PopupMenuItem.of(R.string.delete));
        } else {
            infos.add(PopupMenuItem.of(isAllFavorite ? R.string.remove_collection : R.string.collection));
        }
        if (!GroupUtil.cannotCollage(selectImages))
            infos.add(PopupMenuItem.of(R.string.collage));
        // Set-as is offered only for exactly one image. onSelectMenuClick relies on this when it
        // reads get(0).
        if (selectImages.size() == 1 && !GroupUtil.cannotSetAs(selectImages))
            infos.add(PopupMenuItem.of(R.string.set_up_photos));
        infos.add(PopupMenuItem.of(R.string.main_exif));
        return infos;
    }

    /**
     * Dispatches on the item's title resource for the main menu and every submenu; anything
     * unmatched falls through to onSelectMenuClick. Each submenu opener replaces mPopupMenu with a
     * SubPopupMenu anchored at the clicked view.
     */
    @Override
    public void onMenuItemClick(PopupMenuItem item, View view) {
        if (item.getTitleRes() == R.string.select) {
            // Select mode is refused for an empty album, reusing the slide-show toast.
            if (mCurrentPageItem.getAllImages().isEmpty()) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            mCurrentPageItem.startSelectedModel();
        } else if (item.getTitleRes() == R.string.view_as) {
            mPopupMenu = new SubPopupMenu(this, 1, this);
            mPopupMenu.show(view);
        } else if (item.getTitleRes() == R.string.view_as_grid) {
            // A view change applies only when it differs from the saved mode, so picking the
            // current view keeps the existing page item.
            if (GalleryPreferences.getInstance().isTimelineMode()) {
                GalleryPreferences.getInstance().setTimelineMode(false);
                replaceItemView(false);
            }
        } else if (item.getTitleRes() == R.string.timeline) {
            if (!GalleryPreferences.getInstance().isTimelineMode()) {
                GalleryPreferences.getInstance().setTimelineMode(true);
                replaceItemView(true);
            }
        } else if (item.getTitleRes() == R.string.sort_by) {
            mPopupMenu = new SubPopupMenu(this, 2, this);
            mPopupMenu.show(view);
        } else if (item.getTitleRes() == R.string.sort_by_image_name) {
            // Each fixed sort choice writes its type and posts SortTypeChangeEvent only when the
            // stored type differs, so repeating a choice does nothing.
            if (GalleryPreferences.getInstance().getSortType() != 1) {
                GalleryPreferences.getInstance().setSortType(1);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_path) {
            if (GalleryPreferences.getInstance().getSortType() != 5) {
                GalleryPreferences.getInstance().setSortType(5);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }

        } else if (item.getTitleRes() == R.string.size) {
            if (GalleryPreferences.getInstance().getSortType() != 2) {
                GalleryPreferences.getInstance().setSortType(2);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_last_modify) {
            if (GalleryPreferences.getInstance().getSortType() != 7) {
                GalleryPreferences.getInstance().setSortType(7);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_date) {
            if (GalleryPreferences.getInstance().getSortType() != 3) {
                GalleryPreferences.getInstance().setSortType(3);
                EventCenter.getInstance().post(SortTypeChangeEvent.create());
            }
        } else if (item.getTitleRes() == R.string.sort_by_random) {
            // Random is written and posted on every pick, even when it is already the stored type.
            GalleryPreferences.getInstance().setSortType(6);
            EventCenter.getInstance().post(SortTypeChangeEvent.create());
        } else if (item.getTitleRes() == R.string.sort_reverse) {
            // Flips the stored flag on every press, so two presses restore the order, and an event
            // is posted each time.
            GalleryPreferences.getInstance().toggleSortReverse();
            EventCenter.getInstance().post(SortTypeChangeEvent.create());
        } else if (item.getTitleRes() == R.string.display_columns) {
            mPopupMenu = new SubPopupMenu(this, 3, this);
            mPopupMenu.show(view);
        } else if (item.getTitleRes() == 2) {
            if (GallerySettings.columnCount != 2) {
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
        } else if (item.getTitleRes() == 5) {
            if (GallerySettings.columnCount != 5) {
                GalleryPreferences.getInstance().setColumnCount(5);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleRes() == R.string.date_view) {
            mPopupMenu = new SubPopupMenu(this, 4, this);
            mPopupMenu.show(view);
        } else if (item.getTitleRes() == R.string.date_view_day) {
            // GallerySettings.dateViewMode is changed before DateViewChangedEvent is posted, so
            // subscribers read the new mode. The column count changes only after that event and
            // before ColumnsChangeEvent. Day mode restores the saved column count and stores 0 as
            // the date-view columns.
            if (GallerySettings.dateViewMode != GallerySettings.dateViewDay) {
                GallerySettings.dateViewMode = GallerySettings.dateViewDay;
                GalleryPreferences.getInstance().setDateViewMode(GallerySettings.dateViewMode);
                EventCenter.getInstance().post(new DateViewChangedEvent());
                GallerySettings.columnCount = GalleryPreferences.getInstance().getColumnCount();
                GalleryPreferences.getInstance().setDateViewColumns(0);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleRes() == R.string.date_view_month) {
            // Same ordering as the day branch: the mode is written and DateViewChangedEvent posted
            // before the column change and ColumnsChangeEvent.
            if (GallerySettings.dateViewMode != GallerySettings.dateViewMonth) {
                GallerySettings.dateViewMode = GallerySettings.dateViewMonth;
                GalleryPreferences.getInstance().setDateViewMode(GallerySettings.dateViewMode);
                EventCenter.getInstance().post(new DateViewChangedEvent());
                // Month mode forces 5 columns in memory and stores 5 as the date-view columns,
                // without calling setColumnCount.
                GallerySettings.columnCount = 5;
                GalleryPreferences.getInstance().setDateViewColumns(GallerySettings.columnCount);
                EventCenter.getInstance().post(new ColumnsChangeEvent());
            }
        } else if (item.getTitleRes() == R.string.main_rename) {
            showRenameDialog(mGroupEntity);
        } else if (item.getTitleRes() == R.string.play_slide_show) {
            // Slides come from all images of the current page, not from the selection.
            if (mCurrentPageItem.getAllImages().isEmpty()) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(this, mCurrentPageItem.getAllImages(), mGroupEntity);
        } else if (item.getTitleRes() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else {
            onSelectMenuClick(item);
        }
    }

    /**
     * Handles the selection menu entries and reads the selection once on entry. Copy and move
     * differ only in the boolean passed to MoveToAlbumActivity. Both favorite titles share one
     * branch, because each calls setFavorite with !isAllFavorite.
     */
    private void onSelectMenuClick(PopupMenuItem item) {
        List<ImageEntity> selectImages = mCurrentPageItem.getSelectImages();
        if (item.getTitleRes() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(this, selectImages, true);
        } else if (item.getTitleRes() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(this, selectImages, false);
        } else if (item.getTitleRes() == R.string.remove_collection || item.getTitleRes() == R.string.collection) {
            if (GalleryFileUtil.setFavorite(this, selectImages, !isAllFavorite)) {
                mCurrentPageItem.stopSelectedModel();
            }
        } else if (item.getTitleRes() == R.string.delete) {
            // As with the delete button, select mode ends only when the callback reports success.
            GalleryFileUtil.delete(this, selectImages, new GalleryFileUtil.DeleteCallback() {
                @Override
                public void onComplete(boolean succeed) {
                    if (succeed)
                        mCurrentPageItem.stopSelectedModel();
                }
            });
        } else if (item.getTitleRes() == R.string.collage) {
            GalleryFileUtil.openCollage(this, selectImages);
        } else if (item.getTitleRes() == R.string.set_up_photos) {
            GalleryFileUtil.setAs(this, selectImages.get(0));
        } else if (item.getTitleRes() == R.string.main_exif) {
            DetailActivity.openDetailActivity(this, selectImages);
        }
    }

    /**
     * Detaches the old item before the new one attaches, so the container holds one page at a
     * time. Any open popup is dismissed and the title is reset to child 0.
     */
    public void replaceItemView(boolean isTimeline) {
        if (null != mCurrentPageItem) {
            mCurrentPageItem.detachFromParent();
        }
        if (isTimeline)
            mCurrentPageItem = new AlbumImageTimelinePageItem(this, mGroupEntity, mDataType);
        else
            mCurrentPageItem = new AlbumImageGridPageItem(this, mGroupEntity, mDataType);
        mCurrentPageItem.attachToParent(mMainContainer);
        if (null != mPopupMenu) mPopupMenu.onDismiss();
        if (null != mTitleViewFlipper) {
            mTitleViewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Finishes only when the screen was not reached through a shortcut; a shortcut-opened screen
     * stays open.
     */
    public void exit() {
        if (!isShortcut) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the page item before the base class tears down.
        if (null != mCurrentPageItem) mCurrentPageItem.detachFromParent();
        super.onDestroy();
    }


    /**
     * Formats the count with R.string.brackets_format and does nothing before mPicCount is bound.
     */
    public void setPicCount(int count) {
        if (null != mPicCount) mPicCount.setText(getString(R.string.brackets_format, count));
    }

    /**
     * Stores the position returned by the page item in mScrollIndex, a field inherited from the
     * base preview activity.
     */
    @Override
    public void scrollToItem(ImageEntity item) {
        if (null != mCurrentPageItem)
            mScrollIndex = mCurrentPageItem.scrollToItem(item);
    }

    /**
     * Prefills the current name, selects it all on focus and opens the keyboard. A blank or
     * whitespace-only name shows a toast and keeps the dialog open. Any other name closes the
     * dialog whether or not renameGroup succeeds, and only success updates the entity and the
     * title. The untrimmed text is what gets saved, so " Trips " keeps its spaces.
     */
    public void showRenameDialog(final GroupEntity entity) {
        BaseDialog dialog = new EditTextDialog(this, new EditTextDialog.Callback() {

            @Override
            public void onEditTextReady(EditText editText) {
                editText.setText(entity.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.edit_text_hight_hint));
                KeyboardUtil.showKeyboard(editText, AlbumImageActivity.this);
            }

            @Override
            public void onConfirm(Dialog dialog, String targetText) {
                if (TextUtils.isEmpty(targetText.trim())) {
                    ToastUtil.show(AlbumImageActivity.this, R.string.new_album_name);
                    return;
                }
                if (GalleryFileUtil.renameGroup(entity, targetText)) {
                    entity.setBucketName(targetText);
                    mPhotoName.setText(targetText);
                }
                dialog.dismiss();
            }
        });
        // A failure in show is printed rather than propagated.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Request codes 2 and 3 end select mode and reload media whatever the resultCode, and code 1
     * only reloads. Codes 6, 7 and 8 end select mode only with RESULT_OK, and any other code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 || requestCode == 2) {
            mCurrentPageItem.stopSelectedModel();
            MediaDataManager.getInstance().reload();
        } else if (requestCode == 1) {
            MediaDataManager.getInstance().reload();
        } else {
            if (RESULT_OK == resultCode && (requestCode == 6 ||
                    requestCode == 7 ||
                    requestCode == 8)) {
                mCurrentPageItem.stopSelectedModel();
            }
        }

    }
}
