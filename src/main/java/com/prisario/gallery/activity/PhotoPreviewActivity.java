/*
 * Full-screen pager that previews a list of images and videos, with top and bottom bars, an info
 * strip, a slide show, a select mode for a picker, and a popup menu of file actions. The static
 * openers put the list and selector into DataTransfer and pass the start image as an intent extra.
 * bindView wires the views, then initData reads that data back, builds the adapter and picks the
 * start page. mImageList and mCurrentPosition are shared with PhotoPageChangeListener and the
 * event handlers, which edit the list in place, notify the adapter and resync the pager. An idle
 * timer, restarted on each touch, starts the slide show when auto-slide is on.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.dialog.PreviewPermissionDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.ViewUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.ThemeUtil;
import com.lb.library.ToastUtil;
import com.lb.library.DataTransfer;

import com.prisario.gallery.entity.ExtraInfo;

import selector.PictureSelector;

import lib.base.gallery.data.media.MediaDataManager;

import lib.base.gallery.data.media.MediaRepository;

import events.AlbumChangedEvent;
import events.DataDeleteEvent;
import events.DataInsertEvent;
import events.FolderChangedEvent;
import events.RotateEvent;
import events.SearchInsertEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.android.camera.util.ActivityHelper;
import common.LocationHelper;
import app.camera.prefs.CameraPrefs;

import slide.SlideAnimTypes;

import photo.selfie.beauty.hd.camera.R;

import popup.BasePopupMenu;
import popup.PopupMenu;
import popup.PopupMenuItem;
import popup.MainPopupMenu;

import com.prisario.gallery.util.GalleryPreferences;
import utils.PopupItemBuilder;
import util.TimeUtil;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GalleryFileUtil;
import com.android.camera.gallery.activity.MoveToAlbumActivity;
import com.android.camera.gallery.activity.VideoPlayActivity;
import com.android.camera.gallery.module.video.player.Player;

import subscriber.OnEvent;

import trash.TrashManager;

import eventbus.EventCenter;

import com.android.camera.util.task.GalleryRefresher;

import config.AppWallFlags;

import anim.CollectionAnimator;

import com.prisario.gallery.util.GallerySettings;

public class PhotoPreviewActivity extends BasePreviewActivity implements PopupMenu.PopupMenuListener {

    /**
     * Main-thread handler used only for slideRunnable, so touches, focus loss, startSlide and
     * onDestroy can cancel a pending start.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTime;
    private TextView mAddr;

    private ViewGroup mInfoLayout; // 顶部信息条目

    /**
     * DATA and PICTURE_SELECTOR are DataTransfer keys shared by the openers and initData; the
     * other keys name intent extras.
     */
    private static final String DATA = "preview_data";
    private static final String POSITION_IMAGE = "preview_position";
    private static final String PICTURE_SELECTOR = "picture_selector";
    private static final String IS_SLIDE = "is_slide";
    private static final String NEED_UPDATE_DATA = "updata_data";
    private static final String SHOW_GALLERY_ICON = "show_gallery_icon";
    /**
     * Request code for opening MainActivity from the gallery button; its result re-reads the time
     * and address visibility preferences.
     */
    private static final int OPEN_GALLERY = 16;
    /**
     * Package-private so PhotoPageChangeListener can post to the pager and ask the adapter to
     * refresh pages.
     */
    ViewPager2 mViewPager;
    PhotoPreviewAdapter mAdapter;
    private ViewGroup mActionBarLayout; // 顶部操作条
    private ViewGroup mBottomBarLayout; // 底部操作条
    private LinearLayout mUnFavoriteView; // 收藏
    private ColorImageView mSelectView; // 选择
    private SlideAnimTypes mSlideHelper; // 幻灯片

    /**
     * Last popup shown, either the more menu or the gallery tip; while it is showing, a touch down
     * or the back key only dismisses it.
     */
    BasePopupMenu basePopupMenu;
    View galleryView;
    /**
     * Read from the intent in bindView; turns on the gallery button, the page-1 tip and the
     * ActivityHelper check on back.
     */
    boolean showGalleryIcon;

    /**
     * Holds the selector that openSelectActivity stores; the other openers store null, which
     * leaves the normal preview mode.
     */
    private PictureSelector mPictureSelector;

    /**
     * Auto-play-video preference, read once in initData.
     */
    private boolean isAutoPlay;
    /**
     * True when started through openSlideActivity: the slide show starts at once and the screen is
     * kept on.
     */
    private boolean isPlaySlide;

    /**
     * Once true, slideRunnable does nothing. It is set after the idle timer starts a show, or when
     * stopSlide runs, so an idle show starts at most once.
     */
    private boolean hasAutoSlide;
    /**
     * In ms, like the system screen-off timeout that replaces it only when the screen is kept on
     * and the setting can be read.
     */
    private int screenOffTimeout = 15000;

    /**
     * Posted after the idle delay by startSlideRunnable; starts the slide show only while
     * hasAutoSlide is still false.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasAutoSlide) {
                startSlide();
                hasAutoSlide = true;
            }
        }
    };

    private GroupEntity mGroupEntity;
    /**
     * Set by openPreviewActivity when the group is null or has id 3 or 4; with it set,
     * onDataInsert always replaces the list with the merged, sorted one.
     */
    private boolean needInsertNewImage;
    /**
     * Last horizontal system insets seen, so the action bar padding is only changed when they
     * differ.
     */
    private int mInsetLeft;
    private int mInsetRight;

    /**
     * Current page index. It stays -1 until initData resolves it on a fresh start.
     * PhotoPageChangeListener updates it on every page change, and parseCurrentImageEntity resyncs
     * it from the pager.
     */
    int mCurrentPosition;
    /**
     * Passed to the adapter in initData; the event handlers below edit it in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();

    /**
     * Fills the info strip and the bar buttons from the current entry. It returns early when the
     * list is empty or the position is still -1. The favourite view is selected when the entry is
     * not a favourite.
     */
    final void changePageShowInfo() {
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        final ImageEntity entity = parseCurrentImageEntity();
        // A date of zero shows blank text instead of a formatted epoch.
        if (entity.getDateTaken() != 0) {
            mTime.setText(TimeUtil.formatTime(entity.getDateTaken()));
        } else {
            mTime.setText("");
        }
        if (!TextUtils.isEmpty(entity.getLocation())) {
            mAddr.setText(entity.getLocation());
        } else {
            mAddr.setText("");
        }
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
        mUnFavoriteView.setSelected(!entity.isFavorite());
        // Cut shows only for non-picture, non-hidden entries. Rotate shows only for pictures, and
        // edit only for pictures that ImageEditUtil does not mark unsupported.
        mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility((entity.isPicture() || entity.isHidden()) ? View.GONE : View.VISIBLE);
        mBottomBarLayout.findViewById(R.id.imagePager_rotate).setVisibility(entity.isPicture() ? View.VISIBLE : View.GONE);
        mBottomBarLayout.findViewById(R.id.imagePager_edit).setVisibility((entity.isPicture() && !utils.ImageEditUtil.isUnsupported(entity)) ? View.VISIBLE : View.GONE);
    }

    /**
     * Immersive state: both bars hidden, the info strip shown instead and the status bar hidden;
     * showView reverses it.
     */
    private void hideView() {
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.VISIBLE);
        hideStatusBar();
    }

    /**
     * Reads the list stored by an opener; when none is stored, the activity ends before any view
     * is filled.
     */
    private void initData() {
        mImageList = (ArrayList<ImageEntity>) DataTransfer.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        isAutoPlay = GalleryPreferences.getInstance().isAutoPlayVideo();
        mPictureSelector = (PictureSelector) DataTransfer.get(PICTURE_SELECTOR, false);
        mGroupEntity = getIntent().getParcelableExtra("group_entity");
        isPlaySlide = getIntent().getBooleanExtra(IS_SLIDE, false);
        needInsertNewImage = getIntent().getBooleanExtra(NEED_UPDATE_DATA, false);

        ImageEntity startImage = getIntent().getParcelableExtra(POSITION_IMAGE);
        // Only a fresh start (-1 from bindView) chooses the position, so a restored one is kept.
        // With oldest-first order and no start image, it opens at the last entry (10 items give
        // 9). Otherwise it uses the start image's index, and with neither case it stays -1.
        if (this.mCurrentPosition == -1) {
            if (GallerySettings.isOldestFirst && startImage == null) {
                this.mCurrentPosition = this.mImageList.size() - 1;
            } else if (startImage != null) {
                this.mCurrentPosition = this.mImageList.indexOf(startImage);
            }
        }
        // Placed after isPlaySlide is read, because that flag decides whether the screen is kept
        // on.
        setScreenKeepState();
        this.mAdapter = new PhotoPreviewAdapter(this, this.mImageList);
        mViewPager.setAdapter(this.mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        // Registered after the initial jump, so that jump does not run the listener's page refresh
        // or tip logic.
        mViewPager.registerOnPageChangeCallback(new PhotoPageChangeListener(this));

        // Three start modes: slide show; select mode, where more and favourite are hidden and the
        // select box is shown; or normal view with video auto-play.
        if (isPlaySlide) {
            startSlide();
        } else if (mPictureSelector != null) {
            showView();
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
            mUnFavoriteView.setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
            showStatusBar();
        } else {
            showView();
            playVideo();
        }
        // Runs in every mode so the info strip matches the start page.
        changePageShowInfo();
    }

    /**
     * Opens the move screen for the current entry alone; the copy item in onMenuItemClick uses the
     * same screen with true.
     */
    private void moveTo() {
        ImageEntity entity = parseCurrentImageEntity();
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(entity);
        MoveToAlbumActivity.openMoveActivity(this, list, false);
    }

    /**
     * Opens a normal preview. A negative position counts as 0, and a position past the end passes
     * no start image. The list is stored as a new ArrayList, and a null selector is stored so
     * initData reads none.
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> imageSet, int position, GroupEntity entity, boolean showGalleryIcon) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra(SHOW_GALLERY_ICON, showGalleryIcon);
        if (position < 0) position = 0;
        if (imageSet.size() > position) {
            intent.putExtra(POSITION_IMAGE, imageSet.get(position));
        }
        if (entity == null || entity.getId() == 4 || entity.getId() == 3) {
            intent.putExtra(NEED_UPDATE_DATA, true);
        }
        DataTransfer.put(DATA, new ArrayList<>(imageSet));
        DataTransfer.put(PICTURE_SELECTOR, null);
        activity.startActivity(intent);
    }

    /**
     * Opens select mode with no group entity, so mGroupEntity stays null. Unlike the other
     * openers, it stores the caller's list object as given instead of a new ArrayList.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> pathNameResult, PictureSelector pictureSelector, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        DataTransfer.put(DATA, pathNameResult);
        DataTransfer.put(PICTURE_SELECTOR, pictureSelector);
        if (position < 0) position = 0;
        if (pathNameResult.size() > position) {
            intent.putExtra(POSITION_IMAGE, pathNameResult.get(position));
        }
        context.startActivity(intent);
    }

    /**
     * Opens straight into a slide show. No start image is passed, so initData starts at the last
     * entry under oldest-first order and otherwise leaves -1.
     */
    public static void openSlideActivity(Context context, List<ImageEntity> pathNameResult, GroupEntity entity) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra(IS_SLIDE, true);
        DataTransfer.put(DATA, new ArrayList<>(pathNameResult));
        DataTransfer.put(PICTURE_SELECTOR, null);
        context.startActivity(intent);
    }

    /**
     * 解析当前页面对应的Image对象
     *
     * @return ImageEntity
     */
    private ImageEntity parseCurrentImageEntity() {
        // An empty or missing list yields a blank entity, so callers always get a non-null value.
        if (mImageList == null || mImageList.isEmpty()) {
            return new ImageEntity();
        }
        // Resyncs the shared position from the pager and clamps it into range; for example, pager
        // item 7 with 5 entries gives 4. Every caller therefore also updates mCurrentPosition.
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mImageList.get(mCurrentPosition);
    }

    /**
     * Auto-plays only a video entry, with auto-play on, no slide show running or flagged, and the
     * player not already playing; it then opens the player screen. Any exception, such as an index
     * of -1, is logged and ignored.
     */
    final void playVideo() {
        try {
            ImageEntity entity = mImageList.get(mCurrentPosition);
            if (!isPlaySlide && !mSlideHelper.isSlideRunning()
                    && isAutoPlay && !entity.isPicture()
                    && com.android.camera.gallery.module.video.player.VideoPlayerManager.getInstance().getPlayer().getState() != Player.STATE_PLAYING) {
                com.android.camera.gallery.module.video.player.VideoPlayerManager.getInstance().play(mAdapter.getPlayerContainer(), entity, 0);
                VideoPlayActivity.open(this, true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rename dialog prefilled with the current file name, fully selected on focus. The keyboard is
     * requested 250 ms after the field is ready.
     */
    private void renameDialog() {
        final ImageEntity entity = parseCurrentImageEntity();
        BaseDialog dialog = new EditTextDialog(this, new EditTextDialog.Callback() {
            @Override
            public void onEditTextReady(EditText editText) {
                editText.setText(FileNameUtil.getFileName(entity.getPath()));
                editText.setHint(entity.isPicture() ? R.string.new_picture_name : R.string.new_video_name);
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.app_click_color));
                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                }, 250);
            }

            @Override
            public void onConfirm(Dialog dialog, String name) {
                // A blank or whitespace-only name keeps the dialog open and shows a toast.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.showMessageToast(PhotoPreviewActivity.this, getString(R.string.rename_not_empty));
                } else if (GalleryFileUtil.rename(PhotoPreviewActivity.this, entity, name, new GalleryFileUtil.OnRenameListener() {
                    @Override
                    public void onComplete(boolean renameSuccessful) {
                        changePageShowInfo();
                    }
                })) {
                    dialog.dismiss();
                }
            }
        });

        // Errors thrown by show are logged and the dialog is skipped.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_KEEP_SCREEN_ON is set only in slide mode or with keep-screen-on enabled, and
     * then the system screen-off timeout (ms) is cached.
     */
    private void setScreenKeepState() {
        if (this.isPlaySlide || GalleryPreferences.getInstance().isAutoSlide()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The top bar always shows, but the bottom bar only outside select mode; the info strip is
     * hidden.
     */
    private void showView() {
        if (this.mPictureSelector == null) {
            mBottomBarLayout.setVisibility(View.VISIBLE);
        }
        mActionBarLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        showStatusBar();
    }

    /**
     * Starts the show from the current entry, keeps the screen on and hides every bar. It also
     * cancels a pending idle start, so slideRunnable cannot start the show a second time.
     */
    private void startSlide() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSlideHelper.start(mImageList, parseCurrentImageEntity());
        mSlideHelper.setSlideEnabled(true);
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(slideRunnable);
    }

    /**
     * Restarts the idle countdown to a slide show. It is skipped in select mode or with auto-slide
     * off. The delay is autoPlayTime seconds capped at screenOffTimeout: 30 s against 15000 ms
     * waits 15000 ms.
     */
    private void startSlideRunnable() {
        if (mPictureSelector != null || !GalleryPreferences.getInstance().isAutoSlide())
            return;
        mHandler.removeCallbacks(slideRunnable);
        // The cast applies before the multiply, so the product is computed as a long.
        long delay = (long) GallerySettings.autoPlayTime * 1000;
        if (delay > screenOffTimeout) {
            delay = screenOffTimeout;
        }
        mHandler.postDelayed(slideRunnable, delay);
    }

    /**
     * Restores the position, or -1 on a fresh start so initData picks it, then looks up every
     * view. initData must come after these lookups because it fills the bars, pager and text
     * views.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        if (savedInstanceState == null) {
            mCurrentPosition = -1;
        } else {
            mCurrentPosition = savedInstanceState.getInt("position", -1);
        }

        SlideTouchLayout slideTouchLayout = findViewById(R.id.preview_slide_view);
        mSlideHelper = new SlideAnimTypes(this, slideTouchLayout);
        mViewPager = findViewById(R.id.preview_view_pager);

        SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
        // Dragging the layout closed finishes the activity, and the detail gesture opens the
        // detail screen for the current entry.
        slideUpLayout.setSlideUpListener(new SlideUpLayout.Listener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDetail() {
                DetailPreviewActivity.openDetailActivity(PhotoPreviewActivity.this, parseCurrentImageEntity());
            }
        });
        slideUpLayout.setDragCloseView(findViewById(R.id.root_layout), mViewPager);

        showGalleryIcon = getIntent().getBooleanExtra(SHOW_GALLERY_ICON, false);
        galleryView = findViewById(R.id.imagePager_gallery);
        // The app wall area shows only when its flag is on and the gallery icon was requested.
        ViewUtil.setGone(findViewById(R.id.app_wall_layout), !AppWallFlags.enabled || !showGalleryIcon);
        if (showGalleryIcon) {
            galleryView.setVisibility(View.VISIBLE);
            galleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(PhotoPreviewActivity.this, MainActivity.class);
                    // Opening the gallery marks the tip as shown, so PhotoPageChangeListener no
                    // longer shows it on page 1.
                    startActivityForResult(intent, OPEN_GALLERY);
                    CameraPrefs.getInstance().setGalleryTipShowed(true);
                }
            });
        } else {
            galleryView.setVisibility(View.GONE);
            findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        }

        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        // Both bars are hidden while the layout is being dragged.
        slideUpLayout.addDragHideView(mActionBarLayout);
        slideUpLayout.addDragHideView(mBottomBarLayout);

        mUnFavoriteView = findViewById(R.id.imagePager_collection);
        mInfoLayout = findViewById(R.id.preview_info);

        mSelectView = findViewById(R.id.select_image);
        mSelectView.setBackgroundView(findViewById(R.id.select_image_bg));

        mTime = findViewById(R.id.preview_time);
        // Only switched on here; onActivityResult sets both ways after the gallery returns.
        if (GalleryPreferences.getInstance().isShowPicTime()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (GalleryPreferences.getInstance().isShowPicAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.imagePager_back).setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_more).setOnClickListener(this::onStartClick);
        mUnFavoriteView.setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_rotate).setOnClickListener(this::onStartClick);

        initData();

        // Pads the action bar by the left and right system insets, such as a side navigation bar
        // in landscape, but only when they differ from the last values.
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, (v, insets) -> {
            if (mActionBarLayout != null && (insets.getSystemWindowInsetLeft() != mInsetLeft || insets.getSystemWindowInsetRight() != mInsetRight)) {
                mInsetLeft = insets.getSystemWindowInsetLeft();
                mInsetRight = insets.getSystemWindowInsetRight();
                mActionBarLayout.setPadding(mInsetLeft, 0, mInsetRight, 0);
            }
            return insets;
        });
        // When hasSelectedPermission is true, checks 300 ms later whether the current file can be
        // read and shows the permission dialog if not; exceptions are ignored.
        if (hasSelectedPermission()) {
            mViewPager.postDelayed(() -> {
                ImageEntity entity = parseCurrentImageEntity();
                try {
                    File file = new File(entity.getPath());
                    if (!file.canRead()) {
                        new PreviewPermissionDialog(this).show();
                    }
                } catch (Exception ignored) {
                }
            }, 300);
        }
        // Loads extra metadata on GalleryRefresher; RefreshInfoTask then applies it on the UI
        // thread.
        GalleryRefresher.execute(new RefreshInfoTask());
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.applyWindowStyle(this, false, 0, true, false, 0xCC000000);
    }

    /**
     * Toggles between visible bars and immersive mode. Hiding happens only while the window has
     * focus, so a dialog on top blocks it.
     */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus())
                hideView();
        } else {
            showView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_DOWN while a popup shows only dismisses it and is consumed, so the tap
        // does not reach the pager.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN && this.basePopupMenu != null && this.basePopupMenu.isShowing()) {
            basePopupMenu.onDismiss();
            return true;
        }
        // Any other touch restarts the idle slide countdown.
        startSlideRunnable();
        try {
            // Exceptions from normal dispatch are swallowed and the event is reported as not
            // handled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void finish() {
        // Hands the entry on screen to SharedElementHelper before closing.
        SharedElementHelper.setCurrent(parseCurrentImageEntity());
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    /**
     * Items are built for the current entry, so the menu differs between pictures and videos as
     * PopupItemBuilder decides.
     */
    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        ArrayList<PopupMenuItem> arrayList = new ArrayList<>();
        PopupItemBuilder.addItems(arrayList, parseCurrentImageEntity());
        return arrayList;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        ThemeUtil.applyTheme(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 (move) and 3 (copy), MoveToAlbumActivity's, refresh images.
        if ((requestCode == 2 && resultCode == RESULT_OK) || (requestCode == 3 && resultCode == RESULT_OK)) {
            MediaDataManager.getInstance().reload();
        } else if (requestCode == OPEN_GALLERY) {
            mTime.setVisibility(GalleryPreferences.getInstance().isShowPicTime() ? View.VISIBLE : View.GONE);
            mAddr.setVisibility(GalleryPreferences.getInstance().isShowPicAddress() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Back first stops a running slide show. With the gallery icon, closing waits for
     * ActivityHelper.runAfterCheck, unless isAdShown is set; in that case the flag is cleared and
     * back runs at once.
     */
    @Override
    public void onBackPressed() {
        if (this.mSlideHelper != null && this.mSlideHelper.isSlideRunning()) {
            stopSlide();
        } else if (showGalleryIcon) {
            if (ActivityHelper.isAdShown) {
                ActivityHelper.isAdShown = false;
                super.onBackPressed();
            } else {
                ActivityHelper.runAfterCheck(this, 0, new Runnable() {
                    public void run() {
                        PhotoPreviewActivity.super.onBackPressed();
                    }
                });
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a running slide show is told about the rotation.
        if (mSlideHelper != null && mSlideHelper.isSlideRunning()) {
            mSlideHelper.onScreenRotated();
        }
    }

    /**
     * Handles folder events by type code. Code 3 only refreshes the pages. Codes 6, 7, 8 and 10,
     * code 4 under a group, and code 1 under group 2 remove an entry and resync. Other code-1
     * events reload all images while paused, and code 5 outside a group inserts the event's
     * entity.
     */
    @OnEvent
    public void onDataChange(FolderChangedEvent event) {
        if (event.type == 3) {
            mAdapter.notifyDataSetChanged();
        }

        if (event.type == 8
                || event.type == 10
                || event.type == 7
                || event.type == 6
                || (event.type == 4 && this.mGroupEntity != null)
                || (event.type == 1 && this.mGroupEntity != null && this.mGroupEntity.getId() == 2)) {
            // Code 4 in groups 2, 3, 6 or 8 removes nothing, but the pager and info strip are
            // still refreshed.
            if (event.type == 4
                    && (this.mGroupEntity.getId() == 2
                    || this.mGroupEntity.getId() == 6
                    || this.mGroupEntity.getId() == 3
                    || this.mGroupEntity.getId() == 8)) {
            } else {
                ImageEntity entity = event.getEntity();
                // Without an entity, the page shown in the pager is removed by index.
                if (entity != null) {
                    mImageList.remove(entity);
                } else {
                    mImageList.remove(mViewPager.getCurrentItem());
                }
            }
            // An emptied list closes the preview; outside a group, an AlbumChangedEvent is posted
            // first.
            if (mImageList.size() == 0) {
                if (this.mGroupEntity == null)
                    EventCenter.getInstance().post(new AlbumChangedEvent());
                AndroidUtil.end(this);
                return;
            }
            // Reapplies the previous index after removal; position 0 needs no move.
            if (mCurrentPosition > 0) {
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        } else if (event.type == 1) {
            // Runs only while paused. getAllImages runs on GalleryRefresher, and the list is
            // replaced on the UI thread.
            if (!isResume) {
                GalleryRefresher.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<ImageEntity> list = MediaRepository.getInstance().getAllImages();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mImageList.clear();
                                mImageList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                changePageShowInfo();
                                if (mCurrentPosition > 0) {
                                    mViewPager.setCurrentItem(mCurrentPosition, false);
                                }
                            }
                        });
                    }
                });
            }
        }

        ImageEntity imageEntity = event.getEntity();
        if (event.type == 5
                && this.mGroupEntity == null && imageEntity != null) {
            // Clamps into 0..size so the insert index is valid. With position 2, the new entity
            // goes to 2, the shown item moves to 3 and the pager follows it, so the same item
            // stays on screen.
            if (mCurrentPosition < 0) {
                mCurrentPosition = 0;
            }
            if (mCurrentPosition > mImageList.size()) {
                mCurrentPosition = mImageList.size();
            }
            mImageList.add(mCurrentPosition, imageEntity);
            mCurrentPosition++;
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
    }

    /**
     * Removes the deleted items and points mCurrentPosition at the previously current item's new
     * index. For example, index 5 with two earlier items deleted becomes 3. If that item was
     * deleted, the old index is kept. An emptied list ends the activity.
     */
    @OnEvent
    public void onDataDelete(DataDeleteEvent deleteEvent) {
        List<ImageEntity> eventList = deleteEvent.getItems();
        if (mImageList == null || CollectionUtil.isEmpty(mImageList)) {
            return;
        }
        ImageEntity currentItem = mImageList.get(mCurrentPosition);
        mImageList.removeAll(eventList);
        if (mImageList.size() == 0) {
            AndroidUtil.end(this);
            return;
        }
        int index = mImageList.indexOf(currentItem);
        if (index >= 0) {
            mCurrentPosition = index;
        }
        mAdapter.notifyDataSetChanged();
        changePageShowInfo();
    }

    /**
     * Merges inserted items into a copy of the list: all of them outside a group, and inside a
     * group only those with the group's bucket id. The copy is sorted newest first. The list is
     * then replaced and the pager moved to the former current item when needInsertNewImage is set,
     * or under a group when the event carried items.
     */
    @OnEvent
    public void onDataInsert(DataInsertEvent addEvent) {
        if (CollectionUtil.isEmpty(mImageList)) {
            return;
        }
        List<ImageEntity> mediaList = new ArrayList<>(mImageList);
        if (this.mGroupEntity == null) {
            mediaList.addAll(addEvent.getItems());
        } else {
            for (ImageEntity media : addEvent.getItems()) {
                if (mGroupEntity.getBucketId() == media.getBucketId()) {
                    mediaList.add(media);
                }
            }
        }
        Collections.sort(mediaList, new Comparator<ImageEntity>() {
            public int compareByDate(ImageEntity mediaItem, ImageEntity mediaItem2) {
                // Descending by date taken: when b is later, the result is positive and b sorts
                // first. Signs are returned instead of casting the long difference to int, which
                // could overflow.
                long d = (mediaItem2.getDateTaken() - mediaItem.getDateTaken());
                if (d > 0) {
                    return 1;
                }
                return d < 0 ? -1 : 0;
            }

            @Override
            public int compare(ImageEntity a, ImageEntity b) {
                return compareByDate(a, b);
            }
        });
        // Read before the list is replaced, so its index in the sorted copy becomes the new
        // position.
        ImageEntity currentItem = mImageList.get(mCurrentPosition);
        if (needInsertNewImage) {
            mCurrentPosition = mediaList.indexOf(currentItem);
            mImageList.clear();
            mImageList.addAll(mediaList);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
        if (!needInsertNewImage && addEvent.getItems().size() > 0 && this.mGroupEntity != null && mImageList != null) {
            mCurrentPosition = mediaList.indexOf(currentItem);
            mImageList.clear();
            mImageList.addAll(mediaList);
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
    }

    /**
     * Cancels a pending idle start so slideRunnable cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup before anything else.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.basePopupMenu != null && this.basePopupMenu.isShowing()) {
            basePopupMenu.onDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches popup items by title resource; copy and move both open MoveToAlbumActivity, with
     * true for copy and false for move.
     */
    @Override
    public void onMenuItemClick(PopupMenuItem item, View anchorView) {
        if (item.getTitleRes()
                == R.string.copy_to) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            MoveToAlbumActivity.openMoveActivity(this, list, true);
        } else if (item.getTitleRes()
                == R.string.move_to) {
            moveTo();
        } else if (item.getTitleRes() == R.string.play_slide_show) {
            this.startSlide();
        } else if (item.getTitleRes() == R.string.main_rename) {
            this.renameDialog();
        } else if (item.getTitleRes() == R.string.set_up_photos) {
            GalleryFileUtil.setAs(this, parseCurrentImageEntity());
        } else if (item.getTitleRes() == R.string.print1) {
            GalleryFileUtil.print(this, parseCurrentImageEntity());
        } else if (item.getTitleRes() == R.string.open_with) {
            GalleryFileUtil.openWith(this, parseCurrentImageEntity());
        } else if (item.getTitleRes() == R.string.remove_from_folder) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            // The toast reporting one item appears only when moveToTrash returns true.
            if (
                    TrashManager.getInstance().moveToTrash(list, "")) {
                ToastUtil.showMessageToast(this, getString(R.string.remove_from_folder_finish, 1));
            }
        } else if (item.getTitleRes() == R.string.show_on_map) {
            LocationHelper.showOnMap(parseCurrentImageEntity(), this);
        } else if (item.getTitleRes() == R.string.main_exif) {
            DetailPreviewActivity.openDetailActivity(this, parseCurrentImageEntity());
        }
    }

    /**
     * Cleared in onPause and set in onResume; folder event code 1 reloads the list only while this
     * is false.
     */
    private boolean isResume = false;

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @OnEvent
    public void onRotateImage(RotateEvent rotateEvent) {
        // Rotates the current entry by the angle carried in the event.
        GalleryFileUtil.rotateImage(parseCurrentImageEntity(), rotateEvent.angle);
    }

    /**
     * bindView reads this back, so initData keeps the saved position instead of the start image's
     * index.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", mCurrentPosition);
    }

    /**
     * Search results are appended under oldest-first order. Otherwise they go to the front and the
     * position shifts by their count: 3 new items move page 4 to 7, so the same item stays shown.
     */
    @OnEvent
    public void onSearchInsert(SearchInsertEvent searchInsertEvent) {
        if (mImageList == null || searchInsertEvent.getItems() == null
                || searchInsertEvent.getItems().isEmpty()) {
            return;
        }
        if (GallerySettings.isOldestFirst) {
            mImageList.addAll(searchInsertEvent.getItems());
        } else {
            mImageList.addAll(0, searchInsertEvent.getItems());
            mCurrentPosition += searchInsertEvent.getItems().size();
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }

    // 看一看哪个按钮点击事件
    public void onStartClick(View view) {
        // Ignores fast repeated clicks. An empty list shows a toast and finishes, and a pager
        // index past the list end only shows a toast.
        if (!ClickUtil.isFastClick()) {
            if (mImageList.isEmpty()) {
                ToastUtil.show(this, R.string.data_error);
                finish();
                return;
            }
            if (mViewPager.getCurrentItem() >= mImageList.size()) {
                ToastUtil.show(this, R.string.data_error);
                return;
            }
            int id = view.getId();
            if (id == R.id.imagePager_back) {
                onBackPressed();
                return;
            } else if (id == R.id.imagePager_collection) {
                CollectionAnimator.getInstance().playAnimation(view.findViewById(R.id.imagePager_collection_icon));
                ImageEntity fileEntity = parseCurrentImageEntity();
                List<ImageEntity> list = new ArrayList<>(1);
                list.add(fileEntity);
                // Uses the state before the toggle, which equals changePageShowInfo's inverted
                // value afterwards: a non-favourite becomes a favourite and the view is
                // deselected.
                mUnFavoriteView.setSelected(fileEntity.isFavorite());
                GalleryFileUtil.updateFavorite(this, list, !fileEntity.isFavorite());
            } else if (id == R.id.imagePager_rotate) {
                GalleryFileUtil.rotateImage(parseCurrentImageEntity(), 90);
                return;
            } else if (id == R.id.imagePager_more) {
                PopupMenu popupMenu = new MainPopupMenu(this, this);
                popupMenu.show(view);
                // Stored so a touch or the back key dismisses it first.
                basePopupMenu = popupMenu;
                return;
            } else if (id == R.id.preview_cut) {
                GalleryFileUtil.cut(this, parseCurrentImageEntity());
                return;
            } else if (id == R.id.imagePager_edit) {
                GalleryFileUtil.edit(this, parseCurrentImageEntity());
                return;
            } else if (id == R.id.imagePager_share) {
                ShareActivity.shareInPreview(this, mImageList, null, parseCurrentImageEntity());
                return;
            } else if (id == R.id.imagePager_delete) {
                List<ImageEntity> list = new ArrayList<>(1);
                list.add(parseCurrentImageEntity());
                GalleryFileUtil.delete(this, list, null);
                return;
            } else if (id == R.id.select_image) {
                if (mPictureSelector != null) {
                    mPictureSelector.select(parseCurrentImageEntity(), !mSelectView.isSelected());
                }
                mSelectView.setSelected(!mSelectView.isSelected());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
        // Regaining focus restarts the idle countdown unless a show is running; losing focus
        // cancels it, so no show starts behind a dialog or another screen.
        if (hasFocus) {
            if (mSlideHelper != null && !mSlideHelper.isSlideRunning())
                startSlideRunnable();
        } else {
            mHandler.removeCallbacks(slideRunnable);
        }
    }

    @Override
    public void setDNViewVisibility(int visibility) {
        findViewById(R.id.button_banner_layout).setVisibility(visibility);
    }

    /**
     * Clears keep-screen-on and returns the pager to the item the slide show reached. After 300 ms
     * it restores the slide view and shows the bars, and it blocks any later idle auto-start.
     */
    public void stopSlide() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCurrentPosition = mImageList.indexOf(mSlideHelper.getCurrentEntity());
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.postDelayed(() -> {
            mSlideHelper.restore();
            showView();
        }, 300);
        hasAutoSlide = true;
    }

    /**
     * Reads the extra-info map on the GalleryRefresher thread, then on the UI thread copies size,
     * location, camera, orientation and focal length into entries whose media key matches, and
     * refreshes the info strip.
     */
    class RefreshInfoTask implements Runnable {

        @Override
        public void run() {
            androidx.collection.SimpleArrayMap<String, ExtraInfo> map = MediaRepository.getInstance().getExtraMap();
            runOnUiThread(new Runnable() {
                public void run() {
                    if (PhotoPreviewActivity.this.mImageList != null) {
                        for (ImageEntity entity : PhotoPreviewActivity.this.mImageList) {
                            ExtraInfo info;
                            // Entries with no matching key keep their current values.
                            if ((info = map.get(entity.getMediaKey())) != null) {
                                entity.setWidth(info.getWidth());
                                entity.setHeight(info.getHeight());
                                entity.setLatitude(info.getLatitude());
                                entity.setLongitude(info.getLongitude());
                                entity.setCameraMake(info.getCameraMake());
                                entity.setCameraModel(info.getCameraModel());
                                entity.setOrientation(info.getOrientation());
                                entity.setFocalLength(info.getFocalLength());
                            }
                        }
                        PhotoPreviewActivity.this.changePageShowInfo();
                    }
                }
            });
        }
    }
}
