package com.android.camera.activity;

import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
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
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DialogStyles;
import app.camera.prefs.SettingChangeNotifier;

import photo.selfie.beauty.hd.camera.R;

/**
 * The camera settings screen: one row per setting, each opening its dialog or flipping its
 * switch. Leaving returns RESULT_OK with the SettingChangedValues of what changed.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String PICTURE_LIST0 = "PICTURE_LIST0";
    public static final String PICTURE_LIST1 = "PICTURE_LIST1";
    public static final String VIDEO_SIZE_0 = "VIDEO_SIZE_0";
    public static final String VIDEO_SIZE_1 = "VIDEO_SIZE_1";

    private static final int[] SWITCH_IDS = {R.id.setting_use_english, R.id.setting_vibration_feedback,
            R.id.setting_floating_shutter, R.id.setting_time_burst, R.id.setting_vignette, R.id.setting_blur};

    private SettingChangeNotifier mNotifier;
    private ArrayList<String> mPictureSizes0;
    private ArrayList<String> mPictureSizes1;
    private ArrayList<String> mVideoSizes0;
    private ArrayList<String> mVideoSizes1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mNotifier = new SettingChangeNotifier();
        Intent intent = getIntent();
        mPictureSizes0 = intent.getStringArrayListExtra(PICTURE_LIST0);
        mPictureSizes1 = intent.getStringArrayListExtra(PICTURE_LIST1);
        mVideoSizes0 = intent.getStringArrayListExtra(VIDEO_SIZE_0);
        mVideoSizes1 = intent.getStringArrayListExtra(VIDEO_SIZE_1);
        CameraPrefs prefs = CameraPrefs.getInstance();
        int backId = CameraManager.getInstance().getBackCameraId();
        int frontId = CameraManager.getInstance().getFrontCameraId();
        bindSizeRow(R.id.setting_picture_size_rear, mPictureSizes0, prefs.getNormalPictureSize(backId), false);
        bindSizeRow(R.id.setting_picture_size_front, mPictureSizes1, prefs.getNormalPictureSize(frontId), false);
        bindSizeRow(R.id.setting_video_size_rear, mVideoSizes0, prefs.getVideoQuality(backId), true);
        bindSizeRow(R.id.setting_video_size_front, mVideoSizes1, prefs.getVideoQuality(frontId), true);

        ((TextView) findViewById(R.id.setting_date_format_summary)).setText(DateFormatDialog.getDateFormatSummary(this));
        ((TextView) findViewById(R.id.setting_time_format_summary)).setText(TimeFormatDialog.getTimeFormatSummary(this));
        ((TextView) findViewById(R.id.setting_gps_format_summary)).setText(GPSFormatDialog.getGpsFormatStringRes());
        summary(R.id.setting_stamp_text_color).setSummaryText(getString(StampTextColorDialog.getStampTextColorStringRes()));
        summary(R.id.setting_hold_shutter).setSummaryText(getString(prefs.isHoldShutterBtnFunction()
                ? R.string.setting_hold_shutter_button_to_take_a_picture : R.string.setting_hold_shutter_button_to_burst_text));
        summary(R.id.setting_audio_source).setSummaryText(getString(prefs.getRecorderAudioSource() == MediaRecorder.AudioSource.CAMCORDER
                ? R.string.setting_audio_source_camcorder : R.string.setting_audio_source_mic));
        summary(R.id.setting_voice_sensitivity).setSummaryText(VoiceSensitivityDialog.getSensitivitySummary(getResources()));
        int[] rows = {R.id.setting_date_format, R.id.setting_time_format, R.id.setting_gps_format, R.id.setting_stamp_text_color,
                R.id.setting_hold_shutter, R.id.setting_audio_source, R.id.setting_voice_sensitivity};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }

        boolean[] checked = {prefs.isUseEnglish(), prefs.isVibrationFeedback(), prefs.isFloatingShutterButton(),
                prefs.isTimeBurstEnabled(), prefs.isVignetteEnabled(), prefs.isBlurEnabled()};
        for (int i = 0; i < SWITCH_IDS.length; i++) {
            CompoundButton button = findViewById(SWITCH_IDS[i]);
            button.setChecked(checked[i]);
            button.setOnCheckedChangeListener(this);
        }
    }

    private SettingTextView summary(int id) {
        return findViewById(id);
    }

    /**
     * A size row shows the stored size, or the first one given when none is stored. It is hidden
     * when no sizes were given.
     */
    private void bindSizeRow(int id, List<String> sizes, String current, boolean video) {
        SettingTextView row = summary(id);
        if (sizes == null || sizes.isEmpty()) {
            row.setVisibility(View.GONE);
            return;
        }
        String shown = sizes.contains(current) ? current : sizes.get(0);
        row.setSummaryText(video ? videoSizeLabel(shown) : shown);
        row.setOnClickListener(this);
    }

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
        int id = v.getId();
        if (id == R.id.setting_picture_size_rear) {
            showSizeDialog(summary(id), mPictureSizes0, CameraManager.getInstance().getBackCameraId(), false);
        } else if (id == R.id.setting_picture_size_front) {
            showSizeDialog(summary(id), mPictureSizes1, CameraManager.getInstance().getFrontCameraId(), false);
        } else if (id == R.id.setting_video_size_rear) {
            showSizeDialog(summary(id), mVideoSizes0, CameraManager.getInstance().getBackCameraId(), true);
        } else if (id == R.id.setting_video_size_front) {
            showSizeDialog(summary(id), mVideoSizes1, CameraManager.getInstance().getFrontCameraId(), true);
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
        }
    }

    /**
     * Lists the sizes with the shown one checked. A picture size is saved as the camera's normal
     * size and flags that camera's change; a video size is saved as the camera's video quality.
     */
    private void showSizeDialog(final SettingTextView row, final List<String> sizes, final int cameraId, final boolean video) {
        final String[] items = new String[sizes.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = video ? videoSizeLabel(sizes.get(i)) : sizes.get(i);
        }
        CameraPrefs prefs = CameraPrefs.getInstance();
        String current = video ? prefs.getVideoQuality(cameraId) : prefs.getNormalPictureSize(cameraId);
        int checkIndex = Math.max(sizes.indexOf(current), 0);
        CommenMaterialListDialog.Builder builder = DialogStyles.createListDialog(this);
        builder.title = row.getText().toString().split("\n")[0];
        builder.checkedIndex = checkIndex;
        builder.itemConfig = new DialogStyles.ListItemAdapter(items, checkIndex, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int which = v.getId();
                if (video) {
                    CameraPrefs.getInstance().setVideoQuality(sizes.get(which), cameraId);
                } else {
                    CameraPrefs.getInstance().saveNormalPictureSize(sizes.get(which), cameraId, false);
                    if (sizes == mPictureSizes0) {
                        mNotifier.setPrimaryFlag(true);
                    } else {
                        mNotifier.setSecondaryFlag(true);
                    }
                }
                row.setSummaryText(items[which]);
                CommenBaseDialog.dismissAll();
            }
        });
        CommenMaterialListDialog.showCommenListDialog(this, builder);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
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
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, mNotifier.getChangedIntent());
        super.onBackPressed();
    }
}
