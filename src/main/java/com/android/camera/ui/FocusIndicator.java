/*
 * Lets focus code report a run's start, its success or failure, and whether focus is locked.
 */
package com.android.camera.ui;

/**
 * Shows the state of a focus run.
 */
public interface FocusIndicator {
    void setIsLockFocus(boolean locked);

    void showStart();

    void showSuccess(boolean timeout);

    void showFail(boolean timeout);
}
