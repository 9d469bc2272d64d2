/*
 * A process-wide holder of the application context, filled by init and read back by callers such
 * as ScreenUtil.isFullScreen; getContext is null until init runs.
 */
package com.lb.library;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
