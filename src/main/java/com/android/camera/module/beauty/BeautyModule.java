/*
 * Adapts photo mode to the beauty screen: PhotoModule runs the camera and calls these hooks, and
 * each one is passed to the BeautyModuleView built in createUi. The view supplies the preview,
 * overlay, flash button and the focus and face listeners. It also takes camera start and stop,
 * zoom, layout, countdown and rotation updates. Clicks on the beauty adjust and more buttons are
 * handled here, and all other clicks fall through to photo mode.
 */
package com.android.camera.module.beauty;

import android.hardware.Camera;
import android.view.View;

import com.android.camera.PhotoModule;
import com.android.camera.activity.CameraActivity;
import com.android.camera.camera.CameraOpener;
import com.android.camera.camera.FocusController;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.ui.RenderOverlay;

import photo.selfie.beauty.hd.camera.R;

/**
 * Beauty mode: photo mode with a skin-smoothing filter whose level the beauty bar sets, one level
 * for the back camera and one for the front. The camera work is photo mode's; this class answers
 * its view hooks with BeautyModuleView.
 */
public class BeautyModule extends PhotoModule {
    /**
     * Created in createUi; every hook below dereferences it, so createUi has to run before any of
     * them.
     */
    private BeautyModuleView mView;

    @Override
    protected void createUi(CameraActivity activity, View parent) {
        mView = new BeautyModuleView(activity, this, parent);
        mView.initThumbAndSwitcher();
    }

    @Override
    protected MagicCameraView previewView() {
        return mView.getMagicCameraView();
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
     * Runs in this order on each start: the view takes the new parameters, camera id and zoom,
     * then the beauty filter is applied, vibration feedback refreshed, and the preview shown after
     * a delay.
     */
    @Override
    protected void onCameraStarted(Camera.Parameters parameters, int cameraId, int zoomValue) {
        mView.resumeUi(parameters, cameraId, zoomValue);
        mView.applyFilter();
        mView.updateVibrationFeedback();
        mView.showPreviewAfterDelay(parameters);
    }

    @Override
    protected void onCameraStopped() {
        mView.pauseUi();
    }

    @Override
    protected void setupZoom(Camera.Parameters parameters, int zoomValue) {
        mView.initZoom(parameters, zoomValue);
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
     * Only stores the flag on the view; nothing is redrawn here.
     */
    @Override
    protected void setFocusLocked(boolean locked) {
        mView.isFocusLocked = locked;
    }

    @Override
    protected void setFaceDisplayOrientation(int orientation) {
        mView.setFaceDisplayOrientation(orientation);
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
        mView.showFlashOverlay();
    }

    @Override
    protected boolean updateFlashForeground(boolean show, int cameraId, boolean dim) {
        return mView.updateFlashForeground(show, cameraId, dim);
    }

    @Override
    protected void updateFlashMode(int cameraId) {
        mView.updateFlashMode(cameraId);
    }

    @Override
    protected boolean isCountingDown() {
        return mView.isCountDownRunning();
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
     * Back is consumed only when the view says it handled it, and the returned flag tells the
     * caller so.
     */
    @Override
    public boolean onBackPressed() {
        return mView.handleBackPressed();
    }

    @Override
    public void onUIRotate(int degree, boolean animation) {
        mView.rotateUi(degree, animation);
    }

    @Override
    protected void updateTimerText(int seconds) {
        mView.updateTimerText(seconds);
    }

    /**
     * Three cases: the beauty adjust button resets the blur effect, and any button other than more
     * goes to photo mode. The more button toggles the panel, closing it when open and otherwise
     * opening it for the current camera with this module and the current parameters.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.beauty_adjust_btn) {
            mView.resetBlurEffect();
        } else if (view.getId() != R.id.btn_more) {
            super.onClick(view);
        } else if (!mView.closeMoreViewIfVisible()) {
            mView.showMorePanel(getCameraId(), this, mParameters);
        }
    }
}
