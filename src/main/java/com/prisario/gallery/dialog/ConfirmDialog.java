/*
 * Builds a confirm dialog from the dialog_confirm layout, filling its title and message from the
 * strings given to the constructor. Both buttons share one click handler, which tells them apart
 * by view id.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.selfie.beauty.hd.camera.R;

/**
 * Asks the user to confirm an action: a title, a message, cancel and OK. OK closes the dialog and
 * then runs the listener.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Title, message and listener are fixed at construction; getContentView puts the two strings
     * into the inflated views.
     */
    private final String mTitle;
    private final String mMessage;
    private final View.OnClickListener mListener;

    public ConfirmDialog(Context context, String title, String message, View.OnClickListener listener) {
        super(context);
        mTitle = title;
        mMessage = message;
        mListener = listener;
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(mTitle);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(mMessage);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first for either button. Cancel does nothing more, and with a null
        // listener OK acts the same way. The listener is given the OK button as its view.
        dismiss();
        if (v.getId() == R.id.dialog_confirm && mListener != null) {
            mListener.onClick(v);
        }
    }
}
