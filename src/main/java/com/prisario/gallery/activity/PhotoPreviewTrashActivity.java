/*
 * Runs the trash preview pager. A static opener stores the list and an optional PictureSelector in
 * DataTransfer and passes the start image as an intent extra, and bindView finds the views before
 * initData reads those values back. initData places the pager and registers a callback that keeps
 * mCurrentPosition and the info text in step with the shown page. Whether mPictureSelector is null
 * picks plain or select mode for the whole run, and showView, hideView and the more button act
 * only in plain mode. Menu actions go to TrashManager, and onDataChange drops the shown image on
 * FolderChangedEvent types 8 and 10.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.DataTransfer;

import subscriber.OnEvent;

import selector.PictureSelector;

import events.FolderChangedEvent;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

import popup.MainPopupMenu;
import popup.PopupMenu;
import popup.PopupMenuItem;

import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.GallerySettings;
import trash.TrashManager;
import util.TimeUtil;

/**
 * Pager preview for a list handed over through DataTransfer. In plain mode the more button offers
 * restore and permanent delete. When a PictureSelector is cached, select mode keeps the action bar
 * up, hides the more button and shows the selection toggle.
 */
public class PhotoPreviewTrashActivity extends BasePreviewActivity implements PopupMenu.PopupMenuListener {
    /**
     * DataTransfer keys shared by the two openers and initData; the start image travels separately
     * under POSITION_IMAGE.
     */
    private static final String DATA = "preview_data";
    private static final String PICTURE_SELECTOR = "picture_selector";
    private PhotoPreviewAdapter mAdapter;
    private ViewPager2 mViewPager;
    private ViewGroup mActionBarLayout;
    private int mCurrentPosition;
    private ImageView mSelectView;
    private TextView mTime;
    private ViewGroup mInfoLayout;
    private TextView mAddr;
    /**
     * Non-null only when opened through openSelectActivity; checked throughout to choose select
     * mode.
     */
    private PictureSelector mPictureSelector;
    /**
     * Replaced in initData by the transferred list. The adapter is built on that same instance,
     * which onDataChange shrinks in place.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private static final String POSITION_IMAGE = "preview_position";

    private void changePageShowInfo() {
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
        // The toggle mirrors the selector's state for each newly shown page.
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
    }

    private void hideView() {
        // Does nothing in select mode, so the action bar stays up there.
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            hideStatusBar();
        }
    }

    private void initData() {
        mImageList = (ArrayList<ImageEntity>) DataTransfer.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (PictureSelector) DataTransfer.get(PICTURE_SELECTOR, false);
        ImageEntity startImage = getIntent().getParcelableExtra(POSITION_IMAGE);
        // With no extra and isOldestFirst set, the last image opens. With an extra, indexOf
        // matches by ImageEntity.equals and gives -1 if absent. Otherwise the position stays 0.
        if (GallerySettings.isOldestFirst && startImage == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (startImage != null) {
            mCurrentPosition = mImageList.indexOf(startImage);
        }
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                changePageShowInfo();
            }
        });
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            // Plain mode starts with the bar shown and the info panel hidden.
            showView();
        }
        changePageShowInfo();
    }

    public static void openPreviewActivity(BaseGalleryActivity activity, List<ImageEntity> list, int position) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        // Stores a copy of the list and clears any selector left by an earlier select preview, so
        // initData opens in plain mode.
        DataTransfer.put(DATA, new ArrayList<>(list));
        DataTransfer.put(PICTURE_SELECTOR, null);
        // position must be a valid index of list, or list.get throws IndexOutOfBoundsException
        // before the activity starts.
        intent.putExtra(POSITION_IMAGE, list.get(position));
        activity.startActivity(intent);
    }

    public static void openSelectActivity(Context context, List<ImageEntity> list, PictureSelector selector, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        // Select mode stores the caller's list as it is, with no copy.
        DataTransfer.put(DATA, list);
        DataTransfer.put(PICTURE_SELECTOR, selector);
        intent.putExtra(POSITION_IMAGE, list.get(position));
        context.startActivity(intent);
    }

    private ImageEntity parseCurrentImageEntity() {
        // Uses 0 when the pager is null or reports a negative item, and the first image when the
        // item is past the end. For example, item 4 of a 4-image list gives image 0.
        // mCurrentPosition is left untouched.
        int position = mViewPager != null && mViewPager.getCurrentItem() >= 0 ? mViewPager.getCurrentItem() : 0;
        if (position < mImageList.size()) {
            return mImageList.get(position);
        }
        return mImageList.get(0);
    }

    private void showView() {
        // Does nothing in select mode, so the info panel is never swapped in there.
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            showStatusBar();
        }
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
        mViewPager = findViewById(R.id.preview_view_pager);
        mActionBarLayout = findViewById(R.id.preview_top_layout);
        // No bottom bar here, so this mode's actions come only from the more menu.
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);
        findViewById(R.id.imagePager_collection).setVisibility(View.GONE);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);
        mTime = findViewById(R.id.preview_time);
        if (GalleryPreferences.getInstance().isShowPicTime()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (GalleryPreferences.getInstance().isShowPicAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.imagePager_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        // initData runs last because it uses the pager, the action bar and the select toggle found
        // above.
        initData();
    }

    @Override
    public void changeStateBar() {
        StatusBarUtil.applyWindowStyle(this, false, Color.TRANSPARENT, true, false, 0xcc000000);
    }

    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            // Hiding needs window focus, so a call while unfocused leaves the bar up. Showing has
            // no such check.
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public boolean isNavigationHide() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
    }

    public void onStartClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.imagePager_back) {
            onBackPressed();
        } else if (v.getId() == R.id.imagePager_more) {
            // The menu opens only in plain mode and only while the bar is visible.
            if (mPictureSelector == null && mActionBarLayout.getVisibility() == View.VISIBLE) {
                new MainPopupMenu(this, this).show(v);

            }
        } else if (v.getId() == R.id.select_image) {
            if (mPictureSelector != null) {
                // Passes the new state, the opposite of the toggle before it flips below. Without
                // a selector the toggle still flips.
                mPictureSelector.select(parseCurrentImageEntity(), !mSelectView.isSelected());
            }
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    @OnEvent
    public void onDataChange(FolderChangedEvent event) {
        int type = event.type;
        // Types 8 and 10 remove the pager's current item, not mCurrentPosition. For example,
        // removing index 3 of 5 leaves 4 entries, and the pager is moved to mCurrentPosition - 1;
        // removing index 0 keeps it at 0, on the next image. The activity ends once the list is
        // empty.
        if (type == 8 || type == 10) {
            mImageList.remove(mViewPager.getCurrentItem());
            mCurrentPosition = Math.max(mCurrentPosition - 1, 0);
            if (mImageList.isEmpty()) {
                AndroidUtil.end(this);
                return;
            }
            mViewPager.setCurrentItem(mCurrentPosition, false);
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }


    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    public void onMenuItemClick(PopupMenuItem item, View view) {
        // Both TrashManager calls take a list, so the current image is wrapped in a list of size
        // 1.
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(parseCurrentImageEntity());
        if (item.getTitleRes() == R.string.main_restore) {
            TrashManager.getInstance().restore(list);
        } else if (item.getTitleRes() == R.string.permanently_delete) {
            TrashManager.getInstance().deletePermanently(list);
        }
    }

    @Override
    public List<PopupMenuItem> getMainPopupItem() {
        List<PopupMenuItem> menu = new ArrayList<>();
        // The menu always has exactly these two items, whatever the image.
        menu.add(PopupMenuItem.of(R.string.main_restore));
        menu.add(PopupMenuItem.of(R.string.permanently_delete));
        return menu;
    }

    @Override
    public boolean isBannerEnable() {
        return true;
    }

    @Override
    public void setDNViewVisibility(int visibility) {
        findViewById(R.id.button_banner_layout).setVisibility(visibility);
    }

}
