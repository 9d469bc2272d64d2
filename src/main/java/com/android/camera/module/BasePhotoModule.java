package com.android.camera.module;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.camera.CameraErrorCallback;
import com.android.camera.CameraStorage;
import com.android.camera.activity.CameraActivity;
import com.android.camera.app.CameraApp;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.CameraOpener;
import com.android.camera.camera.FocusController;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.gpu.model.PreviewInfo;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.util.ActivityHelper;
import com.android.camera.util.JpegEncoder;
import com.android.camera.util.task.GalleryRefresher;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.ExifHelper;
import app.camera.prefs.LocationPermissionHelper;
import app.camera.prefs.MediaNameFormatter;
import app.camera.prefs.PhotoSaver;
import exif.ExifData;

import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * The camera side of the photo-like modes (beauty, pro): opens the camera, runs the preview on
 * the mode's view, focuses, and takes and saves photos as photo mode does. A mode names its view
 * and answers the view hooks below.
 */
public abstract class BasePhotoModule<V extends FocusController.FocusListener & CameraOpener.FaceDetectionListener>
        implements CameraModule, PhotoController, FocusController.ModuleListener, CountDownView.CountDownListener {
    protected CameraActivity mActivity;
    protected V mUI;
    protected int mCameraId;
    protected CameraOpener.CameraProxy mCameraDevice;
    protected Camera.Parameters mParameters;
    protected CameraCapabilities settings;
    protected FocusController mFocusManager;
    protected boolean mPaused;
    protected int mZoomValue;
    /**
     * 0 preview stopped, 1 idle, 2 focusing, 3 capturing.
     */
    private int mCameraState;
    private boolean mMirror;
    private int mOrientation = -1;
    private int mDisplayOrientation;
    private boolean mFaceDetectionStarted;
    private boolean mPreviewParamsReady;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CameraErrorCallback mErrorCallback = new CameraErrorCallback();
    private final Runnable mDoSnapRunnable = new Runnable() {
        @Override
        public void run() {
            onShutterButtonClick();
        }
    };

    protected abstract V createUi(CameraActivity activity, View parent);

    protected abstract MagicCameraView previewView();

    protected abstract RenderOverlay renderOverlay();

    protected abstract View flashButton();

    /**
     * The camera is open with these parameters: the view shows its controls.
     */
    protected abstract void onUiCameraStarted(Camera.Parameters parameters, int cameraId, int zoom);

    protected abstract void onUiCameraStopped();

    protected abstract void layoutPreview(float ratio);

    protected abstract void showFlashAnimation();

    protected abstract boolean updateFlashForeground(boolean show, int cameraId, boolean dim);

    protected abstract void setShutterEnabled(boolean enabled);

    protected abstract void setGesturesEnabled(boolean enabled);

    protected abstract void startFaceView(int displayOrientation, boolean mirror);

    protected abstract void clearFaces();

    protected abstract void setFaceDisplayOrientation(int orientation);

    protected abstract boolean handleBack();

    protected abstract void rotateUi(int degree, boolean animation);

    protected abstract void updateFlashMode(int cameraId);

    protected abstract void updateTimerText(int seconds);

    protected abstract void toggleMoreView();

    protected abstract void startCountDown(int seconds, boolean playSound);

    protected abstract void cancelCountDown();

    /**
     * Marks the view's focus lock, which a long press sets and a tap clears.
     */
    protected abstract void setFocusLocked(boolean locked);

    /**
     * The mode's own settings, applied with the preference group.
     */
    protected void applyModeParameters(Camera.Parameters parameters) {
        List<String> whiteBalance = parameters.getSupportedWhiteBalance();
        if (whiteBalance != null && whiteBalance.contains("auto")) {
            parameters.setWhiteBalance("auto");
        }
    }

    @Override
    public void init(CameraActivity activity, View parent) {
        mActivity = activity;
        mUI = createUi(activity, parent);
        CameraCapabilities.validateStoredSettings();
        int intentCameraId = CameraHelper.getRequestedCameraId(activity);
        mCameraId = intentCameraId != -1 ? intentCameraId : Integer.parseInt(CameraPrefs.getInstance().getCameraId());
    }

    @Override
    public void onResumeBeforeSuper() {
        mPaused = false;
    }

    @Override
    public void onResumeAfterSuper() {
        mZoomValue = 0;
        openCamera();
    }

    @Override
    public void onPauseBeforeSuper() {
        mPaused = true;
    }

    @Override
    public void onPauseAfterSuper() {
        FocusController.countdownPending = true;
        stopPreview();
        mHandler.removeCallbacksAndMessages(null);
        closeCamera();
        onUiCameraStopped();
        if (mFocusManager != null) {
            mFocusManager.reset();
        }
    }

    private void openCamera() {
        mCameraDevice = CameraHelper.openCamera(mActivity, mCameraId, mHandler, mActivity.getCameraOpenErrorCallback());
        if (mCameraDevice == null) {
            return;
        }
        mParameters = mCameraDevice.getParameters();
        settings = new CameraCapabilities(mParameters, mCameraId);
        settings.loadParameters();
        mMirror = CameraManager.getInstance().getCameraInfos()[mCameraId].facing == 1;
        if (mFocusManager == null) {
            mFocusManager = new FocusController(mActivity.getResources().getStringArray(R.array.pref_camera_focusmode_default_array),
                    mParameters, this, mMirror, mActivity.getMainLooper(), mUI);
        } else {
            mFocusManager.setMirror(mMirror);
            mFocusManager.initParameters(mParameters);
        }
        mFocusManager.setPreviewSize(CameraApp.screenWidth, CameraApp.screenHeight);
        updateParameters();
        mPreviewParamsReady = true;
        startPreview();
        onUiCameraStarted(mParameters, mCameraId, mZoomValue);
        setShutterEnabled(true);
    }

    private void closeCamera() {
        if (mCameraDevice != null) {
            mCameraDevice.setFaceDetectionListener(null, null);
            mCameraDevice.setErrorCallback(null);
            CameraManager.getInstance().release();
            mFaceDetectionStarted = false;
            mCameraDevice = null;
            mCameraState = 0;
            if (mFocusManager != null) {
                mFocusManager.onCameraClosed();
            }
        }
    }

    /**
     * Picture and preview size, quality, exposure, flash, focus and the mode's own settings.
     */
    private void updateParameters() {
        String size = CameraPrefs.getInstance().getNormalPictureSize(mCameraId);
        int width = 0;
        int height = 0;
        if (TextUtils.isEmpty(size)) {
            for (Object s : CameraPrefs.getInstance().getPictureSizes(mCameraId)) {
                String[] ss = ((String) s).split("x");
                if (Integer.parseInt(ss[0]) * Integer.parseInt(ss[1]) > width * height) {
                    width = Integer.parseInt(ss[0]);
                    height = Integer.parseInt(ss[1]);
                }
            }
        } else {
            String[] ss = size.split("x");
            width = Integer.parseInt(ss[0]);
            height = Integer.parseInt(ss[1]);
        }
        if (width > 0 && height > 0) {
            mParameters.setPictureSize(width, height);
        }
        Camera.Size picture = mParameters.getPictureSize();
        float ratio = ((float) picture.width) / picture.height;
        Camera.Size previewSize = CameraHelper.findPreviewSize(mParameters.getSupportedPreviewSizes(), ratio);
        if (previewSize != null) {
            mParameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        layoutPreview(ratio);
        updatePreferenceParameters();
    }

    private void updatePreferenceParameters() {
        mParameters.setJpegQuality(CameraPrefs.getInstance().getImageQuality());
        int value = Integer.parseInt(settings.getSelectedValue());
        if (value >= mParameters.getMinExposureCompensation() && value <= mParameters.getMaxExposureCompensation()) {
            mParameters.setExposureCompensation(value);
        }
        List<String> flashModes = mParameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains("on")) {
            flashButton().setTag(Boolean.FALSE);
        } else {
            mParameters.setFlashMode(CameraPrefs.getInstance().getFlashMode(mCameraId));
            flashButton().setTag(Boolean.TRUE);
        }
        if (mFocusManager.getFocusAreas() != null && mParameters.getMaxNumFocusAreas() > 0) {
            mParameters.setFocusAreas(mFocusManager.getFocusAreas());
        }
        if (mFocusManager.getMeteringAreas() != null && mParameters.getMaxNumMeteringAreas() > 0) {
            mParameters.setMeteringAreas(mFocusManager.getMeteringAreas());
        }
        mParameters.setFocusMode(mFocusManager.getFocusMode());
        applyModeParameters(mParameters);
        if (mCameraDevice != null) {
            mCameraDevice.setParameters(mParameters);
        }
    }

    private void startPreview() {
        if (mPaused || mCameraDevice == null || !mPreviewParamsReady) {
            return;
        }
        SurfaceTexture texture = previewView().getSurfaceTexture();
        if (texture == null) {
            return;
        }
        mCameraDevice.setErrorCallback(mErrorCallback);
        if (mCameraState != 0) {
            stopPreview();
        }
        mDisplayOrientation = CameraHelper.getDisplayOrientation(CameraHelper.getDisplayRotationDegrees(mActivity), mCameraId);
        setFaceDisplayOrientation(mDisplayOrientation);
        mFocusManager.setDisplayOrientation(mDisplayOrientation);
        mCameraDevice.setDisplayOrientation(mDisplayOrientation);
        mFocusManager.setFocusLock(false);
        mCameraDevice.setPreviewTexture(texture);
        mCameraDevice.startPreview();
        mFocusManager.startPreviewFocus();
        setCameraState(1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFaceDetection();
            }
        }, 50);
    }

    private void setCameraState(int state) {
        mCameraState = state;
        setGesturesEnabled(state == 1 || state == 2);
    }

    /**
     * Re-reads the settings that the preference group holds and pushes them to the camera.
     */
    public void onSharedPreferenceChanged() {
        if (!mPaused && mCameraDevice != null) {
            updatePreferenceParameters();
            updateFlashMode(mCameraId);
        }
    }

    public void lockFocus() {
        if (mCameraDevice != null && mParameters != null) {
            if (mParameters.getSupportedFocusModes().contains("auto")) {
                mParameters.setFocusMode("auto");
            }
            mFocusManager.setFocusLock(true);
            if (CameraHelper.isAutoExposureLockSupported(mParameters)) {
                mParameters.setAutoExposureLock(true);
            }
            mCameraDevice.setParameters(mParameters);
        }
    }

    public void resetExposure() {
        if (settings != null) {
            settings.setSelectedValue("0");
            onSharedPreferenceChanged();
        }
    }

    @Override
    public void onShutterButtonClick() {
        mHandler.removeCallbacks(mDoSnapRunnable);
        if (mPaused || mCameraState == 0 || mCameraState == 3 || mActivity.getStorageSpaceBytes() <= 50000000) {
            return;
        }
        int time = CameraPrefs.getInstance().getCameraTimerDelay();
        if (time > 0 && FocusController.countdownPending) {
            FocusController.countdownPending = false;
            startCountDown(time, CameraPrefs.getInstance().isTimerSoundEnabled());
        } else {
            mFocusManager.doSnap();
        }
    }

    @Override
    public void onCountDownFinished() {
        cancelCountDown();
        mFocusManager.resetFocusState();
        mFocusManager.doSnap();
    }

    @Override
    public boolean capture() {
        if (mCameraDevice == null || mCameraState == 3) {
            return false;
        }
        if (updateFlashForeground(false, mCameraId, mActivity.isDim())) {
            previewView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    takePicture();
                }
            }, 150);
        } else {
            takePicture();
        }
        return true;
    }

    private void takePicture() {
        showFlashAnimation();
        final int jpegRotation = CameraHelper.getPictureRotation(mCameraId, mOrientation);
        mParameters.setRotation(jpegRotation);
        final Location location = LocationPermissionHelper.getInstance().getLocation();
        CameraHelper.setGpsLocation(mParameters, location);
        mCameraDevice.applySettings(mParameters);
        mCameraDevice.takePicture(mHandler, new CameraOpener.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, CameraOpener.CameraProxy camera) {
                onPictureTakenInternal(data, jpegRotation, location);
            }
        });
        mFaceDetectionStarted = false;
        setCameraState(3);
    }

    /**
     * Saves the JPEG as photo mode does (name, folder, gallery entry, thumbnail), then restarts
     * the preview.
     */
    private void onPictureTakenInternal(final byte[] data, final int jpegRotation, final Location location) {
        updateFlashForeground(true, mCameraId, mActivity.isDim());
        if (mPaused) {
            return;
        }
        final Camera.Size size = mParameters.getPictureSize();
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ExifData exif = ExifHelper.readExifData(data);
                    int rotation = ExifHelper.getExifOrientation(exif);
                    byte[] jpegData = JpegEncoder.encodeJpeg(data, rotation, 90);
                    boolean portrait = (jpegRotation + rotation) % 180 != 0;
                    int width = portrait ? size.height : size.width;
                    int height = portrait ? size.width : size.height;
                    long dateTaken = System.currentTimeMillis();
                    String title = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, dateTaken);
                    if (CameraPrefs.getInstance().isReviewPicture()) {
                        mActivity.showReview(title, location != null ? new Location(location) : null, rotation, exif, jpegData, width, height);
                    } else {
                        String path = CameraStorage.saveJpeg(title, null, jpegData);
                        mActivity.loadThumb(path, false);
                        PhotoSaver.addSavedImage(mActivity, path, 1, width, height, 0L, location, rotation, dateTaken, title);
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.updateStorageSpaceAndHint();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mFocusManager.resetAfterCapture();
        setCameraState(0);
        startPreview();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_flash:
                String flashMode = CameraPrefs.getInstance().getFlashMode(mCameraId);
                List<String> flashModes = mParameters == null ? null : mParameters.getSupportedFlashModes();
                boolean torch = flashModes != null && flashModes.contains("on");
                String next = "off".equals(flashMode) ? (torch ? "torch" : "auto")
                        : "torch".equals(flashMode) ? "auto" : "auto".equals(flashMode) ? "on" : "off";
                CameraPrefs.getInstance().setFlashMode(next, mCameraId);
                onSharedPreferenceChanged();
                updateFlashMode(mCameraId);
                break;
            case R.id.btn_more:
                toggleMoreView();
                break;
            case R.id.btn_more_setting:
                ActivityHelper.runAfterCheck(mActivity, 0, new Runnable() {
                    @Override
                    public void run() {
                        mActivity.openSetting();
                    }
                });
                break;
            case R.id.shutter_button:
            case R.id.floating_shutter_button:
                if (!mActivity.getModulePicker().isScrolling()) {
                    onShutterButtonClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return !CameraPrefs.getInstance().isHoldShutterBtnFunction();
    }

    @Override
    public void onCameraPickerClicked(int cameraId) {
        if (mPaused) {
            return;
        }
        FocusController.countdownPending = true;
        cancelCountDown();
        stopPreview();
        closeCamera();
        onUiCameraStopped();
        clearFaces();
        mFocusManager.reset();
        mCameraId = cameraId;
        CameraPrefs.getInstance().setCameraId(cameraId + "");
        mZoomValue = 0;
        openCamera();
    }

    @Override
    public boolean isCameraIdle() {
        return mCameraState == 1 || mCameraState == 0 || (mFocusManager != null && mFocusManager.isFocusReady());
    }

    @Override
    public void onPreviewUIReady() {
        startPreview();
    }

    @Override
    public void onPreviewUIDestroyed() {
        stopPreview();
    }

    @Override
    public void onExposureChanged(float offset) {
        float range = settings.getMaxExposure() - settings.getMinExposure();
        settings.setSelectedValue(((int) ((range * offset) - (range / 2.0f))) + "");
        onSharedPreferenceChanged();
    }

    @Override
    public void onSingleTapUp(boolean focus, int x, int y) {
        if (mPaused || mCameraDevice == null || mCameraState == 0 || mCameraState == 3) {
            return;
        }
        mFocusManager.setFocusLock(false);
        setFocusLocked(false);
        int top = mActivity.getResources().getDimensionPixelSize(R.dimen.pie_radius_start);
        mFocusManager.focusAt(x, Math.max(y, top), mParameters.getSupportedFocusModes().contains("auto"));
        // Tap-to-shoot fires 1500 ms after a real tap, as in photo mode.
        if (focus && CameraPrefs.getInstance().isTouchTakeShoot()) {
            mHandler.postDelayed(mDoSnapRunnable, 1500);
        }
    }

    @Override
    public void onLongPress(int x, int y) {
        if (mPaused || mCameraDevice == null || mCameraState == 0 || mCameraState == 3) {
            return;
        }
        if (mParameters.getMaxNumFocusAreas() > 0 || mParameters.getMaxNumMeteringAreas() > 0) {
            int top = mActivity.getResources().getDimensionPixelSize(R.dimen.pie_radius_start);
            mFocusManager.focusAt(x, Math.max(y, top), mParameters.getSupportedFocusModes().contains("auto"));
            setFocusLocked(true);
        } else {
            lockFocus();
        }
    }

    @Override
    public void onPreviewRectChanged(Rect previewRect) {
        if (mFocusManager != null) {
            mFocusManager.setPreviewRect(previewRect);
        }
    }

    @Override
    public int onZoomChanged(int index) {
        if (mPaused || mParameters == null || mCameraDevice == null) {
            return index;
        }
        mZoomValue = index;
        mParameters.setZoom(index);
        mCameraDevice.setParameters(mParameters);
        return mCameraDevice.getParameters().getZoom();
    }

    @Override
    public void stopPreview() {
        if (mCameraDevice != null && mCameraState != 0) {
            mCameraDevice.stopPreview();
            mFaceDetectionStarted = false;
        }
        mCameraState = 0;
        if (mFocusManager != null) {
            mFocusManager.onPreviewStopped();
        }
    }

    @Override
    public void autoFocus() {
        mCameraDevice.autoFocus(mHandler, new CameraOpener.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, CameraOpener.CameraProxy camera) {
                if (!mPaused) {
                    setCameraState(1);
                    mFocusManager.onFocusComplete(success);
                }
            }
        });
        setCameraState(2);
    }

    @Override
    public void cancelAutoFocus() {
        mCameraDevice.cancelAutoFocus();
        setCameraState(1);
        setFocusParameters();
    }

    @Override
    public void setFocusParameters() {
        if (mCameraDevice != null) {
            updatePreferenceParameters();
        }
    }

    @Override
    public void startFaceDetection() {
        if (mFaceDetectionStarted || mCameraDevice == null || !CameraPrefs.getInstance().isFaceDetectionEnabled()
                || mParameters.getMaxNumDetectedFaces() <= 0) {
            return;
        }
        mFaceDetectionStarted = true;
        startFaceView(mDisplayOrientation, mMirror);
        mCameraDevice.setFaceDetectionListener(mHandler, mUI);
        mCameraDevice.startFaceDetection();
    }

    @Override
    public void stopFaceDetection() {
        if (mFaceDetectionStarted && mParameters.getMaxNumDetectedFaces() > 0) {
            mFaceDetectionStarted = false;
            mCameraDevice.setFaceDetectionListener(null, null);
            mCameraDevice.stopFaceDetection();
            clearFaces();
        }
    }

    @Override
    public int getCameraId() {
        return mCameraId;
    }

    @Override
    public PreviewInfo getCameraInfo() {
        if (mParameters == null) {
            return null;
        }
        PreviewInfo info = new PreviewInfo();
        Camera.Size size = mParameters.getPreviewSize();
        info.width = size.width;
        info.height = size.height;
        info.orientation = CameraManager.getInstance().getCameraInfos()[mCameraId].orientation;
        return info;
    }

    @Override
    public CameraCapabilities getCameraSetting() {
        return settings;
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && CameraPrefs.getInstance().isVolumeKeyTake()) {
            onShutterButtonClick();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onUserInteraction() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != -1) {
            renderOverlay().setAngle(orientation, CameraPrefs.getInstance().isStraightenEnabled(), CameraPrefs.getInstance().isAutoLevel());
            mOrientation = CameraHelper.roundOrientation(orientation, mOrientation);
        }
    }

    @Override
    public void onLevelChanged(float pitch, float roll) {
        renderOverlay().setAngle(pitch, roll);
    }

    @Override
    public void onUIRotate(int degree, boolean animation) {
        rotateUi(degree, animation);
    }

    @Override
    public void onSettingChanged(SettingChangedValues values) {
        if (values.timerChanged) {
            updateTimerText(CameraPrefs.getInstance().getCameraTimerDelay());
        }
        if (values.flashChanged) {
            updateFlashMode(mCameraId);
        }
    }

    @Override
    public void doBlur(Runnable end) {
        end.run();
    }

    @Override
    public void dispatchTouchEvent() {
    }

    @Override
    public void updatePreferenceChanged(boolean straighten, boolean grid, int zoom, float previewRatio, boolean modeFilter) {
        if (straighten) {
            renderOverlay().updateGuideLineType(true);
        }
        if (grid) {
            renderOverlay().updateStraighten(CameraPrefs.getInstance().isStraightenEnabled(), CameraPrefs.getInstance().isAutoLevel());
        }
        if (modeFilter) {
            onSharedPreferenceChanged();
        }
    }
}
