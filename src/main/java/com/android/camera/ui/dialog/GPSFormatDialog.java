/*
 * Lets the user choose the GPS format setting, stored in CameraPrefs as an int from 0 to 4.
 * getGpsFormatStringRes maps the stored int to a label resource. showGpsFormatDialog lists the
 * same five labels in that numeric order, so a row's index is also the value it stores.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DialogStyles;
import helper.AppInitializer;

import photo.selfie.beauty.hd.camera.R;

public abstract class GPSFormatDialog {
    /**
     * Values 1 to 4 each pick their own label, and 0 or any other value falls back to the default
     * label. For example, 3 gives the location label.
     */
    public static int getGpsFormatStringRes() {
        int format = CameraPrefs.getInstance().getGpsFormat();
        if (format == 1) {
            return R.string.setting_gps_coords_text;
        } else if (format == 2) {
            return R.string.setting_gps_degrees_minutes_seconds_text;
        } else if (format == 3) {
            return R.string.setting_gps_location_text;
        } else if (format == 4) {
            return R.string.setting_gps_location_degrees_minutes_seconds_text;
        } else {
            return R.string.setting_format_default;
        }
    }

    public static void showGpsFormatDialog(final Activity activity, final TextView view) {
        final String items[] = new String[5];
        Resources res = activity.getResources();
        items[0] = res.getString(R.string.setting_format_default);
        items[1] = res.getString(R.string.setting_gps_coords_text);
        items[2] = res.getString(R.string.setting_gps_degrees_minutes_seconds_text);
        items[3] = res.getString(R.string.setting_gps_location_text);
        items[4] = res.getString(R.string.setting_gps_location_degrees_minutes_seconds_text);

        // The stored int is used directly as the checked row, which relies on items being ordered
        // 0 to 4 like the mapping in getGpsFormatStringRes.
        final int checkIndex = CameraPrefs.getInstance().getGpsFormat();
        CommenMaterialListDialog.Builder builder =  DialogStyles.createListDialog(activity);
        builder.title = res.getString(R.string.setting_gps_format_primary_text);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int which = v.getId();
                // The row index is saved unchanged, so stored values and rows stay the same
                // numbers. The TextView gets the same label getGpsFormatStringRes would return for
                // the saved value.
                CameraPrefs.getInstance().setGpsFormat(which);
                view.setText(items[which]);
                CommenBaseDialog.dismissAll();
            }
        });
        builder.showListener = new CommenBaseDialog.OnDialogShowListener() {
            @Override
            public void onShow(Dialog dialog) {
                // When the app runs without a status bar, the dialog window also gets
                // FLAG_FULLSCREEN to match.
                if (!AppInitializer.showStatusBar) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            }
        };
        CommenMaterialListDialog.showCommenListDialog(activity, builder);

    }


}
