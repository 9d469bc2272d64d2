package com.android.camera.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: inflates getLayoutId() (none when it is 0) and hands the root view to
 * bindView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = null;
        if (getLayoutId() != 0) {
            rootView = getLayoutInflater().inflate(getLayoutId(), null);
            setContentView(rootView);
        }
        bindView(rootView, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    /**
     * Colours the navigation bar; lightBar asks for dark buttons on it.
     */
    protected void changeNavigationBarColor(int color, boolean lightBar) {
        Window window = getWindow();
        window.setNavigationBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
