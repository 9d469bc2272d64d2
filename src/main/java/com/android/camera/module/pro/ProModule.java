/*
 * Runs photo mode with pro settings. PhotoModule drives the camera, and applyModeParameters copies
 * the manual exposure, white balance, ISO and focus from the prefs into the parameters. The
 * exposure scroll writes the same exposure pref and triggers a reapply. The view hooks are
 * answered by a ProModeView created in createUi, and the more button toggles its more menu.
 */
package com.android.camera.module.pro;

import android.hardware.Camera;
import android.view.View;

import com.android.camera.PhotoModule;
import com.android.camera.activity.CameraActivity;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.camera.CameraOpener;
import com.android.camera.camera.FocusController;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.ui.RenderOverlay;

import java.util.List;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/**
 * Pro mode: photo mode whose exposure, white balance, ISO and focus come from the manual panel.
 * The camera work is photo mode's; this class answers its view hooks with ProModeView.
 */
public class ProModule extends PhotoModule {
    /**
     * Created in createUi; the hooks below all use it.
     */
    private ProModeView mView;

    /**
     * The parameters of the open camera, or null.
     */
    public Camera.Parameters getParameters() {
        return mParameters;
    }

    /**
     * Each pref goes in only when the open camera accepts it, so an unsupported choice leaves the
     * parameter as it was. For example, an exposure of 3 with a range of -2 to 2 is skipped, as is
     * a white balance or focus mode not in the supported lists. ISO is written under the
     * capabilities' key without checking the value.
     */
    @Override
    protected void applyModeParameters() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        int exposure = prefs.getExposure(getCameraId());
        if (exposure >= mParameters.getMinExposureCompensation() && exposure <= mParameters.getMaxExposureCompensation()) {
            mParameters.setExposureCompensation(exposure);
        }
        String whiteBalance = prefs.getWhiteBalanceMode();
        List<String> whiteBalances = mParameters.getSupportedWhiteBalance();
        if (whiteBalances != null && whiteBalances.contains(whiteBalance)) {
            mParameters.setWhiteBalance(whiteBalance);
        }
        if (getCameraSetting().supportsIso()) {
            mParameters.set(CameraCapabilities.isoKey, prefs.getIso());
        }
        String focus = prefs.getProFocusMode();
        List<String> focusModes = mParameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(focus)) {
            mParameters.setFocusMode(focus);
        }
    }

    /**
     * The exposure scroll sets the manual exposure that the panel sets too.
     */
    @Override
    public void onExposureChanged(float offset) {
        // Maps the offset onto the exposure range centred on zero. With -12 to 12 the range is 24,
        // so offset 0.75 gives 18 - 12 = 6, and offset 0.3 gives -4.8, which the int cast
        // truncates to -4.
        CameraCapabilities settings = getCameraSetting();
        float range = settings.getMaxExposure() - settings.getMinExposure();
        CameraPrefs.getInstance().setExposure((int) ((range * offset) - (range / 2.0f)), getCameraId());
        // Called after the pref is written, so it sees the new exposure.
        onSharedPreferenceChanged();
    }

    @Override
    protected void createUi(CameraActivity activity, View parent) {
        mView = new ProModeView(activity, this, parent);
    }

    @Override
    protected MagicCameraView previewView() {
        return mView.getPreviewContent();
    }

    @Override
    protected RenderOverlay renderOverlay() {
        return mView.renderOverlay;
    }

    @Override
    protected View flashButton() {
        return mView.flashButton;
    }

    @Override
    protected FocusController.FocusListener focusListener() {
        return mView;
    }

    @Override
    protected CameraOpener.FaceDetectionListener faceListener() {
        return mView;
    }

    @Override
    protected void initializeShutter() {
        mView.resetShutterButton();
        mView.updateShutterLayout();
    }

    /**
     * On each camera start the view takes the parameters and id, its filter is reset, vibration
     * refreshed and the preview faded in; the zoom value is not passed on here.
     */
    @Override
    protected void onCameraStarted(Camera.Parameters parameters, int cameraId, int zoomValue) {
        mView.onCameraStarted(parameters, cameraId);
        mView.resetFilter();
        mView.updateVibration();
        mView.fadeInPreview(parameters);
    }

    @Override
    protected void onCameraStopped() {
        mView.onPause();
    }

    /**
     * Only the parameters reach the view; zoomValue is not used.
     */
    @Override
    protected void setupZoom(Camera.Parameters parameters, int zoomValue) {
        mView.updateZoom(parameters);
    }

    @Override
    protected void updatePreviewLayout(float ratio) {
        mView.layoutPreview(ratio);
    }

    @Override
    protected void setPreviewGesturesEnabled(boolean enabled) {
        mView.setGesturesEnabled(enabled);
    }

    @Override
    protected void setShutterEnabled(boolean enabled) {
        mView.setShutterEnabled(enabled);
    }

    /**
     * Stores the flag on the view without redrawing.
     */
    @Override
    protected void setFocusLocked(boolean locked) {
        mView.focusLocked = locked;
    }

    @Override
    protected void setFaceDisplayOrientation(int orientation) {
        mView.setFaceOrientation(orientation);
    }

    @Override
    protected void startFaceView(int orientation, boolean mirror) {
        mView.startFaceView(orientation, mirror);
    }

    @Override
    protected void clearFaces() {
        mView.clearFaces();
    }

    @Override
    protected void showFlashAnimation() {
        mView.hideFlashOverlay();
    }

    @Override
    protected boolean updateFlashForeground(boolean show, int cameraId, boolean dim) {
        return mView.updateFlashOverlay(show, cameraId, dim);
    }

    @Override
    protected void updateFlashMode(int cameraId) {
        mView.updateFlashIcon(cameraId);
    }

    @Override
    protected boolean isCountingDown() {
        return mView.isCountingDown();
    }

    @Override
    protected void startCountDown(int seconds, boolean playSound) {
        mView.startCountDown(seconds, playSound);
    }

    @Override
    protected void cancelCountDownUi() {
        mView.cancelCountDown();
    }

    /**
     * The view decides whether back was consumed.
     */
    @Override
    public boolean onBackPressed() {
        return mView.onBackPressed();
    }

    @Override
    public void onUIRotate(int degree, boolean animation) {
        mView.rotateUi(degree, animation);
    }

    @Override
    protected void updateTimerText(int seconds) {
        mView.setTimerText(seconds);
    }

    /**
     * More toggles the menu: an open one is hidden, otherwise it opens for the activity's picture
     * mode with this module. Other clicks go to photo mode.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btn_more) {
            super.onClick(view);
        } else if (!mView.hideMoreMenuIfOpen()) {
            mView.showMoreMenu(mView.activity.getPictureMode(), this);
        }
    }
}
