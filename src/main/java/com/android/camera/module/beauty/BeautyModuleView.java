/*
 * Builds and drives the screen for a beauty camera mode. The constructor inflates the layout into
 * the given root, wires buttons to the PhotoController and connects the beauty, blur and vignette
 * controls to the GL filters on MagicCameraView. Gesture, focus and face-detection callbacks
 * update the focus indicators and pass taps, zoom and exposure changes to the controller, which
 * several paths cast to BeautyModule. Focus and gesture callbacks rely on the PieRenderer and
 * PreviewGestures that resumeUi creates, and rotateUi relies on the buttons that
 * initThumbAndSwitcher looks up. Beauty strength is kept per camera in two fields and saved to
 * CameraPrefs; layoutPreview and layoutBottomControls place the preview and the controls from the
 * screen size.
 */
package com.android.camera.module.beauty;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.android.camera.camera.FocusController;
import com.android.camera.camera.PreviewGestures;
import com.android.camera.control.ZoomControl;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.ModeInfo;
import com.android.camera.module.PhotoController;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.FaceView;
import com.android.camera.ui.FocusIndicator;
import com.android.camera.ui.PieRenderer;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.ZoomRingView;
import com.android.camera.ui.myview.BeautySeekBar;
import com.android.camera.ui.myview.BlurView;
import com.android.camera.ui.myview.FloatingShutterButton;
import com.android.camera.ui.myview.PhotoMoreView;
import com.android.camera.ui.myview.ShutterButton;
import com.android.camera.ui.myview.VerticalSeekBar;
import com.android.camera.ui.myview.rotate.RotateImageView;
import com.lb.library.DisplayUtil;

import beauty.BeautyFilter;
import blur.BlurFilter;

import vignette.VignetteFilter;

import gl.GlFilter;

import com.android.camera.myview.rotate.Rotatable;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DisplayHelper;
import app.camera.prefs.FlashAnimator;
import app.camera.prefs.SoundPlayer;
import app.camera.prefs.StatusBarUtils;

import java.util.List;

import photo.selfie.beauty.hd.camera.R;

public class BeautyModuleView
        implements PreviewGestures.GestureListener,
        FocusController.FocusListener,
        CameraOpener.FaceDetectionListener {
    final ConstraintLayout topBar;
    /**
     * Beauty strength for the front and back camera; 40 is used only until resumeUi reads the
     * saved values from CameraPrefs.
     */
    private int frontCameraBeauty = 40;
    private int backCameraBeauty = 40;
    private final FlashAnimator flashAnimator;
    public RenderOverlay renderOverlay;
    public ZoomRingView zoomIndicator;
    private PreviewGestures gestures;
    /**
     * When true, clearFocus shows the AE/AF lock state and asks the module to lock focus; resumeUi
     * resets it to false.
     */
    boolean isFocusLocked = false;
    RotateImageView beautyAdjustButton;
    private final View beautySeekBarWrap;
    private BeautySeekBar beautySeekBar;
    /**
     * 磨皮滤镜
     */
    private BeautyFilter beautyFilter;
    private final VerticalSeekBar vignetteSeekBar;
    private RotateImageView thumbButton;
    RotateImageView cameraSwitcher;
    private FaceView faceView;
    private PieRenderer focusRenderer;
    private CountDownView countDownView;
    public final TextView aeAfLockText;
    public ShutterButton shutterButton;
    private final FloatingShutterButton floatingShutterButton;
    public final TextView timerTextView;
    final View cameraControls;
    private View rootView;
    final FrameLayout previewLayout;
    public MagicCameraView magicCameraView;
    CameraActivity activity;
    private ZoomControl zoomControl;
    /**
     * Raw list from Camera.Parameters.getZoomRatios, indexed by zoom index, with each entry being
     * the ratio times 100 (100 means 1x); maxZoomIndex is its last index.
     */
    private List zoomRatios;
    private int maxZoomIndex;
    private PhotoController photoController;
    private final ImageView moreButton;
    PhotoMoreView photoMoreView;
    /**
     * Hides the beauty seek bar and brings the zoom control back. It is posted 3000 ms after the
     * user stops dragging or after the bar is shown, and cancelled while the progress changes, so
     * the bar stays up during a drag.
     */
    private final Runnable hideSeekBarTask = new Runnable() {
        @Override
        public void run() {
            beautySeekBar.setVisibility(View.INVISIBLE);
            zoomControl.setVisibility(View.VISIBLE);
        }
    };
    /**
     * flash overlay
     */
    private View flashOverlay;
    final AppCompatImageView flashButton;
    private final BlurView blurView;
    /**
     * Remembers the keepFrontFlashOn value from the last updateFlashForeground call with show
     * false; it decides whether "auto" flash mode whitens the screen.
     */
    private boolean autoFlashEnabled = false;

    public BeautyModuleView(CameraActivity activity, PhotoController photoController, View root) {
        this.activity = activity;
        this.photoController = photoController;
        this.rootView = root;
        // The beauty filter is created once here, and applyFilter later installs this same
        // instance on the preview, so level changes from the seek bar reach the live image.
        beautyFilter = new BeautyFilter(activity, -1);

        LayoutInflater inflater = this.activity.getLayoutInflater();
        // The layout is attached to the root before any findViewById call, because every view
        // looked up below comes from it.
        inflater.inflate(R.layout.beauty_module, (ViewGroup) this.rootView, true);

        renderOverlay = (RenderOverlay) this.rootView.findViewById(R.id.render_overlay);
        zoomIndicator = new ZoomRingView(this.activity);
        renderOverlay.addRenderer(zoomIndicator);

        flashOverlay = this.rootView.findViewById(R.id.flash_overlay);

        previewLayout = (FrameLayout) this.rootView.findViewById(R.id.preview_layout);
        magicCameraView = (MagicCameraView) this.rootView.findViewById(R.id.preview_content);
        // The preview view gets the controller so it can report back to it; most other controls
        // below also use the controller as their click listener.
        magicCameraView.setPhotoController(photoController);
        //美颜相关
        beautySeekBarWrap = this.rootView.findViewById(R.id.beauty_seek_bar_wrap);

        topBar = (ConstraintLayout) this.rootView.findViewById(R.id.top_bar);
        StatusBarUtils.applyStatusBarLayout(this.activity, topBar);

        flashButton = (AppCompatImageView) this.rootView.findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(photoController);

        moreButton = this.rootView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(photoController);
        this.rootView.findViewById(R.id.btn_more_setting).setOnClickListener(photoController);

        timerTextView = this.rootView.findViewById(R.id.timer_text_view);
        // Shows the saved timer delay at once, so the top bar reflects it before any capture.
        updateTimerText(CameraPrefs.getInstance().getCameraTimerDelay());

        //拍照按钮
        cameraControls = this.rootView.findViewById(R.id.camera_controls);

        shutterButton = (ShutterButton) this.rootView.findViewById(R.id.shutter_button);
        shutterButton.setOnLongClickListener(photoController);

        //右侧浮动的拍照按钮
        floatingShutterButton = (FloatingShutterButton) this.activity.findViewById(R.id.floating_shutter_button);
        floatingShutterButton.setOnLongClickListener(photoController);
        floatingShutterButton.setOnClickListener(photoController);
        floatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                if (canDrag) {
                    shutterButton.setVisibility(View.VISIBLE);
                } else {
                    updateShutterLayout();
                    updateShutterVisibility();
                    floatingShutterButton.setPressed(false);
                }
            }
        });
        updateShutterVisibility();

        //更多菜单
        photoMoreView = (PhotoMoreView) this.rootView.findViewById(R.id.photo_more_view);
        photoMoreView.bindModulePickerView(this.activity.getModulePicker());
        aeAfLockText = (TextView) this.rootView.findViewById(R.id.ae_af_lock_text);
        ViewStub faceViewStub = (ViewStub) this.rootView.findViewById(R.id.face_view_stub);
        // The face view stub is inflated at most once; if the stub is absent, faceView stays null
        // and the face methods that check it do nothing.
        if (faceViewStub != null) {
            faceViewStub.inflate();
            faceView = (FaceView) this.rootView.findViewById(R.id.face_view);
        }

        beautyAdjustButton = this.rootView.findViewById(R.id.beauty_adjust_btn);
        beautyAdjustButton.setOnClickListener(photoController);

        beautySeekBar = this.rootView.findViewById(R.id.beauty_seek_bar);
        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is stored for whichever camera the module currently uses: the back
                // field when its id matches the back camera id, otherwise the front field.
                if (CameraManager.getInstance().getBackCameraId() == ((BeautyModule) photoController).getCameraId()) {
                    backCameraBeauty = progress;
                } else {
                    frontCameraBeauty = progress;
                }
                beautyFilter.setBeautyLevel(progress);
                // A level of 0 shows the plain icon and any other level shows the selected icon,
                // so the button tells the user whether beauty is on.
                beautyAdjustButton.setImageResource(progress == 0 ?
                        R.drawable.vector_beauty_icon :
                        R.drawable.vector_beauty_icon_selected);
                seekBar.removeCallbacks(hideSeekBarTask);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both cameras' values are written back when a drag ends, not on every progress
                // step.
                CameraPrefs.getInstance().setBeautyParam(false, backCameraBeauty);
                CameraPrefs.getInstance().setBeautyParam(true, frontCameraBeauty);
                seekBar.postDelayed(hideSeekBarTask, 3000);
            }
        });

        flashAnimator = new FlashAnimator();

        blurView = this.rootView.findViewById(R.id.blur_view);
        blurView.setOnBlurChangedListener(new BlurView.BlurListener() {
            @Override
            public void onCenterChanged(float x, float y) {
                // The center is given both to the view, which keeps it, and to the BlurFilter if
                // one is currently installed, so the change shows at once.
                magicCameraView.setBlurCenter(x, y);
                GlFilter f = magicCameraView.getFilter(BlurFilter.class);
                if (f != null) {
                    ((BlurFilter) f).setCenter(x, y);
                }
            }

            @Override
            public boolean isFocusShowing() {
                if (focusRenderer != null) {
                    // Returns true when the pie renderer is not drawing or focus is locked; it is
                    // false when no renderer exists yet.
                    return !focusRenderer.shouldDraw() || focusRenderer.isFocusLocked();
                }
                return false;
            }

            @Override
            public void onCenterTap(int x, int y) {
                // While the beauty seek bar is up, a tap on the blur center only hides it;
                // otherwise the tap focuses there like a normal single tap.
                if (beautySeekBar.getVisibility() == View.VISIBLE) {
                    resetBlurEffect();
                } else {
                    BeautyModuleView.this.photoController.onSingleTapUp(true, x, y);
                    aeAfLockText.setVisibility(View.INVISIBLE);
                    if (focusRenderer != null) {
                        focusRenderer.scheduleReset(true);
                    }
                }
            }

            @Override
            public void onRadiusChanged(int radius) {
                GlFilter f = magicCameraView.getFilter(BlurFilter.class);
                if (f != null) {
                    // The blur radius is normalized by the shorter side of the preview: a 300 px
                    // radius on a 1080 x 1920 view gives 300 / 1080 ≈ 0.278. A zero-sized view is
                    // skipped to avoid dividing by zero.
                    int min = Math.min(magicCameraView.getWidth(), magicCameraView.getHeight());
                    if (min > 0) {
                        float blurRadius = ((float) radius) / min;
                        magicCameraView.setBlurRadius(blurRadius);
                        ((BlurFilter) f).setRadius(blurRadius);
                    }
                }
            }
        });
        // Starting blur radius as a fraction of the shorter preview side, in the same units
        // onRadiusChanged produces.
        magicCameraView.setBlurRadius(0.32f);

        vignetteSeekBar = (VerticalSeekBar) this.rootView.findViewById(R.id.vignette_seekbar);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is used directly as vignette strength, both for the stored
                // value and for the live VignetteFilter if one is installed.
                magicCameraView.setVignetteParameter(progress);
                GlFilter f = magicCameraView.getFilter(VignetteFilter.class);
                if (f != null) {
                    ((VignetteFilter) f).setStrength(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // When vignette is enabled in prefs, the bar is shown and the stored parameter starts at
        // 80.
        if (CameraPrefs.getInstance().isVignetteEnabled()) {
            vignetteSeekBar.setVisibility(View.VISIBLE);
            magicCameraView.setVignetteParameter(80);
        }
        magicCameraView.setColorTemperature(50);

        // The zoom control is built last, from the same root, and is tied to the beauty seek bar
        // wrapper.
        zoomControl = new ZoomControl(root);
        zoomControl.bindVisibleMutualExclusionView(beautySeekBarWrap);
    }

    /**
     * 都无法对焦：聚焦中指示器除外
     * 都可用对焦：人相对焦｜手动对焦
     */
    private FocusIndicator currentFocusIndicator() {
        // Detected faces take priority over the tap-to-focus ring. The result is the pie renderer
        // otherwise, which is null until resumeUi has run.
        if (faceView != null && faceView.faceExists()) {
            return faceView;
        }
        return focusRenderer;
    }

    private void initCountDownView() {
        // Inflated lazily on the first countdown, so countDownView stays null until startCountDown
        // is called. The controller must implement CountDownListener for the cast to succeed.
        activity.getLayoutInflater().inflate(R.layout.count_down_to_capture, previewLayout, true);
        countDownView = (CountDownView) rootView.findViewById(R.id.count_down_to_capture);
        countDownView.setCountDownFinishedListener((CountDownView.CountDownListener) photoController);
    }

    /**
     * 修改闪光灯的图标
     */
    private void updateFlashIcon(String fmode) {
        // Maps the stored flash mode string to an icon; any value other than "on", "torch" or
        // "auto" shows the off icon.
        switch (fmode) {
            case "on":
                flashButton.setImageResource(R.drawable.vector_flash_on);
                break;
            case "torch":
                flashButton.setImageResource(R.drawable.vector_flash_torch);
                break;
            case "auto":
                flashButton.setImageResource(R.drawable.vector_flash_auto);
                break;
            default:
                flashButton.setImageResource(R.drawable.vector_flash_off);
        }
    }

    public FloatingShutterButton getFloatingShutterButton() {
        return floatingShutterButton;
    }


    public FrameLayout getPreviewLayout() {
        return previewLayout;
    }

    /**
     * Same as hideMoreView, but it reports whether the panel was open, so the caller can tell if
     * the action was consumed.
     */
    public boolean closeMoreViewIfVisible() {
        if (photoMoreView.getVisibility() == View.VISIBLE) {
            photoMoreView.hide();
            moreButton.setImageResource(R.drawable.vector_more_close);
            return true;
        }
        return false;
    }

    public void updateTimerText(int timer) {
        // A delay of 0 hides the label; 3 shows "3S".
        if (timer == 0) {
            timerTextView.setVisibility(View.GONE);
            return;
        }

        timerTextView.setVisibility(View.VISIBLE);
        timerTextView.setText(timer + "S");
    }

    public void initThumbAndSwitcher() {

        // 初始化缩略图按钮
        thumbButton = (RotateImageView) rootView.findViewById(R.id.preview_thumb);
        thumbButton.setOnClickListener(photoController);
        // The system bars are made transparent here, alongside the thumbnail setup.
        StatusBarUtils.makeSystemBarsTransparent(activity);
        //初始化摄像头切换按钮
        cameraSwitcher = (RotateImageView) rootView.findViewById(R.id.camera_switcher);
    }

    public void resetShutterButton() {
        shutterButton.setImageResource(R.drawable.photo_shutter_btn_selector);
        shutterButton.setOnClickListener(photoController);
        shutterButton.setVisibility(View.VISIBLE);
    }

    public void showPreviewAfterDelay(Camera.Parameters params) {
        // Makes the preview fully opaque 500 ms after the call; the parameters are not read.
        magicCameraView.postDelayed(new Runnable() {
            public void run() {
                magicCameraView.setAlpha(1f);
            }
        }, 500L);
    }

    public void initZoom(Camera.Parameters params, int zoomRatio) {
        //初始化数据
        if (params != null && params.isZoomSupported()) {
            if (zoomIndicator == null) {
                return;
            }

            zoomRatios = params.getZoomRatios();
            // For example, with 31 ratios the last index is 30.
            maxZoomIndex = zoomRatios.size() - 1;

            zoomControl.init(zoomRatios, zoomRatio);
            zoomControl.setZoomListener(new ZoomControl.ZoomControlListener() {
                @Override
                public void onZoomStart() {
                    if (focusRenderer != null) {
                        focusRenderer.setKeepVisible(true);
                    }
                    if (zoomIndicator != null) {
                        zoomIndicator.setVisible(true);
                    }
                }

                @Override
                public void onZoomStop() {
                    if (focusRenderer != null) {
                        focusRenderer.setKeepVisible(false);
                    }
                    if (zoomIndicator != null) {
                        zoomIndicator.setVisible(false);
                    }
                }

                @Override
                public void onZoomChanged(int zoomIndex, int zoomRatio) {
                    // The controller may adjust the requested index, and the indicator shows the
                    // index it returns, not the raw one.
                    zoomIndex = photoController.onZoomChanged(zoomIndex);
                    if (zoomIndicator != null) {
                        zoomIndicator.setProgress(zoomIndex);
                        zoomIndicator.setZoomLevel(zoomRatio);
                    }
                }
            });
            if (zoomIndicator != null) {
                // The ring's range is the last index and its ratio, and its starting point is the
                // camera's current zoom index and the ratio at that index.
                zoomIndicator.setRange(maxZoomIndex, (Integer) zoomRatios.get(maxZoomIndex));
                zoomIndicator.setProgress(params.getZoom());
                zoomIndicator.setZoomLevel(((Integer) zoomRatios.get(params.getZoom())).intValue());
                zoomIndicator.setListener(new ZoomChangeListener());
            }
        }
    }

    public boolean isCountDownRunning() {
        if (countDownView != null) {
            return countDownView.isCountingDown();
        }
        return false;
    }

    public boolean isShutterPressed() {
        return shutterButton.isPressed();
    }

    public boolean handleBackPressed() {
        // Back is handled in order: first the zoom seek layout, then the more panel, then the
        // countdown; it returns false only when none of them takes it.
        if (zoomControl.hideSeekLayout()) {
            return true;
        }
        if (photoMoreView.onBackPressed()) {
            if (photoMoreView.getVisibility() != View.VISIBLE) {
                // If the more panel closed in response, the more button goes back to its closed
                // icon.
                moreButton.setImageResource(R.drawable.vector_more_close);
            }
            return true;
        }

        // The shared countdownPending flag is set and the countdown cancelled the first time;
        // while the flag stays set, back is passed on to the caller.
        if (!FocusController.countdownPending) {
            FocusController.countdownPending = true;
            cancelCountDown();
            return true;
        }
        return false;
    }

    public void resumeUi(Camera.Parameters params, int cameraId, int zoomIndex) {

        isFocusLocked = false;
        // The pie renderer and gestures are created only on the first resume and reused after
        // that; the other focus callbacks rely on the renderer existing.
        if (focusRenderer == null) {
            focusRenderer = new PieRenderer(activity, false);
            renderOverlay.addRenderer(focusRenderer);
        }
        focusRenderer.resetProgress();
        focusRenderer.resetImmediately();
        aeAfLockText.setVisibility(View.INVISIBLE);
        focusRenderer.setIsLockFocus(isFocusLocked);
        if (gestures == null) {
            gestures = new PreviewGestures(activity, this, zoomIndicator);
            renderOverlay.setGestures(gestures);
        }

        // Pinch zoom is allowed only when the camera supports zoom.
        gestures.setScaleEnabled(params.isZoomSupported());
        renderOverlay.requestLayout();

        // Saved values replace whatever the fields held, so strengths changed during the last
        // session come back from prefs.
        backCameraBeauty = CameraPrefs.getInstance().getBeautyParam(false);
        frontCameraBeauty = CameraPrefs.getInstance().getBeautyParam(true);

        int progress;
        // The camera being resumed decides which stored strength drives the seek bar and icon,
        // using the same test as the seek bar listener.
        if (CameraManager.getInstance().getBackCameraId() == cameraId) {
            progress = backCameraBeauty;
        } else {
            progress = frontCameraBeauty;
        }

        beautyAdjustButton.setImageResource(progress == 0 ?
                R.drawable.vector_beauty_icon :
                R.drawable.vector_beauty_icon_selected);

        beautySeekBar.setProgress(progress);

        // Zoom and flash are refreshed last, with the camera's parameters and id.
        initZoom(params, zoomIndex);
        updateFlashMode(cameraId);
    }

    public void updateShutterLayout() {
        // The pref is passed straight to setCanDrag. When it is true the floating button sits at
        // the right edge at 45% of the screen height and the fixed shutter is shown; when false it
        // sits centered over the bottom controls and the fixed shutter is hidden.
        boolean isFixed = CameraPrefs.getInstance().isFloatingShutterButton();
        floatingShutterButton.setCanDrag(isFixed);

        int btnSize = activity.getResources().getDimensionPixelSize(R.dimen.shutter_button_hight);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatingShutterButton.getLayoutParams();
        if (!isFixed) {
            // Centers the button horizontally: a 1080 px screen with a 200 px button gives a start
            // margin of 440.
            lp.setMarginStart((int) ((CameraApp.screenWidth - btnSize) / 2));
            lp.topMargin = CameraApp.screenHeight - cameraControls.getPaddingBottom() - btnSize;

            shutterButton.setVisibility(View.INVISIBLE);
        } else {
            lp.setMarginStart(CameraApp.screenWidth - btnSize - DisplayUtil.dpToPx(activity, 16));
            // With a 2400 px screen and a 200 px button the top margin is 0.45 × 2400 − 100 = 980.
            lp.topMargin = (int) (CameraApp.screenHeight * 0.45f - btnSize / 2);

            shutterButton.setVisibility(View.VISIBLE);
        }
        floatingShutterButton.setLayoutParams(lp);
    }

    public void pauseUi() {
        // Pausing cancels any countdown, clears faces, closes the more panel and hides the zoom
        // seek layout, so nothing from the last session stays on screen when the UI comes back.
        cancelCountDown();
        if (faceView != null) {
            faceView.clear();
        }
        hideMoreView();

        zoomControl.hideSeekLayout();
    }

    public void startFaceView(int orientation, boolean mirror) {
        faceView.clear();
        faceView.setVisibility(View.VISIBLE);
        faceView.setDisplayOrientation(orientation);
        faceView.setMirror(mirror);
        faceView.resume();
    }

    public void resetBlurEffect() {
        // Toggles between the beauty seek bar and the zoom control, which are never shown together
        // here. When the bar is shown, its 3000 ms auto-hide is restarted.
        if (beautySeekBar.getVisibility() == View.VISIBLE) {
            beautySeekBar.setVisibility(View.INVISIBLE);
            //放大控件
            zoomControl.setVisibility(View.VISIBLE);
        } else {
            beautySeekBar.setVisibility(View.VISIBLE);
            //放大控件
            zoomControl.setVisibility(View.INVISIBLE);
            beautySeekBar.removeCallbacks(hideSeekBarTask);
            beautySeekBar.postDelayed(hideSeekBarTask, 3000);
        }
    }

    public void resetBlurView() {
        // Only when blur is enabled are the blur overlay and the preview's blur state reset.
        if (CameraPrefs.getInstance().isBlurEnabled()) {
            blurView.reset();
            magicCameraView.resetBlur();
        }
    }

    public void setFaceDisplayOrientation(int orientation) {
        if (faceView != null) {
            faceView.setDisplayOrientation(orientation);
        }
    }

    public void applyFilter() {
        // The beauty filter is installed first. The blur overlay's visibility is posted, so it is
        // applied on a later pass of the view's message queue.
        magicCameraView.setFilter(beautyFilter, false);
        magicCameraView.post(new Runnable() {
            @Override
            public void run() {
                blurView.setVisibility(CameraPrefs.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    public void setShutterEnabled(boolean enable) {
        if (shutterButton != null) {
            shutterButton.setEnabled(enable);
        }
    }

    public void showMorePanel(int cameraId, ModeInfo modeInfo, Camera.Parameters params) {
        photoMoreView.show(cameraId, modeInfo, params, activity.getPictureMode());
        moreButton.setImageResource(R.drawable.vector_more_open);
    }

    public void startCountDown(int seconds, boolean playSound) {
        // The countdown view is created on demand; the more panel is closed so it does not cover
        // the countdown.
        if (countDownView == null) {
            initCountDownView();
        }
        countDownView.startCountDown(seconds, playSound);
        hideMoreView();
    }

    public void rotateUi(int cameraId, boolean animation) {
        // Only top-bar children that implement Rotatable are rotated.
        for (int i = 0; i < topBar.getChildCount(); ++i) {
            View child = topBar.getChildAt(i);
            if (child instanceof Rotatable) {
                ((Rotatable) child).uiRotate(cameraId, animation);
            }
        }

        // The main buttons, the more panel and the zoom control are rotated directly; the zoom
        // ring only gets setRotation with the camera id.
        shutterButton.uiRotate(cameraId, animation);
        thumbButton.uiRotate(cameraId, animation);
        cameraSwitcher.uiRotate(cameraId, animation);
        beautyAdjustButton.uiRotate(cameraId, animation);

        photoMoreView.uiRotate(cameraId, animation);
        if (zoomIndicator != null) {
            zoomIndicator.setRotation(cameraId);
        }

        zoomControl.uiRotate(cameraId, animation);
    }

    ///////////////更新闪光灯
    public void updateFlashMode(int cameraId) {
        String fmode = CameraPrefs.getInstance().getFlashMode(cameraId);
        // The flash icon follows the saved mode only in the first picture mode; in any other mode
        // it shows off, while the more panel is still updated for the current mode.
        if (activity.getPictureMode() == CameraActivity.pictureModes[0]) {
            updateFlashIcon(fmode);
        } else {
            flashButton.setImageResource(R.drawable.vector_flash_off);
        }

        photoMoreView.updateFlashBtn(activity.getPictureMode(), cameraId);
    }

    public void layoutPreview(float ratio) {
        // The preview is always full width. Ratios above 16:9 use the full screen height;
        // otherwise height = width × ratio, so 1080 wide at 4:3 gives 1440 and at exactly 16:9
        // gives 1920.
        int w = CameraApp.screenWidth;
        int h;
        if (ratio > 1.7777778f) {
            h = CameraApp.screenHeight;
        } else {
            h = (int) (w * ratio);
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
        // If the size has not changed, it returns before the bottom controls are laid out again,
        // before the preview shot and before the controller is notified.
        if (lp.width == w
                && lp.height == h) {
            return;
        }

        // Ratios other than 1:1, 4:3 and 16:9 keep these defaults: centered with no top margin.
        lp.gravity = Gravity.CENTER;
        lp.topMargin = 0;
        lp.width = w;
        lp.height = h;

        Resources res = activity.getResources();
        int bottomControlsHeight = res.getDimensionPixelSize(R.dimen.shutter_button_hight)
                + res.getDimensionPixelSize(R.dimen.camera_control_margin_bottom);

        float screenRatio = CameraApp.screenHeight * 1.0f / CameraApp.screenWidth;
        int topBarHeight = StatusBarUtils.getTopBarTotalHeight(activity);
        if (ratio == 1.0f) {
            lp.gravity = Gravity.TOP;
            // For 1:1, the blank space is the height left after the top bar, the square preview,
            // the bottom controls and 56 dp; the full bottom offset is then taken off, half at a
            // time.
            float blankHeight = CameraApp.screenHeight - topBarHeight - CameraApp.screenWidth - bottomControlsHeight
                    - DisplayUtil.dpToPx(activity, 56);
            int halfBottomOffset = 0;
            float bottomOffset = CameraHelper.computeBottomOffset(screenRatio, activity, topBarHeight, bottomControlsHeight);
            if (bottomOffset > 0) {
                halfBottomOffset = (int) (bottomOffset / 2.000000f);
            }
            blankHeight -= halfBottomOffset;
            blankHeight -= halfBottomOffset;

            // If space is left, the top margin is half of it plus the top bar. Otherwise the space
            // is computed again without the offset and less 120 dp: 60% of it is used if it is not
            // negative, and just the top bar if it is.
            if (blankHeight > 0) {
                //内容靠近状态栏
                lp.topMargin = (int) blankHeight / 2 + topBarHeight;
            } else {
                // 压缩内容高度，提升shutter
                blankHeight = (CameraApp.screenHeight - topBarHeight - CameraApp.screenWidth - bottomControlsHeight
                        - DisplayUtil.dpToPx(activity, 56)) - DisplayUtil.dpToPx(activity, 120);
                if (blankHeight >= 0) {
                    lp.topMargin = (int) (blankHeight * 0.6f + topBarHeight);
                } else {
                    //极低例子
                    lp.topMargin = topBarHeight;
                }
            }
        } else if (ratio == 1.3333334f) {
            lp.gravity = Gravity.TOP;
            //屏幕高宽比
            if (screenRatio > 1.7777778f) {
                int btm = res.getDimensionPixelSize(R.dimen.camera_control_margin_bottom) + DisplayUtil.dpToPx(activity, 12);
                float blankHeight = (CameraApp.screenHeight - topBarHeight - ((CameraApp.screenWidth * ratio)
                        + bottomControlsHeight) - DisplayUtil.dpToPx(activity, 56));
                // More blank space than the bottom margin plus 12 dp puts the preview 20% of the
                // way into that space below the top bar; smaller positive space puts it right
                // under the top bar.
                if (blankHeight > btm) {
                    lp.topMargin = (int) (topBarHeight + blankHeight * 0.2f);
                } else if (blankHeight > 0) {
                    lp.topMargin = topBarHeight;
                } else {
                    lp.topMargin = StatusBarUtils.getTopInset(activity);
                }
            } else {
                lp.topMargin = StatusBarUtils.getTopInset(activity);
            }
        } else if (ratio == 1.7777778f) {
            float blankHeight = CameraApp.screenHeight - CameraApp.screenWidth * ratio;
            int naviHeight = StatusBarUtils.getNavigationBarHeight(activity);
            // For 16:9 on a 1080 x 2400 screen, blank = 2400 − 1920 = 480. With a 150 px top bar
            // and a 100 px navigation bar, 480 ≥ 250 − 12 dp, so vh = (480 − 100 − 150) / 3 ≈ 76.7
            // and the top margin is 2400 − 1920 − 100 − 76.7 ≈ 303.
            if (blankHeight >= topBarHeight + naviHeight - DisplayUtil.dpToPx(activity, 12)) {
                lp.gravity = Gravity.TOP;
                float vh = (blankHeight - naviHeight - topBarHeight) / 3.000000f;
                if (vh > 0) {
                    lp.topMargin = (int) (CameraApp.screenHeight - CameraApp.screenWidth * 16 / 9.000000f - naviHeight - vh);
                } else {
                    lp.topMargin = (int) (CameraApp.screenHeight - CameraApp.screenWidth * 16 / 9.000000f - naviHeight);
                }
            } else if (blankHeight > StatusBarUtils.getStatusBarHeight(activity)) {
                lp.gravity = Gravity.BOTTOM;
            }
        }
        float bottomOffset = CameraHelper.computeBottomOffset(screenRatio, activity, topBarHeight, bottomControlsHeight);
        layoutBottomControls(bottomOffset);

        // The new layout params are not applied here; they go, with the top bar height, to the
        // callback handed to takeShot.
        magicCameraView.takeShot(new PreviewShotCallback(this, lp, topBarHeight));

        // The controller gets the preview rectangle in the preview's own coordinates, starting at
        // 0,0.
        photoController.onPreviewRectChanged(new Rect(0, 0, w, h));
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, CameraOpener.CameraProxy camera) {
        faceView.setFaces(faces);
    }

    public void updateShutterVisibility() {
        boolean isFixed = CameraPrefs.getInstance().isFloatingShutterButton();
        // The floating button is shown in both cases; the pref only decides whether the fixed
        // shutter is visible too.
        if (!isFixed) {
            floatingShutterButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
        } else {
            floatingShutterButton.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearFocus() {
        FocusIndicator objectView = currentFocusIndicator();
        // A locked focus marks the current indicator as locked, shows the AE/AF lock label and
        // asks the module to lock focus. Otherwise the lock mark and the label are cleared.
        if (isFocusLocked) {
            if (objectView != null) {
                objectView.setIsLockFocus(true);
                aeAfLockText.setVisibility(View.VISIBLE);
            }
            ((BeautyModule) photoController).lockFocus();
        } else {
            if (objectView != null) {
                objectView.setIsLockFocus(false);
                aeAfLockText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 重新计算位置
     *
     * @param bottomOffset 屏幕下方漏出部分
     */
    public void layoutBottomControls(float bottomOffset) {
        Resources res = activity.getResources();
        int btm = res.getDimensionPixelSize(R.dimen.camera_control_margin_bottom);
        int buttonHeight = res.getDimensionPixelSize(R.dimen.shutter_button_hight);
        // The module picker sits above the shutter: its margin is the bottom margin plus the
        // shutter height, raised by the whole bottom offset, or lowered by 6 dp when there is no
        // offset.
        int pickerBottomMargin = btm + buttonHeight;
        if (bottomOffset > 0) {
            // The offset is split between the top and bottom padding of the controls: with btm 40
            // and an offset of 100, the padding becomes 50 at the top and 90 at the bottom.
            cameraControls.setPadding(cameraControls.getPaddingLeft(),
                    (int) (bottomOffset / 2.000000f), cameraControls.getPaddingRight(), (int) (btm + bottomOffset / 2.000000f));
            pickerBottomMargin += (int) bottomOffset;
        } else {
            cameraControls.setPadding(cameraControls.getPaddingLeft(), 0, cameraControls.getPaddingRight(), btm);
            pickerBottomMargin -= DisplayUtil.dpToPx(activity, 6);
        }

        activity.updateModulePickerViewLayout(pickerBottomMargin);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) beautySeekBarWrap.getLayoutParams();
        // The beauty seek bar wrapper sits 84 dp above the module picker.
        lp.bottomMargin = pickerBottomMargin + DisplayUtil.dpToPx(activity, 84);
        beautySeekBarWrap.setLayoutParams(lp);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) photoMoreView.getLayoutParams();
        // Large offsets lower the more panel by a sixth of the offset: 120 px takes 20 off the
        // picker margin. Small positive offsets use the picker margin as is, and no offset adds 8
        // dp.
        if (bottomOffset > 50) {
            mlp.bottomMargin = (int) (pickerBottomMargin - (bottomOffset / 6.000000f));
        } else if (bottomOffset > 0) {
            mlp.bottomMargin = pickerBottomMargin;
        } else {
            mlp.bottomMargin = pickerBottomMargin + DisplayUtil.dpToPx(activity, 8);
        }
        photoMoreView.setLayoutParams(mlp);

        lp = (FrameLayout.LayoutParams) floatingShutterButton.getLayoutParams();
        //y to bottom
        floatingShutterButton.setAnchorPosition(CameraApp.screenWidth / 2, CameraApp.screenHeight - cameraControls.getPaddingBottom() - buttonHeight / 2);
        // A button that cannot be dragged is pinned, centered, in that slot. A draggable button
        // gets the default right-edge position only when both margins are 0, so a position the
        // user dragged it to is kept.
        if (!floatingShutterButton.canDrag()) {
            lp.setMarginStart((int) ((CameraApp.screenWidth - buttonHeight) / 2.000000f));
            lp.topMargin = CameraApp.screenHeight - cameraControls.getPaddingBottom() - buttonHeight;
        } else {
            //y to bottom
            if (lp.getMarginStart() == 0 && lp.topMargin == 0) {
                lp.setMarginStart(CameraApp.screenWidth - buttonHeight - DisplayUtil.dpToPx(activity, 16));
                lp.topMargin = (int) (CameraApp.screenHeight * 0.45f - buttonHeight / 2);
            }
        }
        floatingShutterButton.setLayoutParams(lp);

        // The zoom control sits 64 dp above the module picker.
        int zoomBottomMargin = pickerBottomMargin + DisplayUtil.dpToPx(activity, 64);
        zoomControl.layout(zoomBottomMargin);
    }

    public void updateVignetteVisibility() {
        // Enabling resets the stored vignette value to 80; disabling only hides the bar and does
        // not reset the value.
        if (CameraPrefs.getInstance().isVignetteEnabled()) {
            vignetteSeekBar.setVisibility(View.VISIBLE);
            magicCameraView.setVignetteParameter(80);
        } else {
            vignetteSeekBar.setVisibility(View.GONE);
        }
    }

    public MagicCameraView getMagicCameraView() {
        return magicCameraView;
    }

    public void updateVibrationFeedback() {
        // The same vibration setting is applied to both shutter buttons.
        boolean vibFeedback = CameraPrefs.getInstance().isVibrationFeedback();
        shutterButton.setVibrationFeedback(vibFeedback);
        floatingShutterButton.setVibrationFeedback(vibFeedback);
    }

    @Override
    public boolean hasFaces() {
        return faceView != null && faceView.faceExists();
    }

    @Override
    public void onFling(MotionEvent e, int direction, boolean vertical) {
        // A vertical fling slides the module picker. A horizontal fling switches camera only while
        // the focus ring is drawing and not locked.
        if (vertical) {
            activity.getModulePicker().slide(direction);
        } else if (focusRenderer.shouldDraw()
                && !focusRenderer.isFocusLocked()) {
            activity.clickSwitchFront(null);
        }
    }

    @Override
    public void onFocusFailed(boolean timeout) {
        FocusIndicator objectView = currentFocusIndicator();
        // Failure, start and success are shown on the indicator chosen by currentFocusIndicator,
        // so faces take over from the ring when present.
        objectView.showFail(timeout);
    }

    @Override
    public void onFocusStarted() {
        FocusIndicator objectView = currentFocusIndicator();
        objectView.showStart();
        // Each new focus resets the exposure progress on the ring and the module's exposure.
        focusRenderer.resetProgress();
        ((BeautyModule) photoController).resetExposure();
    }

    @Override
    public void onFocusSucceeded(boolean timeout) {
        // Any exception thrown while showing success is caught and ignored, so this callback never
        // throws.
        try {
            FocusIndicator object = currentFocusIndicator();
            object.showSuccess(timeout);
            // The sound, the progress reset and the exposure reset happen only when the timeout
            // flag is true.
            if (timeout) {
                //声音播放成功提示
                if (CameraPrefs.getInstance().isFocusSoundEnabled()) {
                    SoundPlayer.getInstance().playFocus();
                }
                focusRenderer.resetProgress();
                ((BeautyModule) photoController).resetExposure();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLongPress(int x, int y) {
        //缩放效果
        focusRenderer.setRadius(activity.getResources().
                getDimensionPixelSize(R.dimen.pie_radius_start_scale));
        // 长按重新对焦并且聚焦镜头
        photoController.onLongPress(x, y);
    }

    @Override
    public void onScroll(float delta) {
        // Scrolling changes exposure only when the ring is not drawing or focus is locked. The
        // ring turns the scroll delta into a progress value, and that value is what goes to the
        // controller.
        if (!focusRenderer.shouldDraw()
                || focusRenderer.isFocusLocked()) {
            float val = focusRenderer.addProgress(delta);
            photoController.onExposureChanged(val);
        }
    }

    @Override
    public void onSingleTapUp(int x, int y) {
        // As with a tap on the blur center, a tap while the beauty seek bar is up only hides the
        // bar. Otherwise it closes the zoom seek layout, focuses, moves the blur center and hides
        // the lock label.
        if (beautySeekBar.getVisibility() == View.VISIBLE) {
            resetBlurEffect();
        } else {
            //隐藏缩放控件
            zoomControl.hideSeekLayout();
            //对焦
            photoController.onSingleTapUp(true, x, y);

            //设置模糊中心
            blurView.setCenterPosition(x, y);
            aeAfLockText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTouchUp() {
        focusRenderer.animateToStartRadius();
    }

    @Override
    public void pauseFaceDetection() {
        if (faceView != null) {
            faceView.pause();
        }
    }

    @Override
    public void resumeFaceDetection() {
        if (faceView != null) {
            faceView.resume();
        }
    }

    @Override
    public void setFocusPosition(int x, int y) {
        focusRenderer.setCenter(x, y);
    }

    public void showFlashOverlay() {
        // A foreground already on the preview layout suppresses the flash animation.
        if (previewLayout.getForeground() != null) {
            return;
        }
        flashAnimator.play(flashOverlay);
    }

    public void cancelCountDown() {
        // Nothing happens before the countdown view exists. Cancelling also shows the top bar
        // again.
        if (countDownView == null) {
            return;
        }

        countDownView.cancelCountDown();
        topBar.setVisibility(View.VISIBLE);
    }

    public void clearFaces() {
        if (faceView != null) {
            faceView.clear();
        }
    }

    public void hideMoreView() {
        if (photoMoreView.getVisibility() == View.VISIBLE) {
            photoMoreView.hide();
            moreButton.setImageResource(R.drawable.vector_more_close);
        }
    }

    public void setGesturesEnabled(boolean enabled) {
        if (gestures != null) {
            gestures.setEnabled(enabled);
        }
    }

    /**
     * flash foreground
     */
    public boolean updateFlashForeground(boolean show, int cameraId, boolean keepFrontFlashOn) {
        // The shutter is enabled or disabled before any check, so this happens even when the
        // method returns false.
        setShutterEnabled(show);
        int activeCameraId = CameraManager.getInstance().getFrontCameraId();
        // Screen flash applies only to the front camera. It is also skipped when the flash
        // button's tag is true, and when the mode is neither "on" nor "auto" with autoFlashEnabled
        // set.
        if (cameraId != activeCameraId) {
            return false;
        }

        boolean isFrontFlashOn = (Boolean) flashButton.getTag();
        if (isFrontFlashOn) {
            return false;
        }

        if (!show) {
            autoFlashEnabled = keepFrontFlashOn;
        }

        String fmode = CameraPrefs.getInstance().getFlashMode(cameraId);
        if (!"on".equals(fmode)) {
            if (!"auto".equals(fmode)
                    || !autoFlashEnabled) {
                return false;
            }
        }

        View contentView = activity.getContentView();
        if (contentView instanceof FrameLayout) {
            // Showing removes the white overlay and, unless the user keeps maximum brightness,
            // turns max brightness off. Hiding does the opposite: it lays a white foreground over
            // the content and raises the brightness. Returns true only when this path is reached.
            if (show) {
                contentView.setForeground(null);
                if (!CameraPrefs.getInstance().isMaxBrightness()) {
                    DisplayHelper.setBrightnessMax(activity, false);
                }
            } else {
                contentView.setForeground(new ColorDrawable(0xffffffff));
                if (!CameraPrefs.getInstance().isMaxBrightness()) {
                    DisplayHelper.setBrightnessMax(activity, true);
                }
            }
        }
        return true;
    }

    /**
     * Listener for the zoom ring used by gestures. It keeps the focus ring visible during a zoom,
     * and on each change it passes the zoom index to the controller and shows the matching ratio.
     */
    private class ZoomChangeListener implements ZoomRingView.ZoomListener {
        @Override
        public void onZoomBegin() {
            if (focusRenderer != null) {
                focusRenderer.setKeepVisible(true);
            }
        }

        @Override
        public void onZoomEnd() {
            if (focusRenderer != null) {
                focusRenderer.setKeepVisible(false);
            }
        }

        @Override
        public void onZoomChanged(int ratio) {

            // The value given is a zoom index, and the controller may adjust it. The ratio at the
            // returned index is capped at the zoom control's maximum: with a maximum of 400, an
            // entry of 500 shows as 400.
            ratio = photoController.onZoomChanged(ratio);

            if (zoomIndicator != null) {
                int newOne = (Integer) zoomRatios.get(ratio);
                int m = zoomControl.getMaxZoom();
                if (newOne > m) {
                    newOne = m;
                }
                zoomIndicator.setZoomLevel(newOne);
                zoomControl.updateZoomText(newOne);
            }
        }
    }
}
