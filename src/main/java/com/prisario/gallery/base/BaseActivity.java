/*
 * Fixes the order of a screen's start-up in onCreate, so subclasses supply only a layout id and
 * fill in bindView. onDestroy unregisters the screen from the event bus in every case.
 */
package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.StatusBarUtil;

import eventbus.EventCenter;

/**
 * Base of the gallery's screens: unless interceptBeforeSetContentView ends the start, it inflates
 * getLayoutId() into mContentView, hands it to bindView and, when needRegisterAppBus says so,
 * registers the screen on the app's event bus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves mContentView null and skips both registration and bindView.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        // The status bar is styled before the content is set.
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.applyStatusBar(this, false);
        }
        // Inflated without a parent; setContentView then places it in the window.
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mContentView);
        // Registration comes before bindView, so the screen is already a subscriber while bindView
        // runs.
        if (needRegisterAppBus()) {
            EventCenter.getInstance().register(this);
        }
        bindView(mContentView, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true to stop the start before any view is made, for example after finish().
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Whether the content is laid out under a transparent status bar.
     */
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    public View getContentView() {
        return mContentView;
    }

    protected boolean needRegisterAppBus() {
        return false;
    }

    protected abstract int getLayoutId();

    protected void bindView(View contentView, Bundle savedInstanceState) {
    }
}
