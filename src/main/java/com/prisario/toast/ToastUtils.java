/*
 * Builds a TextView from ToastParams, wraps it in a custom-view Toast, shows it at once and
 * returns it so the caller can cancel it.
 */
package com.prisario.toast;

import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows styled toasts.
 */
public class ToastUtils {

    public static Toast show(ToastParams params) {
        TextView text = new TextView(params.activity);
        text.setText(params.message);
        text.setTextColor(params.style.textColor);
        text.setPadding(params.style.horizontalPadding, params.style.verticalPadding,
                params.style.horizontalPadding, params.style.verticalPadding);
        // A null background leaves the text view's own background in place.
        if (params.style.background != null) {
            text.setBackground(params.style.background);
        }
        Toast toast = new Toast(params.activity);
        toast.setView(text);
        toast.setDuration(params.duration);
        // Without a position, the toast keeps the system's default gravity and offsets.
        if (params.position != null) {
            toast.setGravity(params.position.gravity, 0, params.position.yOffset);
        }
        toast.show();
        return toast;
    }
}
