/*
 * Shows the stored camera preferences one row each and writes every change straight back to
 * CameraPrefs: list dialogs for sizes and numbers, text and confirm dialogs, other dialog classes
 * for formats, and switches. bindView reads the four size lists from the launching intent, then
 * calls showValues, which fills every row and attaches the click and checked listeners; a reset
 * calls showValues again. Numeric choice rows are driven by three arrays kept in step by index.
 * Picking a picture size sets a per-camera flag on the SettingChangeNotifier, whose intent becomes
 * the result when the user backs out.
 */
package com.android.camera.activity;

import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.camera.camera.CameraManager;
import com.android.camera.myview.textview.SettingTextView;
import com.android.camera.ui.dialog.DateFormatDialog;
import com.android.camera.ui.dialog.GPSFormatDialog;
import com.android.camera.ui.dialog.RecorderAudioSourceDialog;
import com.android.camera.ui.dialog.ShutterBtnHoldFunctionDialog;
import com.android.camera.ui.dialog.StampTextColorDialog;
import com.android.camera.ui.dialog.TimeFormatDialog;
import com.android.camera.ui.dialog.VoiceSensitivityDialog;
import com.android.camera.util.storage.StoragePaths;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DialogStyles;
import app.camera.prefs.SettingChangeNotifier;

import photo.selfie.beauty.hd.camera.R;

/**
 * The camera settings screen: one row per setting, each opening its dialog or flipping its
 * switch. Leaving returns RESULT_OK with the SettingChangedValues of what changed.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys: the caller passes the rear (0) and front (1) picture size lists, and the
     * rear and front video quality lists under the VIDEO_SIZE keys.
     */
    public static final String PICTURE_LIST0 = "PICTURE_LIST0";
    public static final String PICTURE_LIST1 = "PICTURE_LIST1";
    public static final String VIDEO_SIZE_0 = "VIDEO_SIZE_0";
    public static final String VIDEO_SIZE_1 = "VIDEO_SIZE_1";

    /**
     * Position i here must match position i of the checked array built in showValues, which sets
     * each switch's state, so a new switch needs an entry in both at the same place and a branch
     * in onCheckedChanged.
     */
    private static final int[] SWITCH_IDS = {R.id.setting_use_english, R.id.setting_vibration_feedback,
            R.id.setting_floating_shutter, R.id.setting_time_burst, R.id.setting_vignette, R.id.setting_blur,
            R.id.setting_timer_sound, R.id.setting_front_mirror, R.id.setting_shutter_sound, R.id.setting_focus_sound,
            R.id.setting_touch_shoot, R.id.setting_volume_key, R.id.setting_voice_control, R.id.setting_face_detection,
            R.id.setting_review_picture, R.id.setting_level_spirit, R.id.setting_auto_level, R.id.setting_save_in_sdcard};

    /**
     * The rows whose number is picked from a list: the timer, the timed burst's count and
     * interval, and the picture quality; each with its values and its label, 0 reading "Off".
     */
    private static final int[] CHOICE_IDS = {R.id.setting_timer, R.id.setting_time_burst_count,
            R.id.setting_time_burst_interval, R.id.setting_picture_quality};
    /**
     * CHOICE_VALUES[i] and CHOICE_LABELS[i] belong to CHOICE_IDS[i]; choiceValue and saveChoice
     * map indexes 0 to 2 to the timer, burst count and burst interval and every other index to
     * image quality, so a new row must be added in the same place in all of them.
     */
    private static final int[] CHOICE_VALUES = {R.array.setting_timer_values, R.array.setting_time_burst_count_values,
            R.array.setting_time_burst_interval_values, R.array.setting_picture_quality_values};
    /**
     * Each label is a format string that receives the chosen number as its argument.
     */
    private static final int[] CHOICE_LABELS = {R.string.setting_seconds_value, R.string.setting_count_value,
            R.string.setting_seconds_value, R.string.setting_percent_value};

    /**
     * Records which camera's picture size was changed; onBackPressed returns its intent as the
     * result.
     */
    private SettingChangeNotifier mNotifier;
    /**
     * Any of the four lists may be null when its extra is absent; bindSizeRow then hides the row
     * and never makes it clickable, so onClick only sees non-null lists.
     */
    private ArrayList<String> mRearPictureSizes;
    private ArrayList<String> mFrontPictureSizes;
    private ArrayList<String> mRearVideoSizes;
    private ArrayList<String> mFrontVideoSizes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mNotifier = new SettingChangeNotifier();
        Intent intent = getIntent();
        // getStringArrayListExtra returns null for a missing key; that case is handled by
        // bindSizeRow, not here.
        mRearPictureSizes = intent.getStringArrayListExtra(PICTURE_LIST0);
        mFrontPictureSizes = intent.getStringArrayListExtra(PICTURE_LIST1);
        mRearVideoSizes = intent.getStringArrayListExtra(VIDEO_SIZE_0);
        mFrontVideoSizes = intent.getStringArrayListExtra(VIDEO_SIZE_1);
        showValues();
    }

    /**
     * Shows each row's stored value; run again after a reset.
     */
    private void showValues() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        // Either id is -1 when no camera has that facing; the value is passed on to CameraPrefs
        // unchanged.
        int backId = CameraManager.getInstance().getBackCameraId();
        int frontId = CameraManager.getInstance().getFrontCameraId();
        // Picture rows show the stored size string as it is; video rows pass true so the stored
        // quality number is shown through videoSizeLabel, e.g. as "1080p".
        bindSizeRow(R.id.setting_picture_size_rear, mRearPictureSizes, prefs.getNormalPictureSize(backId), false);
        bindSizeRow(R.id.setting_picture_size_front, mFrontPictureSizes, prefs.getNormalPictureSize(frontId), false);
        bindSizeRow(R.id.setting_video_size_rear, mRearVideoSizes, prefs.getVideoQuality(backId), true);
        bindSizeRow(R.id.setting_video_size_front, mFrontVideoSizes, prefs.getVideoQuality(frontId), true);

        ((TextView) findViewById(R.id.setting_date_format_summary)).setText(DateFormatDialog.getDateFormatSummary(this));
        ((TextView) findViewById(R.id.setting_time_format_summary)).setText(TimeFormatDialog.getTimeFormatSummary(this));
        ((TextView) findViewById(R.id.setting_gps_format_summary)).setText(GPSFormatDialog.getGpsFormatStringRes());
        // summary() relies on the generic findViewById, so these rows must be SettingTextView
        // views in the layout.
        summary(R.id.setting_stamp_text_color).setSummaryText(getString(StampTextColorDialog.getStampTextColorStringRes()));
        // A true flag shows "take a picture"; false shows the burst text.
        summary(R.id.setting_hold_shutter).setSummaryText(getString(prefs.isHoldShutterBtnFunction()
                ? R.string.setting_hold_shutter_button_to_take_a_picture : R.string.setting_hold_shutter_button_to_burst_text));
        // Any stored source other than CAMCORDER is shown as the microphone.
        summary(R.id.setting_audio_source).setSummaryText(getString(prefs.getRecorderAudioSource() == MediaRecorder.AudioSource.CAMCORDER
                ? R.string.setting_audio_source_camcorder : R.string.setting_audio_source_mic));
        summary(R.id.setting_voice_sensitivity).setSummaryText(VoiceSensitivityDialog.getSensitivitySummary(getResources()));
        summary(R.id.setting_custom_text).setSummaryText(prefs.getCustomText());
        // Each choice row shows its stored number through choiceLabel, so a stored 0 reads "Off".
        for (int i = 0; i < CHOICE_IDS.length; i++) {
            summary(CHOICE_IDS[i]).setSummaryText(choiceLabel(i, choiceValue(i)));
            findViewById(CHOICE_IDS[i]).setOnClickListener(this);
        }
        // These rows are dispatched by id in onClick; calling setOnClickListener again after a
        // reset replaces the listener rather than adding a second one.
        int[] rows = {R.id.setting_date_format, R.id.setting_time_format, R.id.setting_gps_format, R.id.setting_stamp_text_color,
                R.id.setting_hold_shutter, R.id.setting_audio_source, R.id.setting_voice_sensitivity,
                R.id.setting_custom_text, R.id.setting_reset};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        // Saving to the card is offered only while one is mounted.
        findViewById(R.id.setting_save_in_sdcard).setVisibility(TextUtils.isEmpty(StoragePaths.sdCardPath) ? View.GONE : View.VISIBLE);

        // Must stay in SWITCH_IDS order; voice control is the only value that needs the activity
        // to be read.
        boolean[] checked = {prefs.isUseEnglish(), prefs.isVibrationFeedback(), prefs.isFloatingShutterButton(),
                prefs.isTimeBurstEnabled(), prefs.isVignetteEnabled(), prefs.isBlurEnabled(),
                prefs.isTimerSoundEnabled(), prefs.isFrontCameraMirror(), prefs.isShutterEnabled(), prefs.isFocusSoundEnabled(),
                prefs.isTouchTakeShoot(), prefs.isVolumeKeyTake(), prefs.isVoiceControlAllowed(this), prefs.isFaceDetectionEnabled(),
                prefs.isReviewPicture(), prefs.isLevelSpiritEnabled(), prefs.isAutoLevel(), prefs.isSaveInSdcard()};
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            CompoundButton button = findViewById(SWITCH_IDS[i]);
            // State is set before the listener on the first pass, so loading values does not write
            // them back; after a reset the earlier listener is still attached, so a switch whose
            // state changes calls onCheckedChanged and stores the value just read.
            button.setChecked(checked[i]);
            button.setOnCheckedChangeListener(this);
        }
    }

    /**
     * The return type drives the generic findViewById; a row that is not a SettingTextView fails
     * with ClassCastException at the caller.
     */
    private SettingTextView summary(int id) {
        return findViewById(id);
    }

    /**
     * A size row shows the stored size, or the first one given when none is stored. It is hidden
     * when no sizes were given.
     */
    private void bindSizeRow(int id, List<String> sizes, String current, boolean video) {
        SettingTextView row = summary(id);
        // Both a missing extra and an empty list hide the row, so the size dialog is never shown
        // with nothing to pick.
        if (sizes == null || sizes.isEmpty()) {
            row.setVisibility(View.GONE);
            return;
        }
        // Only the display falls back: with sizes ["4000x3000", "1920x1080"] and a stored
        // "800x600" (or null), the row shows "4000x3000" but nothing is saved until a size is
        // picked.
        String shown = sizes.contains(current) ? current : sizes.get(0);
        row.setSummaryText(video ? videoSizeLabel(shown) : shown);
        row.setOnClickListener(this);
    }

    private String choiceLabel(int index, int value) {
        // A value of 0 gives the "Off" string; any other value, e.g. 10 at index 0, is put into
        // that row's format string.
        return value == 0 ? getString(R.string.setting_off) : getString(CHOICE_LABELS[index], value);
    }

    /**
     * Reads the preference on every call, so it always reflects the latest save; indexes above 2
     * fall to image quality.
     */
    private static int choiceValue(int index) {
        CameraPrefs prefs = CameraPrefs.getInstance();
        switch (index) {
            case 0:
                return prefs.getCameraTimerDelay();
            case 1:
                return prefs.getTimeBurstCount();
            case 2:
                return prefs.getTimeBurstInterval();
            default:
                return prefs.getImageQuality();
        }
    }

    /**
     * The same index mapping as choiceValue; the two must stay in step or a picked value lands in
     * a different preference than the one shown.
     */
    private static void saveChoice(int index, int value) {
        CameraPrefs prefs = CameraPrefs.getInstance();
        switch (index) {
            case 0:
                prefs.setCameraTimerDelay(value);
                break;
            case 1:
                prefs.setTimeBurstCount(value);
                break;
            case 2:
                prefs.setTimeBurstInterval(value);
                break;
            default:
                prefs.setImageQuality(value);
                break;
        }
    }

    /**
     * The string must hold an integer CamcorderProfile quality, else parseInt throws
     * NumberFormatException; a known quality such as QUALITY_720P reads "720p" and any other
     * number is shown as its digits.
     */
    private static String videoSizeLabel(String quality) {
        switch (Integer.parseInt(quality)) {
            case CamcorderProfile.QUALITY_2160P:
                return "2160p";
            case CamcorderProfile.QUALITY_1080P:
                return "1080p";
            case CamcorderProfile.QUALITY_720P:
                return "720p";
            case CamcorderProfile.QUALITY_480P:
                return "480p";
            default:
                return quality;
        }
    }

    @Override
    public void onClick(View v) {
        // Size rows pass the list and camera id for that facing; the other named rows each open
        // their own dialog with the summary view it updates.
        int id = v.getId();
        if (id == R.id.setting_picture_size_rear) {
            showSizeDialog(summary(id), mRearPictureSizes, CameraManager.getInstance().getBackCameraId(), false);
        } else if (id == R.id.setting_picture_size_front) {
            showSizeDialog(summary(id), mFrontPictureSizes, CameraManager.getInstance().getFrontCameraId(), false);
        } else if (id == R.id.setting_video_size_rear) {
            showSizeDialog(summary(id), mRearVideoSizes, CameraManager.getInstance().getBackCameraId(), true);
        } else if (id == R.id.setting_video_size_front) {
            showSizeDialog(summary(id), mFrontVideoSizes, CameraManager.getInstance().getFrontCameraId(), true);
        } else if (id == R.id.setting_date_format) {
            DateFormatDialog.showDateFormatDialog(this, (TextView) findViewById(R.id.setting_date_format_summary));
        } else if (id == R.id.setting_time_format) {
            TimeFormatDialog.showTimeFormatDialog(this, (TextView) findViewById(R.id.setting_time_format_summary));
        } else if (id == R.id.setting_gps_format) {
            GPSFormatDialog.showGpsFormatDialog(this, (TextView) findViewById(R.id.setting_gps_format_summary));
        } else if (id == R.id.setting_stamp_text_color) {
            StampTextColorDialog.showStampTextColorDialog(this, summary(id));
        } else if (id == R.id.setting_hold_shutter) {
            ShutterBtnHoldFunctionDialog.showShutterBtnHoldFunctionDialog(this, summary(id));
        } else if (id == R.id.setting_audio_source) {
            RecorderAudioSourceDialog.showRecorderAudioSourceDialog(this, summary(id));
        } else if (id == R.id.setting_voice_sensitivity) {
            VoiceSensitivityDialog.showVoiceSensitivityDialog(this, summary(id));
        } else if (id == R.id.setting_custom_text) {
            showCustomTextDialog();
        } else if (id == R.id.setting_reset) {
            showResetDialog();
        } else {
            // Every remaining id is a choice row; its position in CHOICE_IDS selects the values,
            // labels and preference used by the dialog.
            for (int i = 0; i < CHOICE_IDS.length; i++) {
                if (id == CHOICE_IDS[i]) {
                    showChoiceDialog(i);
                }
            }
        }
    }

    /**
     * Lists the row's values with the stored one checked, and saves the one picked.
     */
    private void showChoiceDialog(final int index) {
        // With values {0, 3, 10} and a stored 10, the items read "Off" and the two labelled
        // numbers and checkIndex ends at 2; a stored value not in the list leaves the first item
        // checked.
        final int[] values = getResources().getIntArray(CHOICE_VALUES[index]);
        String[] items = new String[values.length];
        int checkIndex = 0;
        for (int i = 0; i < values.length; i++) {
            items[i] = choiceLabel(index, values[i]);
            if (values[i] == choiceValue(index)) {
                checkIndex = i;
            }
        }
        // The list hands back the item position; values[which] turns it back into the number that
        // is saved.
        showListDialog(summary(CHOICE_IDS[index]), items, checkIndex, which -> saveChoice(index, values[which]));
    }

    /**
     * The text the watermark panel's "Text" choice writes.
     */
    private void showCustomTextDialog() {
        // Filled with the stored text; only the positive button saves, so cancelling leaves both
        // the preference and the row as they were.
        final EditText edit = new EditText(this);
        edit.setText(CameraPrefs.getInstance().getCustomText());
        CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(this);
        builder.titleText = R.string.setting_custom_text;
        builder.contentView = edit;
        builder.negativeButtonText = R.string.cancel;
        builder.positiveButtonText = R.string.ok;
        builder.positiveAction = () -> {
            CameraPrefs.getInstance().setCustomText(edit.getText().toString());
            // The same edit text is written to the preference and shown as the row's summary, so
            // the two always match.
            summary(R.id.setting_custom_text).setSummaryText(edit.getText().toString());
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    /**
     * Asks first, then restores the defaults and shows them.
     */
    private void showResetDialog() {
        CommenMaterialDialog.Builder builder = DialogStyles.createCameraDialog(this);
        builder.title = getString(R.string.setting_reset);
        builder.message = getString(R.string.setting_reset_message);
        builder.negativeText = getString(R.string.cancel);
        builder.positiveText = getString(R.string.ok);
        builder.positiveAction = () -> {
            // showValues then rereads every row, switch and size from the restored preferences.
            CameraPrefs.getInstance().resetDefaults();
            showValues();
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    /**
     * Lists the sizes with the shown one checked. A picture size is saved as the camera's normal
     * size and flags that camera's change; a video size is saved as the camera's video quality.
     */
    private void showSizeDialog(final SettingTextView row, final List<String> sizes, final int cameraId, final boolean video) {
        // The items are display labels only; the picked position is used to index sizes, so the
        // raw size or quality string is what gets stored.
        final String[] items = new String[sizes.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = video ? videoSizeLabel(sizes.get(i)) : sizes.get(i);
        }
        CameraPrefs prefs = CameraPrefs.getInstance();
        String current = video ? prefs.getVideoQuality(cameraId) : prefs.getNormalPictureSize(cameraId);
        // indexOf gives -1 when the stored value is not in the list; clamping to 0 checks the
        // first item, the same fallback bindSizeRow shows.
        int checkIndex = Math.max(sizes.indexOf(current), 0);
        showListDialog(row, items, checkIndex, which -> {
            if (video) {
                CameraPrefs.getInstance().setVideoQuality(sizes.get(which), cameraId);
            } else {
                CameraPrefs.getInstance().saveNormalPictureSize(sizes.get(which), cameraId, false);
                // The camera is told apart by list identity: the rear list object sets the primary
                // flag, any other picture list the secondary; video picks set no flag.
                if (sizes == mRearPictureSizes) {
                    mNotifier.setPrimaryFlag(true);
                } else {
                    mNotifier.setSecondaryFlag(true);
                }
            }
        });
    }

    /**
     * A list dialog titled as the row: the picked item is handed on and shown as the row's
     * summary.
     */
    private void showListDialog(final SettingTextView row, final String[] items, int checkIndex, final IntConsumer onPick) {
        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(this);
        // Only the text before the first newline of the row is used as the title.
        builder.title = row.getText().toString().split("\n")[0];
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item's view id is taken as its position in items and passed as
                // which.
                int which = v.getId();
                // The value is saved first, then the row shows the picked item's label, then the
                // open dialogs are dismissed.
                onPick.accept(which);
                row.setSummaryText(items[which]);
                CommenBaseDialog.dismissAll();
            }
        });
        CommenMaterialListDialog.showCommenListDialog(this, builder);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each toggle is saved at once; nothing waits until the screen is left.
        int id = button.getId();
        CameraPrefs prefs = CameraPrefs.getInstance();
        if (id == R.id.setting_use_english) {
            prefs.setUseEnglish(isChecked);
        } else if (id == R.id.setting_vibration_feedback) {
            prefs.setVibrationFeedback(isChecked);
        } else if (id == R.id.setting_floating_shutter) {
            prefs.setFloatingShutterButton(isChecked);
        } else if (id == R.id.setting_time_burst) {
            prefs.setTimeBurst(isChecked);
        } else if (id == R.id.setting_vignette) {
            prefs.setVignetteEnabled(isChecked);
        } else if (id == R.id.setting_blur) {
            prefs.setBlurEnabled(isChecked);
        } else if (id == R.id.setting_timer_sound) {
            prefs.setTimerSoundEnabled(isChecked);
        } else if (id == R.id.setting_front_mirror) {
            prefs.setFrontCameraMirror(isChecked);
        } else if (id == R.id.setting_shutter_sound) {
            prefs.setShutter(isChecked);
        } else if (id == R.id.setting_focus_sound) {
            prefs.setFocusSound(isChecked);
        } else if (id == R.id.setting_touch_shoot) {
            prefs.setTouchTakeShoot(isChecked);
        } else if (id == R.id.setting_volume_key) {
            prefs.setVolumeKeyTake(isChecked);
        } else if (id == R.id.setting_voice_control) {
            prefs.setVoiceControl(isChecked);
        } else if (id == R.id.setting_face_detection) {
            prefs.setFaceDetection(isChecked);
        } else if (id == R.id.setting_review_picture) {
            prefs.setReviewPicture(isChecked);
        } else if (id == R.id.setting_level_spirit) {
            prefs.setLevelSpirit(isChecked);
        } else if (id == R.id.setting_auto_level) {
            prefs.setAutoLevel(isChecked);
        } else if (id == R.id.setting_save_in_sdcard) {
            prefs.setSaveInSdcard(isChecked);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity; the intent carries
        // the notifier's flags, which stay unset unless a picture size was picked.
        setResult(RESULT_OK, mNotifier.getChangedIntent());
        super.onBackPressed();
    }
}
