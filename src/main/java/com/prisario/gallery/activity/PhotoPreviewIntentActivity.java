/*
 * Shows the image that a launching intent's uri points at in a swipeable pager, together with the
 * other images of its bucket. bindView finds the views and calls initData, which ends the activity
 * when the intent has no uri and otherwise hands this activity as a Runnable to GalleryRefresher.
 * run resolves the uri to a list and posts onLoadEnded back to the UI thread, which builds the
 * adapter and places the pager. mImageList and mCurrentPosition are the shared state, and the
 * click and menu handlers read the current image through parseCurrentImageEntity. Top and bottom
 * bars swap with the info panel, and they hide themselves five seconds after the last touch.
 */
package com.prisario.gallery.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import subscriber.OnEvent;

import album.GroupUtil;

import lib.base.gallery.data.media.MediaRepository;

import events.FolderChangedEvent;

import java.util.ArrayList;
import java.util.List;

import com.android.camera.util.ActivityHelper;

import com.android.camera.util.task.GalleryRefresher;

import photo.selfie.beauty.hd.camera.R;

import popup.BasePopupMenu;
import popup.PopupMenu;
import popup.PopupMenuItem;
import popup.MainPopupMenu;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.GalleryFileUtil;
import util.TimeUtil;

public class PhotoPreviewIntentActivity extends BasePreviewActivity implements PopupMenu.PopupMenuListener, Runnable {

    /**
     * Final and reused: onLoadEnded clears and refills it, the adapter is built on this same
     * instance, and onDataChange shrinks it before notifying the adapter.
     */
    private final ArrayList<ImageEntity> mImageList = new ArrayList<>();
    /**
     * Index of the shown image. run sets it before the pager has an adapter, and the page
     * callback, parseCurrentImageEntity's clamping and onDataChange set it later.
     */
    private int mCurrentPosition = 0;
    private ViewPager2 mViewPager;
    private ViewGroup mActionBarLayout;
    private ViewGroup mInfoLayout;
    private PhotoPreviewAdapter mAdapter;
    private TextView mTime;
    private TextView mAddr;
    private ViewGroup mBottomBarLayout;
    /**
     * Last menu opened from the more button, kept so that a touch or the back key can close it
     * before doing anything else.
     */
    private BasePopupMenu basePopupMenu;

    /**
     * Uri of the launching intent, set in initData and read by run.
     */
    private Uri data;

    /**
     * Fired by startHideViewRunnable's timer; it toggles only while the bars are up, so a late
     * timer never brings hidden bars back.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                changeViewShowHide();
            }
        }
    };

    // Index of the entry with the same path, or 0 if none matches
    private int findCurrentIndex(ImageEntity entity, List<ImageEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(entity.getPath())) return i;
        }
        return 0;
    }

    private void onBottomClick(View v) {
        // While operations are refused, every bottom action, more included, stops here with a
        // toast.
        if (!checkImageCanOperation()) {
            ToastUtil.show(this, R.string.can_not_operation);
            return;
        }
        ImageEntity entity = parseCurrentImageEntity();
        int viewId = v.getId();
        if (viewId == R.id.imagePager_more) {
            PopupMenu popupMenu = new MainPopupMenu(this, this);
            popupMenu.show(v);
            // Kept for dispatchTouchEvent and onKeyDown, which close it first.
            basePopupMenu = popupMenu;

        } else if (viewId == R.id.imagePager_edit) {
            GalleryFileUtil.edit(this, entity);
        } else if (viewId == R.id.imagePager_share) {
            ShareActivity.shareInPreview(this, mImageList, null, entity);
        } else if (viewId == R.id.imagePager_delete) {
            // delete takes a list, so the current image is wrapped in a list of size 1.
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(entity);
            GalleryFileUtil.delete(this, list, null);
        }

    }

    private void changePageShowInfo() {
        // Skips updates before loading ends, when there is no image to describe.
        if (mImageList.size() == 0 || mCurrentPosition <= -1) return;
        ImageEntity entity = parseCurrentImageEntity();
        if (entity.getDateTaken() != 0L) {
            mTime.setText(TimeUtil.formatTime(entity.getDateTaken()));
        } else {
            mTime.setText("");
        }
        if (!TextUtils.isEmpty(entity.getLocation())) {
            mAddr.setText(entity.getLocation());
        } else {
            mAddr.setText("");
        }
        // Cut and rotate are exclusive: a rotatable image shows rotate and hides cut, and any
        // other image does the reverse.
        mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(entity.isRotatable() ? View.GONE : View.VISIBLE);
        mBottomBarLayout.findViewById(R.id.imagePager_rotate).setVisibility(entity.isRotatable() ? View.VISIBLE : View.GONE);
    }

    private void startHideViewRunnable() {
        // Removing first keeps a single pending hide, so each call restarts the full 5000 ms wait
        // and repeated touches keep the bars up.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected void bindView(View inflateView, Bundle savedInstanceState) {
        super.bindView(inflateView, savedInstanceState);
        ScreenUtil.setFullScreen(this);
        ActivityHelper.handleIntent(getIntent());
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        findViewById(R.id.imagePager_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        mViewPager = findViewById(R.id.preview_view_pager);
        SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
        slideUpLayout.setSlideUpListener(new SlideUpLayout.Listener() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDetail() {
                // Before loading ends the list is empty, and there is nothing to detail.
                if (mImageList.isEmpty()) return;
                ImageEntity entity = parseCurrentImageEntity();
                if (!TextUtils.isEmpty(entity.getDescription())) {
                    DetailPreviewActivity.openDetailActivity(PhotoPreviewIntentActivity.this, entity);
                }
            }
        });
        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        findViewById(R.id.imagePager_collection).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.preview_info);
        mTime = findViewById(R.id.preview_time);
        if (GalleryPreferences.getInstance().isShowPicTime()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (GalleryPreferences.getInstance().isShowPicAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        // initData comes after every view lookup because the load it starts ends in onLoadEnded,
        // which uses mViewPager and the bar layouts.
        initData();
    }


    private void initData() {
        data = getIntent().getData();
        if (data == null) {
            ToastUtil.show(this, R.string.open_failed);
            AndroidUtil.end(this);
            return;
        }
        // This activity is the Runnable handed over; its run method builds the list.
        GalleryRefresher.execute(this);
    }

    private void onLoadEnded(List<ImageEntity> list) {
        mImageList.clear();
        mImageList.addAll(list);

        // Each call builds a fresh adapter and registers one more page callback.
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        // mCurrentPosition was set by run from findCurrentIndex, so the pager opens on the
        // intent's image, with no scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                changePageShowInfo();
            }
        });
        // If the bars are hidden and operations are allowed, this shows them and arms the hide
        // timer; otherwise it hides them and shows the info panel.
        changeViewShowHide();
        changePageShowInfo();
        // A list without a bucket also loses the more button.
        if (!checkImageCanOperation()) {
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
        }
    }


    private ImageEntity parseCurrentImageEntity() {
        // Reads the pager rather than the field, then clamps it and writes it back. For example,
        // item 5 with 3 images gives 2, and a negative item gives 0.
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        if (mCurrentPosition < 0 || mCurrentPosition >= mImageList.size()) {
            return mImageList.get(0);
        }
        return mImageList.get(mCurrentPosition);
    }

    // Images opened from a bare uri have no bucket and allow no operations
    private boolean checkImageCanOperation() {
        return !(mImageList == null || mImageList.size() == 0 || mImageList.get(0).getBucketId() == 0);
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.applyWindowStyle(this, false, Color.TRANSPARENT, true, false, 0xcc000000);
    }

    public void changeViewShowHide() {
        // When operations are refused this branch is always taken, so the bars stay hidden and
        // only the info panel shows.
        if (mActionBarLayout.getVisibility() == View.VISIBLE || !checkImageCanOperation()) {
            mActionBarLayout.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
        } else {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mBottomBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            showStatusBar();

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press while the menu is open only closes the menu; returning true keeps that press
        // from reaching the pager.
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (basePopupMenu != null && basePopupMenu.isShowing()) {
                basePopupMenu.onDismiss();
                return true;
            }
        }
        // Every other event restarts the hide countdown.
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar again after every focus change, for example when a dialog
        // closes.
        hideNavigationBar();
    }

    public void onStartClick(View view) {
        // Ignores taps that ClickUtil counts as coming too soon after the previous one.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.imagePager_back) {
            onBackPressed();
        } else if (viewId == R.id.imagePager_rotate) {
            // The rotate button turns by 90, the same amount as rotate_right in the menu.
            GalleryFileUtil.rotateImage(parseCurrentImageEntity(), 90);
        } else {
            // Every other id, more included, goes through the operation check in onBottomClick.
            onBottomClick(view);
        }
    }

    @OnEvent
    public void onDataChange(FolderChangedEvent event) {
        int type = event.type;
        if (type == 3) {
            // Type 3 only redraws the pages; the list and position stay as they are.
            mAdapter.notifyDataSetChanged();
        }
        // Type 8 drops the entry at mCurrentPosition and steps back one. For example, removing
        // index 2 of 4 leaves 3 entries and moves the pager to 1. Removing index 0 keeps the
        // pager at 0, on the next image. An emptied list ends the activity.
        if (type == 8) {
            mImageList.remove(mCurrentPosition);
            mCurrentPosition = Math.max(mCurrentPosition - 1, 0);
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            mViewPager.setCurrentItem(mCurrentPosition, false);
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }

    @Override
    protected void onDestroy() {
        if (mActionBarLayout != null) {
            // Null if bindView never ran. Removing the callback keeps the delayed hide from
            // running after destroy.
            mActionBarLayout.removeCallbacks(hideViewRunnable);
        }
        super.onDestroy();
    }


    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onMenuItemClick(PopupMenuItem item, View view) {
        // Each branch reads the current image again. rotate_left maps to 270, rotate_right to 90
        // and rotate_180 to 180.
        if (item.getTitleRes() == R.string.rotate_left) {
            GalleryFileUtil.rotateImage(parseCurrentImageEntity(), 270);
        } else if (item.getTitleRes() == R.string.rotate_right) {
            GalleryFileUtil.rotateImage(parseCurrentImageEntity(), 90);
        } else if (item.getTitleRes() == R.string.rotate_180) {
            GalleryFileUtil.rotateImage(parseCurrentImageEntity(), 180);
        } else if (item.getTitleRes() == R.string.set_up_photos) {
            GalleryFileUtil.setAs(this, parseCurrentImageEntity());
        } else if (item.getTitleRes() == R.string.print1) {
            GalleryFileUtil.print(this, parseCurrentImageEntity());
        } else if (item.getTitleRes() == R.string.open_with) {
            GalleryFileUtil.openWith(this, parseCurrentImageEntity());
        } else if (item.getTitleRes() == R.string.main_exif) {
            DetailPreviewActivity.openDetailActivity(this, parseCurrentImageEntity());
        }
    }

    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        // For example, a rotatable image gets set as, print and open with, and any other image
        // gets only open with.
        List<PopupMenuItem> menu = new ArrayList<>();
        ImageEntity entity = parseCurrentImageEntity();
        if (entity.isRotatable()) {
            menu.add(PopupMenuItem.of(R.string.set_up_photos));
            menu.add(PopupMenuItem.of(R.string.print1));
        }
        menu.add(PopupMenuItem.of(R.string.open_with));
        return menu;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with the menu open closes only the menu, and the activity stays.
            if (basePopupMenu != null && basePopupMenu.isShowing()) {
                basePopupMenu.onDismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // Runs in the background: resolves the intent's uri and loads the images of its bucket
    @Override
    public void run() {
        final List<ImageEntity> list = new ArrayList<>();
        // A null result means the uri matched no image the gallery knows.
        ImageEntity entity = GroupUtil.findImageEntity(this, data);

        if (entity == null) {
            // Fallback of a single entry whose path is the uri string itself; mCurrentPosition
            // stays 0.
            entity = new ImageEntity();
            entity.setPath(data.toString());
            entity.setSourceType(1);
            list.add(entity);
        } else {
            // Only the bucket id is set on the group, so the query returns that whole bucket,
            // filtered by GallerySettings.mediaFilter.
            GroupEntity group = new GroupEntity();
            group.setBucketId(entity.getBucketId());
            list.addAll(MediaRepository.getInstance().getImages(group, GallerySettings.mediaFilter));
            // Matches by path, falling back to 0 when the filter left the image out of the result.
            mCurrentPosition = findCurrentIndex(entity, list);
        }

        // The adapter and views must be touched on the UI thread, so the list is handed over
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(list);
            }
        });
    }

}
