/*
 * Lets the user choose the colour of stamped text from six fixed ARGB values stored in
 * CameraPrefs. getStampTextColorStringRes and showStampTextColorDialog both map the stored int to
 * a colour through the same chain of comparisons. The click handler maps rows back to those same
 * ints, so the summary label, the checked row and the saved value stay in step. Any value outside
 * the five named colours is treated as white.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.camera.myview.textview.SettingTextView;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DialogStyles;
import helper.AppInitializer;

import photo.selfie.beauty.hd.camera.R;

public abstract class StampTextColorDialog {
    public static int getStampTextColorStringRes() {
        // The colour is compared as a full ARGB int, so a value that differs only in alpha matches
        // nothing and shows the white label.
        int color = CameraPrefs.getInstance().getStampTextColor();
        if (color == Color.YELLOW) {
            return R.string.setting_stamp_color_yellow;
        } else if (color == 0xFF006CFF) {
            return R.string.setting_stamp_color_blue;
        } else if (color == Color.GREEN) {
            return R.string.setting_stamp_color_green;
        } else if (color == Color.RED) {
            return R.string.setting_stamp_color_red;
        } else if (color == 0xFF800080) {
            return R.string.setting_stamp_color_purple;
        } else {
            return R.string.setting_stamp_color_white;
        }
    }
    public static void showStampTextColorDialog(final Activity activity, final SettingTextView textView) {
        // The row order (white, yellow, blue, green, red, purple) must match both the checkIndex
        // chain and the branches in onClick, since a row's id selects all three.
        final String items[] = {
                activity.getString(R.string.setting_stamp_color_white),
                activity.getString(R.string.setting_stamp_color_yellow),
                activity.getString(R.string.setting_stamp_color_blue),
                activity.getString(R.string.setting_stamp_color_green),
                activity.getString(R.string.setting_stamp_color_red),
                activity.getString(R.string.setting_stamp_color_purple)
        };
        // Uses the same comparisons as getStampTextColorStringRes, so a stored Color.RED checks
        // row 4. Anything unmatched checks row 0, white.
        int color = CameraPrefs.getInstance().getStampTextColor();
        int checkIndex;
        if (color == Color.YELLOW) {
            checkIndex = 1;
        } else if (color == 0xFF006CFF) {
            checkIndex = 2;
        } else if (color == Color.GREEN) {
            checkIndex = 3;
        } else if (color == Color.RED) {
            checkIndex = 4;
        } else if (color == 0xFF800080) {
            checkIndex = 5;
        } else {
            checkIndex = 0;
        }
        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(activity);
        builder.title = activity.getResources().getString(R.string.setting_stamp_text_color_primary_text);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int which = view.getId();
                if (which == 1) {
                    CameraPrefs.getInstance().setStampTextColor(Color.YELLOW);
                } else if (which == 2) {
                    CameraPrefs.getInstance().setStampTextColor(0xFF006CFF);
                } else if (which == 3) {
                    CameraPrefs.getInstance().setStampTextColor(Color.GREEN);
                } else if (which == 4) {
                    CameraPrefs.getInstance().setStampTextColor(Color.RED);
                } else if (which == 5) {
                    CameraPrefs.getInstance().setStampTextColor(0xFF800080);
                } else {
                    CameraPrefs.getInstance().setStampTextColor(Color.WHITE);
                }
                // The summary shows the tapped row's label, the same text
                // getStampTextColorStringRes would give for the saved colour.
                textView.setSummaryText(items[which]);
                CommenBaseDialog.dismissAll();
            }
        });
        builder.showListener = new CommenBaseDialog.OnDialogShowListener() {
            @Override
            public void onShow(Dialog dialog) {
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
