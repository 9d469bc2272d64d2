/*
 * Builds and drives the photo-capture screen. The constructor inflates the photo layout into the
 * given parent, finds the preview, top bar, shutter, blur, vignette and watermark views, and
 * routes their clicks to the PhotoController. onCameraStarted creates the focus ring and gesture
 * detector once and sets up zoom and flash; later gesture, focus, face and burst callbacks feed
 * the focus indicator and the controller. Several of these callbacks use focusView without a null
 * check, so they expect onCameraStarted to have run. updatePreviewLayout sizes the preview for an
 * aspect ratio, lays out the bottom controls, then asks the preview for a snapshot through a
 * SnapshotCallback holding this view and the computed layout params.
 */
package com.android.camera.module.photo;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.camera.activity.CameraActivity;
import com.android.camera.app.CameraApp;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.CameraOpener;
import com.android.camera.PhotoModule;
import com.android.camera.camera.FocusController;
import com.android.camera.camera.PreviewGestures;
import com.android.camera.control.BurstShooter;
import com.android.camera.control.ControlPanel;
import com.android.camera.control.WatermarkControl;
import com.android.camera.control.ZoomControl;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.FilterUI;
import com.android.camera.module.ModeInfo;
import com.android.camera.module.PhotoController;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.FaceView;
import com.android.camera.ui.FocusIndicator;
import com.android.camera.ui.PieRenderer;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.ZoomRingView;
import com.android.camera.ui.myview.BlurView;
import com.android.camera.ui.myview.FloatingShutterButton;
import com.android.camera.ui.myview.MoreMenu;
import com.android.camera.ui.myview.PhotoMoreView;
import com.android.camera.ui.myview.ShutterButton;
import com.android.camera.ui.myview.VerticalSeekBar;
import com.android.camera.ui.myview.rotate.RotateImageView;
import com.android.camera.watermark.WaterMarkLayout;
import com.android.camera.watermark.WatermarkBinder;
import com.android.camera.watermark.WatermarkInfo;
import com.lb.library.DisplayUtil;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DisplayHelper;
import app.camera.prefs.FlashAnimator;
import app.camera.prefs.SoundPlayer;
import app.camera.prefs.StatusBarUtils;

import blur.BlurFilter;

import eventbus.EventCenter;

import events.WatermarkUpdateEvent;

import gl.GlFilter;

import photo.selfie.beauty.hd.camera.R;

import com.android.camera.myview.rotate.Rotatable;

import vignette.VignetteFilter;

import java.util.List;

public class PhotoModeView extends FilterUI implements PreviewGestures.GestureListener,
        FocusController.FocusListener, CameraOpener.FaceDetectionListener, ControlPanel.ControlsListener,
        BurstShooter.BurstListener {
    public final TextView timerText;
    public TextView burstCountText;
    public TextView timedBurstCountTimeView;
    public ShutterButton shutterButton;
    public ZoomRingView zoomOverlay;
    public RenderOverlay renderOverlay;
    public MagicCameraView cameraPreview;
    public final View topTipLayout;
    public final BlurView blurView;
    /**
     * Read by clearFocus to choose between showing the AE/AF lock and clearing it; onCameraStarted
     * resets it to false on every camera start.
     */
    public boolean focusLocked = false;
    final FrameLayout previewLayout;
    final ConstraintLayout topBar;
    final View cameraControls;
    public AppCompatImageView flashButton;
    PhotoMoreView moreView;
    RotateImageView cameraSwitcher;
    /**
     * Written by updateFlashForeground only when show is false, so the later show=true call reuses
     * the value stored by the preceding hide call and ignores its own argument.
     */
    private boolean autoFlashEnabled = false;
    private final FloatingShutterButton floatingShutterButton;
    private final VerticalSeekBar vignetteSeekBar;
    private final WaterMarkLayout waterMarkLayout;
    private final TextView aeAfLockText;
    private PhotoController photoController;
    private View rootView;
    private RotateImageView thumbView;
    private View flashOverlay;
    private FaceView faceView;
    private final FlashAnimator flashAnimator;
    private CountDownView countDownView;
    private PreviewGestures gestures;
    private PieRenderer focusView;
    private final WatermarkControl watermarkControl;
    private final ImageView moreButton;
    private final TextView timedBurstCloseButton;
    private final ZoomControl zoomControl;
    /**
     * Raw list from Camera.Parameters.getZoomRatios; its elements are cast to Integer and indexed
     * by zoom index.
     */
    private List zoomRatios;
    /**
     * Last valid index into zoomRatios; setupZoom overwrites it with size() - 1.
     */
    private int maxZoom;

    public PhotoModeView(CameraActivity cameraActivity, PhotoController controller, View parent) {
        super(cameraActivity);
        photoController = controller;
        rootView = parent;

        // Attaches the layout to the parent; every rootView.findViewById below depends on this
        // running first.
        activity.getLayoutInflater().inflate(R.layout.photo_module, (ViewGroup) rootView, true);
        // overlay
        renderOverlay = rootView.findViewById(R.id.render_overlay);
        zoomOverlay = new ZoomRingView(activity);
        renderOverlay.addRenderer(zoomOverlay);
        flashOverlay = rootView.findViewById(R.id.flash_overlay);
        // preview layout
        previewLayout = rootView.findViewById(R.id.preview_layout);
        cameraPreview = rootView.findViewById(R.id.preview_content);
        cameraPreview.setPhotoController(controller);
        // top bar menu
        topBar = rootView.findViewById(R.id.top_bar);
        StatusBarUtils.applyStatusBarLayout(activity, topBar);
        flashButton = rootView.findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(controller);
        moreButton = rootView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(controller);
        View settingButton = rootView.findViewById(R.id.btn_more_setting);
        settingButton.setOnClickListener(controller);

        timerText = rootView.findViewById(R.id.timer_text_view);
        updateTimerText(CameraPrefs.getInstance().getCameraTimerDelay());

        cameraControls = rootView.findViewById(R.id.camera_controls);
        burstCountText = rootView.findViewById(R.id.burst_count_text);
        timedBurstCloseButton = rootView.findViewById(R.id.timed_burst_close_btn);
        timedBurstCloseButton.setOnClickListener(controller);
        timedBurstCountTimeView = rootView.findViewById(R.id.timed_burst_count_time_view);
        // Must follow the lookups of timedBurstCloseButton and timedBurstCountTimeView, which
        // updateBurstUi dereferences.
        updateBurstUi();
        // shutter button
        shutterButton = rootView.findViewById(R.id.shutter_button);
        shutterButton.setOnLongClickListener(photoController);
        // Looked up on the activity rather than rootView, so the view lives in the activity
        // layout, outside the inflated photo_module tree.
        floatingShutterButton = activity.findViewById(R.id.floating_shutter_button);
        floatingShutterButton.setOnLongClickListener(photoController);
        floatingShutterButton.setOnClickListener(photoController);
        // Turning drag on shows the fixed shutter; turning it off re-runs the layout and
        // visibility rules and clears a pressed state left over from the drag.
        floatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                if (canDrag) {
                    shutterButton.setVisibility(View.VISIBLE);
                }else {
                    updateShutterLayout();
                    updateShutterVisibility();
                    floatingShutterButton.setPressed(false);
                }
            }
        });
        updateShutterVisibility();
        // more view
        moreView = rootView.findViewById(R.id.photo_more_view);
        moreView.bindModulePickerView(activity.getModulePicker());

        // The stub may be absent; faceView then stays null, which is why most face methods check
        // it first.
        ViewStub faceViewStub = rootView.findViewById(R.id.face_view_stub);
        if (faceViewStub != null) {
            faceViewStub.inflate();
            faceView = rootView.findViewById(R.id.face_view);
        }

        flashAnimator = new FlashAnimator();

        thumbView = rootView.findViewById(R.id.preview_thumb);
        thumbView.setOnClickListener(controller);

        StatusBarUtils.makeSystemBarsTransparent(activity);

        cameraSwitcher = rootView.findViewById(R.id.camera_switcher);
        initFilterViews();

        activity.findViewById(R.id.close_filter_set).setOnClickListener(controller);
        activity.findViewById(R.id.close_filter).setOnClickListener(controller);

        aeAfLockText = rootView.findViewById(R.id.ae_af_lock_text);
        topTipLayout = rootView.findViewById(R.id.top_tip_layout);

        blurView = rootView.findViewById(R.id.blur_view);
        blurView.setOnBlurChangedListener(new BlurView.BlurListener() {
            @Override
            public void onCenterChanged(float x, float y) {
                // The center is stored on the preview and also pushed into a live BlurFilter, so a
                // filter set later and the current one agree.
                cameraPreview.setBlurCenter(x, y);
                GlFilter filter = cameraPreview.getFilter(BlurFilter.class);
                if (filter != null) {
                    ((BlurFilter) filter).setCenter(x, y);
                }
            }

            @Override
            public boolean isFocusShowing() {
                if (focusView != null) {
                    // True when the focus ring is not drawing or is locked; false while focusView
                    // has not yet been created by onCameraStarted.
                    return !focusView.shouldDraw() || focusView.isFocusLocked();
                }
                return false;
            }

            @Override
            public void onCenterTap(int x, int y) {
                // A tap on the blur center also refocuses there, clears the lock label and
                // schedules the ring reset.
                photoController.onSingleTapUp(true, x, y);
                aeAfLockText.setVisibility(View.GONE);
                if (focusView != null) {
                    focusView.scheduleReset(true);
                }
            }

            @Override
            public void onRadiusChanged(int scale) {
                GlFilter filter = cameraPreview.getFilter(BlurFilter.class);
                if (filter != null) {
                    // The radius is normalized by the shorter preview side: scale 360 on a
                    // 1080x1920 preview gives 360 / 1080, about 0.333. Nothing happens while the
                    // preview is unmeasured (size 0), which avoids dividing by zero.
                    int size = Math.min(cameraPreview.getWidth(), cameraPreview.getHeight());
                    if (size > 0) {
                        float blurRadius = scale / (float) size;
                        cameraPreview.setBlurRadius(blurRadius);
                        ((BlurFilter) filter).setRadius(blurRadius);
                    }
                }
            }
        });
        // Initial radius in the same normalized units as onRadiusChanged produces.
        cameraPreview.setBlurRadius(0.32f);
        // zoom control
        zoomControl = new ZoomControl(rootView);
        vignetteSeekBar = rootView.findViewById(R.id.vignette_seekbar);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes both to the preview parameter and to a live VignetteFilter, if one
                // is applied.
                cameraPreview.setVignetteParameter(progress);
                GlFilter filter = cameraPreview.getFilter(VignetteFilter.class);
                if (filter != null) {
                    ((VignetteFilter) filter).setStrength(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same start value of 80 that updateVignette applies when the preference is turned on
        // later.
        if (CameraPrefs.getInstance().isVignetteEnabled()) {
            vignetteSeekBar.setVisibility(View.VISIBLE);
            cameraPreview.setVignetteParameter(80);
        }
        cameraPreview.setColorTemperature(50);
        waterMarkLayout = rootView.findViewById(R.id.water_mark_layout);
        watermarkControl = new WatermarkControl(rootView, activity,
                new WatermarkControl.WatermarkListener() {
                    @Override
                    public void takePicture() {
                        ((PhotoModule) photoController).onShutterButtonClick();
                    }

                    @Override
                    public int getBottomHeight() {
                        // Distance from the module picker's top to the bottom of the screen.
                        return CameraApp.screenHeight - activity.getModulePicker().getTop();
                    }

                    @Override
                    public void onHideControls(boolean visible) {
                        // A true argument hides the controls and a false one shows them again.
                        cameraControls.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                        floatingShutterButton.setAlpha(visible ? 0f : 1f);
                        activity.getModulePicker().setVisibility(visible ?
                                View.INVISIBLE : View.VISIBLE);
                        // The view tagged "click.json" is optional and is toggled only when found.
                        View clickJson = rootView.findViewWithTag("click.json");
                        if (clickJson != null) {
                            clickJson.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                        }
                        zoomControl.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onWatermarkChanged(WatermarkInfo watermarkData) {
                        // The watermark is sized to the current preview before binding, then
                        // WatermarkUpdateEvent is posted for other listeners.
                        waterMarkLayout.setLayoutParams(previewLayout.getWidth(),
                                previewLayout.getHeight());
                        WatermarkBinder.bind(watermarkData, waterMarkLayout);
                        EventCenter.getInstance().post(new WatermarkUpdateEvent());
                    }
                });
    }

    /**
     * Prefers the face view while a face is detected, otherwise the focus ring; returns null when
     * neither view exists.
     */
    private FocusIndicator getFocusIndicator() {
        FocusIndicator indicator = null;
        if (faceView != null && faceView.faceExists()) {
            indicator = faceView;
        } else {
            indicator = focusView;
        }
        return indicator;
    }

    /**
     * Inflated lazily on first countdown; the cast needs photoController to implement
     * CountDownView.CountDownListener, or ClassCastException is thrown.
     */
    private void addCountDownView() {
        activity.getLayoutInflater().inflate(
                R.layout.count_down_to_capture, previewLayout, true);
        countDownView = rootView.findViewById(R.id.count_down_to_capture);
        countDownView.setCountDownFinishedListener((CountDownView.CountDownListener) photoController);
    }

    /**
     * Any mode other than on, auto or torch, including off, shows the off icon; a null mode throws
     * NullPointerException from the string switch.
     */
    private void setFlashIcon(String flashMode) {
        switch (flashMode) {
            case Camera.Parameters.FLASH_MODE_ON:
                flashButton.setImageResource(R.drawable.vector_flash_on);
                break;
            case Camera.Parameters.FLASH_MODE_AUTO:
                flashButton.setImageResource(R.drawable.vector_flash_auto);
                break;
            case Camera.Parameters.FLASH_MODE_TORCH:
                flashButton.setImageResource(R.drawable.vector_flash_torch);
                break;
            default:
                flashButton.setImageResource(R.drawable.vector_flash_off);
                break;
        }
    }

    /**
     * Hiding the seek bar here leaves the preview's vignette parameter unchanged.
     */
    public void updateVignette() {
        if (CameraPrefs.getInstance().isVignetteEnabled()) {
            vignetteSeekBar.setVisibility(View.VISIBLE);
            cameraPreview.setVignetteParameter(80);
        } else {
            vignetteSeekBar.setVisibility(View.GONE);
        }
    }

    public void updateVibration() {
        boolean vib = CameraPrefs.getInstance().isVibrationFeedback();
        shutterButton.setVibrationFeedback(vib);
        floatingShutterButton.setVibrationFeedback(vib);
    }

    public void showFlashAnimation() {
        // Skipped while the preview layout has a foreground drawable set.
        if (previewLayout.getForeground() != null) {
            return;
        }
        flashAnimator.play(flashOverlay);
    }

    /**
     * No-op until addCountDownView has inflated the countdown; otherwise restores the top bar and
     * the burst close button hidden by startCountDown.
     */
    public void cancelCountDownUi() {
        if (countDownView == null) {
            return;
        }
        countDownView.cancelCountDown();
        topBar.setVisibility(View.VISIBLE);
        timedBurstCloseButton.setAlpha(1f);
    }

    public void clearFaces() {
        if (faceView != null) {
            faceView.clear();
        }
    }

    /**
     * Unlike hideMoreViewIfShown, this hides before calling onMoreViewClosed and reports nothing.
     */
    public void hideMoreView() {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.hide();
            moreButton.setImageResource(R.drawable.vector_more_close);
            onMoreViewClosed();
        }
    }

    public void setPreviewGesturesEnabled(boolean enabled) {
        if (gestures != null) {
            gestures.setEnabled(enabled);
        }
    }

    /**
     * Emulates a flash for the front camera when flashButton's tag is false (the tag must be a
     * Boolean). If the mode is on, or auto with the stored autoFlashEnabled, a hide call (show
     * false) paints the content view white and raises brightness, and a show call removes it.
     * Example: front camera in auto, updateFlashForeground(false, id, true) stores true, whitens
     * the screen and returns true; the next updateFlashForeground(true, id, false) still uses the
     * stored true, clears the foreground and returns true.
     */
    public boolean updateFlashForeground(boolean show, int cameraId, boolean autoFlashEnabled) {
        // The shutter is disabled for exactly as long as the white foreground is up.
        setShutterEnabled(show);
        if (cameraId == CameraManager.getInstance().getFrontCameraId()
                && !(boolean) flashButton.getTag()) {
            if (!show) {
                this.autoFlashEnabled = autoFlashEnabled;
            }
            String flashMode = CameraPrefs.getInstance().getFlashMode(cameraId);
            if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                    || (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)
                    && this.autoFlashEnabled)) {
                View contentView = activity.getContentView();
                if (contentView instanceof FrameLayout) {
                    if (show) {
                        contentView.setForeground(null);
                        // Brightness is left alone when the max-brightness preference is set,
                        // since it is already at its highest.
                        if (!CameraPrefs.getInstance().isMaxBrightness()) {
                            DisplayHelper.setBrightnessMax(activity, false);
                        }
                    } else {
                        contentView.setForeground(new ColorDrawable(Color.WHITE));
                        if (!CameraPrefs.getInstance().isMaxBrightness()) {
                            DisplayHelper.setBrightnessMax(activity, true);
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public MagicCameraView getPreviewView() {
        return cameraPreview;
    }

    public FloatingShutterButton getFloatingShutterButton() {
        return floatingShutterButton;
    }

    public FrameLayout getPreviewLayout() {
        return previewLayout;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public WatermarkControl getWatermarkControl() {
        return watermarkControl;
    }

    @Override
    public void hideZoomControl(boolean hidden) {
        zoomControl.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns true only when it closed the panel, so a back press can be consumed.
     */
    public boolean hideMoreViewIfShown() {
        if (moreView.getVisibility() == View.VISIBLE) {
            onMoreViewClosed();
            moreView.hide();
            moreButton.setImageResource(R.drawable.vector_more_close);
            return true;
        }
        return false;
    }

    @Override
    public void showAllControls() {
        zoomControl.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        activity.getModulePicker().setVisibility(View.VISIBLE);
        thumbView.setVisibility(View.VISIBLE);
        cameraSwitcher.setVisibility(View.VISIBLE);
        floatingShutterButton.setEnableDrag(true);
        // The floating button is shown again only under the same preference that hideAllControls
        // checks before hiding it.
        if (CameraPrefs.getInstance().isFloatingShutterButton()) {
            floatingShutterButton.setVisibility(View.VISIBLE);
        }
        timedBurstCloseButton.setAlpha(1f);
    }

    /**
     * 0 hides the label; 3 shows "3S".
     */
    public void updateTimerText(int timer) {
        if (timer == 0) {
            timerText.setVisibility(View.GONE);
        } else {
            timerText.setVisibility(View.VISIBLE);
            timerText.setText(timer + "S");
        }
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, CameraOpener.CameraProxy camera) {
        faceView.setFaces(faces);
    }

    @Override
    public void clearFocus() {
        // When locked, lockFocus is sent to the controller even if no indicator exists.
        FocusIndicator indicator = getFocusIndicator();
        if (focusLocked) {
            if (indicator != null) {
                indicator.setIsLockFocus(true);
                aeAfLockText.setVisibility(View.VISIBLE);
            }
            ((PhotoModule) photoController).lockFocus();
        } else {
            if (indicator != null) {
                indicator.setIsLockFocus(false);
                aeAfLockText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideAllControls() {
        // Also closes the watermark panel and the more view, and stops the floating shutter from
        // being dragged.
        watermarkControl.hidden();
        zoomControl.setVisibility(View.INVISIBLE);
        topBar.setVisibility(View.INVISIBLE);
        thumbView.setVisibility(View.INVISIBLE);
        cameraSwitcher.setVisibility(View.INVISIBLE);
        hideMoreView();
        activity.getModulePicker().setVisibility(View.INVISIBLE);
        floatingShutterButton.setEnableDrag(false);
        if (CameraPrefs.getInstance().isFloatingShutterButton()) {
            floatingShutterButton.setVisibility(View.INVISIBLE);
        }
        timedBurstCloseButton.setAlpha(0f);
    }

    public void resetShutterButton() {
        shutterButton.setImageResource(R.drawable.photo_shutter_btn_selector);
        shutterButton.setOnClickListener(photoController);
        shutterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the alpha that SnapshotRunnable sets to 0, 500 ms later.
     */
    public void fadeInPreview() {
        cameraPreview.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraPreview.setAlpha(1f);
            }
        }, 500);
    }

    /**
     * Returns early on null parameters, unsupported zoom or a missing ring overlay. zoomControl
     * starts from zoomValue, while the ring starts from parameters.getZoom().
     */
    public void setupZoom(Camera.Parameters parameters, int zoomValue) {
        if (parameters == null || !parameters.isZoomSupported()
                || zoomOverlay == null) {
            return;
        }
        maxZoom = parameters.getMaxZoom();
        zoomRatios = parameters.getZoomRatios();
        // Example: 31 ratios give maxZoom 30, and the ring's range ends at ratio
        // zoomRatios.get(30).
        maxZoom = zoomRatios.size() - 1;
        zoomControl.init(zoomRatios, zoomValue);
        zoomControl.setZoomListener(new ZoomControl.ZoomControlListener() {
            @Override
            public void onZoomStart() {
                // While a zoom drag runs the focus ring is kept visible and the zoom ring shown;
                // onZoomStop reverses both.
                if (focusView != null) {
                    focusView.setKeepVisible(true);
                }
                if (zoomOverlay != null) {
                    zoomOverlay.setVisible(true);
                }
            }

            @Override
            public void onZoomStop() {
                if (focusView != null) {
                    focusView.setKeepVisible(false);
                }
                if (zoomOverlay != null) {
                    zoomOverlay.setVisible(false);
                }
            }

            @Override
            public void onZoomChanged(int zoomIndex, int zoomRatio) {
                // The controller may return a different index than requested; the ring shows the
                // returned one.
                zoomIndex = photoController.onZoomChanged(zoomIndex);
                if (zoomOverlay != null) {
                    zoomOverlay.setProgress(zoomIndex);
                    zoomOverlay.setZoomLevel(zoomRatio);
                }
            }
        });
        if (zoomOverlay != null) {
            zoomOverlay.setRange(maxZoom, (Integer) zoomRatios.get(maxZoom));
            zoomOverlay.setProgress(parameters.getZoom());
            zoomOverlay.setZoomLevel((Integer) zoomRatios.get(parameters.getZoom()));
            zoomOverlay.setListener(new ZoomListener());
        }
    }

    public boolean isCountingDown() {
        return countDownView != null && countDownView.isCountingDown();
    }

    public boolean isShutterPressed() {
        return shutterButton.isPressed();
    }

    @Override
    public boolean hasFaces() {
        return faceView != null && faceView.faceExists();
    }

    /**
     * Back is consumed in order of precedence: zoom seek layout, filter panel, more view,
     * countdown, then the watermark panel's own result.
     */
    public boolean handleBack() {
        if (zoomControl.hideSeekLayout()) {
            return true;
        }
        if (hideFilter()) {
            return true;
        }
        if (moreView.onBackPressed()) {
            // The icon switches only when the back press actually closed the panel.
            if (moreView.getVisibility() != View.VISIBLE) {
                moreButton.setImageResource(R.drawable.vector_more_close);
            }
            return true;
        }
        // countdownPending is a static flag. If it is not yet set, this press cancels the
        // countdown and consumes back.
        if (!FocusController.countdownPending) {
            FocusController.countdownPending = true;
            cancelCountDownUi();
            return true;
        }
        return watermarkControl.hidden();
    }

    /**
     * Runs on each camera start: lock state and ring progress are cleared, while the ring and
     * gesture detector are created only once and reused.
     */
    public void onCameraStarted(Camera.Parameters parameters, int cameraId, int zoomValue) {
        focusLocked = false;
        if (focusView == null) {
            focusView = new PieRenderer(activity, false);
            renderOverlay.addRenderer(focusView);
        }
        focusView.resetProgress();
        focusView.resetImmediately();
        aeAfLockText.setVisibility(View.GONE);
        focusView.setIsLockFocus(focusLocked);
        if (gestures == null) {
            gestures = new PreviewGestures(activity, this, zoomOverlay);
            renderOverlay.setGestures(gestures);
        }
        // Pinch zoom is allowed only when the camera reports zoom support.
        gestures.setScaleEnabled(parameters.isZoomSupported());
        renderOverlay.requestLayout();
        setupZoom(parameters, zoomValue);

        updateFlashMode(cameraId);
    }

    /**
     * Without drag, the floating shutter sits centered at the bottom (1080 wide, dm 200 gives
     * marginStart 440) and the fixed shutter is hidden. With drag, it sits 16dp from the right
     * with its center at 45% of the screen height (2400 high gives 1080 - 100 = 980).
     */
    public void updateShutterLayout() {
        boolean drag = CameraPrefs.getInstance().isFloatingShutterButton();
        floatingShutterButton.setCanDrag(drag);
        int dm = activity.getResources().getDimensionPixelSize(
                R.dimen.shutter_button_hight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingShutterButton.getLayoutParams();
        if (!drag) {
            layoutParams.setMarginStart((CameraApp.screenWidth - dm) / 2);
            layoutParams.topMargin
                    = CameraApp.screenHeight
                    - cameraControls.getPaddingBottom()
                    - dm;
            shutterButton.setVisibility(View.INVISIBLE);
        } else {
            layoutParams.setMarginStart(CameraApp.screenWidth - dm - DisplayUtil.dpToPx(activity, 16));
            layoutParams.topMargin
                    = (int) (CameraApp.screenHeight * 0.45f - dm / 2);
            shutterButton.setVisibility(View.VISIBLE);
        }
        floatingShutterButton.setLayoutParams(layoutParams);
    }


    public void onCameraStopped() {
        cancelCountDownUi();
        if (faceView != null) {
            faceView.clear();
        }
        // The current filter and its state are saved through the factory on every stop, so they
        // are kept across restarts.
        activity.getCameraFilterFactory().saveFilter(currentFilter);
        activity.getCameraFilterFactory().saveFilterState(filterState);
        hideMoreView();
        zoomControl.hideSeekLayout();
    }

    /**
     * Expects faceView to exist, that is, the face view stub was present at construction.
     */
    public void startFaceView(int orientation, boolean mirror) {
        faceView.clear();
        faceView.setVisibility(View.VISIBLE);
        faceView.setDisplayOrientation(orientation);
        faceView.setMirror(mirror);
        faceView.resume();
    }

    public void resetBlur() {
        blurView.reset();
        cameraPreview.resetBlur();
    }

    @Override
    public MoreMenu getMoreView() {
        return moreView;
    }

    public void setFaceDisplayOrientation(int degrees) {
        if (faceView != null) {
            faceView.setDisplayOrientation(degrees);
        }
    }

    @Override
    public void onFling(MotionEvent e2, int angle, boolean fling) {
        // A fling slides the module picker unless the filter panel is open; a non-fling swipe
        // switches cameras only while the ring draws and is unlocked.
        if (fling) {
            if (filterLayout.getVisibility() != View.VISIBLE) {
                activity.getModulePicker().slide(angle);
            }
        } else {
            if (focusView.shouldDraw() && !focusView.isFocusLocked()) {
                activity.clickSwitchFront(null);
            }
        }
    }

    @Override
    public void onFocusFailed(boolean timeout) {
        // Uses the face view instead of the ring while a face is detected.
        getFocusIndicator().showFail(timeout);
    }

    @Override
    public void onFocusStarted() {
        getFocusIndicator().showStart();
        // A new focus run resets the ring's exposure progress and the controller's exposure
        // together.
        focusView.resetProgress();
        ((PhotoModule) photoController).resetExposure();
    }

    @Override
    public void onFocusSucceeded(boolean timeout) {
        // Exceptions from the indicator or the sound player are swallowed; the focus sound plays
        // only when timeout is true and the focus-sound preference is on.
        try {
            getFocusIndicator().showSuccess(timeout);
            if (timeout && CameraPrefs.getInstance().isFocusSoundEnabled()) {
                SoundPlayer.getInstance().playFocus();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLongPress(int x, int y) {
        // The ring radius is reset to its start-scale size before the controller handles the long
        // press.
        focusView.setRadius(activity.getResources()
                .getDimensionPixelSize(R.dimen.pie_radius_start_scale));
        photoController.onLongPress(x, y);
    }

    @Override
    public void onScroll(float dx) {
        // An exposure drag is ignored while the ring is drawing and unlocked; otherwise the ring
        // converts dx into a new exposure value for the controller.
        if (focusView.shouldDraw() && !focusView.isFocusLocked()) {
            return;
        }
        float newExposure = focusView.addProgress(dx);
        photoController.onExposureChanged(newExposure);
    }

    @Override
    public void onSingleTapUp(int x, int y) {
        // Acts only when watermarkControl.hidden() returns false; then it closes the zoom seek
        // layout, refocuses, moves the blur center and clears the lock label.
        if (!watermarkControl.hidden()) {
            zoomControl.hideSeekLayout();
            photoController.onSingleTapUp(true, x, y);
            blurView.setCenterPosition(x, y);
            aeAfLockText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchUp() {
        focusView.animateToStartRadius();
    }

    public void setShutterEnabled(boolean enabled) {
        if (shutterButton != null) {
            shutterButton.setEnabled(enabled);
        }
    }

    @Override
    public void pauseFaceDetection() {
        if (faceView != null) {
            faceView.pause();
        }
    }

    @Override
    public void onFilterChanged(GlFilter filter) {
        cameraPreview.setFilter(filter, false);
        // The more-view update touches views, so off the main thread it is posted to the preview's
        // message queue. The check compares references with the factory's default filter.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            moreView.updateFilterBtn(filter == activity.getCameraFilterFactory().getDefaultFilter());
        } else {
            cameraPreview.post(new Runnable() {
                @Override
                public void run() {
                    moreView.updateFilterBtn(
                            filter == activity.getCameraFilterFactory().getDefaultFilter());
                }
            });
        }
    }

    @Override
    public void setZoomControlHidden(boolean hidden) {
        zoomControl.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void showMoreView(int curCameraId, ModeInfo moreInfo, Camera.Parameters parameters) {
        moreView.show(curCameraId, moreInfo, parameters, activity.getPictureMode());
        moreButton.setImageResource(R.drawable.vector_more_open);
    }

    @Override
    public void resumeFaceDetection() {
        if (faceView != null) {
            faceView.resume();
        }
    }

    /**
     * Inflates the countdown on first use and hides the watermark panel, the burst close button
     * and the more view for the countdown.
     */
    public void startCountDown(int sec, boolean enableSound) {
        if (countDownView == null) {
            addCountDownView();
        }
        watermarkControl.hidden();
        countDownView.startCountDown(sec, enableSound);
        timedBurstCloseButton.setAlpha(0f);
        hideMoreView();
    }

    @Override
    public void setFocusPosition(int x, int y) {
        focusView.setCenter(x, y);
    }

    /**
     * Besides the listed views, the watermark is rotated using the preview's current size.
     */
    public void rotateUi(int target, boolean animate) {
        for (int i = 0; i < topBar.getChildCount(); i++) {
            View child = topBar.getChildAt(i);
            // Only Rotatable children of the top bar rotate.
            if (child instanceof Rotatable) {
                ((Rotatable) child).uiRotate(target, animate);
            }
        }
        thumbView.uiRotate(target, animate);
        cameraSwitcher.uiRotate(target, animate);
        shutterButton.uiRotate(target, animate);
        moreView.uiRotate(target, animate);
        if (zoomOverlay != null) {
            zoomOverlay.setRotation(target);
        }
        zoomControl.uiRotate(target, animate);
        waterMarkLayout.setRotation(target, previewLayout.getWidth(), previewLayout.getHeight());
    }

    /**
     * The controls hide while a burst runs and come back when it ends.
     */
    @Override
    public void onBurstProgress(boolean active) {
        if (active) {
            hideAllControls();
        } else {
            showAllControls();
        }
    }

    /**
     * Both the stop callback and the end of progress restore the controls hidden during the burst.
     */
    @Override
    public void onBurstStop() {
        showAllControls();
    }

    @Override
    public void onBurstPrepare() {
        hideAllControls();
    }

    /**
     * The close button collapses to GONE while the count view goes INVISIBLE, so the count view
     * still takes up its layout space.
     */
    public void updateBurstUi() {
        boolean showBurst = CameraPrefs.getInstance().isTimeBurstEnabled();
        if (showBurst) {
            timedBurstCloseButton.setVisibility(View.VISIBLE);
            timedBurstCountTimeView.setVisibility(View.VISIBLE);
        } else {
            timedBurstCloseButton.setVisibility(View.GONE);
            timedBurstCountTimeView.setVisibility(View.INVISIBLE);
        }
    }

    public void applyBlurVisibility() {
        // The current filter is applied again first; the blur view's visibility is posted to run
        // after it.
        cameraPreview.setFilter(currentFilter, false);
        cameraPreview.post(new Runnable() {
            @Override
            public void run() {
                blurView.setVisibility(CameraPrefs.getInstance().isBlurEnabled()
                        ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void updateFlashMode(int cameraId) {
        String flashMode = CameraPrefs.getInstance().getFlashMode(cameraId);
        // Only the first picture mode shows the stored flash icon; every other mode shows off.
        if (activity.getPictureMode() == CameraActivity.pictureModes[0]) {
            setFlashIcon(flashMode);
        } else {
            flashButton.setImageResource(R.drawable.vector_flash_off);
        }
        moreView.updateFlashBtn(activity.getPictureMode(), cameraId);
    }

    /**
     * sizeValue is height over width: width 1080 with 4/3 gives height 1440, and ratios above 16/9
     * take the full screen height. Returns early when the size is unchanged, which also skips the
     * snapshot. Only exact 1, 4/3 and 16/9 get special placement; other ratios keep CENTER gravity
     * and a zero top margin.
     */
    public void updatePreviewLayout(float sizeValue) {
        int width = CameraApp.screenWidth;
        int height = sizeValue > 16f / 9f ? CameraApp.screenHeight :
                (int) (width * sizeValue);
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
        if (layoutParams.width == width && layoutParams.height == height) {
            return;
        }
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        layoutParams.width = width;
        layoutParams.height = height;
        Resources resources = activity.getResources();
        int buttonH = resources.getDimensionPixelSize(R.dimen.shutter_button_hight);
        int bottomPadding = resources.getDimensionPixelSize(R.dimen.camera_control_margin_bottom);
        int total = bottomPadding + buttonH;
        float screenSizeValue = CameraApp.screenHeight / (float) CameraApp.screenWidth;
        int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(activity);
        if (sizeValue == 1f) {
            layoutParams.gravity = Gravity.TOP;
            // Space left after the nav bar, the square preview, the controls and 56dp. Example:
            // 2400 - 100 - 1080 - 300 - 168 = 752; with h 200, offset is 100, rest 552 and
            // topMargin 100 + 276 = 376.
            float margin = CameraApp.screenHeight
                    - navigationBarHeight
                    - CameraApp.screenWidth
                    - (total)
                    - DisplayUtil.dpToPx(activity, 56);
            float h = CameraHelper.computeBottomOffset(
                    screenSizeValue, activity, navigationBarHeight, total);
            int offset = 0;
            if (h > 0) {
                offset = (int) (h / 2f);
            }
            float rest = margin - offset - offset;
            if (rest > 0) {
                layoutParams.topMargin = navigationBarHeight + (int) rest / 2;
            } else {
                // When no space is left after the bottom offset, 60% of what remains beyond 120dp
                // is used, or none at all.
                float lower = margin - DisplayUtil.dpToPx(activity, 120);
                if (lower >= 0) {
                    layoutParams.topMargin = navigationBarHeight + (int) (lower * 0.6f);
                } else {
                    layoutParams.topMargin = navigationBarHeight;
                }
            }
        } else if (sizeValue == 4f / 3f) {
            layoutParams.gravity = Gravity.TOP;
            // The computed offset applies only on screens taller than 16:9; otherwise the preview
            // sits just below the top inset.
            if (screenSizeValue > 16f / 9f) {
                float margin = CameraApp.screenHeight - navigationBarHeight
                        - CameraApp.screenWidth * sizeValue
                        - total
                        - DisplayUtil.dpToPx(activity, 56);
                if (margin > resources.getDimensionPixelSize(
                        R.dimen.camera_control_margin_bottom) + DisplayUtil.dpToPx(activity, 12)) {
                    // With enough room, 20% of the spare space goes above the preview.
                    layoutParams.topMargin = (int) (navigationBarHeight + margin * 0.2f);
                } else {
                    if (margin > 0) {
                        layoutParams.topMargin = navigationBarHeight;
                    } else {
                        layoutParams.topMargin = StatusBarUtils.getTopInset(activity);
                    }
                }
            } else {
                layoutParams.topMargin = StatusBarUtils.getTopInset(activity);
            }
        } else if (sizeValue == 16f / 9f) {
            // Example: 2400 - 1080 * 16/9 = 480; with status bar 80 and nav bar 100, h = 100 and
            // topMargin = 480 - 80 - 100 = 300.
            float margin = CameraApp.screenHeight - CameraApp.screenWidth * sizeValue;
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
            if (margin >= statusBarHeight + navigationBarHeight - DisplayUtil.dpToPx(activity, 12)) {
                layoutParams.gravity = Gravity.TOP;
                float h = (margin - statusBarHeight - navigationBarHeight) / 3;
                if (h > 0) {
                    layoutParams.topMargin = (int) (CameraApp.screenHeight - CameraApp.screenWidth * 16 / 9f - statusBarHeight - h);
                } else {
                    layoutParams.topMargin = (int) (CameraApp.screenHeight - CameraApp.screenWidth * 16 / 9f - statusBarHeight);
                }
            } else {
                // With too little room for both bars, the preview is bottom-aligned when the
                // margin still exceeds the status bar; otherwise it stays centered.
                if (margin > StatusBarUtils.getStatusBarHeight(activity)) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
        }
        waterMarkLayout.setLayoutParams(layoutParams.width, layoutParams.height);
        float extra = CameraHelper.computeBottomOffset(screenSizeValue,
                activity, navigationBarHeight, total);
        updateBottomLayout(extra);
        // The tip stays hidden until SnapshotRunnable positions it from the preview's new top.
        topTipLayout.setVisibility(View.INVISIBLE);
        cameraPreview.takeShot(new SnapshotCallback(this, layoutParams, navigationBarHeight));
        // The controller receives the new preview size as a rectangle at the origin.
        photoController.onPreviewRectChanged(new Rect(0, 0, width, height));
    }

    /**
     * The floating shutter is always visible; the fixed one is visible only when the
     * floating-shutter preference is on.
     */
    public void updateShutterVisibility() {
        boolean isUsingVolumeKey = CameraPrefs.getInstance().isFloatingShutterButton();
        if (!isUsingVolumeKey) {
            floatingShutterButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
        } else {
            floatingShutterButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Half of realExtra becomes top padding and half is added to the bottom padding, and y is the
     * height reserved at the bottom. Example: marginBottom 60, button 200 and extra 100 give
     * padding 50 and 110 and y 360, and more view bottomMargin 360 - 16 = 344.
     */
    public void updateBottomLayout(float realExtra) {
        Resources resources = activity.getResources();
        int marginBottom = resources.getDimensionPixelSize(R.dimen.camera_control_margin_bottom);
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.shutter_button_hight);
        int cameraControlsHeight = marginBottom + buttonHeight;
        int y = 0;
        if (realExtra > 0) {
            cameraControls.setPadding(cameraControls.getPaddingLeft(),
                    (int) (realExtra / 2f),
                    cameraControls.getPaddingRight(), (int) (marginBottom + realExtra / 2f));
            y = (int) (cameraControlsHeight + realExtra);
        } else {
            cameraControls.setPadding(cameraControls.getPaddingLeft(),
                    0, cameraControls.getPaddingRight(),
                    marginBottom);
            // With no extra room, the picker sits 6dp lower than the controls' full height.
            y = cameraControlsHeight - DisplayUtil.dpToPx(activity, 6f);
        }
        activity.updateModulePickerViewLayout(y);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) moreView.getLayoutParams();
        if (realExtra > 50) {
            layoutParams.bottomMargin = (int) (y - realExtra / 6f);
        } else if (realExtra > 0) {
            layoutParams.bottomMargin = (int) (y);
        } else {
            layoutParams.bottomMargin = DisplayUtil.dpToPx(activity, 8) + y;
        }
        moreView.setLayoutParams(layoutParams);
        // The burst count sits 80dp above y and the zoom control 64dp above y.
        int burstCountViewBottomMargin = y + DisplayUtil.dpToPx(activity, 80);

        zoomControl.layout(y + DisplayUtil.dpToPx(activity, 64));

        FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) floatingShutterButton.getLayoutParams();
        // The anchor is the center of the fixed shutter's slot, derived from the controls' new
        // bottom padding.
        floatingShutterButton.setAnchorPosition(
                CameraApp.screenWidth / 2,
                CameraApp.screenHeight - cameraControls.getPaddingBottom() - buttonHeight / 2);
        if (!floatingShutterButton.canDrag()) {
            shutterParams.setMarginStart(
                    (CameraApp.screenWidth - buttonHeight) / 2);
            shutterParams.topMargin
                    = CameraApp.screenHeight
                    - cameraControls.getPaddingBottom()
                    - buttonHeight;
        } else {
            // In drag mode a position the user chose is kept; the default spot is set only when
            // both margins are still 0.
            if (shutterParams.getMarginStart() == 0
                    && shutterParams.topMargin == 0) {
                shutterParams.setMarginStart(CameraApp.screenWidth - buttonHeight - DisplayUtil.dpToPx(activity, 16));
                shutterParams.topMargin
                        = (int) (CameraApp.screenHeight * 0.45f - buttonHeight / 2);
            }
        }

        floatingShutterButton.setLayoutParams(shutterParams);
        FrameLayout.LayoutParams burstCountTextL = (FrameLayout.LayoutParams) burstCountText
                .getLayoutParams();
        burstCountTextL.bottomMargin = burstCountViewBottomMargin;
        // The tag holds the same bottom margin as an Integer.
        burstCountText.setTag(burstCountViewBottomMargin);
        burstCountText.setLayoutParams(burstCountTextL);
    }

    /**
     * Handles zoom from the ring gesture, mirroring the ZoomControl listener set up in setupZoom.
     */
    private class ZoomListener implements ZoomRingView.ZoomListener {

        @Override
        public void onZoomEnd() {
            if (focusView != null) {
                focusView.setKeepVisible(false);
            }
        }

        @Override
        public void onZoomBegin() {
            if (focusView != null) {
                focusView.setKeepVisible(true);
            }
        }

        @Override
        public void onZoomChanged(int index) {
            // The ratio shown is capped at zoomControl.getMaxZoom(): ratio 800 with a cap of 400
            // displays 400.
            index = photoController.onZoomChanged(index);
            if (zoomOverlay != null) {
                Integer zoomRatio = (Integer) zoomRatios.get(index);
                int downRatio = zoomControl.getMaxZoom();
                if (zoomRatio > downRatio) {
                    zoomRatio = downRatio;
                }
                zoomOverlay.setZoomLevel(zoomRatio);
                zoomControl.updateZoomText(zoomRatio);
            }
        }

    }
}
