/*
 * Drives photo mode's panels through a real CameraActivity under Robolectric. JpegCamera shadows
 * the camera, and its static shots field lets each test count shutter presses. Each test opens the
 * camera from the home screen through CameraTestSupport, clicks or drags views, then checks
 * visibility, drawables and the MagicCameraView preview's filter, vignette and blur state. setUp
 * must run first: it installs the cameras, mounts storage and resets the CameraPrefs values the
 * tests rely on, since that singleton keeps its values from one test to the next. The watermark
 * test also subscribes WatermarkListener to EventCenter to count the updates a pick sends.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.PhotoModule;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.ui.myview.FloatingShutterButton;
import com.android.camera.watermark.WaterMarkLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.camera.prefs.CameraPrefs;
import blur.BlurFilter;
import eventbus.EventCenter;
import events.WatermarkUpdateEvent;
import photo.selfie.beauty.hd.camera.R;
import subscriber.OnEvent;

/** Photo mode's more menu, watermark panel, filter panel, blur and vignette. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class PhotoPanelsTest {

    /** Hears watermark changes on the app's event bus. */
    public static class WatermarkListener {
        /**
         * Each delivered WatermarkUpdateEvent is appended here; the watermark test expects exactly
         * one after a single pick.
         */
        final List<Object> events = new ArrayList<>();

        @OnEvent
        public void onWatermark(WatermarkUpdateEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
        // Mounted external storage plus registered StatFs figures give the storage directory
        // 100000 blocks, all free and available, so a shot has room to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // JpegCamera.shots is static and keeps its count across tests; zeroing it makes each
        // test's asserts count only its own presses.
        JpegCamera.shots = 0;
        // The tests check the shot count right after performClick without running the looper, so
        // the timer must be off.
        CameraPrefs.getInstance().setCameraTimerDelay(0);
        // Vignette, blur and the floating shutter start off and the date format at auto; tests
        // that need other values set them before opening the activity.
        CameraPrefs.getInstance().setVignetteEnabled(false);
        CameraPrefs.getInstance().setBlurEnabled(false);
        CameraPrefs.getInstance().setFloatingShutterButton(false);
        CameraPrefs.getInstance().setDateFormat("auto");
    }

    @Test
    public void floatingShutterDragsWhenTheSettingAllowsAndShoots() throws Exception {
        // The setting is turned on before the activity opens, and canDrag is expected to reflect
        // it straight away.
        CameraPrefs.getInstance().setFloatingShutterButton(true);
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        FloatingShutterButton floating = activity.findViewById(R.id.floating_shutter_button);
        assertTrue(floating.canDrag());
        // The fixed shutter button stays visible alongside the draggable one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter_button).getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floating.getLayoutParams();
        int start = params.getMarginStart();
        int top = params.topMargin;
        // Drag from (10, 10) to (-90, 110): a move of -100 in x and +100 in y, so the start margin
        // should drop by 100 and the top margin grow by 100.
        long t = SystemClock.uptimeMillis();
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, -90, 110, 0));
        floating.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, -90, 110, 0));
        assertEquals(start - 100, params.getMarginStart());
        assertEquals(top + 100, params.topMargin);
        // The drag alone takes no picture; only the click below does.
        assertEquals(0, JpegCamera.shots);
        floating.performClick();
        assertEquals(1, JpegCamera.shots);
    }

    @Test
    public void moreMenuOpensAndCloses() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        ImageView more = activity.findViewById(R.id.btn_more);
        View menu = activity.findViewById(R.id.photo_more_view);
        // The first click opens the menu, hides the module picker and swaps the icon to the open
        // drawable; the second click reverses all three.
        more.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.INVISIBLE, activity.getModulePicker().getVisibility());
        assertEquals(R.drawable.vector_more_open, shadowOf(more.getDrawable()).getCreatedFromResId());
        more.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, activity.getModulePicker().getVisibility());
        assertEquals(R.drawable.vector_more_close, shadowOf(more.getDrawable()).getCreatedFromResId());
        // The menu is reopened so back has something to close: back should shut the menu and leave
        // the activity running.
        more.performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void watermarkPanelBindsTheWatermarkAndShoots() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        WatermarkListener listener = new WatermarkListener();
        // Subscribed before the pick so the update sent by clicking a watermark is counted.
        EventCenter.getInstance().register(listener);
        activity.findViewById(R.id.btn_watermark).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watermark_panel).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.camera_controls).getVisibility());

        ViewGroup list = activity.findViewById(R.id.watermark_list);
        // Picks the second watermark; idling the main looper lets anything the click queued there
        // run before the checks.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The picked watermark is marked; the others read white on the panel.
        assertEquals(0xffffd600, ((TextView) list.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        WaterMarkLayout layout = activity.findViewById(R.id.water_mark_layout);
        // With the date format at auto from setUp, the watermark shows today's short date in the
        // default locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date()), layout.getText().toString());
        assertEquals(1, listener.events.size());
        // EventCenter is a singleton, so the listener would otherwise stay subscribed after this
        // test.
        EventCenter.getInstance().unregister(listener);

        // The panel's own shutter takes exactly one picture; back then closes the panel and brings
        // the camera controls back.
        activity.findViewById(R.id.watermark_shutter).performClick();
        assertEquals(1, JpegCamera.shots);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.watermark_panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_controls).getVisibility());
    }

    @Test
    public void filterPanelSetsTheFilterOnThePreview() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        MagicCameraView preview = activity.findViewById(R.id.preview_content);
        // The filter panel is reached through the more menu and hides the top bar while open.
        activity.findViewById(R.id.btn_more).performClick();
        activity.findViewById(R.id.more_filter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.top_bar).getVisibility());

        ((ViewGroup) activity.findViewById(R.id.filter_list)).getChildAt(1).performClick();
        // Row 1 of the filter list puts the filter named Mono on the preview, marks the more
        // menu's filter entry selected and sets the photo UI to display mode 1.
        assertEquals("Mono", preview.getCurrentFilter().getName());
        assertTrue(activity.findViewById(R.id.more_filter).isSelected());
        assertEquals(1, ((PhotoModule) activity.mCurrentModule).mUI.getDisplayMode());

        // Closing the panel hides it and restores the top bar.
        activity.findViewById(R.id.close_filter).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.filter_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
    }

    @Test
    public void vignetteTurnedOnInTheCameraSettingsShowsOnReturn() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        // Vignette is off from setUp, so its seekbar starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.vignette_seekbar).getVisibility());
        activity.findViewById(R.id.btn_more_setting).performClick();
        // The settings button starts SettingsActivity for a result, and the intent must carry both
        // video size extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(started.intent.hasExtra(SettingsActivity.VIDEO_SIZE_0) && started.intent.hasExtra(SettingsActivity.VIDEO_SIZE_1));
        // SettingsActivity is built from that same intent, its vignette switch is turned on and
        // back finishes it; its result code and intent are then delivered to the camera activity
        // as the answer to its request.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        settings.findViewById(R.id.setting_vignette).performClick();
        settings.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // On that result the seekbar appears and the preview takes a vignette parameter of 80.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vignette_seekbar).getVisibility());
        assertEquals(80, ((MagicCameraView) activity.findViewById(R.id.preview_content)).getVignetteParameter());
    }

    @Test
    public void blurAndVignetteControlsReachThePreview() throws Exception {
        // Both effects are on before the activity opens, so the seekbar starts visible and the
        // preview starts at 80.
        CameraPrefs.getInstance().setVignetteEnabled(true);
        CameraPrefs.getInstance().setBlurEnabled(true);
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        MagicCameraView preview = activity.findViewById(R.id.preview_content);
        SeekBar vignette = activity.findViewById(R.id.vignette_seekbar);
        assertEquals(View.VISIBLE, vignette.getVisibility());
        assertEquals(80, preview.getVignetteParameter());
        // Calls the seekbar's listener directly with fromUser true, as a drag to 35 would; the
        // preview should then hold 35.
        shadowOf(vignette).getOnSeekBarChangeListener().onProgressChanged(vignette, 35, true);
        assertEquals(35, preview.getVignetteParameter());

        ((PhotoModule) activity.mCurrentModule).mUI.applyBlurVisibility();
        // The looper is idled after applyBlurVisibility so the blur view is visible before it is
        // touched.
        ShadowLooper.idleMainLooper();
        View blur = activity.findViewById(R.id.blur_view);
        assertEquals(View.VISIBLE, blur.getVisibility());
        // A BlurFilter is set as the current filter so the drag can be checked on the filter as
        // well as on the preview.
        preview.setFilter(new BlurFilter(), false);
        long t = SystemClock.uptimeMillis();
        float w = blur.getWidth();
        float h = blur.getHeight();
        // Drag from the middle of the blur view to a quarter of its width and height: the centre
        // is kept as a fraction of the view, so w/4 over w gives 0.25 on each axis.
        blur.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        blur.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 4, h / 4, 0));
        blur.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w / 4, h / 4, 0));
        assertEquals(0.25f, preview.getBlurCenterX(), 0.01f);
        assertEquals(0.25f, preview.getBlurCenterY(), 0.01f);
        assertEquals(0.25f, ((BlurFilter) preview.getCurrentFilter()).getCenterX(), 0.01f);
    }
}
