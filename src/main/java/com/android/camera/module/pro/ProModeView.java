/*
 * Builds and runs the on-screen controls of the pro camera mode. It inflates the pro_module layout
 * into the given root view, wires buttons to the PhotoController, and routes gestures, focus
 * events and face-detection results to the overlay renderers. Preview filter values (blur, colour
 * temperature, vignette) are stored on the MagicCameraView first and then pushed into any matching
 * GlFilter that is active. layoutPreview sizes and places the preview frame for an aspect ratio,
 * calls layoutBottomBar, and hands a preview shot to a ShotCallback built with this view. The
 * focus renderer and gesture handler are only created in onCameraStarted, so callbacks that use
 * focusView depend on that call having run first.
 */
package com.android.camera.module.pro;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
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
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.PhotoController;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.FaceView;
import com.android.camera.ui.FocusIndicator;
import com.android.camera.ui.PieRenderer;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.ZoomRingView;
import com.android.camera.ui.myview.BlurView;
import com.android.camera.ui.myview.FloatingShutterButton;
import com.android.camera.ui.myview.ProMoreView;
import com.android.camera.ui.myview.ShutterButton;
import com.android.camera.ui.myview.VerticalSeekBar;
import com.android.camera.ui.myview.rotate.RotateImageView;
import com.lb.library.DisplayUtil;

import blur.BlurFilter;
import effect.ColorTemperatureFilter;
import vignette.VignetteFilter;
import gl.GlFilter;
import photo.selfie.beauty.hd.camera.R;
import com.android.camera.myview.rotate.Rotatable;
import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.DisplayHelper;
import app.camera.prefs.FlashAnimator;
import app.camera.prefs.SoundPlayer;
import app.camera.prefs.StatusBarUtils;

import java.util.List;

/**
 * Implements the gesture, focus and face-detection listener interfaces so PreviewGestures,
 * FocusController and CameraOpener can call back into this view. Most callbacks forward to the
 * controller or to whichever indicator getFocusTarget picks.
 */
public class ProModeView implements PreviewGestures.GestureListener
                                   , FocusController.FocusListener, CameraOpener.FaceDetectionListener
{
    /**
     * Package-private so ShotRunnable can reach the activity through owner.host for the camera
     * blur and dp conversion.
     */
    final CameraActivity activity;
    private PhotoController controller;
    private View rootView;
    /**
     * Hosts the zoom ring and the focus pie renderers, and receives the PreviewGestures instance
     * once onCameraStarted creates it.
     */
    RenderOverlay renderOverlay;
    public ZoomRingView zoomController;
    private View flashOverlay;
    /**
     * The frame whose size, gravity and top margin layoutPreview rewrites. ShotRunnable reads its
     * top and bottom edges afterwards to place other views.
     */
    final FrameLayout previewLayout;
    /**
     * GL preview surface that holds the current filter parameters and produces the shot used for
     * the blurred background.
     */
    MagicCameraView previewContent;
    final ConstraintLayout topBar;
    AppCompatImageView flashButton;
    private final AppCompatImageView moreButton;
    /**
     * layoutBottomBar changes its padding. Its bottom padding is then used to place the floating
     * shutter just above the bottom edge.
     */
    final View cameraControls;
    public ShutterButton shutterButton;
    /**
     * Found through the activity rather than rootView, so it lives outside the inflated pro
     * layout.
     */
    private final FloatingShutterButton floatingShutter;
    ProMoreView proMoreView;
    private FaceView faceView;
    /**
     * Stays null until onCameraStarted creates it. onFling, onScroll, onFocusStarted and
     * setFocusPosition use it without a null check.
     */
    private PieRenderer focusView;
    /**
     * Created lazily by addCountDownView on the first startCountDown. Until then isCountingDown
     * returns false and cancelCountDown does nothing.
     */
    private CountDownView countDownView;
    public final TextView aeAfLockText;
    private final FlashAnimator flashAnimator;
    private RotateImageView thumbView;
    RotateImageView cameraSwitcher;
    /**
     * Package-private because ShotRunnable sets its visibility after the blurred background is
     * shown.
     */
    final BlurView blurView;
    private final ProFunctionView functionView;
    /**
     * Raw list from Camera.Parameters.getZoomRatios, indexed by zoom index and cast to Integer
     * when read. It is set only by updateZoom.
     */
    private List zoomRatios;
    private int maxZoom;
    /**
     * Created once in onCameraStarted and reused. setGesturesEnabled skips the call while it is
     * still null.
     */
    private PreviewGestures gestures;
    private final VerticalSeekBar vignetteSeekBar;
    /**
     * Hidden while a countdown runs and shown again by cancelCountDown. layoutBottomBar sets its
     * bottom margin.
     */
    View moreFunctionLayout;
    public final TextView timerText;

    /**
     * The setup order matters: the layout must be inflated into rootView before any findViewById
     * on rootView can find its children.
     */
    public ProModeView( CameraActivity activity, PhotoController controller, View rootView)
    {
        this.activity = activity;
        this.controller = controller;
        this.rootView = rootView;

        // attachToRoot is true, so the pro layout's views become children of rootView and the
        // lookups below resolve against it.
        activity.getLayoutInflater().inflate(
                R.layout.pro_module, (ViewGroup) this.rootView, true);

        // Set up the render overlay
        renderOverlay = this.rootView.findViewById(R.id.render_overlay);
        // The zoom ring is the first renderer on the overlay. It is later handed to
        // PreviewGestures for pinch handling.
        zoomController = new ZoomRingView( activity);
        renderOverlay.addRenderer(zoomController);
        flashOverlay = this.rootView.findViewById(R.id.flash_overlay);
        previewLayout = this.rootView.findViewById(R.id.preview_layout);
        previewContent = this.rootView.findViewById(R.id.preview_content);
        // Gives the preview surface a reference to the same controller that handles the button
        // clicks.
        previewContent.setPhotoController(controller);

        topBar = this.rootView.findViewById(R.id.top_bar);
        StatusBarUtils.applyStatusBarLayout(activity, topBar);

        flashButton = this.rootView.findViewById(R.id.btn_flash);
        // The controller must implement View.OnClickListener. Flash, more, more-setting and
        // thumbnail clicks all reach the same listener.
        flashButton.setOnClickListener(controller);

        moreButton = this.rootView.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(controller);

        View moreSettingButton = this.rootView.findViewById(R.id.btn_more_setting);
        moreSettingButton.setOnClickListener(controller);

        cameraControls = this.rootView.findViewById(R.id.camera_controls);

        shutterButton = this.rootView.findViewById(R.id.shutter_button);
        // Only a long-click listener is set here. The normal click listener is added in
        // resetShutterButton.
        shutterButton.setOnLongClickListener(controller);

         floatingShutter = activity.findViewById(R.id.floating_shutter_button);
         floatingShutter.setOnLongClickListener(controller);
         floatingShutter.setOnClickListener(controller);
         // When dragging is turned on, the fixed shutter becomes visible as well. When it is
         // turned off, the floating button is moved back to the centred spot, visibility is
         // re-applied and its pressed state is cleared.
         floatingShutter.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener()
         {
             @Override
             public void onCanDragChanged(boolean canDrag)
             {
                 if (canDrag)
                 {
                     shutterButton.setVisibility(View.VISIBLE);
                 }
                 else // bring the floating shutter button back to its fixed location
                 {
                     updateShutterLayout();
                     updateShutterVisibility();
                     floatingShutter.setPressed(false);
                 }
             }
         });
         // Applies the initial visibility from the floating-shutter preference before any drag
         // toggle has happened.
         updateShutterVisibility();

         proMoreView = this.rootView.findViewById(R.id.pro_more_view);
         // Connects the more panel to the activity's module picker.
         proMoreView.bindModulePickerView(activity.getModulePicker());

        // The stub is null if it was already inflated. In that case faceView stays null, which the
        // null checks in clearFaces, pauseFaceDetection and similar methods allow for.
        ViewStub stub = this.rootView.findViewById(R.id.face_view_stub);
        if (stub != null)
        {
            stub.inflate();
            faceView = this.rootView.findViewById(R.id.face_view);
        }
        aeAfLockText = this.rootView.findViewById(R.id.ae_af_lock_text);

        flashAnimator = new FlashAnimator();
        thumbView = this.rootView.findViewById(R.id.preview_thumb);
        thumbView.setOnClickListener(controller);
        StatusBarUtils.makeSystemBarsTransparent(activity);

        cameraSwitcher = this.rootView.findViewById(R.id.camera_switcher);

        blurView = this.rootView.findViewById(R.id.blur_view);
        // Connects blur ring gestures to both the preview's stored blur state and the BlurFilter,
        // if one is currently applied.
        blurView.setOnBlurChangedListener(new BlurView.BlurListener()
        {
            @Override
            public boolean isFocusShowing()
            {
                // Always reports no focus indicator showing, whatever the real focus state.
                return false;
            }

            @Override
            public void onCenterChanged(float cx, float cy)
            {
                // The center is stored on the preview even when no BlurFilter is active, so a
                // filter added later can pick it up.
                previewContent.setBlurCenter(cx, cy);
                GlFilter filter = previewContent.getFilter(BlurFilter.class);
                if (filter != null)
                {
                    ((BlurFilter) filter).setCenter(cx, cy);
                }
            }

            @Override
            public void onCenterTap(int x, int y)
            {
                // A tap at the blur ring's center is handled like a normal preview tap for focus.
                // It also hides the AE/AF lock text and schedules a reset of the focus ring.
                controller.onSingleTapUp(true, x, y);
                aeAfLockText.setVisibility(View.INVISIBLE);
                if (focusView != null)
                {
                    focusView.scheduleReset(true);
                }
            }

            @Override
            public void onRadiusChanged(int radius)
            {
                GlFilter filter = previewContent.getFilter(BlurFilter.class);
                if (filter != null)
                {
                    // The pixel radius becomes a fraction of the preview's shorter edge. For
                    // example, radius 270 on a 1080x1440 preview gives 270/1080 = 0.25. With a
                    // zero width or height (not yet laid out), the change is dropped.
                    int minEdge = Math.min(previewContent.getWidth(), previewContent.getHeight());
                    if (minEdge > 0)
                    {
                        float percent = radius / (float) minEdge;
                        previewContent.setBlurRadius(percent);
                        ((BlurFilter) filter).setRadius(percent);
                    }
                }
            }
        });
        // set default blur radius
        previewContent.setBlurRadius(0.32f);


        // Settings changes reach the controller through a cast to ProModule, so the controller
        // passed in must be a ProModule.
        functionView = new ProFunctionView( rootView, controller, activity, new ProFunctionView.FunctionListener()
        {
            @Override
            public void onSettingsChanged()
            {
                ((ProModule)controller).onSharedPreferenceChanged();
            }

            @Override
            public void onColorTemperatureChanged(int progress)
            {
                // Same pattern as blur: the value is stored on the preview, then copied into the
                // active ColorTemperatureFilter if there is one.
                previewContent.setColorTemperature(progress);
                GlFilter filter = previewContent.getFilter(ColorTemperatureFilter.class);
                if (filter != null) {
                    ((ColorTemperatureFilter) filter).setProgress(progress);
                }
            }
        });

        vignetteSeekBar = rootView.findViewById(R.id.vignette_seekbar);
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Each progress step, whether from the user or set in code, updates the stored
                // vignette value and any active VignetteFilter.
                previewContent.setVignetteParameter(progress);
                GlFilter vignetteFilter = previewContent.getFilter(VignetteFilter.class);
                if (vignetteFilter != null) {
                    ((VignetteFilter) vignetteFilter).setStrength(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        // show vignette seekbar if vignette is enabled.
        // set default vignette parameter(80)
        if( CameraPrefs.getInstance().isVignetteEnabled())
        {
            vignetteSeekBar.setVisibility(View.VISIBLE);
            previewContent.setVignetteParameter( 80);
        }

        // set default color temperature
        previewContent.setColorTemperature(50);

        moreFunctionLayout = rootView.findViewById(R.id.more_function_layout);

        timerText = rootView.findViewById(R.id.timer_text_view);
        // Shows the saved timer delay at startup. A delay of 0 hides the label.
        setTimerText(CameraPrefs.getInstance().getCameraTimerDelay());
    }

    /**
     * Chooses the face view when at least one face is present, otherwise the pie focus ring. The
     * result can be null before onCameraStarted if no face view exists.
     */
    private FocusIndicator getFocusTarget()
    {
        return faceView != null && faceView.faceExists() ? faceView
                : focusView;
    }

    /**
     * Inflates the countdown overlay into previewLayout. It can then be found from rootView
     * because previewLayout sits inside it. The controller must implement
     * CountDownView.CountDownListener.
     */
    private void addCountDownView()
    {
        activity.getLayoutInflater().inflate(
                R.layout.count_down_to_capture, previewLayout, true);
        countDownView = rootView.findViewById(
                R.id.count_down_to_capture);
        countDownView.setCountDownFinishedListener((CountDownView.CountDownListener) controller);

    }

    /**
     * Package-private flag. onCameraStarted resets it to false, and clearFocus reads it to choose
     * between showing the lock and clearing it.
     */
    boolean focusLocked = false;
    /**
     * Returns early when params are null, zoom is unsupported or there is no zoom ring. For
     * example, maxZoom 30 with ratios running up to 400 gives a ring range of 30 with a top label
     * ratio of 400. The current zoom index then selects both the progress and the shown ratio.
     */
    public void updateZoom(Camera.Parameters params)
    {
        if (params == null || !params.isZoomSupported() || zoomController == null)
        {
            return;
        }
        maxZoom = params.getMaxZoom();
        zoomRatios = params.getZoomRatios();

        if (zoomController != null)
        {
            zoomController.setRange(maxZoom, (Integer) zoomRatios.get(maxZoom));
            zoomController.setProgress(params.getZoom());
            zoomController.setZoomLevel((Integer) zoomRatios.get(params.getZoom()));
            // A fresh listener is attached on each call, replacing the previous one.
            zoomController.setListener( new ZoomListener());
        }
    }

    public boolean isCountingDown()
    {
        return countDownView != null && countDownView.isCountingDown();
    }

    public boolean isShutterPressed()
    {
        return shutterButton.isPressed();
    }

    /**
     * The more panel gets the first chance to handle back. If it handled the press and is now
     * hidden, the more button goes back to its closed icon.
     */
    public boolean onBackPressed()
    {
        if( proMoreView.onBackPressed())
        {
            if(proMoreView.getVisibility() != View.VISIBLE)
            {
                moreButton.setImageResource(R.drawable.vector_more_close);
            }
            return true;
        }
        // countdownPending is a static flag: the first unhandled back press sets it, cancels any
        // countdown and is consumed. Later presses pass through until it is cleared elsewhere.
        if( !FocusController.countdownPending)
        {
            FocusController.countdownPending = true;
            cancelCountDown();
            return true;
        }
        return false;
    }

    /**
     * Called after the camera opens. params must be non-null because isZoomSupported is called on
     * it directly, unlike in updateZoom.
     */
    public void onCameraStarted(Camera.Parameters params,int cameraId)
    {
        focusLocked = false;
        if (focusView == null)
        {
            // The pie renderer is created and added to the overlay only once. Later camera starts
            // reuse it.
            focusView = new PieRenderer( activity, true);
            renderOverlay.addRenderer( focusView);
        }

        functionView.reset();

        aeAfLockText.setVisibility(View.INVISIBLE);
        // Starts each camera session unlocked, matching the focusLocked reset above.
        focusView.setIsLockFocus( focusLocked);

        if( gestures == null)
        {
            // Gestures get this view as listener and the zoom ring for pinch zoom. They are
            // created once and attached to the overlay.
            gestures = new PreviewGestures( activity, this, zoomController);
            renderOverlay.setGestures( gestures);
        }

        // Pinch scaling follows the zoom support of the camera that just started.
        gestures.setScaleEnabled( params.isZoomSupported());

        renderOverlay.requestLayout();

        updateZoom(params);

        // Refreshes the flash icon for this camera id, because the flash mode is stored per
        // camera.
        updateFlashIcon(cameraId);
    }

    /**
     * Places the floating shutter by preference. For example, on a 1080x2340 screen with a 200 px
     * shutter and 16 dp = 48 px: the fixed position has margin start (1080-200)/2 = 440, and the
     * drag position has margin start 1080-200-48 = 832 and top margin 0.45*2340-100 = 953.
     */
    public void updateShutterLayout()
    {
        boolean canDrag = CameraPrefs.getInstance().isFloatingShutterButton();
        floatingShutter.setCanDrag( canDrag);
        int shutterWidth = activity.getResources().getDimensionPixelSize( R.dimen.shutter_button_hight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)floatingShutter.getLayoutParams();
        if(!canDrag) // full screen, center of screen.
        {
            layoutParams.setMarginStart((CameraApp.screenWidth - shutterWidth)/2);
            // Puts the button's bottom edge at the top of cameraControls' bottom padding, where
            // the fixed shutter sits. The fixed shutter is then hidden so only one shows.
            layoutParams.topMargin = CameraApp.screenHeight - cameraControls.getPaddingBottom() - shutterWidth;
            shutterButton.setVisibility(View.INVISIBLE);

        }
        else // original location of the Floating button.
        {
            layoutParams.setMarginStart(CameraApp.screenWidth - shutterWidth - DisplayUtil.dpToPx(activity,16));
            layoutParams.topMargin = (int)(CameraApp.screenHeight *0.45f - shutterWidth/2 );
            shutterButton.setVisibility(View.VISIBLE);
        }
        floatingShutter.setLayoutParams(layoutParams);
    }

    /**
     * Stops any countdown, closes the more panel and clears drawn faces, so nothing stale shows on
     * resume.
     */
    public void onPause()
    {
        cancelCountDown();
        hideMoreMenu();
        if (faceView != null)
        {
            faceView.clear();
        }
    }

    /**
     * faceView must exist here, because it is used without a null check. It is cleared before
     * being set up and resumed.
     */
    public void startFaceView( int orientation, boolean mirror)
    {
        faceView.clear();
        faceView.setVisibility(View.VISIBLE);
        faceView.setDisplayOrientation(orientation);
        faceView.setMirror(mirror);
        faceView.resume();
    }

    /**
     * Only acts while blur is enabled: the ring and the preview's blur state return to their
     * defaults.
     */
    public void resetBlurIfEnabled()
    {
        if(CameraPrefs.getInstance().isBlurEnabled())
        {
            blurView.reset();
            previewContent.resetBlur();
        }
    }

    public void setFaceOrientation(int orientation)
    {
        if (faceView != null)
        {
            faceView.setDisplayOrientation(orientation);
        }
    }

    public void setShutterEnabled( boolean enable)
    {
        if (shutterButton != null)
        {
            shutterButton.setEnabled( enable);
        }
    }

    public void showMoreMenu( int currentMode,ProModule module)
    {
        proMoreView.show(module, currentMode);
        moreButton.setImageResource(R.drawable.vector_more_open);
    }

    /**
     * The countdown view is created on first use. The more panel and the function row are hidden
     * for the countdown, and cancelCountDown shows the row again.
     */
    public void startCountDown( int sec, boolean plays)
    {
        if (countDownView == null)
        {
            addCountDownView();
        }
        countDownView.startCountDown(sec, plays);
        hideMoreMenu();
        moreFunctionLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Rotation covers the top bar's rotatable children, thumbnail, switcher, shutter, zoom ring
     * and function view. Views outside this list keep their orientation.
     */
    public void rotateUi( int orientation, boolean animation)
    {
        // Only top-bar children implementing Rotatable are rotated.
        for (int i = 0; i < topBar.getChildCount(); i++)
        {
            View view = topBar.getChildAt(i);
            if (view instanceof Rotatable)
            {
                ((Rotatable) view).uiRotate( orientation, animation);
            }
        }
        thumbView.uiRotate( orientation, animation);
        cameraSwitcher.uiRotate( orientation, animation);
        shutterButton.uiRotate( orientation, animation);
        if( zoomController != null)
        {
            zoomController.setRotation( orientation);
        }
        functionView.uiRotate( orientation, animation);
    }

    /**
     * Clears the preview filter, then posts the blur ring visibility update to the preview's queue
     * so it runs after work already queued there.
     */
    public void resetFilter()
    {
        previewContent.setFilter(null, true);

        previewContent.post(new Runnable()
        {
            @Override
            public void run()
            {
                blurView.setVisibility(CameraPrefs.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * Maps the stored flash mode string to an icon. "off" and any unknown value show the off icon.
     * getFlashMode must not return null, because a switch on a null String throws
     * NullPointerException.
     */
    public void updateFlashIcon(int cameraId)
    {
        String mode = CameraPrefs.getInstance().getFlashMode(cameraId);
        switch (mode)
        {
            case "on":
                flashButton.setImageResource(R.drawable.vector_flash_on);
                break;
            case "auto":
                flashButton.setImageResource(R.drawable.vector_flash_auto);
                break;
            case "torch":
                flashButton.setImageResource(R.drawable.vector_flash_torch);
                break;
            default:
                flashButton.setImageResource(R.drawable.vector_flash_off);
                break;
        }
    }

    /**
     * previewRatio is height over width: for example, 1080 wide at 4/3 gives a height of 1440.
     * Ratios above 16/9 use the full screen height. Nothing is done if the frame already has this
     * size, so repeated calls are cheap.
     */
    public void layoutPreview( float previewRatio)
    {
        final int previewWidth = CameraApp.screenWidth;
        final int previewHeight = previewRatio > 16/9f ?
                CameraApp.screenHeight : (int) (previewWidth * previewRatio);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
        if (layoutParams.width != previewWidth || layoutParams.height != previewHeight)
        {
            // 1. Set preview parameters.
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = 0;
            layoutParams.width = previewWidth;
            layoutParams.height = previewHeight;

            Resources res = activity.getResources();
            final int controlHeight = res
                    .getDimensionPixelSize(R.dimen.shutter_button_hight)
                    + res.getDimensionPixelSize(R.dimen.camera_control_margin_bottom);

            // Screen height over width, for example 2340/1080 ≈ 2.17. It is compared against 16/9
            // below.
            final float screenRatio = CameraApp.screenHeight
                    / (float) CameraApp.screenWidth;
            final int topInset = StatusBarUtils.getTopBarTotalHeight(activity);

            // 2. preview layout
            if (previewRatio == 1.0f)
            {
                // Square size, keep preview between the top bar and the controls
                layoutParams.gravity = Gravity.TOP;

                // Vertical space left after the top inset, the square preview, the controls and 56
                // dp. For example, 2340-100-1080-300-168 = 692.
                final float parentRegionHeight = (CameraApp.screenHeight
                        - topInset - CameraApp.screenWidth
                        - controlHeight - DisplayUtil.dpToPx(activity,
                        56f));

                // 1.1 square size
                final float bottomOffset = CameraHelper.computeBottomOffset(
                        screenRatio, activity, topInset, controlHeight);

                float availableHeight = parentRegionHeight;
                if (bottomOffset > 0)
                {
                    // Each half is truncated on its own, so an odd offset loses a pixel: 101
                    // removes 50+50 = 100.
                    availableHeight -= (int) (bottomOffset / 2.0f);
                    availableHeight -= (int) (bottomOffset / 2.0f);
                }

                // With room left, the preview sits below the top inset by half the remainder. For
                // example, 692 gives 100+346 = 446. The cast to int happens before the division by
                // 2.
                if (availableHeight > 0)
                {
                    // Preview -->controls.
                    layoutParams.topMargin = topInset
                            + (int) availableHeight / 2;
                }
                else
                {
                    // With no room, a region still bigger than 120 dp moves the preview down by
                    // 60% of the excess. Otherwise it sticks to the top inset.
                    float blankHeight = parentRegionHeight
                            - DisplayUtil.dpToPx(activity, 120.0f);
                    if (blankHeight >= 0)
                    {
                        // Move top a little
                        layoutParams.topMargin = topInset
                                + (int) (blankHeight * 0.6f);
                    }
                    else
                    {
                        layoutParams.topMargin = topInset;
                    }
                }
            }
            else if (previewRatio == 4.0f / 3.0f)
            {
                // 1.2 4:3
                layoutParams.gravity = Gravity.TOP;

                // The 4:3 branch is only reached when previewRatio equals 4f/3f exactly, because
                // the comparison is on floats. Only screens taller than 16:9 get the computed
                // offset.
                if (screenRatio > 16/9f)
                {

                    // For example, 2340-100-1440-300-168 = 332. That exceeds 12 dp plus the
                    // control margin, so the top margin becomes 100 + 332*0.2 = 166.
                    final float parentRegionHeight = (CameraApp.screenHeight
                            - topInset - CameraApp.screenWidth
                            * previewRatio - controlHeight - DisplayUtil.dpToPx(activity,
                            56f));
                    if (parentRegionHeight > DisplayUtil.dpToPx(activity,
                            12f)
                            + res.getDimensionPixelSize(R.dimen.camera_control_margin_bottom))
                    {
                        // Preview -->controls.
                        layoutParams.topMargin = (int) (topInset + parentRegionHeight * 0.2f);
                    }
                    else
                    {
                        // Top align.
                        if (parentRegionHeight > 0)
                        {
                            layoutParams.topMargin = topInset;
                        }
                        else
                        {
                            // When the region is not positive, only the status bar inset is kept,
                            // without the rest of the top bar height.
                            layoutParams.topMargin = StatusBarUtils
                                    .getTopInset(activity);
                        }

                    }
                }
                else
                {
                    // Top align.
                    layoutParams.topMargin = StatusBarUtils
                            .getTopInset(activity);
                }
            }
            else if (previewRatio == 16 / 9f)
            {
                // Space left by a full-width 16:9 preview. For example, 2340 - 1080*16/9 = 2340 -
                // 1920 = 420.
                float parentRegionHeight = CameraApp.screenHeight
                        - CameraApp.screenWidth * previewRatio;
                int navHeight = StatusBarUtils.getNavigationBarHeight(activity);
                // Enough room means the region covers the top inset plus the navigation bar, with
                // 12 dp of slack.
                if (parentRegionHeight >= topInset + navHeight
                        - DisplayUtil.dpToPx(activity, 12))
                {

                    // 1.3 enough room: top align above the navigation bar
                    layoutParams.gravity = Gravity.TOP;

                    parentRegionHeight -= navHeight;
                    parentRegionHeight -= topInset;

                    // For example, 420-130-100 = 190, so dis ≈ 63.3 and the top margin is
                    // (int)(2340-1920-130-63.3) = 226. That lifts the preview a third of the spare
                    // room above the navigation bar.
                    float dis = parentRegionHeight / 3.0f;

                    if (dis > 0)
                    {
                        layoutParams.topMargin = (int) (CameraApp.screenHeight
                                - CameraApp.screenWidth * 16
                                / 9.0f - navHeight - dis);
                    }
                    else
                    {
                        layoutParams.topMargin = (int) (CameraApp.screenHeight
                                - CameraApp.screenWidth * 16
                                / 9.0f - navHeight);
                    }
                }
                else if (parentRegionHeight > StatusBarUtils
                        .getStatusBarHeight(activity))
                {
                    // 1.4 small room: bottom align
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
            // 3. bottom bar and floating shutter button
            final float bottomOffset = CameraHelper.computeBottomOffset(
                    screenRatio, activity, topInset, controlHeight);
            // Recomputes the same bottom offset as the square branch and lays out the bottom
            // controls to match the new preview.
            layoutBottomBar(bottomOffset);

            // 4. take a shot of the preview for the blurred background
            previewContent.takeShot( new ShotCallback( this, layoutParams, topInset));
            // Reports the preview size with its origin at 0,0, not the on-screen offset set by the
            // margins above.
            controller.onPreviewRectChanged( new Rect( 0, 0, previewWidth, previewHeight));
        }
    }

    /**
     * The floating shutter stays visible in both cases. The fixed shutter is shown only while the
     * floating one is draggable, so the two never stack in the same spot.
     */
    public void updateShutterVisibility()
    {
        if(CameraPrefs.getInstance().isFloatingShutterButton())
        {
            floatingShutter.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.VISIBLE);
        }
        else
        {
            floatingShutter.setVisibility(View.VISIBLE);
            shutterButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For example, with bottomOffset 100, margin 60 and shutter 200: the padding becomes top 50
     * and bottom 110, contentBottom is 260+100 = 360, and the more panel's bottom margin is
     * (int)(360-16.7) = 343.
     */
    public void layoutBottomBar( float bottomOffset)
    {
        Resources res = activity.getResources();
        final int cameraControlMargin = res
                .getDimensionPixelSize(R.dimen.camera_control_margin_bottom);
        final int shutterButtonSize = res
                .getDimensionPixelSize(R.dimen.shutter_button_hight);
        int contentBottom = cameraControlMargin + shutterButtonSize;
        if (bottomOffset > 0)
        {
            // pad content
            cameraControls.setPadding(cameraControls.getPaddingLeft(),
                    (int) (bottomOffset / 2),
                    cameraControls.getPaddingRight(),
                    (int) (cameraControlMargin + bottomOffset / 2));
            contentBottom += bottomOffset;
        }
        else
        {
            cameraControls.setPadding(cameraControls.getPaddingLeft(), 0,
                    cameraControls.getPaddingRight(), cameraControlMargin);

            // Without an offset, the content edge used by the picker and panels is lowered by 6
            // dp.
            contentBottom -= DisplayUtil.dpToPx(activity, 6);
        }

        activity.updateModulePickerViewLayout(contentBottom);

        // 3. proMoreView layout
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) proMoreView
                .getLayoutParams();
        // Offsets above 50 px raise the panel less than the full offset. Small positive offsets
        // use contentBottom directly. Zero or negative offsets add 8 dp of gap.
        if (bottomOffset > 50)
        {
            // 3.1 pad content
            marginLayoutParams.bottomMargin = (int) (contentBottom - bottomOffset / 6);
        }
        else if (bottomOffset > 0)
        {
            // 3.2 pad content
            marginLayoutParams.bottomMargin = contentBottom;
        }
        else
        {
            marginLayoutParams.bottomMargin = DisplayUtil.dpToPx(activity, 8)
                    + contentBottom;
        }
        proMoreView.setLayoutParams(marginLayoutParams);

        // 4 full screen shutter button layout
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) floatingShutter.getLayoutParams();
        // The anchor is the center of the fixed shutter spot. The floating button uses it as its
        // home position.
        floatingShutter.setAnchorPosition(CameraApp.screenWidth / 2, CameraApp.screenHeight - cameraControls.getPaddingBottom() - shutterButtonSize / 2);
        if(!floatingShutter.canDrag())
        {
            lParams.setMarginStart((CameraApp.screenWidth - shutterButtonSize) / 2);
            lParams.topMargin = CameraApp.screenHeight - cameraControls.getPaddingBottom() - shutterButtonSize ;
        }
        else if(lParams.getMarginStart() == 0 && lParams.topMargin == 0)
        {
            lParams.setMarginStart(CameraApp.screenWidth - shutterButtonSize - DisplayUtil.dpToPx(activity,16));
            lParams.topMargin = (int) (CameraApp.screenHeight *0.45f - shutterButtonSize/2);
        }
        floatingShutter.setLayoutParams(lParams);

        //5 more function layout
        FrameLayout.LayoutParams lpMore = (FrameLayout.LayoutParams) moreFunctionLayout.getLayoutParams();
        // Keeps the function row 80 dp above the bottom controls.
        lpMore.bottomMargin = contentBottom  + DisplayUtil.dpToPx(activity, 80);
        moreFunctionLayout.setLayoutParams(lpMore);
    }

    /**
     * Enabling always resets the stored strength to 80. Disabling uses GONE and leaves the stored
     * value and any active filter unchanged.
     */
    public void updateVignette()
    {
        if(CameraPrefs.getInstance().isVignetteEnabled())
        {
            vignetteSeekBar.setVisibility(View.VISIBLE);
            previewContent.setVignetteParameter( 80);
        }
        else
        {
            vignetteSeekBar.setVisibility(View.GONE);
        }
    }

    public void updateVibration()
    {
        boolean enabled = CameraPrefs.getInstance().isVibrationFeedback();
        shutterButton.setVibrationFeedback(enabled);
        floatingShutter.setVibrationFeedback(enabled);
    }

    // FaceDetectionListener
    @Override
    public void onFaceDetection(Camera.Face[] faces, CameraOpener.CameraProxy camera)
    {
        // Dereferences faceView without a check, like startFaceView.
        faceView.setFaces(faces);
    }

    /**
     * A locked state shows the lock on the current indicator and asks the ProModule to lock focus.
     * The lock call is made even when no indicator exists.
     */
    @Override
    public void clearFocus()
    {
        FocusIndicator focus = getFocusTarget();
        if( focusLocked)
        {
            if( focus != null)
            {
                focus.setIsLockFocus( true);
                aeAfLockText.setVisibility(View.VISIBLE);
            }

            ((ProModule)controller).lockFocus();
        }
        else
        {
            if( focus != null)
            {
                focus.setIsLockFocus( false);
                aeAfLockText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean hasFaces()
    {
        return faceView != null && faceView.faceExists();
    }

    /**
     * Plays the flash animation on the full-screen overlay view.
     */
    public void hideFlashOverlay()
    {
        flashAnimator.play( flashOverlay);
    }

    /**
     * Does nothing before the first countdown. Otherwise it stops the countdown and shows the top
     * bar and function row again.
     */
    public void cancelCountDown()
    {
        if( countDownView == null)
        {
            return;
        }
        countDownView.cancelCountDown();
        topBar.setVisibility( View.VISIBLE);
        moreFunctionLayout.setVisibility(View.VISIBLE);
    }

    public void clearFaces()
    {
        if( faceView != null)
        {
            faceView.clear();
        }
    }

    /**
     * Same as hideMoreMenuIfOpen but without reporting whether anything was closed.
     */
    public void hideMoreMenu()
    {
        if( proMoreView.getVisibility() == View.VISIBLE)
        {
            proMoreView.hide();
            moreButton.setImageResource(R.drawable.vector_more_close);
        }
    }

    public void setGesturesEnabled(boolean enabled){
        if (gestures != null){
            gestures.setEnabled(enabled);
        }
    }

    // PreviewGestures.GestureListener
    @Override
    public void onFling(MotionEvent e, int pixelsPerSecond, boolean horizontal)
    {
        // Horizontal flings slide the module picker. Vertical flings switch cameras only while the
        // focus ring is drawn and unlocked. focusView must already exist.
        if( horizontal)
        {
            activity.getModulePicker().slide( pixelsPerSecond);
        }
        else
        {
            if (focusView.shouldDraw() && !focusView.isFocusLocked())
            {
                activity.clickSwitchFront(null);
            }
        }
    }

    @Override
    public void onFocusFailed(boolean success)
    {
        // getFocusTarget must return non-null here, so the callback relies on onCameraStarted or a
        // face view.
        getFocusTarget().showFail( success);
    }

    @Override
    public void onFocusStarted()
    {
        // The indicator is shown first, then the ring's exposure progress and the module's
        // exposure are reset, so a new focus starts at neutral exposure.
        getFocusTarget().showStart();
        focusView.resetProgress();
        ((ProModule)controller).resetExposure();
    }

    @Override
    public void onFocusSucceeded(boolean success)
    {
        // Any exception from the indicator or the sound player is caught and ignored. The sound
        // only plays on success with focus sound enabled.
        try
        {
            getFocusTarget().showSuccess( success);

            // Play the focus sound.
            if(success)
            {
                if( CameraPrefs.getInstance().isFocusSoundEnabled())
                {
                    SoundPlayer.getInstance().playFocus();
                }
            }
        }
        catch (Exception ex){}
    }

    @Override
    public void onLongPress(int x, int y)
    {
        controller.onLongPress( x, y);
    }

    @Override
    public void onScroll(float dx)
    {
        // Exposure scrolling only works while the ring is hidden or locked. The ring returns the
        // new progress, which goes to the controller.
        if (focusView.shouldDraw() && !focusView.isFocusLocked())
        {
            return;
        }
        // Scrolling to change the exposure.
        float progress = focusView.addProgress( dx);
        controller.onExposureChanged(progress);
    }

    @Override
    public void onSingleTapUp(int x, int y)
    {
        // A preview tap focuses through the controller, moves the blur center to the tap and hides
        // the AE/AF lock text.
        controller.onSingleTapUp(true, x, y);
        blurView.setCenterPosition(x, y);
        aeAfLockText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTouchUp()
    {

    }

    /**
     * Drives the white-screen front flash. The shutter is enabled only while passiveFocused is
     * true. It returns false for a non-current camera or when the flash button's tag is true; the
     * tag must hold a Boolean, since unboxing null throws.
     */
    public boolean updateFlashOverlay(boolean passiveFocused, int cameraId, boolean flashUsed)
    {
        setShutterEnabled(passiveFocused);
        if (cameraId != CameraManager.getInstance().getCurrentId())
        {
            return false;
        }
        if ((Boolean) flashButton.getTag())
        {
            return false;
        }
        if(!passiveFocused)
        {
            // flashUsed is recorded only on the call that shows the overlay, so the later hiding
            // call uses the same decision. For example, in "auto" with flashUsed true: the first
            // call shows white and maximum brightness, the second removes it and restores
            // brightness.
            autoFlashPending = flashUsed;
        }

        String mode = CameraPrefs.getInstance().getFlashMode(cameraId);
        if ("on".equals(mode)
                || ("auto".equals(mode) && autoFlashPending))
        {
            View content = activity.getContentView();
            if (content instanceof FrameLayout)
            {
                if (passiveFocused)
                {
                    // Hide the white overlay.
                    content.setForeground(null);
                    if(!CameraPrefs.getInstance().isMaxBrightness())
                    {
                        DisplayHelper.setBrightnessMax( activity, false);
                    }
                }
                else
                {
                    // Show a white overlay as the screen flash.
                    content.setForeground(new ColorDrawable(Color.WHITE));
                    if(!CameraPrefs.getInstance().isMaxBrightness())
                    {
                        DisplayHelper.setBrightnessMax( activity, true);
                    }
                }
            }
            // Returns true whenever the mode calls for a screen flash, even if the content view is
            // not a FrameLayout and no overlay was changed.
            return true;
        }
        return false;
    }

    /**
     * Carries the auto-flash decision from the showing call to the matching hiding call in
     * updateFlashOverlay.
     */
    private boolean autoFlashPending = false;

    @Override
    public void pauseFaceDetection()
    {
        if (faceView != null)
        {
            faceView.pause();
        }
    }

    public MagicCameraView getPreviewContent()
    {
        return previewContent;
    }

    public FloatingShutterButton getFloatingShutter()
    {
        return floatingShutter;
    }


    @Override
    public void resumeFaceDetection()
    {
        if (faceView != null)
        {
            faceView.resume();
        }
    }

    @Override
    public void setFocusPosition(int x, int y)
    {
        // focusView must exist, so this needs onCameraStarted to have run.
        focusView.setCenter(x, y);
    }

    public FrameLayout getPreviewLayout()
    {
        return previewLayout;
    }

    public ProFunctionView getFunctionView() {
        return functionView;
    }

    /**
     * Returns true when it closed the panel, so a caller can treat the event as handled.
     */
    public boolean hideMoreMenuIfOpen(){
        if (proMoreView.getVisibility() == View.VISIBLE)
        {
            proMoreView.hide();
            moreButton.setImageResource(R.drawable.vector_more_close);
            return true;
        }

        return false;
    }

    /**
     * A delay of 0 hides the label. Any other value shows it with an "S" suffix, for example 3
     * gives "3S".
     */
    public void setTimerText(int delaySeconds)
    {
        if(delaySeconds == 0)
        {
            timerText.setVisibility(View.GONE);
        }
        else
        {
            timerText.setVisibility(View.VISIBLE);
            timerText.setText(delaySeconds+"S");
        }
    }

    /**
     * Restores the photo shutter image, adds the click listener that the constructor left out and
     * makes the button visible.
     */
    public void resetShutterButton()
    {
        shutterButton.setImageResource(R.drawable.photo_shutter_btn_selector);
        shutterButton.setOnClickListener(controller);
        shutterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the preview's full alpha 500 ms after the call. ShotRunnable sets the alpha to 0
     * when it captures the shot.
     */
    public void fadeInPreview(final Camera.Parameters parameters)
    {
        // Fade in the preview after a short delay.
        previewContent.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                previewContent.setAlpha( 1.0F);
            }
        }, 500);
    }

    /**
     * Keeps the focus ring visible for the length of a zoom gesture and maps the zoom index back
     * to a ratio label.
     */
    private class ZoomListener implements ZoomRingView.ZoomListener
    {
        @Override
        public void onZoomEnd() {
            if(focusView != null){
                focusView.setKeepVisible(false);
            }
        }

        @Override
        public void onZoomBegin() {
            // The focus ring keeps visible while zooming and lets go when zooming ends.
            if (focusView != null){
                focusView.setKeepVisible(true);
            }
        }

        @Override
        public void onZoomChanged(int index)
        {
            // The controller returns the zoom index it actually applied, and the label uses that
            // index. zoomRatios must already be set by updateZoom.
            int zoom = controller.onZoomChanged(index);
            if (zoomController != null)
            {
                zoomController.setZoomLevel((Integer) zoomRatios.get(zoom));
            }
        }
    }
}
