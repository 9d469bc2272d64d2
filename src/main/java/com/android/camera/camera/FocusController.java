/*
 * Tracks tap focus for one camera as a small state machine: idle, focusing, focusing with a shot
 * waiting, success and fail. focusAt builds focus and metering areas from a view point through the
 * matrix that setMatrix derives from mirror, display orientation and preview size, then asks the
 * module to apply parameters and run auto focus. The module reports back through onFocusComplete,
 * which fires a waiting shot or schedules a reset. The reset runnable is the only delayed task on
 * the handler, and every path that clears areas or stops the preview removes it first.
 * initParameters must run before getFocusMode, and a preview size must be set before focusAt does
 * anything.
 */
package com.android.camera.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.CameraHelper;

/**
 * Focus state of one camera: tap focus and metering areas, the focus mode, the focus lock and a
 * shot that waits for focus. The module drives the camera through ModuleListener; the mode's view
 * shows the focus ring through FocusListener.
 */
public class FocusController {

    /**
     * Set while the next timed shot shows the countdown: a pause or camera switch sets it, a
     * started countdown clears it, and back while it is clear cancels the countdown.
     */
    public static boolean countdownPending = true;

    /**
     * The view side of focus.
     */
    public interface FocusListener {
        void clearFocus();

        boolean hasFaces();

        void onFocusFailed(boolean timeout);

        void onFocusStarted();

        void onFocusSucceeded(boolean timeout);

        void pauseFaceDetection();

        void resumeFaceDetection();

        void setFocusPosition(int x, int y);
    }

    /**
     * The module side of focus: what the controller asks of the camera.
     */
    public interface ModuleListener {
        void autoFocus();

        void cancelAutoFocus();

        boolean capture();

        void setFocusParameters();

        void startFaceDetection();

        void stopFaceDetection();
    }

    /**
     * Focus states; FOCUSING_SNAP_ON_FINISH means a shot was asked for during focusing, and
     * onFocusComplete captures it.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;
    /**
     * Milliseconds the handler waits before reset clears a tap area and the ring.
     */
    private static final int RESET_TOUCH_FOCUS_DELAY = 3000;

    private final String[] defaultFocusModes;
    private final ModuleListener listener;
    private final FocusListener ui;
    private final Handler handler;
    /**
     * View-to-driver transform; it stays the identity until setMatrix sees a nonzero preview size.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Kept as one instance so that removeCallbacks finds and cancels the posted reset.
     */
    private final Runnable resetTouchFocus = this::reset;
    private Camera.Parameters parameters;
    private boolean mirror;
    private int displayOrientation;
    private int previewWidth;
    private int previewHeight;
    private Rect previewRect;
    private int state = STATE_IDLE;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean focusLocked;
    private boolean focusEnabled = true;
    /**
     * Null means no tap area: getFocusMode then falls back to the default modes, and
     * onFocusMoveComplete may show continuous focus.
     */
    private List<Camera.Area> focusArea;
    private List<Camera.Area> meteringArea;

    public FocusController(String[] defaultFocusModes, Camera.Parameters parameters, ModuleListener listener,
                           boolean mirror, Looper looper, FocusListener ui) {
        this.defaultFocusModes = defaultFocusModes;
        this.listener = listener;
        this.ui = ui;
        this.handler = new Handler(looper);
        this.mirror = mirror;
        initParameters(parameters);
    }

    public void initParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
        // Focus areas need at least one driver slot and auto mode, because a tap focus runs
        // through autoFocus.
        focusAreaSupported = parameters.getMaxNumFocusAreas() > 0
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
        meteringAreaSupported = CameraHelper.isMeteringAreaSupported(parameters);
    }

    public void setPreviewSize(int width, int height) {
        setPreviewRect(new Rect(0, 0, width, height));
    }

    public void setPreviewRect(Rect rect) {
        // Copied, so a later change to the caller's rect does not reach this one.
        previewRect = new Rect(rect);
        previewWidth = rect.width();
        previewHeight = rect.height();
        setMatrix();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setMatrix();
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        setMatrix();
    }

    /**
     * Maps view pixels to the driver's -1000..1000 area space.
     */
    private void setMatrix() {
        // Skipped until both sides are known, so the previous matrix stays in use.
        if (previewWidth != 0 && previewHeight != 0) {
            Matrix m = new Matrix();
            CameraHelper.prepareFocusMatrix(m, mirror, displayOrientation, previewWidth, previewHeight);
            // invert writes the inverse into matrix; when m cannot be inverted it returns false
            // and matrix is left unchanged.
            m.invert(matrix);
        }
    }

    public boolean getAutoExposureLock() {
        return focusLocked;
    }

    public List<Camera.Area> getFocusAreas() {
        return focusArea;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringArea;
    }

    public void enableFocus(boolean enabled) {
        focusEnabled = enabled;
    }

    public void setFocusLock(boolean locked) {
        focusLocked = locked;
    }

    /**
     * A tap area needs auto focus. Otherwise the first default mode the camera supports wins, and
     * the camera's own mode is kept when none is.
     */
    public String getFocusMode() {
        List<String> supported = parameters.getSupportedFocusModes();
        // A tap area wins over the defaults: AUTO is returned even when the first default mode is
        // supported.
        if (focusAreaSupported && focusArea != null) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        for (String mode : defaultFocusModes) {
            // A null supported list skips every default and falls through to the camera's current
            // mode.
            if (supported != null && supported.contains(mode)) {
                return mode;
            }
        }
        return parameters.getFocusMode();
    }

    public void startPreviewFocus() {
        state = STATE_IDLE;
    }

    public void onPreviewStopped() {
        state = STATE_IDLE;
        // Unlike reset, the areas are kept; only the pending clear and the ring go.
        handler.removeCallbacks(resetTouchFocus);
        ui.clearFocus();
    }

    public void onCameraClosed() {
        reset();
    }

    public void resetAfterCapture() {
        state = STATE_IDLE;
    }

    public void resetFocusState() {
        // A pending shot keeps its state so that onFocusComplete can still capture it.
        if (state != STATE_FOCUSING_SNAP_ON_FINISH) {
            state = STATE_IDLE;
        }
    }

    /**
     * Clears the tap areas and the ring.
     */
    public void reset() {
        handler.removeCallbacks(resetTouchFocus);
        focusArea = null;
        meteringArea = null;
        state = STATE_IDLE;
        ui.clearFocus();
        ui.resumeFaceDetection();
    }

    public boolean isFocusReady() {
        return state == STATE_SUCCESS || state == STATE_FAIL;
    }

    public boolean isFocusing() {
        return state == STATE_FOCUSING || state == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    public boolean isFocusBusy() {
        return state == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    /**
     * Takes the shot now, or once the running focus ends.
     */
    public void doSnap() {
        // While focusing, the shot is deferred; a second call while deferred does nothing, so only
        // one capture fires. Idle, success and fail capture at once.
        if (state == STATE_FOCUSING) {
            state = STATE_FOCUSING_SNAP_ON_FINISH;
        } else if (state != STATE_FOCUSING_SNAP_ON_FINISH) {
            listener.capture();
        }
    }

    /**
     * Focuses and meters at a view point. Without auto focus only the areas are applied, and the
     * ring is reset after three seconds.
     */
    public void focusAt(int x, int y, boolean autoFocusSupported) {
        // A zero preview width means no size has been set yet, so no area can be mapped.
        if (!focusEnabled || previewWidth == 0) {
            return;
        }
        // A running focus is cancelled before the new point replaces its areas.
        if (isFocusing()) {
            listener.cancelAutoFocus();
        }
        handler.removeCallbacks(resetTouchFocus);
        // Example: a 1080x1440 preview gives a 270-pixel focus square and a 405-pixel metering
        // square.
        int size = Math.min(previewWidth, previewHeight) / 4;
        if (focusAreaSupported) {
            focusArea = toArea(x, y, size);
        }
        if (meteringAreaSupported) {
            meteringArea = toArea(x, y, size * 3 / 2);
        }
        ui.setFocusPosition(x, y);
        ui.pauseFaceDetection();
        listener.stopFaceDetection();
        listener.setFocusParameters();
        // Only this branch starts a focus run; otherwise the areas stay applied and reset clears
        // them after the delay.
        if (focusAreaSupported && autoFocusSupported) {
            state = STATE_FOCUSING;
            ui.onFocusStarted();
            listener.autoFocus();
        } else {
            handler.postDelayed(resetTouchFocus, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    private List<Camera.Area> toArea(int x, int y, int size) {
        // The square is shifted, not shrunk, to stay inside the preview: size 270 at x=10 gives
        // left 0, and at x=1075 in a width of 1080 it gives left 810.
        int left = clamp(x - size / 2, 0, previewWidth - size);
        int top = clamp(y - size / 2, 0, previewHeight - size);
        RectF rectF = new RectF(left, top, left + size, top + size);
        matrix.mapRect(rectF);
        Rect rect = new Rect();
        CameraHelper.rectFToRect(rectF, rect);
        // Each edge is clamped to the driver's -1000..1000 range after mapping and rounding.
        rect.left = clamp(rect.left, -1000, 1000);
        rect.top = clamp(rect.top, -1000, 1000);
        rect.right = clamp(rect.right, -1000, 1000);
        rect.bottom = clamp(rect.bottom, -1000, 1000);
        List<Camera.Area> areas = new ArrayList<>();
        // One area with weight 1; the same shape of list serves as focus or metering area.
        areas.add(new Camera.Area(rect, 1));
        return areas;
    }

    private static int clamp(int value, int min, int max) {
        // The min bound is applied last, so when max is below min the result is min.
        return Math.max(min, Math.min(max, value));
    }

    public void onFocusComplete(boolean success) {
        // The waiting shot is taken whether the focus succeeded or failed.
        if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
            state = success ? STATE_SUCCESS : STATE_FAIL;
            showResult(success);
            listener.capture();
        } else if (state == STATE_FOCUSING) {
            state = success ? STATE_SUCCESS : STATE_FAIL;
            showResult(success);
            // Only a run with a tap area schedules the clearing of that area and the ring.
            if (focusArea != null) {
                handler.postDelayed(resetTouchFocus, RESET_TOUCH_FOCUS_DELAY);
            }
        }
    }

    private void showResult(boolean success) {
        if (success) {
            ui.onFocusSucceeded(true);
        } else {
            ui.onFocusFailed(false);
        }
    }

    /**
     * Continuous focus moving while no tap focus runs.
     */
    public void onFocusMoveComplete(boolean moving) {
        // Movement is shown only while idle with no tap area, so it never overwrites a tap result
        // on the ring.
        if (state != STATE_IDLE || focusArea != null) {
            return;
        }
        if (moving) {
            ui.onFocusStarted();
        } else {
            ui.onFocusSucceeded(false);
        }
    }
}
