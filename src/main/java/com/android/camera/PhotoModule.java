/*
 * Runs still-photo capture for the camera activity: it opens the chosen camera, writes settings
 * into the shared mParameters copy and pushes them to the device, runs the preview on the filter
 * view's surface texture, and turns shutter presses, taps, timers, volume keys and bursts into
 * pictures. A main-looper handler orders the deferred work: first-time setup, parameter updates
 * held back while the camera is busy, shutter re-arming and restoring the preview after a shot.
 * The mCameraState value gates taps, the shutter and parameter pushes, and mPaused blocks
 * callbacks that arrive after pause. Picture bytes go to PictureHandler, which encodes and saves
 * them on a background task while the preview restarts on the UI thread. The expected lifecycle
 * order is init, onResumeBeforeSuper, onResumeAfterSuper (which opens the camera through
 * prepareCamera), then onPauseBeforeSuper and onPauseAfterSuper; view access goes through
 * protected hooks that other modes override.
 */
package com.android.camera;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.app.CameraApp;
import com.android.camera.burst.StatusController;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.CameraOpener;
import com.android.camera.camera.FocusController;
import com.android.camera.control.BurstShooter;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.gpu.filter.factory.FilterFactory;
import com.android.camera.gpu.model.PreviewInfo;
import com.android.camera.module.CameraModule;
import com.android.camera.module.PhotoController;
import com.android.camera.module.photo.PhotoModeView;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.myview.ShutterButton;
import com.android.camera.util.ActivityHelper;
import com.android.camera.util.JpegEncoder;
import com.android.camera.util.task.GalleryRefresher;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.GalleryShortcut;
import app.camera.prefs.ExifHelper;
import app.camera.prefs.LocationPermissionHelper;
import app.camera.prefs.MediaNameFormatter;
import app.camera.prefs.PhotoSaver;
import exif.ExifData;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

public class PhotoModule implements CameraModule, PhotoController, FocusController.ModuleListener, CountDownView.CountDownListener {
    private static final int CAMERA_OPEN_DONE = 8;
    private static final int CLEAR_SCREEN_DELAY = 3;
    private static final int FIRST_TIME_INIT = 2;
    /**
     * Delay in milliseconds (two minutes) before the keep-screen-on flag is cleared; each user
     * interaction restarts it.
     */
    private static final int SCREEN_DELAY = 120000;
    /**
     * A handler message code; the equal value of UPDATE_PARAM_PREFERENCE is unrelated, since that
     * one is a bit in the update mask, not a message.
     */
    private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 4;
    /**
     * All bits set, so setCameraParameters runs every group below.
     */
    private static final int UPDATE_PARAM_ALL = -1;
    /**
     * Bit flags 1, 2 and 4 are OR-ed together into mUpdateSet; for example, zoom plus preference
     * gives 6.
     */
    private static final int UPDATE_PARAM_INITIALIZE = 1;
    private static final int UPDATE_PARAM_PREFERENCE = 4;
    private static final int UPDATE_PARAM_ZOOM = 2;
    private CameraActivity mActivity;
    private boolean mAeLockSupported;
    private boolean mAwbLockSupported;
    private int mCameraId;
    private boolean mContinuousFocusSupported;
    private int mDisplayOrientation;
    private int mDisplayRotation;
    /**
     * Set once by initializeFirstTime; taps, long presses and the volume-key shutter are ignored
     * until it is true.
     */
    private boolean mFirstTimeInitialized;
    private boolean mFocusAreaSupported;
    private FocusController mFocusManager;
    private boolean mMeteringAreaSupported;
    private boolean mMirror;
    protected Camera.Parameters mParameters;
    /**
     * True from onPauseBeforeSuper until onResumeBeforeSuper; picture, focus, shutter and zoom
     * callbacks check it before acting.
     */
    private boolean mPaused;
    /**
     * Photo mode's view; null in beauty and pro mode, whose views their subclasses hold. The
     * photo-only parts (bursts, the voice shutter, display mode, blur) run only while it is set.
     */
    public PhotoModeView mUI;
    /**
     * Update bits gathered while the camera is busy; cleared once applied or when there is no
     * device.
     */
    private int mUpdateSet;
    private int mZoomValue;
    private BurstShooter burstControl;
    /**
     * -1 means no switch is pending; onCameraPickerClicked acts only while it is -1, and
     * switchCamera sets it back.
     */
    protected int mPendingSwitchCameraId = -1;
    /**
     * -1 until the first orientation reading; each later reading is rounded against the previous
     * value.
     */
    private int mOrientation = -1;
    private CameraOpener.CameraProxy mCameraDevice;
    public long mCaptureStartTime;
    private boolean mFaceDetectionStarted = false;
    /**
     * Uptime at the end of prepareCamera; checkDisplayRotation keeps polling for 5000 ms after it.
     */
    private long mOnResumeTime;
    /**
     * Posted for touch-to-shoot and for a snapshot that waited for idle; a shutter click, pause or
     * camera switch removes it.
     */
    private Runnable mDoSnapRunnable = new Runnable() {
        @Override
        public void run() {
            onShutterButtonClick();
        }
    };
    /**
     * States set here are 0 after the preview stops or the camera closes, 1 while the preview
     * idles, 2 during autofocus and 3 after a picture is requested; capture, taps and the shutter
     * refuse 3 and 4.
     */
    private int mCameraState = 0;
    /**
     * Set when the shutter is pressed while focus is busy or a capture is running; startPreview
     * then keeps the focus lock and posts mDoSnapRunnable once the preview is back.
     */
    private boolean mSnapshotOnIdle = false;
    private CameraCapabilities settings;
    private final AutoFocusHandler mAutoFocusCallback = new AutoFocusHandler();
    /**
     * Stored as Object and cast to the callback type where it is registered.
     */
    private final Object mAutoFocusMoveCallback = new AutoFocusMoveHandler();
    private final CameraErrorCallback mErrorCallback = new CameraErrorCallback();
    private final Handler mHandler = new MessageHandler();
    /**
     * Rotation sent with the last picture request; PictureHandler adds it to the EXIF rotation to
     * decide whether width and height swap.
     */
    private int mJpegRotation;
    /**
     * startPreview does nothing until prepareCamera has pushed a full parameter set at least once.
     */
    private boolean mCameraPreviewParamsReady = false;
    /**
     * Shutter debounce: startShutter clears it and message 15 sets it back after 300 to 1200 ms.
     */
    private boolean delayFlag = true;

    /**
     * One instance per picture request; it keeps the location read when the request was made, so
     * the saved image gets the position at capture time.
     */
    private final class PictureHandler implements CameraOpener.PictureCallback {
        Location location;

        public PictureHandler(Location loc) {
            location = loc;
        }

        @Override
        public void onPictureTaken(final byte[] data, CameraOpener.CameraProxy camera) {
            // Shows the flash foreground again for the current camera and dim state.
            updateFlashForeground(true, mCameraId, mActivity.isDim());
            if (!mPaused) {
                StatusController.getInstance().onCapture();
                final MagicCameraView surfaceView = previewView();
                // The picture size is read here, before the preview restarts and rewrites
                // mParameters.
                final Camera.Size size = mParameters.getPictureSize();
                // Encoding and saving run off the UI thread. The filter view is read from that
                // thread while the preview restarts.
                GalleryRefresher.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ExifData exif = ExifHelper.readExifData(data);
                            int rotation = ExifHelper.getExifOrientation(exif);
                            byte[] jpegData;
                            
                            Bitmap bitmap;
                            // When the display mode is not 0, reduction, vignette or blur is on,
                            // or the scene mode is hdr, the JPEG is decoded and drawn again
                            // through a filter built from the preview's current filter and blur
                            // radius, so the saved picture matches what was shown.
                            if ((mUI != null && mUI.getDisplayMode() != 0) || CameraPrefs.getInstance().isCameraReductionEnabled() ||
                                CameraPrefs.getInstance().isVignetteEnabled() || CameraPrefs.getInstance().isBlurEnabled()
                                    || "hdr".equals(CameraPrefs.getInstance().getSceneMode())) {
                                bitmap = PhotoSaver.renderFilteredBitmap(FilterFactory.createFilter(mActivity, surfaceView.getCurrentFilter(), new ArrayList<>(), false, true, surfaceView.getBlurRadius()), data, rotation, size, mMirror);
                                jpegData = JpegEncoder.encodeBitmap(bitmap, rotation, 90);
                            } else if (!mMirror || !CameraPrefs.getInstance().isFrontCameraMirror()) {
                                jpegData = JpegEncoder.encodeJpeg(data, rotation, 90);
                            } else {
                                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                Matrix matrix = new Matrix();
                                // The mirror has to be horizontal in the displayed image; at EXIF
                                // rotation 90 or 270 the stored pixels lie sideways, so the flip
                                // is vertical in pixel space, for example setScale(1, -1) at
                                // rotation 90.
                                if (rotation == 90 || rotation == 270) {
                                    matrix.setScale(1, -1);
                                } else {
                                    matrix.setScale(-1, 1);
                                }
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                                jpegData = JpegEncoder.encodeBitmap(bitmap, rotation, 90);
                            }

                            int width;
                            int height;
                            // Width and height swap when the total turn is a quarter turn: a
                            // 4000x3000 size with mJpegRotation 90 and EXIF rotation 0 gives 90,
                            // so 3000x4000 is recorded; with both at 90 the sum is 180 and no swap
                            // happens.
                            if ((mJpegRotation + rotation) % 180 == 0) {
                                width = size.width;
                                height = size.height;
                            } else {
                                width = size.height;
                                height = size.width;
                            }

                            long dateTaken = System.currentTimeMillis();
                            // The file title comes from the same timestamp that is stored as the
                            // date taken.
                            String title = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, dateTaken);

                            // With review on, the review screen gets the bytes and a copy of the
                            // location and nothing is written here; otherwise the JPEG is saved,
                            // the thumbnail loads from the new path and the image is added to the
                            // media records.
                            if (CameraPrefs.getInstance().isReviewPicture()) {
                                mActivity.showReview(title, location != null ? new Location(location) : null, rotation, exif, jpegData, width, height);
                            } else {
                                String path = CameraStorage.saveJpeg(title, null, jpegData);
                                mActivity.loadThumb(path, false);
                                PhotoSaver.addSavedImage(mActivity, path, 1, width, height, 0L, location, rotation, dateTaken, title);

                                GalleryRefresher.imageSource = null;
                            }
                            // The storage refresh is posted to the UI thread, since this task runs
                            // in the background.
                            mActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mActivity.updateStorageSpaceAndHint();
                                }
                            });
                        } catch (Exception e) {
                            // A failed save still updates the free space, and tells if it is low.
                            mActivity.updateStorageSpaceAndHint();
                        }
                    }
                });
                // The preview restarts right away on the callback's thread, without waiting for
                // the background save.
                mFocusManager.resetAfterCapture();
                setupPreview();
            }
            // Runs even while paused, because a timer countdown may have hidden the preview view.
            previewView().setVisibility(View.VISIBLE);
        }
    }

    private final class AutoFocusHandler implements CameraOpener.AutoFocusCallback {
        private AutoFocusHandler() {
        }

        @Override
        public void onAutoFocus(boolean success, CameraOpener.CameraProxy camera) {
            if (!mPaused) {
                setCameraState(1);
                mFocusManager.onFocusComplete(success);
            }
        }
    }

    private final class AutoFocusMoveHandler implements CameraOpener.AutoFocusMoveCallback {
        private AutoFocusMoveHandler() {
        }

        @Override
        public void onAutoFocusMoving(boolean start, CameraOpener.CameraProxy camera) {
            // Forwards continuous-focus move start and stop events; it is registered only while
            // the focus mode is continuous-picture.
            mFocusManager.onFocusMoveComplete(start);
        }
    }

    /**
     * Bound to the main looper, so camera callbacks and delayed steps given this handler run on
     * the UI thread.
     */
    private class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FIRST_TIME_INIT:
                    initializeFirstTime();
                    break;
                case CLEAR_SCREEN_DELAY:
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case SET_CAMERA_PARAMETERS_WHEN_IDLE:
                    setCameraParametersWhenIdle(0);
                    break;
                case CAMERA_OPEN_DONE:
                    onCameraOpened();
                    break;
                // Re-arms the shutter after the debounce delay set in startShutter.
                case 15://shutter may be pressed again
                    delayFlag = true;
                    break;
                case 17://restore the preview and refocus at the screen centre
                    setShutterEnabled(true);
                    previewView().setVisibility(View.VISIBLE);
                    mFocusManager.startPreviewFocus();
                    // Passes focus as false, so this refocus never schedules a touch-to-shoot
                    // capture.
                    onSingleTapUp(false, CameraApp.screenWidth / 2, CameraApp.screenHeight / 2);
                    break;
            }
        }
    }

    /**
     * Reapplies the display orientation when the display rotation has changed, and while less than
     * 5000 ms have passed since prepareCamera it checks again every 100 ms, so a rotation that
     * lands shortly after resume still reaches the preview.
     */
    private void checkDisplayRotation() {
        if (CameraHelper.getDisplayRotationDegrees(mActivity) != mDisplayRotation) {
            setDisplayOrientation();
        }
        if (SystemClock.uptimeMillis() - mOnResumeTime < 5000) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkDisplayRotation();
                }
            }, 100);
        }
    }

    /**
     * A camera id in the launching intent wins when it is not -1; otherwise the stored id is
     * parsed, which throws if the stored text is not a number.
     */
    private int getPreferredCameraId() {
        int intentCameraId = CameraHelper.getRequestedCameraId(mActivity);
        if (intentCameraId != -1) {
            return intentCameraId;
        }
        return Integer.parseInt(CameraPrefs.getInstance().getCameraId());
    }

    /**
     * Must run after mParameters is read from a newly opened device, because each support flag and
     * the rebuilt CameraCapabilities come from that parameter set.
     */
    private void initializeCapabilities() {
        mFocusAreaSupported = CameraHelper.isAutoFocusSupported(mParameters);
        mMeteringAreaSupported = CameraHelper.isMeteringAreaSupported(mParameters);
        mAeLockSupported = CameraHelper.isAutoExposureLockSupported(mParameters);
        mAwbLockSupported = CameraHelper.isAutoWhiteBalanceLockSupported(mParameters);
        mContinuousFocusSupported = mParameters.getSupportedFocusModes().contains("continuous-picture");
        loadCameraSettings();
    }

    /**
     * Reached through the FIRST_TIME_INIT message; if the module paused before the message ran,
     * the flag stays false and the next onResumeTasks sends the message again.
     */
    private void initializeFirstTime() {
        if (!mFirstTimeInitialized && !mPaused) {
            initializeShutter();
            mFirstTimeInitialized = true;
            mActivity.updateStorageSpaceAndHint();
        }
    }

    /**
     * Only the first call builds the controller, with mirroring on when the camera faces front
     * (facing 1); later calls only reset it.
     */
    private void initializeFocusManager() {
        if (mFocusManager != null) {
            mFocusManager.reset();
            return;
        }
        mMirror = CameraManager.getInstance().getCameraInfos()[mCameraId].facing == 1;
        mFocusManager = new FocusController(mActivity.getResources().getStringArray(R.array.pref_camera_focusmode_default_array), mParameters, this, mMirror, mActivity.getMainLooper(), focusListener());
    }

    /**
     * The keep-screen-on window flag is cleared after 120000 ms unless user interaction
     * re-arms it.
     */
    private void keepScreenOnAwhile() {
        // Removing the pending message first keeps a single timer, so each call restarts the full
        // 120000 ms.
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
    }

    private void loadCameraSettings() {
        // Rebuilt for every opened camera, so exposure values follow the current device.
        settings = new CameraCapabilities(mParameters,mCameraId);
        settings.loadParameters();
    }

    /**
     * Runs from the CAMERA_OPEN_DONE message that prepareCamera sends, after the preview has
     * already been started there.
     */
    private void onCameraOpened() {
        mFocusManager.setPreviewSize(CameraApp.screenWidth, CameraApp.screenHeight);
        openCameraCommon();
    }

    /**
     * Face detection starts 50 ms after the preview, through the handler.
     */
    private void onPreviewStarted() {
        setCameraState(1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFaceDetection();
            }
        }, 50);
    }

    private void openCameraCommon() {
        onCameraStarted(mParameters, mCameraId, mZoomValue);
        setShutterEnabled(true);
    }

    /**
     * Also drops the pending clear message, so a later keepScreenOnAwhile starts a fresh timer.
     */
    private void resetScreenOn() {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setAutoExposureLockIfSupported() {
        if (mAeLockSupported) {
            mParameters.setAutoExposureLock(mFocusManager.getAutoExposureLock());
        }
    }

    private void setAutoWhiteBalanceLockIfSupported() {
        if (mAwbLockSupported) {
            mParameters.setAutoWhiteBalanceLock(mFocusManager.getAutoExposureLock());
        }
    }

    /**
     * Groups run in a fixed order, initialize, then zoom, then preference, and the result goes to
     * the device in one push; with no device the edits only stay in mParameters.
     */
    private void setCameraParameters(int updateSet) {
        if ((UPDATE_PARAM_INITIALIZE & updateSet) != 0) {
            updateCameraParametersInitialize();
        }
        if ((UPDATE_PARAM_ZOOM & updateSet) != 0) {
            updateCameraParametersZoom();
        }
        if ((UPDATE_PARAM_PREFERENCE & updateSet) != 0) {
            updateCameraParametersPreference();
        }
        if (mCameraDevice != null) {
            mCameraDevice.setParameters(mParameters);
        }
    }

    /**
     * Bits merge into mUpdateSet; with no device they are dropped, with the camera busy a single
     * retry message is queued for 1000 ms later. For example, a preference change during capture
     * leaves bit 4 set, and the retry, called with 0, still applies it once the camera is idle.
     */
    private void setCameraParametersWhenIdle(int additionalUpdateSet) {
        mUpdateSet |= additionalUpdateSet;
        if (mCameraDevice == null) {
            mUpdateSet = 0;
            return;
        }
        if (isCameraIdle()) {
            setCameraParameters(mUpdateSet);
            mUpdateSet = 0;
        } else if (!mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
            mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 1000);
        }
    }

    /**
     * States 0, 3 and 4 turn preview gestures off, state 1 turns them on, and any other state,
     * such as 2 during autofocus, leaves them unchanged.
     */
    private void setCameraState(int state) {
        mCameraState = state;
        boolean gesturesEnabled;
        switch (state) {
            case 0:
            case 3:
            case 4:
                gesturesEnabled = false;
                break;
            case 1:
                setPreviewGesturesEnabled(true);
                return;
            default:
                return;
        }
        setPreviewGesturesEnabled(gesturesEnabled);
    }

    /**
     * The display orientation is worked out from the display rotation and camera id, then given to
     * the face view, the focus manager and the device, so overlays and preview agree.
     */
    private void setDisplayOrientation() {
        mDisplayRotation = CameraHelper.getDisplayRotationDegrees(mActivity);
        mDisplayOrientation = CameraHelper.getDisplayOrientation(mDisplayRotation, mCameraId);
        setFaceDisplayOrientation(mDisplayOrientation);
        if (mFocusManager != null) {
            mFocusManager.setDisplayOrientation(mDisplayOrientation);
        }
        if (mCameraDevice != null) {
            mCameraDevice.setDisplayOrientation(mDisplayOrientation);
        }
    }

    private void setFocusAreasIfSupported() {
        if (mFocusAreaSupported) {
            mParameters.setFocusAreas(mFocusManager.getFocusAreas());
        }
    }

    private void setMeteringAreasIfSupported() {
        if (mMeteringAreaSupported) {
            mParameters.setMeteringAreas(mFocusManager.getMeteringAreas());
        }
    }

    /**
     * Focus is enabled again before the preview restarts, as after a capture.
     */
    private void setupPreview() {
        mFocusManager.enableFocus(true);
        startPreview();
    }

    /**
     * Does nothing while paused, without a device or surface texture, or before prepareCamera has
     * marked parameters ready; onPreviewUIReady calls it again once the surface exists.
     */
    private void startPreview() {
        if (!mPaused && mCameraDevice != null) {
            SurfaceTexture surfaceTexture = previewView().getSurfaceTexture();
            if (surfaceTexture != null && mCameraPreviewParamsReady) {
                mCameraDevice.setErrorCallback(mErrorCallback);
                // A running preview is stopped first, so the full parameter push below reaches a
                // stopped preview.
                if (mCameraState != 0) {
                    stopPreview();
                }
                setDisplayOrientation();
                // With no snapshot waiting, continuous focus is cancelled and the focus lock
                // released, so the new preview starts unlocked; a waiting snapshot keeps its focus
                // lock.
                if (!mSnapshotOnIdle) {
                    if ("continuous-picture".equals(mFocusManager.getFocusMode())) {
                        mCameraDevice.cancelAutoFocus();
                    }
                    mFocusManager.setFocusLock(false);
                }
                // Every parameter group is pushed before the texture is attached and the preview
                // started.
                setCameraParameters(UPDATE_PARAM_ALL);
                mCameraDevice.setPreviewTexture(surfaceTexture);
                mCameraDevice.startPreview();
                mFocusManager.startPreviewFocus();
                onPreviewStarted();
                // A snapshot requested while the camera was busy runs once the preview is up
                // again.
                if (mSnapshotOnIdle) {
                    mHandler.post(mDoSnapRunnable);
                }
            }
        }
    }

    /**
     * The order matters: the view stops, the new id is stored, the old camera closes, faces and
     * focus reset and zoom returns to 0 before the new camera opens. If the open fails, the camera
     * stays closed with the new id already saved.
     */
    private void switchCamera() {
        onCameraStopped();
        mCameraId = mPendingSwitchCameraId;
        mPendingSwitchCameraId = -1;
        CameraPrefs.getInstance().setCameraId(mCameraId + "");
        closeCamera();
        clearFaces();
        if (mFocusManager != null) {
            mFocusManager.reset();
        }
        mZoomValue = 0;
        mCameraDevice = CameraHelper.openCamera(mActivity, mCameraId, mHandler, mActivity.getCameraOpenErrorCallback());
        if (mCameraDevice != null) {
            mParameters = mCameraDevice.getParameters();
            initializeCapabilities();
            // Facing 1 is the front camera; mirroring and the burst shooter both follow it.
            boolean front = CameraManager.getInstance().getCameraInfos()[mCameraId].facing == 1;
            mMirror = front;
            mFocusManager.setMirror(front);
            // Front shots are mirrored per setting; the shooter learns the new camera's facing.
            if (mUI != null) {
                burstControl = new BurstShooter(mActivity, mUI, front);
                burstControl.setBurstListener(mUI);
            }
            // The focus manager gets the new parameters before the preview starts with them.
            mFocusManager.initParameters(mParameters);
            setupPreview();
            openCameraCommon();
        }
    }

    /**
     * Rotation and GPS location go into the parameters just before the request; state 3 then
     * blocks further captures until PictureHandler restarts the preview.
     */
    private void takePicture(boolean playCountDown) {
        mCaptureStartTime = System.currentTimeMillis();
        showFlashAnimation();
        mJpegRotation = CameraHelper.getPictureRotation(mCameraId, mOrientation);
        mParameters.setRotation(mJpegRotation);
        Location loc = LocationPermissionHelper.getInstance().getLocation();
        CameraHelper.setGpsLocation(mParameters, loc);
        mCameraDevice.applySettings(mParameters);
        // A call with true updates the flash foreground once more with show false before the
        // picture is requested.
        if (playCountDown) {
            updateFlashForeground(false, mCameraId, mActivity.isDim());
        }
        // The handler passed in makes the picture callback run on the main looper.
        mCameraDevice.takePicture(mHandler, new PictureHandler(loc));
        mFaceDetectionStarted = false;
        setCameraState(3);
    }

    /**
     * The move callback is registered only in continuous-picture mode and cleared in every other
     * mode.
     */
    private void updateAutoFocusMoveCallback() {
        if (mParameters.getFocusMode().equals("continuous-picture")) {
            mCameraDevice.setAutoFocusMoveCallback(mHandler, (CameraOpener.AutoFocusMoveCallback) mAutoFocusMoveCallback);
        } else {
            mCameraDevice.setAutoFocusMoveCallback(null, null);
        }
    }

    private void updateCameraParametersInitialize() {
        mParameters.set("recording-hint", "false");
    }

    /**
     * Builds the preference group in mParameters: focus and exposure locks and areas, picture and
     * preview size, JPEG quality, exposure, flash, focus mode and the mode's own settings; it may
     * also restart the preview when the preview size changes.
     */
    private boolean updateCameraParametersPreference() {
        setAutoExposureLockIfSupported();
        setAutoWhiteBalanceLockIfSupported();
        setFocusAreasIfSupported();
        setMeteringAreasIfSupported();
        String preSize = CameraPrefs.getInstance().getNormalPictureSize(mCameraId);
        int savePicWidth = 0;
        int savePicHeight = 0;
        // With no stored size, the widest 4:3 entry is chosen and saved; for example, from
        // 4000x3000, 1920x1080 and 3264x2448 it picks 4000x3000. With no 4:3 entry, both stay 0
        // and "0x0" is saved.
        if (TextUtils.isEmpty(preSize)) {
            for (String size : CameraPrefs.getInstance().getPictureSizes(mCameraId)) {
                String[] ss = size.split("x");
                int width = Integer.parseInt(ss[0]);
                int height = Integer.parseInt(ss[1]);
                if (((float) width) / ((float) height) == 4.0f / 3.0f && savePicWidth < width) {
                    savePicWidth = width;
                    savePicHeight = height;
                }
            }
            CameraPrefs.getInstance().saveNormalPictureSize(savePicWidth + "x" + savePicHeight, mCameraId, false);
        } else {
            String[] ss2 = preSize.split("x");
            savePicWidth = Integer.parseInt(ss2[0]);
            savePicHeight = Integer.parseInt(ss2[1]);
        }
        mParameters.setPictureSize(savePicWidth, savePicHeight);
        // The preview size is picked to match this picture ratio, 4000x3000 giving about 1.333.
        float ratio = ((float) savePicWidth) / ((float) savePicHeight);
        Camera.Size old = mParameters.getPreviewSize();
        Camera.Size previewSize = CameraHelper.findPreviewSize(mParameters.getSupportedPreviewSizes(), ratio);
        // When the preview size changes, on the handler's thread the preview restarts, which
        // pushes every group; on any other thread the parameters are pushed directly. The device's
        // copy is then read back into mParameters in both cases.
        if (!old.equals(previewSize)) {
            mParameters.setPreviewSize(previewSize.width, previewSize.height);
            if (mHandler.getLooper() == Looper.myLooper()) {
                setupPreview();
            } else {
                mCameraDevice.setParameters(mParameters);
            }
            mParameters = mCameraDevice.getParameters();
        }
        // The preview layout is resized only for a non-zero preview size.
        if (previewSize.width != 0 && previewSize.height != 0) {
            updatePreviewLayout(ratio);
        }
        mParameters.setJpegQuality(CameraPrefs.getInstance().getImageQuality());
        // The stored exposure value, parsed as an integer, is applied only inside the device's
        // minimum and maximum; outside it the current exposure stays.
        int value = Integer.parseInt(settings.getSelectedValue());
        int max = mParameters.getMaxExposureCompensation();
        if (value >= mParameters.getMinExposureCompensation() && value <= max) {
            mParameters.setExposureCompensation(value);
        }
        String flashMode = CameraPrefs.getInstance().getFlashMode(mCameraId);
        List<String> flashModes = mParameters.getSupportedFlashModes();
        // A device without the on flash mode gets the tag false on the flash button and no flash
        // mode is set; otherwise the stored mode is applied and the tag is true.
        if (flashModes == null || !flashModes.contains("on")) {
            flashButton().setTag(Boolean.valueOf(false));
        } else {
            mParameters.setFlashMode(flashMode);
            flashButton().setTag(Boolean.valueOf(true));
        }
        mParameters.setFocusMode(mFocusManager.getFocusMode());
        // Called after the focus mode so that the mode's own settings are written last in this
        // group.
        applyModeParameters();
        if (mContinuousFocusSupported) {
            updateAutoFocusMoveCallback();
        }
        return false;
    }

    private void updateCameraParametersZoom() {
        if (mParameters.isZoomSupported()) {
            mParameters.setZoom(mZoomValue);
        }
    }

    @Override
    public void autoFocus() {
        mCameraDevice.autoFocus(mHandler, mAutoFocusCallback);
        setCameraState(2);
    }

    @Override
    public void cancelAutoFocus() {
        mCameraDevice.cancelAutoFocus();
        setCameraState(1);
        setCameraParameters(UPDATE_PARAM_PREFERENCE);
    }

    /**
     * Refuses with no device or in state 3 or 4. In photo mode with time burst on, an interval of
     * 0 starts the burst through startBurst, any other interval through startBurstNow. Otherwise,
     * when updating the flash foreground returns true, the picture is taken 150 ms later from the
     * preview view's queue; when it returns false the picture is taken at once.
     */
    @Override
    public boolean capture() {
        if (mCameraDevice == null || mCameraState == 3 || mCameraState == 4) {
            return false;
        }
        if (mUI != null && CameraPrefs.getInstance().isTimeBurstEnabled()) {
            if (CameraPrefs.getInstance().getTimeBurstInterval() == 0) {
                burstControl.startBurst(null, true);
            } else {
                burstControl.startBurstNow();
            }
        } else if (updateFlashForeground(false, mCameraId, mActivity.isDim())) {
            previewView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    takePicture(false);
                }
            }, 150);
        } else {
            takePicture(true);
        }
        return true;
    }

    /**
     * Detaches the face and error listeners, releases through CameraManager and sets state 0; the
     * focus manager is told on the UI thread, since this may run elsewhere. On one device model
     * the stored flash mode is set to off first.
     */
    public void closeCamera() {
        if (mCameraDevice != null) {
            if ("Redmi 5".equals(Build.MODEL)) {
                CameraPrefs.getInstance().setFlashMode("off", CameraManager.getInstance().getCurrentId());
            }
            mCameraDevice.setFaceDetectionListener(null, null);
            mCameraDevice.setErrorCallback(null);
            CameraManager.getInstance().release();
            mFaceDetectionStarted = false;
            mCameraDevice = null;
            setCameraState(0);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFocusManager.onCameraClosed();
                }
            });
        }
    }

    @Override
    public void dispatchTouchEvent() {
    }

    /**
     * Grabs a frame of the filtered preview into an ARGB_8888 bitmap, shows it as the blur overlay
     * with the view's layout, hides the live view with alpha 0, then posts the end action on the
     * view so it runs after these changes.
     */
    @Override
    public void doBlur(final Runnable end) {
        final MagicCameraView view = previewView();
        view.takeShot(new MagicCameraView.ShotCallback() {
            @Override
            public void onShot(IntBuffer buffers, int width, int height) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffers);
                mActivity.getCameraBlur().showBlur(bitmap, (FrameLayout.LayoutParams) view.getLayoutParams(), true);
                view.setAlpha(0);
                view.post(end);
            }
        });
    }

    @Override
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Returns null until parameters have been read; otherwise it reports the preview size and the
     * sensor orientation, and in photo mode it also refreshes blur visibility.
     */
    @Override
    public PreviewInfo getCameraInfo() {
        PreviewInfo info = null;
        if (mParameters != null) {
            PreviewInfo info2 = new PreviewInfo();
            Camera.Size size = mParameters.getPreviewSize();
            android.hardware.Camera.CameraInfo camerainfo = CameraManager.getInstance().getCameraInfos()[mCameraId];
            info2.width = size.width;
            info2.height = size.height;
            info2.orientation = camerainfo.orientation;
            if (mUI != null) {
                mUI.applyBlurVisibility();
            }
            info = info2;
        }
        return info;
    }

    @Override
    public CameraCapabilities getCameraSetting() {
        return settings;
    }

    /**
     * The view is created before the camera id is chosen; in photo mode the burst shooter learns
     * whether the id matches the front camera.
     */
    @Override
    public void init(CameraActivity activity, View parent) {
        mActivity = activity;
        createUi(activity, parent);
        CameraCapabilities.validateStoredSettings();
        mCameraId = getPreferredCameraId();
        if (mUI != null) {
            burstControl = new BurstShooter(mActivity, mUI, mCameraId == CameraManager.getInstance().getFrontCameraId());
            burstControl.setBurstListener(mUI);
        }
        delayFlag = true;
    }

    /**
     * True in states 0 and 1, or in any state other than 4 when the focus manager reports focus
     * ready.
     */
    @Override
    public boolean isCameraIdle() {
        return mCameraState == 1 || mCameraState == 0 || (mFocusManager != null && mFocusManager.isFocusReady() && mCameraState != 4);
    }

    public boolean isProcess() {
        return false;
    }

    /**
     * Switches to auto focus mode when supported, locks focus and auto exposure where supported,
     * and pushes the parameters at once; it does nothing without a device or parameters.
     */
    public void lockFocus() {
        if (!(mCameraDevice == null || mParameters == null)) {
            if (mParameters.getSupportedFocusModes().contains("auto")) {
                mParameters.setFocusMode("auto");
            }
            mFocusManager.setFocusLock(true);
            setAutoExposureLockIfSupported();
            mCameraDevice.setParameters(mParameters);
        }
    }

    /**
     * A visible burst is stopped and the press consumed; otherwise the photo view decides.
     */
    @Override
    public boolean onBackPressed() {
        if (burstControl.isBurstVisible()) {
            burstControl.stopBurst();
            return true;
        }
        return mUI.handleBack();
    }

    /**
     * Ignored while paused or while a switch is pending; the countdown flag is set so the next
     * timed shot counts down again, and any countdown or pending touch-shot is cancelled first.
     */
    @Override
    public void onCameraPickerClicked(int cameraId) {
        if (!mPaused && mPendingSwitchCameraId == -1) {
            FocusController.countdownPending = true;
            cancelCountDownUi();
            mHandler.removeCallbacks(mDoSnapRunnable);
            mPendingSwitchCameraId = cameraId;
            switchCamera();
        }
    }

    /**
     * In the first picture mode the flash button cycles the stored mode: off, auto, on and back to
     * off when the device lacks the on mode; off, torch, auto, on and back to off when it has it.
     * Then the parameters and icon are refreshed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_flash:
                if (mActivity.getPictureMode() == CameraActivity.pictureModes[0]) {
                    String flashMode;
                    List<String> flashModes = mParameters.getSupportedFlashModes();
                    if (flashModes == null || !flashModes.contains("on")) {
                        flashMode = CameraPrefs.getInstance().getFlashMode(mCameraId);
                        if ("off".equals(flashMode)) {
                            CameraPrefs.getInstance().setFlashMode("auto", mCameraId);
                        } else if ("auto".equals(flashMode)) {
                            CameraPrefs.getInstance().setFlashMode("on", mCameraId);
                        } else {
                            CameraPrefs.getInstance().setFlashMode("off", mCameraId);
                        }
                    } else {
                        flashMode = CameraPrefs.getInstance().getFlashMode(mCameraId);
                        if ("off".equals(flashMode)) {
                            CameraPrefs.getInstance().setFlashMode("torch", mCameraId);
                        } else if ("torch".equals(flashMode)) {
                            CameraPrefs.getInstance().setFlashMode("auto", mCameraId);
                        } else if ("auto".equals(flashMode)) {
                            CameraPrefs.getInstance().setFlashMode("on", mCameraId);
                        } else {
                            CameraPrefs.getInstance().setFlashMode("off", mCameraId);
                        }
                    }
                    updateFlash();
                    updateFlashMode(mCameraId);
                    return;
                }
                return;
            // Toggles the more panel and swaps the button icon to match.
            case R.id.btn_more:
                if (mUI.getMoreView().getVisibility() == View.VISIBLE) {
                    mUI.hideMoreView();
                    ((AppCompatImageView) view).setImageResource(R.drawable.vector_more_close);
                    return;
                }
                mUI.showMoreView(mCameraId, this, mParameters);
                ((AppCompatImageView) view).setImageResource(R.drawable.vector_more_open);
                return;
            case R.id.btn_more_setting:
                // The settings screen opens only when the button has no transient state, after the
                // helper's check.
                if (!view.hasTransientState()) {
                    ActivityHelper.runAfterCheck(mActivity, 0, new Runnable() {
                        @Override
                        public void run() {
                            mActivity.openSetting();
                        }
                    });
                    return;
                }
                return;
            case R.id.close_filter:
            case R.id.close_filter_set:
                mUI.hideFilter();
                return;
            case R.id.timed_burst_close_btn:
                CameraPrefs.getInstance().setTimeBurst(false);
                view.setVisibility(View.INVISIBLE);
                return;
            case R.id.preview_thumb:
                // Opens the camera album in the gallery's preview.
                GalleryShortcut.openGalleryPreview(view, mActivity);
                return;
            case R.id.shutter_button:
            case R.id.floating_shutter_button:
                // Presses are ignored while the module picker is scrolling.
                if (!mActivity.getModulePicker().isScrolling()) {
                    onShutterButtonClick();
                    break;
                }
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setDisplayOrientation();
    }

    /**
     * Runs after a countdown, and straight from startShutter when a timer is set but no countdown
     * is due. Unless focus is already running, message 17 restores the preview and refocuses the
     * centre after 300 ms in filter modes or 1000 ms otherwise; then the focus manager takes the
     * shot.
     */
    @Override
    public void onCountDownFinished() {
        cancelCountDownUi();
        mSnapshotOnIdle = false;
        boolean filterMode = mActivity.getPictureMode() != CameraActivity.pictureModes[0];
        if (!mFocusManager.isFocusing()) {
            mHandler.sendEmptyMessageDelayed(17, filterMode ? 300 : 1000);
        }
        mFocusManager.resetFocusState();
        mFocusManager.doSnap();
    }

    /**
     * The offset, from 0 to 1, maps onto a range centred on zero: with minimum -12 and maximum 12
     * the range is 24, so 0.75 gives 18 - 12 = 6 and 0.5 gives 0; the int cast truncates toward
     * zero, so 0.3 gives -4.
     */
    @Override
    public void onExposureChanged(float offset) {
        float range = settings.getMaxExposure() - settings.getMinExposure();
        settings.setSelectedValue(((int) ((range * offset) - (range / 2.0f))) + "");
        onSharedPreferenceChanged();
    }

    /**
     * Volume keys take a picture only after first-time setup and when the setting is on; returning
     * false otherwise leaves the key to the system.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!mFirstTimeInitialized || !CameraPrefs.getInstance().isVolumeKeyTake()) {
                    return false;
                }
                onShutterButtonClick();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onLevelChanged(float pitch, float roll) {
        renderOverlay().setAngle(pitch, roll);
    }

    @Override
    public boolean onLongClick(View view) {
        if (mUI == null || CameraPrefs.getInstance().isHoldShutterBtnFunction()) {
            // Returning false leaves the long press unconsumed when the hold-shutter preference is
            // set, and in beauty and pro mode, which have no burst: the press ends as a click.
            return false;
        }
        burstControl.startBurst(view, false);
        return true;
    }

    /**
     * Uses the same guards as a tap. With focus or metering area support it focuses at the point,
     * raising y to the pie radius start, and marks focus locked; without it, lockFocus locks the
     * current focus. For example, with that top at 100 px a press at y 40 focuses at y 100.
     */
    @Override
    public void onLongPress(int x, int y) {
        int posY = y;
        if (!mPaused && mCameraDevice != null && mFirstTimeInitialized && mCameraState != 3 && mCameraState != 4 && mCameraState != 0) {
            if (mFocusAreaSupported || mMeteringAreaSupported) {
                boolean autoFocusSupported = mParameters.getSupportedFocusModes().contains("auto");
                int top = mActivity.getResources().getDimensionPixelSize(R.dimen.pie_radius_start);
                if (posY < top) {
                    posY = top;
                }
                mFocusManager.focusAt(x, posY, autoFocusSupported);
                setFocusLocked(true);
                return;
            }
            lockFocus();
        }
    }

    /**
     * Readings of -1 are ignored; otherwise the overlay angle updates and the rounded orientation
     * is kept for the next picture's rotation.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != -1) {
            renderOverlay().setAngle(orientation, CameraPrefs.getInstance().isStraightenEnabled(), CameraPrefs.getInstance().isAutoLevel());
            mOrientation = CameraHelper.roundOrientation(orientation, mOrientation);
        }
    }

    /**
     * Autofocus is cancelled only when a preview was running, then the preview stops and every
     * queued handler message and callback is dropped, including pending parameter updates, the
     * screen-clear timer and the shutter re-arm, before the camera closes. A pending switch is
     * discarded and the countdown flag set for the next session.
     */
    @Override
    public void onPauseAfterSuper() {
        FocusController.countdownPending = true;
        if (!(mCameraDevice == null || mCameraState == 0)) {
            mCameraDevice.cancelAutoFocus();
        }
        stopPreview();
        mHandler.removeCallbacksAndMessages(null);
        closeCamera();
        resetScreenOn();
        onCameraStopped();
        mPendingSwitchCameraId = -1;
        if (mFocusManager != null) {
            mFocusManager.reset();
        }
    }

    /**
     * Bursts stop and any queued snapshot is removed, then mPaused blocks later taps, shutter
     * presses and picture results; in photo mode the voice animation stops when voice control is
     * allowed.
     */
    @Override
    public void onPauseBeforeSuper() {
        if (mUI != null) {
            burstControl.stopBurst();
        }
        mHandler.removeCallbacks(mDoSnapRunnable);
        mPaused = true;
        if (mUI != null && CameraPrefs.getInstance().isVoiceControlAllowed(mActivity)) {
            mUI.shutterButton.stopVoiceAnimator();
        }
    }

    @Override
    public void onPreviewRectChanged(Rect previewRect) {
        if (mFocusManager != null) {
            mFocusManager.setPreviewRect(previewRect);
        }
    }

    @Override
    public void onPreviewUIDestroyed() {
        stopPreview();
    }

    @Override
    public void onPreviewUIReady() {
        startPreview();
    }

    /**
     * Opens the camera first; the rest is photo mode only. Without voice control the shutter shows
     * plain photo mode; with it, the status controller resumes on a background task and the voice
     * mode and animation are then set on the UI thread.
     */
    @Override
    public void onResumeAfterSuper() {
        onResumeTasks();
        previewView().setVisibility(View.VISIBLE);
        if (mUI == null) {
            return;
        }
        if (!CameraPrefs.getInstance().isVoiceControlAllowed(mActivity)) {
            mUI.shutterButton.setMode(ShutterButton.Mode.PHOTO);
        } else {
            GalleryRefresher.execute(new Runnable() {
                @Override
                public void run() {
                    StatusController.getInstance().onResume();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUI.shutterButton.setMode(ShutterButton.Mode.VOICE_PHOTO);
                            mUI.shutterButton.startVoiceAnimator();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResumeBeforeSuper() {
        mPaused = false;
    }

    /**
     * Zoom returns to 0 for the fresh open. After the first open, setup goes through
     * FIRST_TIME_INIT; later opens only reset the zoom view. A failed open leaves the screen flag
     * untouched.
     */
    public void onResumeTasks() {
        mZoomValue = 0;
        if (prepareCamera()) {
            if (!mFirstTimeInitialized) {
                mHandler.sendEmptyMessage(FIRST_TIME_INIT);
            } else {
                setupZoom(mParameters, mZoomValue);
            }
            keepScreenOnAwhile();
        }
    }

    @Override
    public void onSettingChanged(SettingChangedValues values) {
        // Blur and vignette changes touch only photo mode's view; the timer and flash changes
        // apply in every mode.
        if (mUI != null && (values.vignetteChanged || values.blurChanged)) {
            if (values.blurChanged) {
                mUI.applyBlurVisibility();
            }
            mUI.updateVignette();
        }
        if (values.timerChanged) {
            updateTimerText(CameraPrefs.getInstance().getCameraTimerDelay());
        }
        if (values.flashChanged) {
            updateFlashMode(mCameraId);
        }
        if (mUI != null && values.timeBurstChanged) {
            mUI.updateBurstUi();
        }
    }

    /**
     * Queues the preference group to apply when the camera is idle and refreshes the flash icon;
     * it does nothing while paused.
     */
    public void onSharedPreferenceChanged() {
        if (!mPaused) {
            setCameraParametersWhenIdle(UPDATE_PARAM_PREFERENCE);
            updateFlashMode(mCameraId);
        }
    }

    /**
     * Any pending touch-shot is cancelled. The debounce flag is re-armed when neither message 15
     * nor 17 waits, so it blocks only during those delays. A shot also needs more than 50000000
     * bytes free. With focus busy or a capture running the press becomes a snapshot on idle, and a
     * visible burst is stopped instead of shooting.
     */
    @Override
    public void onShutterButtonClick() {
        mHandler.removeCallbacks(mDoSnapRunnable);
        if (!(mHandler.hasMessages(15) || mHandler.hasMessages(17))) {
            delayFlag = true;
        }
        boolean canShoot = !mPaused && mCameraState != 4 && mCameraState != 0 && delayFlag && mActivity.getStorageSpaceBytes() > 50000000;
        if (canShoot) {
            if (mFocusManager.isFocusBusy() || mCameraState == 3) {
                mSnapshotOnIdle = true;
            } else if (mUI != null && burstControl.isBurstVisible()) {
                burstControl.stopBurst();
            } else {
                startShutter();
            }
        }
    }

    /**
     * Clears any focus lock, then focuses at the tap with y raised to the pie radius start. With
     * touch-to-shoot on, focus true and no visible burst, a picture follows 1500 ms later unless a
     * shutter press or pause removes it first.
     */
    @Override
    public void onSingleTapUp(boolean focus, int x, int y) {
        int posY = y;
        if (!mPaused && mCameraDevice != null && mFirstTimeInitialized && mCameraState != 3 && mCameraState != 4 && mCameraState != 0) {
            mFocusManager.setFocusLock(false);
            setFocusLocked(false);
            boolean touchShoot = CameraPrefs.getInstance().isTouchTakeShoot();
            if (mFocusAreaSupported || mMeteringAreaSupported) {
                boolean autoFocusSupported = mParameters.getSupportedFocusModes().contains("auto");
                int top = mActivity.getResources().getDimensionPixelSize(R.dimen.pie_radius_start);
                if (posY < top) {
                    posY = top;
                }
                mFocusManager.focusAt(x, posY, autoFocusSupported);
            }
            if (touchShoot && focus && (mUI == null || !burstControl.isBurstVisible())) {
                mHandler.postDelayed(mDoSnapRunnable, 1500);
            }
        }
    }

    @Override
    public void onUIRotate(int degree, boolean animation) {
        mUI.rotateUi(degree, animation);
    }

    @Override
    public void onUserInteraction() {
        if (!mActivity.isFinishing()) {
            keepScreenOnAwhile();
        }
    }

    /**
     * Returns the zoom the device actually accepted, read back after the push; while paused the
     * index is returned unchanged and not stored.
     */
    @Override
    public int onZoomChanged(int index) {
        if (mPaused) {
            return index;
        }
        mZoomValue = index;
        if (!(mParameters == null || mCameraDevice == null)) {
            mParameters.setZoom(mZoomValue);
            mCameraDevice.setParameters(mParameters);
            Camera.Parameters p = mCameraDevice.getParameters();
            if (p != null) {
                index = p.getZoom();
            }
        }
        return index;
    }

    /**
     * Order matters: parameters are read, capabilities need them, the focus manager is built once
     * from them, a full push follows, and onCameraOpened runs later from the queued message.
     * Parameters are then marked ready, the preview starts and rotation polling begins. A failed
     * open returns false and changes nothing else.
     */
    public boolean prepareCamera() {
        mCameraDevice = CameraHelper.openCamera(mActivity, mCameraId, mHandler, mActivity.getCameraOpenErrorCallback());
        if (mCameraDevice == null) {
            return false;
        }
        mParameters = mCameraDevice.getParameters();
        initializeCapabilities();
        if (mFocusManager == null) {
            initializeFocusManager();
        }
        setCameraParameters(UPDATE_PARAM_ALL);
        mHandler.sendEmptyMessage(CAMERA_OPEN_DONE);
        mCameraPreviewParamsReady = true;
        startPreview();
        mOnResumeTime = SystemClock.uptimeMillis();
        checkDisplayRotation();
        return true;
    }

    /**
     * Resets the stored exposure to 0 and queues the preference group to apply it.
     */
    public void resetExposure() {
        settings.setSelectedValue("0");
        onSharedPreferenceChanged();
    }

    @Override
    public void setFocusParameters() {
        setCameraParameters(UPDATE_PARAM_PREFERENCE);
    }

    /**
     * Starts at most once per preview and only when white balance is auto or unset, the setting is
     * on and the device detects at least one face; stopPreview, closeCamera and takePicture clear
     * the flag, so detection can start again later.
     */
    @Override
    public void startFaceDetection() {
        if (!mFaceDetectionStarted && mCameraDevice != null) {
            String whiteBalance = mParameters.getWhiteBalance();
            if (whiteBalance == null || whiteBalance.equals("auto")) {
                boolean enableFaceDetection = CameraPrefs.getInstance().isFaceDetectionEnabled();
                if (enableFaceDetection && mParameters.getMaxNumDetectedFaces() > 0) {
                    mFaceDetectionStarted = true;
                    android.hardware.Camera.CameraInfo info = CameraManager.getInstance().getCameraInfos()[mCameraId];
                    startFaceView(mDisplayOrientation, info.facing == 1);
                    mCameraDevice.setFaceDetectionListener(mHandler, faceListener());
                    mCameraDevice.startFaceDetection();
                }
            }
        }
    }

    /**
     * Any running countdown is cancelled first. With a timer and the countdown flag set, the
     * preview hides, the flag clears, the countdown starts and the shutter locks for 500 ms. With
     * a timer but no flag, the countdown-finished step runs at once. With no timer the focus
     * manager shoots now. The last two lock the shutter for 300 ms in filter modes or 1200 ms
     * otherwise.
     */
    public void startShutter() {
        boolean playSound = CameraPrefs.getInstance().isTimerSoundEnabled();
        int time = CameraPrefs.getInstance().getCameraTimerDelay();
        if (isCountingDown()) {
            cancelCountDownUi();
        }
        boolean filterMode = mActivity.getPictureMode() != CameraActivity.pictureModes[0];
        if (time > 0 && FocusController.countdownPending) {
            previewView().setVisibility(View.INVISIBLE);
            FocusController.countdownPending = false;
            startCountDown(time, playSound);
            delayFlag = false;
            mHandler.sendEmptyMessageDelayed(15, 500);
        } else if (time > 0) {
            onCountDownFinished();
            delayFlag = false;
            mHandler.sendEmptyMessageDelayed(15, filterMode ? 300 : 1200);
        } else {
            mSnapshotOnIdle = false;
            if (!mFocusManager.isFocusing()) {
                mHandler.sendEmptyMessageDelayed(17, filterMode ? 300 : 1000);
            }
            mFocusManager.doSnap();
            delayFlag = false;
            mHandler.sendEmptyMessageDelayed(15, filterMode ? 300 : 1200);
        }
    }

    @Override
    public void stopFaceDetection() {
        // Only acts after detection was started on a device that supports faces; it detaches the
        // listener before stopping and clears drawn faces.
        if (mFaceDetectionStarted && mParameters.getMaxNumDetectedFaces() > 0) {
            mFaceDetectionStarted = false;
            mCameraDevice.setFaceDetectionListener(null, null);
            mCameraDevice.stopFaceDetection();
            clearFaces();
        }
    }

    @Override
    public void stopPreview() {
        // The device preview stops only when one was running, but state 0 is always set, which
        // also turns preview gestures off.
        if (!(mCameraDevice == null || mCameraState == 0)) {
            mCameraDevice.stopPreview();
            mFaceDetectionStarted = false;
        }
        setCameraState(0);
        if (mFocusManager != null) {
            mFocusManager.onPreviewStopped();
        }
    }

    /**
     * When the device is in torch mode and the stored mode is auto or on, the flash is first
     * pushed as off and the preference group follows 50 ms later; otherwise it is queued at once.
     */
    public void updateFlash() {
        if ("torch".equals(mParameters.getFlashMode())) {
            String flash = CameraPrefs.getInstance().getFlashMode(mCameraId);
            if (flash.equals("auto") || flash.equals("on")) {
                mParameters.setFlashMode("off");
                mCameraDevice.setParameters(mParameters);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSharedPreferenceChanged();
                    }
                }, 50);
                return;
            }
        }
        onSharedPreferenceChanged();
    }

    /**
     * Each argument triggers only its own part: zoom values of 0 or more reset the zoom view, a
     * positive ratio rebuilds the preference group with picture and preview size, and the mode
     * filter flag refreshes the flash.
     */
    @Override
    public void updatePreferenceChanged(boolean guideLines, boolean straighten, int zoom, float previewRatio, boolean modeFilter) {
        if (guideLines) {
            renderOverlay().updateGuideLineType(true);
        }
        if (straighten) {
            renderOverlay().updateStraighten(CameraPrefs.getInstance().isStraightenEnabled(), CameraPrefs.getInstance().isAutoLevel());
        }
        if (zoom >= 0) {
            setupZoom(mParameters, zoom);
        }
        if (previewRatio > 0.0f) {
            updateCameraParametersPreference();
        }
        if (modeFilter) {
            updateFlash();
        }
    }

    /*
     * The view hooks below reach photo mode's view; beauty and pro mode override them with their
     * own views' methods.
     */

    protected void createUi(CameraActivity activity, View parent) {
        // Photo mode's view, which also serves as its focus, face and burst listener.
        mUI = new PhotoModeView(activity, this, parent);
    }

    protected MagicCameraView previewView() {
        return mUI.getPreviewView();
    }

    protected RenderOverlay renderOverlay() {
        return mUI.renderOverlay;
    }

    protected View flashButton() {
        return mUI.flashButton;
    }

    protected FocusController.FocusListener focusListener() {
        return mUI;
    }

    protected CameraOpener.FaceDetectionListener faceListener() {
        return mUI;
    }

    protected void initializeShutter() {
        mUI.resetShutterButton();
        mUI.updateShutterLayout();
    }

    protected void onCameraStarted(Camera.Parameters parameters, int cameraId, int zoomValue) {
        mUI.onCameraStarted(parameters, cameraId, zoomValue);
    }

    protected void onCameraStopped() {
        mUI.onCameraStopped();
    }

    protected void setupZoom(Camera.Parameters parameters, int zoomValue) {
        mUI.setupZoom(parameters, zoomValue);
    }

    protected void updatePreviewLayout(float ratio) {
        mUI.updatePreviewLayout(ratio);
    }

    protected void setPreviewGesturesEnabled(boolean enabled) {
        mUI.setPreviewGesturesEnabled(enabled);
    }

    protected void setShutterEnabled(boolean enabled) {
        mUI.setShutterEnabled(enabled);
    }

    protected void setFocusLocked(boolean locked) {
        mUI.focusLocked = locked;
    }

    protected void setFaceDisplayOrientation(int orientation) {
        mUI.setFaceDisplayOrientation(orientation);
    }

    protected void startFaceView(int orientation, boolean mirror) {
        mUI.startFaceView(orientation, mirror);
    }

    protected void clearFaces() {
        mUI.clearFaces();
    }

    protected void showFlashAnimation() {
        mUI.showFlashAnimation();
    }

    /**
     * The result decides whether capture waits 150 ms before taking the picture.
     */
    protected boolean updateFlashForeground(boolean show, int cameraId, boolean dim) {
        return mUI.updateFlashForeground(show, cameraId, dim);
    }

    protected void updateFlashMode(int cameraId) {
        mUI.updateFlashMode(cameraId);
    }

    protected void updateTimerText(int seconds) {
        mUI.updateTimerText(seconds);
    }

    /**
     * Checked by startShutter, so a second press cancels a running countdown before deciding what
     * to do.
     */
    protected boolean isCountingDown() {
        return mUI.isCountingDown();
    }

    protected void startCountDown(int seconds, boolean playSound) {
        mUI.startCountDown(seconds, playSound);
    }

    protected void cancelCountDownUi() {
        mUI.cancelCountDownUi();
    }

    /**
     * The mode's own settings, applied last in the preference group; photo mode's white balance
     * is auto.
     */
    protected void applyModeParameters() {
        List<String> whiteBalances = mParameters.getSupportedWhiteBalance();
        if (whiteBalances != null && whiteBalances.contains("auto")) {
            mParameters.setWhiteBalance("auto");
        }
    }
}
