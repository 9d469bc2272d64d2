/*
 * Keeps a static list of dialogs that are currently showing: show adds a dialog after its window
 * appears, dismiss removes it before closing, and dismissAll closes them all.
 */
package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that keeps track of itself while it is showing, so all can be closed at once.
 */
public class CommenBaseDialog extends AppCompatDialog {

    /**
     * Static, so it holds each dialog and its context until that dialog is dismissed.
     */
    private static final List<CommenBaseDialog> SHOWING = new ArrayList<>();

    /**
     * Called once the dialog's window is shown.
     */
    public interface OnDialogShowListener {
        void onShow(Dialog dialog);
    }

    public CommenBaseDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        SHOWING.add(this);
    }

    @Override
    public void dismiss() {
        SHOWING.remove(this);
        super.dismiss();
    }

    /**
     * Closes every dialog of this kind that is showing.
     */
    public static void dismissAll() {
        // The loop runs over a copy because each dismiss removes its dialog from SHOWING while the
        // loop walks it.
        for (CommenBaseDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.dismiss();
        }
    }
}
