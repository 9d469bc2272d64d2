/*
 * Shows a short white-text toast near the top centre of the screen on a drawable background,
 * through a toast library.
 */
package com.android.camera.myview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.android.camera.app.CameraApp;
import com.prisario.toast.ToastParams;
import com.prisario.toast.ToastPosition;
import com.prisario.toast.ToastStyle;
import com.prisario.toast.ToastUtils;
import com.lb.library.DisplayUtil;

import photo.selfie.beauty.hd.camera.R;

/**
 * toast封装
 */
public class ToastHelper {
    /**
     * Padding is 16dp across and 6dp down. The toast sits a fifth of the screen height below the
     * top, so a 2000 px screen gives a 400 px offset.
     */
    public static void show(Activity activity, int strRes) {
        ToastUtils.show(new ToastParams(activity).setMessage(strRes).setDuration(Toast.LENGTH_SHORT).setStyle(new ToastStyle().setHorizontalPadding(DisplayUtil.dpToPx(activity, 16)).setVerticalPadding(DisplayUtil.dpToPx(activity, 6)).setBackground(AppCompatResources.getDrawable(activity, R.drawable.toast_bg)).setTextColor(Color.WHITE))
                .setPosition(new ToastPosition().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setYOffset(CameraApp.screenHeight / 5)));
    }
}
