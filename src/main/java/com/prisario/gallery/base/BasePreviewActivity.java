/*
 * Sets up the full-screen preview screens. bindView styles the bars and, when isNavigationHide
 * says so, hides the navigation bar. Translucent status is on, so BaseActivity styles the status
 * bar before inflation. The hide and show helpers change single system-UI flags on the window's
 * decor view and keep the rest. The remaining members are hooks with neutral defaults for
 * subclasses.
 */
package com.prisario.gallery.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Base of the full-screen previews: it styles the system bars as the screen asks (changeStateBar,
 * isNavigationHide), and hides or shows the status and navigation bars over the content.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity {

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        changeStateBar();
        if (isNavigationHide()) {
            hideNavigationBar();
        }
    }

    /**
     * Styles the status and navigation bars; the previews draw over both.
     */
    public void changeStateBar() {
    }

    /**
     * Whether the screen has a bottom banner row (setDNViewVisibility shows or hides it).
     */
    public boolean isBannerEnable() {
        return false;
    }

    public boolean isNavigationHide() {
        return false;
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    public boolean needChangeNavigationBarColor() {
        return true;
    }

    public void setDNViewVisibility(int visibility) {
    }

    /**
     * A tap on a page: shows the bars when hidden, hides them when shown.
     */
    public void changeViewShowHide() {
    }

    protected void hideStatusBar() {
        View decor = getWindow().getDecorView();
        // OR adds only the fullscreen flag; other system-UI flags, such as a hidden navigation
        // bar, stay as they are.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    protected void showStatusBar() {
        View decor = getWindow().getDecorView();
        // AND with the inverse clears only the fullscreen flag and keeps the others.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    protected void hideNavigationBar() {
        View decor = getWindow().getDecorView();
        // Sticky immersive mode: a swipe shows the bars for a moment, and they hide again by
        // themselves.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Whether the app may read the media files (storage permission granted).
     */
    protected boolean hasSelectedPermission() {
        // Checks read access to external storage only.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Position of the item last scrolled to, or -1.
     */
    protected int mScrollIndex = -1;

    /**
     * Whether the screen scrolls to the item the preview showed last.
     */
    protected boolean isCheckScroll() {
        return false;
    }

    /**
     * Scrolls the screen's list to the item; screens that list items override it.
     */
    public void scrollToItem(ImageEntity item) {
    }
}
