/*
 * Adds app event bus registration to the app's base screen, on for subclasses whose
 * isRegisterAppBus returns true.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;

import eventbus.EventCenter;

/**
 * Base of the editor's screens: the app's base screen, registered with the app's event bus while
 * it lives when isRegisterAppBus() says so.
 */
public abstract class BaseActivity extends com.android.camera.activity.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isRegisterAppBus()) {
            // Registered before super.onCreate, so events sent during the base setup already reach
            // it.
            EventCenter.getInstance().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Read in both onCreate and onDestroy, so it must return the same value both times.
     */
    protected boolean isRegisterAppBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterAppBus()) {
            EventCenter.getInstance().unregister(this);
        }
    }
}
