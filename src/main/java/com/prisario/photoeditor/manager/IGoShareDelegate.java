package com.prisario.photoeditor.manager;

import android.app.Activity;

import java.io.Serializable;

/**
 * Lets the app run its own check (the ad gate) before the editor opens the share screen.
 */
public interface IGoShareDelegate extends Serializable {

    /**
     * Runs action once the app's check allows it.
     */
    void checkThenRun(Activity activity, Runnable action);
}
