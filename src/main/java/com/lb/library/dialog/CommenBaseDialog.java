package com.lb.library.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's dialogs: remembers the ones showing, so all can be closed at once.
 */
public class CommenBaseDialog extends AppCompatDialog {

    private static final List<CommenBaseDialog> SHOWING = new ArrayList<>();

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

    public static void dismissAll() {
        for (CommenBaseDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.dismiss();
        }
    }
}
