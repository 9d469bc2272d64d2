/*
 * Builds and immediately shows a bottom-anchored confirm dialog with cancel and ok buttons. The
 * constructor calls show, which inflates the layout and wires both buttons to this builder. The
 * base show then calls create, where the window is positioned and styled. A listener set after
 * construction is still used, since onClick reads it only when a button is tapped.
 */
package com.android.camera.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.DisplayUtil;

import photo.selfie.beauty.hd.camera.R;

public class ProResetDialogBuilder extends AlertDialog.Builder implements View.OnClickListener{
    protected AlertDialog dialog;

    public ProResetDialogBuilder(Context context) {
        super(context, R.style.SettingDialogTheme_ProReset);
        show();
    }

    @Override
    public AlertDialog create() {
        dialog = super.create();
        Window window = dialog.getWindow();
        if(window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Anchors the dialog to the bottom edge and lifts it by 8dp, converted to pixels for
            // the screen density.
            attributes.gravity = Gravity.BOTTOM;
            attributes.y = DisplayUtil.dpToPx(getContext(), 8.0F);
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(R.drawable.pro_reset_bottom_dialog_background);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog != null) {
            dialog.dismiss();
        }
        // Either button closes the dialog, but only ok reaches the caller's listener; cancel just
        // dismisses.
        if(onClickListener != null && v.getId() == R.id.ok_btn) {
            onClickListener.onClick(v);
        }
    }

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public AlertDialog show() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pro_reset_dialog_view, null);
        setView(view);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        return super.show();
    }
}
