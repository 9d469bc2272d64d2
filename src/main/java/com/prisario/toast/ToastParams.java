/*
 * Collects one toast's settings through chained setters, and ToastUtils.show reads them straight
 * from the package-private fields.
 */
package com.prisario.toast;

import android.app.Activity;
import android.widget.Toast;

/**
 * One toast to show: its text, length, look and place.
 */
public class ToastParams {
    final Activity activity;
    /**
     * This is a string resource id passed to TextView.setText, so it must name a real string
     * before show is called.
     */
    int message;
    int duration = Toast.LENGTH_SHORT;
    ToastStyle style = new ToastStyle();
    /**
     * Left null, the toast keeps the system's default placement.
     */
    ToastPosition position;

    public ToastParams(Activity activity) {
        this.activity = activity;
    }

    public ToastParams setMessage(int message) {
        this.message = message;
        return this;
    }

    public ToastParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ToastParams setStyle(ToastStyle style) {
        this.style = style;
        return this;
    }

    public ToastParams setPosition(ToastPosition position) {
        this.position = position;
        return this;
    }
}
