/*
 * Lets the user choose what holding the shutter button does, stored in CameraPrefs as one boolean:
 * true for taking a picture, false for burst. The dialog checks the row matching that boolean. On
 * a tap it saves the new value, shows the chosen label as the setting's summary and closes all
 * list dialogs.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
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

public abstract class ShutterBtnHoldFunctionDialog {
    public static void showShutterBtnHoldFunctionDialog(final Activity activity, final SettingTextView textView) {
        final String items[] = new String[2];
        Resources res = activity.getResources();
        items[0] = res.getString(R.string.setting_hold_shutter_button_to_take_a_picture);
        items[1] = res.getString(R.string.setting_hold_shutter_button_to_burst_text);
        // true checks row 0 and false checks row 1, matching the item order above.
        int checkIndex = CameraPrefs.getInstance().isHoldShutterBtnFunction() ? 0 : 1;
        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(activity);
        builder.title = res.getString(R.string.setting_hold_shutter_button_to_primary_text);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int which = view.getId();
                // Row 0 saves true; row 1, the only other row, saves false.
                CameraPrefs.getInstance().setHoldShutterBtnFunction(which == 0);
                // The summary text is the same label the list shows for that row.
                textView.setSummaryText(items[which]);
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
