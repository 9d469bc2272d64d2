/*
 * A plain message dialog whose only view is a TextView made in code, with no layout file.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;

import photo.selfie.beauty.hd.camera.R;

/**
 * Tells that the file shown cannot be read, so the preview cannot show or change it.
 */
public class PreviewPermissionDialog extends BaseDialog {

    public PreviewPermissionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(mContext);
        // 24 dp is turned into pixels by the screen density and cut to an int: at density 2.75
        // that gives 66 px.
        int padding = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(R.string.preview_no_permission);
        setContentView(message);
    }
}
