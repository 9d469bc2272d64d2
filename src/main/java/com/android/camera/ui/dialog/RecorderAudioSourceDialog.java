/*
 * Lets the user pick the audio source for video recording, stored in CameraPrefs as a
 * MediaRecorder.AudioSource constant. The dialog lists camcorder, then microphone, and checks the
 * row matching the stored value. A tap saves the constant, updates the setting's summary text and
 * may show a message for the microphone choice.
 */
package com.android.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.media.MediaRecorder;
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

public abstract class RecorderAudioSourceDialog {
    public static void showRecorderAudioSourceDialog(final Activity activity, final SettingTextView textView) {
        final String items[] = new String[2];
        Resources res = activity.getResources();
        items[0] = res.getString(R.string.setting_audio_source_camcorder);
        items[1] = res.getString(R.string.setting_audio_source_mic);
        // Only CAMCORDER checks row 0; MIC or any other stored value checks row 1.
        int checkIndex = CameraPrefs.getInstance().getRecorderAudioSource() == MediaRecorder.AudioSource.CAMCORDER ? 0 : 1;

        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(activity);
        builder.title = res.getString(R.string.setting_audio_source_primary_text);
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All list dialogs are dismissed first, so the message dialog opened at the end of
                // this handler is shown after dismissAll has already run.
                CommenBaseDialog.dismissAll();
                int which = view.getId();
                CameraPrefs.getInstance().setRecorderAudioSource(
                        which == 0 ? MediaRecorder.AudioSource.CAMCORDER : MediaRecorder.AudioSource.MIC);
                textView.setSummaryText(items[which]);
                // The message is shown only for the microphone row, and only while the preference
                // check returns true.
                if (which == 1 && CameraPrefs.getInstance().isAudioSourceIllustrateDialogShown()) {
                    MessageDialog.showMessage(activity, R.string.setting_audio_source_dialog_message);
                }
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
