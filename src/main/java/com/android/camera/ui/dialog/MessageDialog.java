/*
 * Builds and shows an alert in one call; its only button is OK, and its null listener means a tap
 * on it just closes the dialog.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a short message with an OK button.
 */
public abstract class MessageDialog {

    public static void showMessage(Activity activity, int messageId) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
