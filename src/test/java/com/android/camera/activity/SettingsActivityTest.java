/*
 * Tests SettingsActivity as opened from MainActivity's settings button. setUp registers back
 * camera 0 and front camera 1 with ShadowCamera, then clears CameraManager's cached camera list by
 * reflection. It gives the back camera 1080p and 720p profiles and the front only 720p, stores
 * picture sizes and a known value for every pref the tests read, and only then builds
 * MainActivity. Each test calls openSettings, which keeps the starting intent in started, then
 * drives rows, choice dialogs and switches through the open, checkedAt, choose, summary and text
 * helpers. Tests that change the storage directory put it back in a finally block.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.camera.CameraManager;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.ui.myview.CheckImageView;
import com.android.camera.util.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.ThumbnailLoader;
import photo.selfie.beauty.hd.camera.R;

/** The camera settings screen, opened from the home screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Camera ids, used both for ShadowCamera and as the per-camera key in CameraPrefs.
     */
    private static final int BACK = 0;
    private static final int FRONT = 1;

    /**
     * Built in setUp; it starts the settings screen and receives its result.
     */
    private MainActivity main;
    /**
     * Intent that started the settings screen, kept so the result can be delivered back to main
     * against it.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        CameraTestSupport.awaitBackground();
        addCamera(BACK, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(FRONT, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // CameraManager reads the device's cameras once per process; read them again.
        Field infos = CameraManager.class.getDeclaredField("cameraInfos");
        infos.setAccessible(true);
        infos.set(CameraManager.getInstance(), null);
        // One profile object serves every quality; only which qualities exist matters: the back
        // camera has 1080p and 720p, the front only 720p.
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        ShadowCamcorderProfile.addProfile(BACK, CamcorderProfile.QUALITY_1080P, profile);
        ShadowCamcorderProfile.addProfile(BACK, CamcorderProfile.QUALITY_720P, profile);
        ShadowCamcorderProfile.addProfile(FRONT, CamcorderProfile.QUALITY_720P, profile);
        CameraPrefs prefs = CameraPrefs.getInstance();
        // The back sizes sit in a HashSet, so their order is not fixed, and the first test accepts
        // either size as the summary.
        prefs.setPictureSizes(new HashSet<>(Arrays.asList("4000x3000", "1920x1080")), BACK);
        prefs.setPictureSizes(new HashSet<>(Arrays.asList("1280x960")), FRONT);
        // Video mode saves the quality it chose; the settings screen shows each camera's default.
        prefs.setVideoQuality("", BACK);
        prefs.setVideoQuality("", FRONT);
        // Known starting values: the dialog test expects each to be the checked row before it
        // picks another.
        prefs.setDateFormat("MM/dd/yyyy");
        prefs.setTimeFormat(12);
        prefs.setGpsFormat(2);
        prefs.setStampTextColor(Color.GREEN);
        prefs.setHoldShutterBtnFunction(true);
        prefs.setRecorderAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        prefs.setAudioSourceIllustrateDialogShown(true);
        prefs.setVoiceControlSensitivity("-1");
        prefs.setUseEnglish(false);
        // All six switches start off, so one click turns each on.
        prefs.setVibrationFeedback(false);
        prefs.setFloatingShutterButton(false);
        prefs.setTimeBurst(false);
        prefs.setVignetteEnabled(false);
        prefs.setBlurEnabled(false);
        // MainActivity is built after the prefs are set, so it opens with them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CameraTestSupport.awaitBackground();
    }

    @Test
    public void opensWithEachCamerasSizesAndSavesTheChosenOne() {
        SettingsActivity settings = openSettings();
        // The rear summary may be either size, given the HashSet's order.
        String rear = summary(settings, R.id.setting_picture_size_rear);
        assertTrue(rear.equals("4000x3000") || rear.equals("1920x1080"));
        assertEquals("1280x960", summary(settings, R.id.setting_picture_size_front));
        assertEquals("1080p", summary(settings, R.id.setting_video_size_rear));
        assertEquals("720p", summary(settings, R.id.setting_video_size_front));

        // Works out the size not shown and finds its row through the adapter's item, so the pick
        // does not depend on list order.
        String other = rear.equals("4000x3000") ? "1920x1080" : "4000x3000";
        ListView list = open(settings, R.id.setting_picture_size_rear);
        assertEquals(2, list.getCount());
        int index = other.equals(list.getAdapter().getItem(0)) ? 0 : 1;
        choose(list, index);
        assertEquals(other, CameraPrefs.getInstance().getNormalPictureSize(BACK));
        assertEquals(other, summary(settings, R.id.setting_picture_size_rear));

        list = open(settings, R.id.setting_video_size_rear);
        // The rear video list has the 1080p default checked at row 0; row 1 saves QUALITY_720P as
        // its decimal string.
        assertTrue(checked(list, 0));
        choose(list, 1);
        assertEquals(String.valueOf(CamcorderProfile.QUALITY_720P), CameraPrefs.getInstance().getVideoQuality(BACK));
        assertEquals("720p", summary(settings, R.id.setting_video_size_rear));
    }

    @Test
    public void eachDialogChecksTheStoredChoiceAndSavesTheNewOne() {
        SettingsActivity settings = openSettings();
        CameraPrefs prefs = CameraPrefs.getInstance();

        // Each line opens a dialog, asserts the stored value is the only checked row and picks
        // another: date MM/dd/yyyy is row 3, and row 1 saves yyyy/MM/dd, whose summary reads in
        // lower case.
        choose(checkedAt(open(settings, R.id.setting_date_format), 3), 1);
        assertEquals("yyyy/MM/dd", prefs.getDateFormat());
        assertEquals("yyyy/mm/dd", text(settings, R.id.setting_date_format_summary));

        // Time format 12 is row 1; row 2 saves 24.
        choose(checkedAt(open(settings, R.id.setting_time_format), 1), 2);
        assertEquals(24, prefs.getTimeFormat());
        assertEquals("24-hour", text(settings, R.id.setting_time_format_summary));

        // GPS format 2 is row 2; row 3 saves 3 and reads Location.
        choose(checkedAt(open(settings, R.id.setting_gps_format), 2), 3);
        assertEquals(3, prefs.getGpsFormat());
        assertEquals("Location", text(settings, R.id.setting_gps_format_summary));

        // Green is row 3 of the colours; row 4 saves red.
        choose(checkedAt(open(settings, R.id.setting_stamp_text_color), 3), 4);
        assertEquals(Color.RED, prefs.getStampTextColor());
        assertEquals("Red", summary(settings, R.id.setting_stamp_text_color));

        // Hold-shutter on is row 0; row 1 turns it off and reads Burst.
        choose(checkedAt(open(settings, R.id.setting_hold_shutter), 0), 1);
        assertFalse(prefs.isHoldShutterBtnFunction());
        assertEquals("Burst", summary(settings, R.id.setting_hold_shutter));

        // Sensitivity -1 is row 2; row 6 saves 3, shown as Highest.
        choose(checkedAt(open(settings, R.id.setting_voice_sensitivity), 2), 6);
        assertEquals("3", prefs.getVoiceControlSensitivity());
        assertEquals("Highest", summary(settings, R.id.setting_voice_sensitivity));

        // Camcorder is row 0; row 1 saves the microphone, after which a message dialog with the
        // audio source text is left showing.
        choose(checkedAt(open(settings, R.id.setting_audio_source), 0), 1);
        assertEquals(MediaRecorder.AudioSource.MIC, prefs.getRecorderAudioSource());
        assertEquals("Microphone", summary(settings, R.id.setting_audio_source));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(settings.getString(R.string.setting_audio_source_dialog_message),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void switchesSaveAndLeavingReturnsWhatChanged() {
        SettingsActivity settings = openSettings();
        int[] switches = {R.id.setting_use_english, R.id.setting_vibration_feedback, R.id.setting_floating_shutter,
                R.id.setting_time_burst, R.id.setting_vignette, R.id.setting_blur};
        // Every switch must start unchecked and turn on with one click.
        for (int id : switches) {
            CompoundButton button = settings.findViewById(id);
            assertFalse(button.isChecked());
            button.performClick();
        }
        CameraPrefs prefs = CameraPrefs.getInstance();
        assertTrue(prefs.isUseEnglish() && prefs.isVibrationFeedback() && prefs.isFloatingShutterButton()
                && prefs.isTimeBurstEnabled() && prefs.isVignetteEnabled() && prefs.isBlurEnabled());
        // The front list holds only 1280x960, so row 0 picks the size already stored.
        choose(open(settings, R.id.setting_picture_size_front), 0);

        // Back finishes with RESULT_OK and a SettingChangedValues under SETTING_CHANGED_VALUE. The
        // six switch flags and secondaryFlag are set, while primaryFlag and the preview size,
        // video quality, hold-shutter and time-lapse flags stay clear.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        SettingChangedValues values = shadowOf(settings).getResultIntent().getParcelableExtra("SETTING_CHANGED_VALUE");
        assertTrue(values.useEnglishChanged && values.vibrationFeedbackChanged && values.floatingShutterButtonChanged
                && values.timeBurstChanged && values.vignetteChanged && values.blurChanged);
        assertTrue(values.secondaryFlag);
        assertFalse(values.primaryFlag || values.previewSizeChanged || values.videoQualityChanged
                || values.holdShutterBtnFunctionChanged || values.timeLapseChanged);
    }

    @Test
    public void newSavePathReloadsTheHomeScreenThumbnail() throws Exception {
        SettingsActivity settings = openSettings();
        // The DCIM directory's parent is the current public storage root; it is kept so the
        // finally block can restore it.
        Path original = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath();
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
        try {
            // Points public storage at a card folder in the cache and re-inits StoragePaths so the
            // save path moves under it.
            ShadowEnvironment.setExternalStoragePublicDirectory(card.toPath());
            StoragePaths.init(RuntimeEnvironment.getApplication());
            assertTrue(StoragePaths.getSavePath().startsWith(card.getAbsolutePath()));
            File photo = new File(StoragePaths.getSavePath(), "card.jpg");
            // Four bytes, the JPEG start and end markers, make a minimal file in the new save path
            // for the thumbnail to find.
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }

            settings.onBackPressed();
            // The settings result is delivered to main against the starting intent; after
            // background work, main's thumbnail should be that new file.
            shadowOf(main).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
            CameraTestSupport.awaitBackground();
            assertEquals(photo.getAbsolutePath(), ThumbnailLoader.lastThumbnailPath);
        } finally {
            // Restores the storage root and StoragePaths for the tests that follow, even if an
            // assert failed.
            ShadowEnvironment.setExternalStoragePublicDirectory(original);
            StoragePaths.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void resetAsksThenEveryRowShowsItsDefault() {
        SettingsActivity settings = openSettings();
        // Quality and front mirror are changed first so the reset has values to undo; the confirm
        // dialog's positive button carries it out.
        CameraTestSupport.choose(settings, R.id.setting_picture_quality, 0);
        settings.findViewById(R.id.setting_front_mirror).performClick();
        settings.findViewById(R.id.setting_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Reset also turns the update check off for this process; the other tests' home screens check.
        com.prisario.update.UpdateManager.getInstance().setAutoCheck(true);

        // Defaults after reset: hold-shutter off, shown as Burst although setUp stored it on;
        // quality 90%; front mirror on; date format auto.
        assertEquals("Burst", summary(settings, R.id.setting_hold_shutter));
        assertEquals("90%", summary(settings, R.id.setting_picture_quality));
        assertTrue(((CompoundButton) settings.findViewById(R.id.setting_front_mirror)).isChecked());
        CameraPrefs prefs = CameraPrefs.getInstance();
        assertEquals(90, prefs.getImageQuality());
        assertEquals("auto", prefs.getDateFormat());
        assertTrue(prefs.isFrontCameraMirror());
    }

    private SettingsActivity openSettings() {
        // Also checks that the started intent targets SettingsActivity, then builds the screen
        // from that same intent.
        main.findViewById(R.id.main_camera_setting).performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    /** Clicks a row and returns the list of the dialog it opens. */
    static ListView open(Activity activity, int rowId) {
        // The latest dialog is taken before and after the click, so one left showing from an
        // earlier row cannot pass as the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        // The dialog's list must use the platform list id.
        ListView list = dialog.findViewById(android.R.id.list);
        assertNotNull(list);
        return list;
    }

    private static ListView checkedAt(ListView list, int index) {
        for (int i = 0; i < list.getCount(); i++) {
            // Only the row at index may be checked; the message names the row that fails.
            assertEquals("row " + i, i == index, checked(list, i));
        }
        return list;
    }

    private static boolean checked(ListView list, int index) {
        // Builds a fresh row view from the adapter with no view to reuse and reads its check view,
        // so the stored choice shows without laying out the list.
        View row = list.getAdapter().getView(index, null, list);
        return ((CheckImageView) row.findViewById(R.id.check_view)).isChecked();
    }

    /** Clicks a row of the list; the dialog closes. */
    static void choose(ListView list, int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The click goes to a fresh row view from getView, not through the ListView, so the row's
        // own click handler does the choosing; the dialog must then be closed.
        list.getAdapter().getView(index, null, list).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The summary line of a two-line setting row. */
    private static String summary(Activity activity, int id) {
        // A row's text must split on a newline into exactly two lines; the second is the summary.
        String[] lines = text(activity, id).split("\n");
        assertEquals(2, lines.length);
        return lines[1];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void addCamera(int id, int facing) {
        // Registers a CameraInfo with only its facing set under the given id.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }
}
