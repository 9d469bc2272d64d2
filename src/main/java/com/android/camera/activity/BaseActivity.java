/*
 * Common base for the app's screens. onCreate lets a subclass stop creation early, applies the
 * status bar style, inflates the layout and calls bindView. It also queues tasks until the screen
 * is resumed, runs them in onPostResume, and can colour the navigation bar.
 */
package com.android.camera.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lb.library.StatusBarUtil;

import task.TaskBase;

/**
 * Base of the app's screens: inflates getLayoutId() (none when it is 0) and hands the root view to
 * bindView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Tasks waiting for the next resume; onPostResume runs them all.
     */
    private final TaskBase mResumeTasks = new TaskBase();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the status bar, the layout and bindView entirely.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.applyStatusBar(this, false);
        }
        View rootView = null;
        // A layout id of 0 inflates nothing, so bindView gets a null root view.
        if (getLayoutId() != 0) {
            // Inflated without a parent, then set as the whole content view.
            rootView = getLayoutInflater().inflate(getLayoutId(), null);
            setContentView(rootView);
        }
        bindView(rootView, savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Runs before the content view is set; returning true stops the screen's creation there (the
     * screen then finishes itself).
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    /**
     * Whether the content is laid out under a transparent status bar.
     */
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    /**
     * Runs the task now when the screen is resumed, otherwise on its next resume. With
     * replaceSame, a waiting task with the same flag is dropped for this one.
     */
    public void runAfterResumed(TaskBase.Task task, boolean replaceSame) {
        // If the screen is resumed or later, the task runs at once on the caller's thread; in
        // earlier states it is queued.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            task.run();
        } else {
            mResumeTasks.add(task, replaceSame);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after super, so queued tasks see a fully resumed screen.
        mResumeTasks.runAll();
    }

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    /**
     * Colours the navigation bar; lightBar asks for dark buttons on it.
     */
    protected void changeNavigationBarColor(int color, boolean lightBar) {
        Window window = getWindow();
        window.setNavigationBarColor(color);
        // The light-bar flag exists from API 26; earlier versions only get the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
