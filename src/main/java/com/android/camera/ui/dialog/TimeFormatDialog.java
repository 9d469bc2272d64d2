/*
 * Lets the user choose how the time is written, stored in CameraPrefs as an int: 1 for auto, 12 or
 * 24 for the clock style, and 0 for none. getTimeFormatSummary turns that int into settings text.
 * showTimeFormatDialog maps it to one of four rows, saves the tapped row's int and writes the
 * matching text into the given TextView.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public abstract class TimeFormatDialog {
    public static String getTimeFormatSummary(Context context) {
        // Any value other than 1, 12 or 24, such as 0, reads as none. For 12 and 24 the number is
        // put in front of a shared suffix string, so 24 gives "24" followed by that suffix.
        int result = CameraPrefs.getInstance().getTimeFormat();
        if (result == 1) {
            return context.getString(R.string.setting_format_auto);
        } else if (result
                == 12) {
            return "12" + context.getString(R.string.setting_time_format_summary_text);
        } else if (result
                == 24) {
            return "24" + context.getString(R.string.setting_time_format_summary_text);
        } else {
            return context.getString(R.string.setting_format_none);
        }
    }

    public static void showTimeFormatDialog(final Activity activity, final TextView view) {
        Resources res = activity.getResources();
        final String items[] = new String[4];
        items[0] = activity.getString(R.string.setting_format_auto);
        items[1] = "12";
        items[2] = "24";
        items[3] = activity.getString(R.string.setting_format_none);

        // Rows hold auto, 12, 24 and none in that order. An unknown stored value checks row 3, the
        // same none case the summary uses.
        int result = CameraPrefs.getInstance().getTimeFormat();
        int checkIndex;
        if (result == 1) {
            checkIndex = 0;
        } else if (result
                == 12) {
            checkIndex = 1;
        } else if (result
                == 24) {
            checkIndex = 2;
        } else {
            checkIndex = 3;
        }

        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(activity);
        builder.title = res.getString(R.string.setting_time_format_primary_text);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int which = v.getId();
                // Rows map back to stored values: row 0 saves 1, row 1 saves 12, row 2 saves 24
                // and row 3 saves 0.
                if (which == 0) {
                    CameraPrefs.getInstance().setTimeFormat(1);
                } else if (which == 1) {
                    CameraPrefs.getInstance().setTimeFormat(12);
                } else if (which == 2) {
                    CameraPrefs.getInstance().setTimeFormat(24);
                } else {
                    CameraPrefs.getInstance().setTimeFormat(0);
                }
                // Rows 1 and 2 append the same suffix getTimeFormatSummary adds, so the TextView
                // shows what that method would return for the saved value.
                if (which == 1 || which == 2) {
                    view.setText(items[which] + activity.getString(R.string.setting_time_format_summary_text));
                } else {
                    view.setText(items[which]);
                }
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
