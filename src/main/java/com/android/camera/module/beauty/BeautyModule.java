package com.android.camera.module.beauty;

import android.hardware.Camera;
import android.view.View;

import com.android.camera.activity.CameraActivity;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.BasePhotoModule;
import com.android.camera.ui.RenderOverlay;

import photo.selfie.beauty.hd.camera.R;

/**
 * Beauty mode: photo mode with a skin-smoothing filter whose level the beauty bar sets, one level
 * for the back camera and one for the front.
 */
public class BeautyModule extends BasePhotoModule<BeautyModuleView> {
    private boolean firstStart = true;

    @Override
    protected BeautyModuleView createUi(CameraActivity activity, View parent) {
        return new BeautyModuleView(activity, this, parent);
    }

    @Override
    protected MagicCameraView previewView() {
        return mUI.getMagicCameraView();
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
            mUI.initThumbAndSwitcher();
            mUI.resetShutterButton();
            mUI.updateShutterLayout();
        }
        mUI.resumeUi(parameters, cameraId, zoom);
        mUI.applyFilter();
        mUI.updateVibrationFeedback();
        mUI.showPreviewAfterDelay(parameters);
    }

    @Override
    protected void onUiCameraStopped() {
        mUI.pauseUi();
    }

    @Override
    protected void layoutPreview(float ratio) {
        mUI.layoutPreview(ratio);
    }

    @Override
    protected void showFlashAnimation() {
        mUI.showFlashOverlay();
    }

    @Override
    protected boolean updateFlashForeground(boolean show, int cameraId, boolean dim) {
        return mUI.updateFlashForeground(show, cameraId, dim);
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
        mUI.startFaceView(displayOrientation, mirror);
    }

    @Override
    protected void clearFaces() {
        mUI.clearFaces();
    }

    @Override
    protected void setFaceDisplayOrientation(int orientation) {
        mUI.setFaceDisplayOrientation(orientation);
    }

    @Override
    protected boolean handleBack() {
        return mUI.handleBackPressed();
    }

    @Override
    protected void rotateUi(int degree, boolean animation) {
        mUI.rotateUi(degree, animation);
    }

    @Override
    protected void updateFlashMode(int cameraId) {
        mUI.updateFlashMode(cameraId);
    }

    @Override
    protected void updateTimerText(int seconds) {
        mUI.updateTimerText(seconds);
    }

    @Override
    protected void toggleMoreView() {
        if (!mUI.closeMoreViewIfVisible()) {
            mUI.showMorePanel(mCameraId, this, mParameters);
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

    @Override
    protected void setFocusLocked(boolean locked) {
        mUI.isFocusLocked = locked;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.beauty_adjust_btn) {
            mUI.resetBlurEffect();
            return;
        }
        super.onClick(view);
    }
}
