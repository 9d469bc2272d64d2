/*
 * Sets system bar colours and system UI visibility flags on an activity's window. Both apply
 * methods OR new flags onto the decor view's current ones, so flags set elsewhere survive. The
 * light status bar flag exists from API 23 (M) and is skipped below it. fitStatusBarSpace pairs
 * with layouts drawn under the status bar.
 */
package com.lb.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Status bar styling.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar transparent over the content; lightBar asks for dark icons on it.
     */
    public static void applyStatusBar(Activity activity, boolean lightBar) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Here the light flag is both set and cleared, so calling again with false undoes dark
            // icons.
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Sizes a placeholder view to the status bar's height, for content laid out under the bar.
     */
    public static void fitStatusBarSpace(View space) {
        int id = space.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // An identifier of 0 means the platform dimension was not found, and the placeholder then
        // collapses to zero height. The view must already have layout params, as from its parent
        // layout.
        params.height = id == 0 ? 0 : space.getResources().getDimensionPixelSize(id);
        space.setLayoutParams(params);
    }

    /**
     * Colours the system bars. underStatusBar / underNavigationBar lay the content out under that
     * bar; lightStatusBar / lightNavigationBar ask for dark icons on it.
     */
    public static void applyWindowStyle(Activity activity, boolean underStatusBar, int statusBarColor,
                                        boolean lightStatusBar, boolean underNavigationBar, int navigationBarColor) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        int flags = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (underStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (underNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // In this method flags are only added, so a light status bar set earlier stays when
        // lightStatusBar is false.
        if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
