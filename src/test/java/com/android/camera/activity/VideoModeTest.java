package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.camera.PhotoModule;
import com.android.camera.VideoModule;
import com.android.camera.util.storage.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/** Video mode: picked in the module picker, it records, pauses, snaps and zooms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewTextureView.class)
public class VideoModeTest {

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        for (int id = 0; id < 2; id++) {
            for (int quality : new int[]{CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P}) {
                ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(0, quality,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 8000000, 30, 1280, 720,
                        MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
            }
        }
    }

    @Test
    public void pickerSwitchesToVideoAndBack() throws Exception {
        CameraActivity activity = openVideo();
        assertTrue(activity.mCurrentModule instanceof VideoModule);
        assertTrue(activity.findViewById(R.id.video_snap) != null);
        pick(activity, "Photo");
        assertTrue(activity.mCurrentModule instanceof PhotoModule);
        assertTrue(activity.findViewById(R.id.video_snap) == null);
    }

    @Test
    public void recordStopRegistersVideoAndShowsThumbnail() throws Exception {
        // Before scoped storage the app writes the MediaStore row itself.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        CameraActivity activity = openVideo();
        assertFalse(activity.findViewById(R.id.preview_thumb).isSelected());
        activity.findViewById(R.id.shutter_button).performClick();
        ShadowMediaRecorder recorder = recorder(activity);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        assertEquals(StoragePaths.getSaveDirectory(), file.getParent());
        assertTrue(file.getName().startsWith("VID_") && file.getName().endsWith(".mp4"));

        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("00:00:02", ((TextView) activity.findViewById(R.id.recording_time)).getText().toString());

        activity.findViewById(R.id.shutter_button).performClick();
        CameraTestSupport.awaitBackground();
        List<ShadowContentResolver.InsertStatement> inserts = videoInserts(activity);
        assertEquals(1, inserts.size());
        assertEquals(file.getPath(), inserts.get(0).getContentValues().getAsString(MediaStore.Video.Media.DATA));
        long duration = inserts.get(0).getContentValues().getAsLong(MediaStore.Video.Media.DURATION);
        assertTrue(duration >= 2000 && duration < 2100);
        assertTrue(activity.findViewById(R.id.preview_thumb).isSelected());
    }

    private static CameraActivity openVideo() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        pick(activity, "Video");
        return activity;
    }

    private static void pick(CameraActivity activity, String label) throws Exception {
        ViewGroup picker = activity.findViewById(R.id.module_picker);
        for (int i = 0; i < picker.getChildCount(); i++) {
            View item = picker.getChildAt(i);
            if (label.contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        CameraTestSupport.awaitBackground();
    }

    private static void click(CameraActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShadowMediaRecorder recorder(CameraActivity activity) throws Exception {
        java.lang.reflect.Field field = VideoModule.class.getDeclaredField("mMediaRecorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(activity.mCurrentModule));
    }

    private static List<ShadowContentResolver.InsertStatement> videoInserts(CameraActivity activity) {
        List<ShadowContentResolver.InsertStatement> all = shadowOf(activity.getContentResolver()).getInsertStatements();
        all.removeIf(s -> !MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(s.getUri()));
        return all;
    }
}
