/*
 * Opens the soft keyboard on a given field through the activity's InputMethodManager.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    /**
     * Focuses the field and opens the keyboard on it.
     */
    public static void showKeyboard(EditText editText, Activity activity) {
        // Focus comes first because the input method only shows for the focused view;
        // SHOW_IMPLICIT marks the request as not user-initiated.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
