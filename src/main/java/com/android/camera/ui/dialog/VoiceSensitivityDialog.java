/*
 * Lets the user choose the voice-control sensitivity, stored in CameraPrefs as a string taken from
 * a values array resource. That array runs parallel to an entries array of labels.
 * getSensitivitySummary looks up the stored string by position. showVoiceSensitivityDialog lists
 * the entries, checks a row from the stored string and saves the values string at the tapped row.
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

public abstract class VoiceSensitivityDialog {
    public static String getSensitivitySummary(Resources res) {
        String sensitivity = CameraPrefs.getInstance().getVoiceControlSensitivity();
        String[] values = res.getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
        String[] entries = res.getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        // values and entries must have the same order and length, since a match at index i returns
        // entries[i]; no match returns entries[0].
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(sensitivity)) {
                return entries[i];
            }
        }
        return entries[0];
    }


    public static void showVoiceSensitivityDialog(final Activity activity, final SettingTextView view) {
        final Resources res = activity.getResources();
        final String[] items = res.getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        int checkIndex = 0;

        String sensitivity = CameraPrefs.getInstance().getVoiceControlSensitivity();
        // Rows are picked from hard-coded strings: "-3" to "-1" check rows 0 to 2, "1" to "3"
        // check rows 4 to 6, and anything else checks row 3. These must stay in line with the
        // values array, since the click saves values[which].
        switch (sensitivity) {
            case "-3":
                checkIndex = 0;
                break;
            case "-2":
                checkIndex = 1;
                break;
            case "-1":
                checkIndex = 2;
                break;
            case "1":
                checkIndex = 4;
                break;
            case "2":
                checkIndex = 5;
                break;
            case "3":
                checkIndex = 6;
                break;
            default:
                checkIndex = 3;
                break;
        }
        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(activity);
        builder.title = res.getString(R.string.setting_audio_control_sensitivity);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row id indexes both the values and entries arrays; for example, row 5 saves
                // values[5] and shows items[5].
                int which = v.getId();
                String[] values = res.getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
                CameraPrefs.getInstance().setVoiceControlSensitivity(values[which]);
                view.setSummaryText(items[which]);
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
