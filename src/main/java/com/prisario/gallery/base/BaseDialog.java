package com.prisario.gallery.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the gallery's dialogs, keeping the context they were made with.
 */
public abstract class BaseDialog extends Dialog {

    protected final Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }
}
