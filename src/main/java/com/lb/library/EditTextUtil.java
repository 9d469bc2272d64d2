/*
 * Reads an EditText's text as a String, turning a null Editable into an empty string and trimming
 * on request.
 */
package com.lb.library;

import android.widget.EditText;

/**
 * Reads input fields.
 */
public class EditTextUtil {

    /**
     * The field's text, never null; with trim, without leading and trailing white space.
     */
    public static String getText(EditText editText, boolean trim) {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }
}
