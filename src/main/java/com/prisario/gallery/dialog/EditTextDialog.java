/*
 * A text-entry dialog with two hooks for subclasses: getTitleRes picks the title string, and
 * getResult turns the typed text into what the callback gets. The layout is set up in onCreate,
 * and only then is the field handed to the callback, so the field exists when the callback fills
 * it.
 */
package com.prisario.gallery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.selfie.beauty.hd.camera.R;

/**
 * A dialog with one text field and OK/cancel. The callback fills the field when the dialog is
 * made and gets the text on OK; the callback decides whether the dialog closes.
 */
public class EditTextDialog extends BaseDialog implements View.OnClickListener {

    public interface Callback {
        void onEditTextReady(EditText editText);

        void onConfirm(Dialog dialog, String text);
    }

    private final Callback mCallback;
    /**
     * Protected so subclasses can read the typed text, as NewAlbumDialog does; null until onCreate
     * runs.
     */
    protected EditText mEditText;

    public EditTextDialog(Context context, Callback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_text);
        ((TextView) findViewById(R.id.dialog_title)).setText(getTitleRes());
        mEditText = findViewById(R.id.dialog_edit_text);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        mCallback.onEditTextReady(mEditText);
    }

    protected int getTitleRes() {
        return R.string.main_rename;
    }

    /**
     * The text that OK hands to the callback.
     */
    protected String getResult(String text) {
        return text;
    }

    @Override
    public void onClick(View v) {
        // OK does not dismiss. The callback gets this dialog and closes it itself, so it can keep
        // the dialog open on bad input. Any other click, here the cancel button, just dismisses.
        if (v.getId() == R.id.dialog_confirm) {
            mCallback.onConfirm(this, getResult(mEditText.getText().toString()));
        } else {
            dismiss();
        }
    }
}
