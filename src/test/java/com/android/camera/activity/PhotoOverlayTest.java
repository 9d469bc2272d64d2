/*
 * Robolectric tests for the camera's render overlay: the guide grid chosen from the More menu and
 * the spirit level crosshair. LEGACY graphics mode is needed because the helpers draw the
 * overlay's first child into a bitmap canvas and read the lines recorded by ShadowLegacyCanvas.
 * gridLines keeps only the lines drawn with the grid paint's colour, and hasCrosshair looks for a
 * short horizontal line through the centre. setUp resets both preferences, because each test opens
 * a new activity that reads them.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.camera.ui.RenderOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/** The overlay over the preview: the guide lines the setting names, and the spirit level. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PhotoOverlayTest {

    @Before
    public void setUp() {
        CameraTestSupport.installCameras();
        // Line type 0 draws no grid, which the first assertion relies on.
        CameraPrefs.getInstance().setLineType(0);
        CameraPrefs.getInstance().setLevelSpirit(false);
    }

    @Test
    public void moreMenuGridItemNamesTheGuideTheOverlayDraws() throws Exception {
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        View renderView = ((ViewGroup) activity.findViewById(R.id.render_overlay)).getChildAt(0);
        int w = renderView.getWidth();
        int h = renderView.getHeight();
        // Before any menu click nothing is drawn with the grid colour.
        assertTrue(gridLines(renderView).isEmpty());

        activity.findViewById(R.id.btn_more).performClick();
        // One click moves the guide to line type 1, the rule of thirds: two vertical lines first,
        // at w/3 and 2w/3, then two horizontal lines starting at h/3.
        activity.findViewById(R.id.more_guide).performClick();
        assertEquals(1, CameraPrefs.getInstance().getLineType());
        List<ShadowCanvas.LinePaintHistoryEvent> thirds = gridLines(renderView);
        assertEquals(4, thirds.size());
        assertEquals(w / 3f, thirds.get(0).startX, 0.5f);
        assertEquals(2 * w / 3f, thirds.get(1).startX, 0.5f);
        assertEquals(h / 3f, thirds.get(2).startY, 0.5f);

        // A second click switches to the golden ratio grid, whose vertical lines are at 0.381966
        // and 0.618034 of the width; for w = 1000 that is about 382 and 618.
        activity.findViewById(R.id.more_guide).performClick();
        List<ShadowCanvas.LinePaintHistoryEvent> golden = gridLines(renderView);
        assertEquals(4, golden.size());
        assertEquals(w * 0.381966f, golden.get(0).startX, 0.5f);
        assertEquals(w * 0.618034f, golden.get(1).startX, 0.5f);
    }

    @Test
    public void levelShowsWhenOnAndThePhoneIsLevel() throws Exception {
        CameraPrefs.getInstance().setLevelSpirit(true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        CameraActivity activity = CameraTestSupport.openFromHome().get();
        View renderView = ((ViewGroup) activity.findViewById(R.id.render_overlay)).getChildAt(0);
        // With the level on but no sensor reading yet, no crosshair is drawn.
        assertFalse(hasCrosshair(renderView));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 9.8f, 0f}).build(), accelerometer);
        ShadowLooper.idleMainLooper();
        assertTrue(hasCrosshair(renderView));
    }

    /**
     * Each call draws the view again into a new bitmap of its size, so every check sees only the
     * current frame's lines.
     */
    private static ShadowLegacyCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** Lines drawn with the overlay's grid paint. */
    private static List<ShadowCanvas.LinePaintHistoryEvent> gridLines(View view) {
        ShadowLegacyCanvas canvas = draw(view);
        List<ShadowCanvas.LinePaintHistoryEvent> lines = new ArrayList<>();
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(i);
            // Lines with any other paint, such as the level's, are ignored, so the counts cover
            // the grid alone.
            if (line.paint.getColor() == 0x88FFFFFF) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The level's cross in the middle of the preview. */
    private static boolean hasCrosshair(View view) {
        ShadowLegacyCanvas canvas = draw(view);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(i);
            // Looks for a horizontal line at exactly the centre height that crosses the centre and
            // is shorter than a quarter of the width; for a 1080 pixel view it must be under 270
            // pixels, which excludes full-width grid lines.
            if (line.startY == cy && line.stopY == cy && line.startX < cx && line.stopX > cx
                    && line.stopX - line.startX < view.getWidth() / 4f) {
                return true;
            }
        }
        return false;
    }
}
