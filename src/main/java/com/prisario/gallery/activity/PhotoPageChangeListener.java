/*
 * Relays page changes of the preview pager back to PhotoPreviewActivity. On each change it reloads
 * the page just left, stores the new position, refreshes the info bars and tries video auto-play.
 * When the gallery icon is enabled and page 1 is reached, it shows the gallery tip once.
 */
package com.prisario.gallery.activity;

import androidx.viewpager2.widget.ViewPager2;

import com.android.camera.ui.dialog.GalleryTipPopup;

import app.camera.prefs.CameraPrefs;

/**
 * 监听浏览页面
 */
class PhotoPageChangeListener extends ViewPager2.OnPageChangeCallback {

    final PhotoPreviewActivity activity;

    PhotoPageChangeListener(PhotoPreviewActivity photoPreviewActivity) {
        activity = photoPreviewActivity;
    }

    @Override
    public void onPageSelected(int position) {
        final int oldPosition = activity.mCurrentPosition;
        // Read before the field is overwritten, so the posted refresh targets the page being left.
        activity.mViewPager.post(() -> activity.mAdapter.refreshPage(oldPosition));
        activity.mCurrentPosition = position;
        activity.changePageShowInfo();
        activity.playVideo();

        if (activity.showGalleryIcon && position == 1 && !CameraPrefs.getInstance().isGalleryTipShowed()) {
            final GalleryTipPopup guidePopupMenu = new GalleryTipPopup(activity);
            guidePopupMenu.showTip(activity.galleryView);
            activity.basePopupMenu = guidePopupMenu;
        }
    }
}
