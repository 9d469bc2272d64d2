/*
 * Requests a window without a title. It uses the AppCompat call for an AppCompatActivity, since
 * AppCompat manages its own decor, and the platform call otherwise.
 */
package com.lb.library;

import android.app.Activity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Window set-up that must happen before a screen sets its content view.
 */
public class WindowUtil {

    /**
     * Drops the window's title bar.
     */
    public static void prepare(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
