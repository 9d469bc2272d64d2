package com.android.camera.module.pro;

import android.hardware.Camera;
import android.view.View;

import com.android.camera.activity.CameraActivity;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.BasePhotoModule;
import com.android.camera.ui.RenderOverlay;

import java.util.List;

import app.camera.prefs.CameraPrefs;

/**
 * Pro mode: photo mode whose exposure, white balance, ISO and focus come from the manual panel.
 */
public class ProModule extends BasePhotoModule<ProModeView> {
    private boolean firstStart = true;

    /**
     * The parameters of the open camera, or null.
     */
    public Camera.Parameters getParameters() {
        return mParameters;
    }

    @Override
    protected void applyModeParameters(Camera.Parameters parameters) {
        CameraPrefs prefs = CameraPrefs.getInstance();
        int exposure = prefs.getExposure(mCameraId);
        if (exposure >= parameters.getMinExposureCompensation() && exposure <= parameters.getMaxExposureCompensation()) {
            parameters.setExposureCompensation(exposure);
        }
        String whiteBalance = prefs.getWhiteBalanceMode();
        List<String> whiteBalances = parameters.getSupportedWhiteBalance();
        if (whiteBalances != null && whiteBalances.contains(whiteBalance)) {
            parameters.setWhiteBalance(whiteBalance);
        }
        if (settings != null && settings.supportsIso()) {
            parameters.set(CameraCapabilities.isoKey, prefs.getIso());
        }
        String focus = prefs.getProFocusMode();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(focus)) {
            parameters.setFocusMode(focus);
        }
    }

    /**
     * The exposure scroll sets the manual exposure that the panel sets too.
     */
    @Override
    public void onExposureChanged(float offset) {
        float range = settings.getMaxExposure() - settings.getMinExposure();
        CameraPrefs.getInstance().setExposure((int) ((range * offset) - (range / 2.0f)), mCameraId);
        onSharedPreferenceChanged();
    }

    @Override
    protected void setFocusLocked(boolean locked) {
        mUI.focusLocked = locked;
    }

    @Override
    protected ProModeView createUi(CameraActivity activity, View parent) {
        return new ProModeView(activity, this, parent);
    }

    @Override
    protected MagicCameraView previewView() {
        return mUI.getPreviewContent();
    }

    @Override
    protected RenderOverlay renderOverlay() {
        return mUI.renderOverlay;
    }

    @Override
    protected View flashButton() {
        return mUI.flashButton;
    }

    @Override
    protected void onUiCameraStarted(Camera.Parameters parameters, int cameraId, int zoom) {
        if (firstStart) {
            firstStart = false;
            mUI.resetShutterButton();
            mUI.updateShutterLayout();
        }
        mUI.onCameraStarted(parameters, cameraId);
        mUI.resetFilter();
        mUI.updateVibration();
        mUI.fadeInPreview(parameters);
    }

    @Override
    protected void onUiCameraStopped() {
        mUI.onPause();
    }

    @Override
    protected void layoutPreview(float ratio) {
        mUI.layoutPreview(ratio);
    }

    @Override
    protected void showFlashAnimation() {
        mUI.hideFlashOverlay();
    }

    @Override
    protected boolean updateFlashForeground(boolean show, int cameraId, boolean dim) {
        return mUI.updateFlashOverlay(show, cameraId, dim);
    }

    @Override
    protected void setShutterEnabled(boolean enabled) {
        mUI.setShutterEnabled(enabled);
    }

    @Override
    protected void setGesturesEnabled(boolean enabled) {
        mUI.setGesturesEnabled(enabled);
    }

    @Override
    protected void startFaceView(int displayOrientation, boolean mirror) {
        mUI.startFaceDetection3(displayOrientation, mirror);
    }

    @Override
    protected void clearFaces() {
        mUI.clearFaces();
    }

    @Override
    protected void setFaceDisplayOrientation(int orientation) {
        mUI.setFaceOrientation(orientation);
    }

    @Override
    protected boolean handleBack() {
        return mUI.onBackPressed();
    }

    @Override
    protected void rotateUi(int degree, boolean animation) {
        mUI.rotateUi(degree, animation);
    }

    @Override
    protected void updateFlashMode(int cameraId) {
        mUI.updateFlashIcon(cameraId);
    }

    @Override
    protected void updateTimerText(int seconds) {
        mUI.setTimerText(seconds);
    }

    @Override
    protected void toggleMoreView() {
        if (!mUI.hideMoreMenuIfOpen()) {
            mUI.showMoreMenu(mActivity.getPictureMode(), this);
        }
    }

    @Override
    protected void startCountDown(int seconds, boolean playSound) {
        mUI.startCountDown(seconds, playSound);
    }

    @Override
    protected void cancelCountDown() {
        mUI.cancelCountDown();
    }
}
