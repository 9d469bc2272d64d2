/*
 * Lets the user choose how dates are written, storing the choice in CameraPrefs as a date pattern,
 * the word "auto" or an empty string. getDateFormatSummary turns the stored value into settings
 * text. showDateFormatDialog lists five fixed rows and checks the one matching the stored value.
 * It then saves the tapped row and writes that row's label into the given TextView.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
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

public abstract class DateFormatDialog {
    /**
     * Empty means no date. A stored pattern containing "yyyy" is shown lowercased, so "dd/MM/yyyy"
     * becomes "dd/mm/yyyy". Any other value, such as "auto", shows the auto label.
     */
    public static String getDateFormatSummary(Context context) {
        String dateFormat = CameraPrefs.getInstance().getDateFormat();
        if (TextUtils.isEmpty(dateFormat)) {
            return context.getString(R.string.setting_format_none);
        } else {
            if (dateFormat.contains("yyyy")) {
                return dateFormat.toLowerCase();
            } else {
                return context.getString(R.string.setting_format_auto);
            }
        }

    }

    public static void showDateFormatDialog(final Activity activity, final TextView view) {
        final String items[] = new String[5];
        Resources res = activity.getResources();
        items[0] = res.getString(R.string.setting_format_auto);
        items[1] = "yyyy/mm/dd";
        items[2] = "dd/mm/yyyy";
        items[3] = "mm/dd/yyyy";
        items[4] = res.getString(R.string.setting_format_none);
        String dateFormat = CameraPrefs.getInstance().getDateFormat();
        // The stored value is lowercased before comparing because it is saved with "MM". A
        // non-empty value that matches no pattern row, "auto" included, checks row 0.
        int checkIndex = 0;
        if (TextUtils.isEmpty(dateFormat)) {
            checkIndex = 4;
        } else {
            if (items[1].equals(dateFormat.toLowerCase())) {
                checkIndex = 1;
            } else if (items[2].equals(dateFormat.toLowerCase())) {
                checkIndex = 2;
            } else if (items[3].equals(dateFormat.toLowerCase())) {
                checkIndex = 3;
            } else {
                checkIndex = 0;
            }
        }
        CommenMaterialListDialog.Builder builder =DialogStyles.createListDialog(activity);
        builder.title = res.getString(R.string.setting_date_format_primary_text);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's id is used as the index into items, so rows 0 to 4 line up
                // with the array above.
                int which = v.getId();
                switch (which) {
                    default: {
                        CameraPrefs.getInstance().setDateFormat("auto");
                        break;
                    }
                    case 1:
                    case 2:
                    case 3: {
                        // Saved patterns use uppercase MM, the month letter in Java date patterns,
                        // where lowercase mm means minutes. For example, row 2 stores
                        // "dd/MM/yyyy".
                        CameraPrefs.getInstance().setDateFormat(items[which].replaceAll("mm", "MM"));
                        break;
                    }
                    case 4: {
                        CameraPrefs.getInstance().setDateFormat("");
                        break;
                    }
                }
                view.setText(items[which]);
                CommenBaseDialog.dismissAll();
            }
        });
        builder.showListener = new CommenBaseDialog.OnDialogShowListener() {
            @Override
            public void onShow(Dialog dialog) {
                // When the app runs without a status bar, the dialog window also gets
                // FLAG_FULLSCREEN to match that state.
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
