/*
 * Builds the video-capture screen inside the given parent view and connects it to a
 * VideoController, which several handlers cast to VideoModule. User input flows out: button clicks
 * go straight to the controller, and preview gestures, focus results and surface lifecycle events
 * arrive here as listener callbacks and are forwarded to it. Camera state flows in through
 * initializeZoom, setPreviewSize, showRecordingUI and updateTorchIcon, which size the TextureView
 * and move the shutter area, zoom bars and overlays. The idle zoom bar, the recording zoom bar and
 * the zoom ring share mZoomRatios and are kept on the index the controller returns. Every zoom
 * callback reads that list, and only initializeZoom sets it.
 */
package com.android.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.camera.activity.CameraActivity;
import com.android.camera.app.CameraApp;
import com.android.camera.camera.FocusController;
import com.android.camera.camera.PreviewGestures;
import com.android.camera.myview.VideoMoreView;
import com.android.camera.myview.VideoTimeView;
import com.android.camera.myview.VideoZoomView;
import com.android.camera.myview.rotate.RotateImageView;
import com.android.camera.myview.rotate.Rotatable;
import com.android.camera.ui.CountDownView;
import com.android.camera.ui.PieRenderer;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.ZoomRingView;
import com.android.camera.ui.myview.ShutterButton;
import com.android.camera.util.DeviceFlags;
import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.DisplayUtil;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.FlashAnimator;
import app.camera.prefs.SoundPlayer;
import app.camera.prefs.StatusBarUtils;

import java.util.List;

import photo.selfie.beauty.hd.camera.R;

public class VideoUI implements PreviewGestures.GestureListener, TextureView.SurfaceTextureListener, FocusController.FocusListener {

    /**
     * Zoom bar shown while not recording; showRecordingUI swaps it with mVideoZoomView.
     */
    private final VideoZoomView mZoomView;
    /**
     * Zoom bar shown only while recording; it is re-initialised at the module's current zoom index
     * each time recording starts.
     */
    private final VideoZoomView mVideoZoomView;
    /**
     * Created lazily by initializeCountDown, so cancelCountDown must tolerate null.
     */
    private CountDownView mCountDownView;
    private CameraActivity mActivity;
    private View mRootView;
    private View mSettingBtn;
    private RotateImageView mPreviewThumb;
    private TextureView mTextureView;
    private VideoController mController;
    private PreviewGestures mGestures;
    VideoMoreView mVideoMoreView;
    public ShutterButton mShutterButton;
    VideoTimeView mRecordTime;
    public final TextView mTimerTextView;
    private PieRenderer mPieRenderer;
    private ZoomRingView mZoomRenderer;
    private FrameLayout mCameraControls;
    RenderOverlay mRenderOverlay;
    private View mFlashOverlay;
    private RotateImageView mCameraSwitcher;
    private RotateImageView mVideoSnap;
    private RotateImageView mVideoPause;
    private final TextView mAeAfLockText;
    private int mZoomMax;
    private List<Integer> mZoomRatios;
    private FlashAnimator mFlashAnimator;
    /**
     * Set by showRecordingUI; while true, tapping the thumbnail does not open the gallery.
     */
    private boolean mRecordingStarted = false;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Width and height of the preview before any cropping, computed in setTransformMatrix and
     * reported to the controller as the preview rectangle.
     */
    private float mSurfaceTextureUncroppedHeight;
    private float mSurfaceTextureUncroppedWidth;
    /**
     * Quality of the last layout applied; starts at -1, and setPreviewSize recomputes the layout
     * only when the q it receives differs from this value.
     */
    private int quality = -1;
    /**
     * Package-visible flag; clearFocus chooses between keeping the AE/AF lock and resetting the
     * focus ring from it, and initLockFocus clears it.
     */
    boolean isLockFocus = false;

    /**
     * Re-enables the shutter; enableShutter(false) schedules it, so a disabled shutter comes back
     * after 3 seconds unless disabled again, which restarts the wait.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mShutterButton.setEnabled(true);
        }
    };

    private final ImageView mMoreBtn;
    private AppCompatImageView torchSwitch;
    ConstraintLayout mTopBar;

    /**
     * Order matters: the layout must be inflated before any findViewById, mShutterButton must be
     * found before initializeMiscControls sets its image and listener, and initializeOverlay must
     * create mZoomRenderer before the zoom-bar drag listeners can show it.
     */
    public VideoUI(CameraActivity activity, VideoController controller, View parent) {
        mActivity = activity;
        mController = controller;
        mRootView = parent;
        mActivity.getLayoutInflater().inflate(R.layout.video_module, (ViewGroup) mRootView, true);
        mTextureView =  mRootView.findViewById(R.id.preview_content);
        // Makes this object receive the surface callbacks, through which the controller learns
        // when the preview surface exists.
        mTextureView.setSurfaceTextureListener(this);

        mTopBar = mRootView.findViewById(R.id.top_bar);
        StatusBarUtils.applyStatusBarLayout(mActivity,mTopBar);

        torchSwitch = mRootView.findViewById(R.id.btn_torch);
        torchSwitch.setOnClickListener(mController);

        mMoreBtn = mRootView.findViewById(R.id.btn_more);
        mMoreBtn.setOnClickListener(mController);

        mSettingBtn = mRootView.findViewById(R.id.btn_setting);
        mSettingBtn.setOnClickListener(mController);

        mTimerTextView = mRootView.findViewById(R.id.timer_text_view);
        initTimerTextView(CameraPrefs.getInstance().getCameraTimerDelay());

        mFlashOverlay = mRootView.findViewById(R.id.flash_overlay);
        // The activity's floating shutter is not used in video mode.
        mActivity.findViewById(R.id.floating_shutter_button).setVisibility(View.INVISIBLE);

        mShutterButton = mRootView.findViewById(R.id.shutter_button);
        mShutterButton.setMode(ShutterButton.Mode.VIDEO);

        mVideoMoreView = mRootView.findViewById(R.id.video_more_view);
        mVideoMoreView.bindModulePickerView(mActivity.getModulePicker());

        mCameraSwitcher = mRootView.findViewById(R.id.camera_switcher);

        mVideoSnap = mRootView.findViewById(R.id.video_snap);
        mVideoSnap.setOnClickListener(mController);

        mVideoPause = mRootView.findViewById(R.id.video_pause);
        mVideoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause is offered only on API 24 and later, where MediaRecorder supports pausing.
                // The selected state mirrors the paused state: an unselected button asks for pause
                // (togglePause(true)) and then becomes selected.
                if (Build.VERSION.SDK_INT >= 24) {
                    boolean isPause = v.isSelected();
                    ((VideoModule) mController).togglePause(!isPause);
                    v.setSelected(!isPause);
                }
                
            }
        });

        mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);
        initializeMiscControls();

        mCameraControls = mRootView.findViewById(R.id.camera_controls);
        initializeOverlay();
        mFlashAnimator = new FlashAnimator();

        mVideoZoomView = mRootView.findViewById(R.id.video_zoom_view);
        // The bar reports a float position; its int part is sent to the controller, which returns
        // the index actually applied, and the ring is updated to that index and its ratio from
        // mZoomRatios.
        mVideoZoomView.setOnZoomChangedListener(new VideoZoomView.OnZoomChangedListener() {
            @Override
            public void onZoomChanged(float value) {
                int zoomIndex = mController.onZoomChanged((int) value);
                if (mZoomRenderer != null) {
                    mZoomRenderer.setProgress(zoomIndex);
                    mZoomRenderer.setZoomLevel(mZoomRatios.get(zoomIndex));
                }
            }
        });
        mVideoZoomView.setOnDragStateChangedListener(new VideoZoomView.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(boolean isDragging) {
                // The zoom ring is visible only while the user drags this bar.
                mZoomRenderer.setVisible(isDragging);
            }
        });
        mZoomView = mRootView.findViewById(R.id.zoom_view);
        // Same handling as the recording bar, so both bars drive the camera zoom through one
        // controller call.
        mZoomView.setOnZoomChangedListener(new VideoZoomView.OnZoomChangedListener() {
            @Override
            public void onZoomChanged(float value) {
                int zoomIndex = mController.onZoomChanged((int) value);

                if (mZoomRenderer != null) {
                    mZoomRenderer.setProgress(zoomIndex);
                    mZoomRenderer.setZoomLevel(mZoomRatios.get(zoomIndex));
                }
            }
        });
        mZoomView.setOnDragStateChangedListener(new VideoZoomView.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(boolean isDragging) {
                mZoomRenderer.setVisible(isDragging);
            }
        });
    }

    /**
     * Inflated on the first countdown only. The controller must implement
     * CountDownView.CountDownListener, because the cast below fails otherwise.
     */
    private void initializeCountDown() {
        mActivity.getLayoutInflater().inflate(R.layout.count_down_to_capture,
                (ViewGroup) mRootView, true);
        mCountDownView = mRootView.findViewById(R.id.count_down_to_capture);
        mCountDownView.setCountDownFinishedListener((CountDownView.CountDownListener) mController);
    }

    private void initializeMiscControls() {
        mShutterButton.setImageResource(R.drawable.btn_video_shutter);
        mShutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the module picker is still scrolling, so a swipe between
                // modes that ends on the shutter does not start recording.
                if (mActivity.getModulePicker().isScrolling()) {
                    return;
                }
                ((VideoModule) mController).onShutterButtonClick();
            }
        });
        mShutterButton.setVisibility(View.VISIBLE);
        mShutterButton.requestFocus();
        mRecordTime = mRootView.findViewById(R.id.recording_time);
    }
    /**
     * Each renderer and the gesture handler are created only when null, so a second call reuses
     * them. The gestures get the zoom ring so that pinches move it.
     */
    private void initializeOverlay() {
        mRenderOverlay = mRootView.findViewById(R.id.render_overlay);
        if (mPieRenderer == null) {
            mPieRenderer = new PieRenderer(mActivity, false);
        }
        mRenderOverlay.addRenderer(mPieRenderer);
        if (mZoomRenderer == null) {
            mZoomRenderer = new ZoomRingView(mActivity);
        }
        mRenderOverlay.addRenderer(mZoomRenderer);
        if (mGestures == null) {
            mGestures = new PreviewGestures(mActivity, this, mZoomRenderer);
            mRenderOverlay.setGestures(mGestures);
        }
        mPreviewThumb = mRootView.findViewById(R.id.preview_thumb);
        mPreviewThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mRecordingStarted) {
                    CameraHelper.openGallery(mActivity);
                }
            }
        });
        // Loads the newest gallery item into the thumbnail when the refresher delivers a path.
        GalleryRefresher.refresh(path -> mActivity.loadThumb(path, false));
    }

    /**
     * At 0 or 180 degrees the time label is centred horizontally and aligned with the vertical
     * middle of the More button. At other rotations it sits centred vertically at the right edge
     * for 90 and the left edge otherwise. Its bottom margin is the gap between the screen centre
     * and the preview centre: with screen height 2000 and preview top 100 and bottom 1500, it is
     * 1000 - 800 = 200. View positions read here are 0 until layout has run.
     */
    private void setRecordingTimeViewRotation(int rotation) {
        FrameLayout.LayoutParams recordingTimeLayoutParams = (FrameLayout.LayoutParams) mRecordTime.getLayoutParams();
        int gravity=0;
        if (rotation==0||rotation==180){
            recordingTimeLayoutParams.topMargin = mMoreBtn.getTop() + mMoreBtn.getHeight() / 2 - mRecordTime.getHeight() / 2;
            gravity=Gravity.CENTER_HORIZONTAL;
        }else {
            recordingTimeLayoutParams.topMargin=0;
            recordingTimeLayoutParams.bottomMargin=  CameraApp.screenHeight / 2 - (mTextureView.getTop()+mTextureView.getBottom()) / 2;
            gravity=Gravity.CENTER_VERTICAL;
            if (rotation==90){
                gravity|=Gravity.RIGHT;
            }else {
                gravity|=Gravity.LEFT;
            }
        }
        recordingTimeLayoutParams.gravity=gravity;
        mRecordTime.setLayoutParams(recordingTimeLayoutParams);
        mRecordTime.setRotation(rotation);
    }

    /**
     * The preview always spans the screen width and its height is width × ratio, so ratio is
     * expected to be the long side over the short side. For example, with width 1080 and ratio
     * 16/9 the height is 1920. First the shutter offset is chosen from the screen shape, then the
     * preview's vertical placement from the preview ratio.
     */
    private void setTransformMatrix(int width, int height) {
        float ratio = (float) width / height;
        FrameLayout.LayoutParams layoutParams;
        float shutterOffset = 0;
        layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        layoutParams.width = CameraApp.screenWidth;
        mSurfaceTextureUncroppedWidth = layoutParams.width;
        mSurfaceTextureUncroppedHeight = layoutParams.height = (int) (mSurfaceTextureUncroppedWidth * ratio);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        Resources resources = mActivity.getResources();
        // Height reserved for the bottom controls: shutter button plus its bottom margin.
        int controlHeight = (resources.getDimensionPixelSize(R.dimen.shutter_button_hight)+ resources.getDimensionPixelSize(R.dimen.camera_control_margin_bottom));
        float screenRatio = (float) CameraApp.screenHeight / CameraApp.screenWidth;
        int statusbarHeight = StatusBarUtils.getTopBarTotalHeight(mActivity);
        // On screens taller than 16:9, the free space is measured as if the preview were 4:3, so
        // the shutter sits in the same place whatever ratio is chosen. Example: height 2340,
        // status bar 80, 4:3 preview 1440, controls 300, 56dp 147 gives 373; that beats the
        // margin-plus-12dp threshold, so the offset is 298.4.
        if (screenRatio > 16.0f / 9.0f) {
            float leavePadding = CameraApp.screenHeight - statusbarHeight - mSurfaceTextureUncroppedWidth * 4.0f / 3.0f - controlHeight-DisplayUtil.dpToPx(mActivity, 56.0f);
            if (leavePadding > (resources.getDimensionPixelSize(R.dimen.camera_control_margin_bottom) + DisplayUtil.dpToPx(mActivity, 12.0f))) {
                shutterOffset = leavePadding * 0.8f;
            } else if (leavePadding > 0) {
                shutterOffset = leavePadding * 0.7f;
            } else {
                // With no space left, the offset adds back the 56dp allowance and may still be
                // negative, which updateShutterLayout treats as no offset.
                shutterOffset = leavePadding + DisplayUtil.dpToPx(mActivity, 56.0f);
            }
        } else if (screenRatio < 16.0f / 9.0f) {
            float leavePadding = CameraApp.screenHeight - CameraApp.screenWidth * 4 / 3.0f - controlHeight - DisplayUtil.dpToPx(mActivity, 56.0f);
            if (leavePadding < 0) {
                shutterOffset = -(leavePadding + (float) StatusBarUtils.getNavigationBarHeight(mActivity) * 0.6f);
            } else {
                shutterOffset = leavePadding;
            }
        }
        updateShutterLayout(shutterOffset);

        // Only some branches below set bottomMargin, so it is reset here to stop a value from a
        // previous layout from remaining.
        layoutParams.bottomMargin = 0;
        // Exact float equality: a size in exact 4:3 proportion, such as 1440/1080, rounds to the
        // same float as 4/3. A near-4:3 size falls through to the last branch.
        if (ratio == 4.0f / 3.0f) {
            layoutParams.gravity = Gravity.TOP;

            // Mirrors the 0.8 shutter share above: the preview's top margin is the status bar plus
            // the remaining 20% of the leftover space, so the shutter and preview split the gap.
            if (screenRatio > 16.0f / 9.0f) {
                float leavePadding = CameraApp.screenHeight - statusbarHeight - mSurfaceTextureUncroppedHeight - controlHeight-DisplayUtil.dpToPx(mActivity, 56.0f);
                if (leavePadding > (resources.getDimensionPixelSize(R.dimen.camera_control_margin_bottom) + DisplayUtil.dpToPx(mActivity, 12.0f))) {
                    layoutParams.topMargin = (int) (statusbarHeight + leavePadding * 0.2f);
                } else if (leavePadding > 0) {
                    layoutParams.topMargin = statusbarHeight;

                } else {
                    layoutParams.topMargin = StatusBarUtils.getTopInset(mActivity);
                }

            } else {
                layoutParams.topMargin = StatusBarUtils.getTopInset(mActivity);
            }
        } else if (ratio == 16.0f / 9.0f) {
            int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);
            float leavePadding = CameraApp.screenHeight - mSurfaceTextureUncroppedHeight;
            if (leavePadding >= (statusbarHeight + navigationBarHeight - DisplayUtil.dpToPx(mActivity, 12.0f))) {
                layoutParams.gravity = Gravity.TOP;
                float space = leavePadding - navigationBarHeight - statusbarHeight;
                float value = space / 8.0f;
                if (value > 0) {
                    layoutParams.topMargin = (int) (CameraApp.screenHeight - CameraApp.screenWidth * 16 / 9.0f - navigationBarHeight - value);
                } else {
                    layoutParams.topMargin = (int) (CameraApp.screenHeight - CameraApp.screenWidth * 16 / 9.0f - navigationBarHeight);
                }
            } else {
                // Without enough room, the preview is pinned to the bottom if the leftover exceeds
                // the status bar; otherwise it keeps the CENTER gravity set above.
                if (leavePadding > StatusBarUtils.getStatusBarHeight(mActivity)) {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
        } else {
            // A 3:2 preview height (1.5 × width) is used as the yardstick for other ratios. When
            // the space under the status bar and above the controls fits it, the preview is
            // top-aligned and pushed down by a third of the surplus.
            float left = CameraApp.screenWidth * 1.5f;
            float available = (int) (CameraApp.screenHeight - controlHeight - (shutterOffset / 2) - statusbarHeight);
            if (available > left) {
                layoutParams.gravity = Gravity.TOP;
                if (shutterOffset > DisplayUtil.dpToPx(mActivity, 4.0f)) {
                    float leave = available - left;
                    layoutParams.topMargin = leave > DisplayUtil.dpToPx(mActivity, 4.0f) ? (int) (statusbarHeight + leave / 3.0f) : (int)(statusbarHeight - DisplayUtil.dpToPx(mActivity, 4.0f));
                } else {
                    layoutParams.topMargin = statusbarHeight;
                }
            } else {
                // Otherwise the preview is pinned to the top if it fits above the controls, or
                // else to the bottom above the navigation bar, raised by a quarter of the offset
                // when room allows.
                if ((int) (CameraApp.screenHeight - controlHeight - shutterOffset - DisplayUtil.dpToPx(mActivity, 56.0f)) > left) {
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.topMargin = 0;
                } else {
                    int navigationBarHeight = StatusBarUtils.getNavigationBarHeight(mActivity);
                    int availableHeight = shutterOffset > 0 ? (int) (CameraApp.screenHeight - statusbarHeight - (shutterOffset / 2) - navigationBarHeight) : (CameraApp.screenHeight - statusbarHeight - navigationBarHeight);
                    layoutParams.gravity = Gravity.BOTTOM;
                    if (availableHeight > left&& shutterOffset> 0) {
                        layoutParams.bottomMargin = (int) (navigationBarHeight + shutterOffset / 4.0f);
                    } else {
                        layoutParams.bottomMargin =  navigationBarHeight;
                    }
                }
            }
        }
        // A blurred snapshot of the current frame covers the preview while the TextureView is
        // hidden and resized; alpha returns to 1 after 300 ms, once the new layout has had time to
        // show.
        mActivity.getCameraBlur().showBlur(mTextureView.getBitmap(),layoutParams,false);
        mTextureView.setAlpha(0);
        mTextureView.setLayoutParams(layoutParams);
        mController.onPreviewRectChanged(new Rect(0, 0, (int) mSurfaceTextureUncroppedWidth, (int) mSurfaceTextureUncroppedHeight));
        mTextureView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextureView.setAlpha(1);
                }
            }, 300);
        // Posted so that it runs after layout, when getTop and getBottom reflect the new
        // parameters. The More panel switches theme when the preview ends above it, and the round
        // button backgrounds pick white or black depending on whether the preview ends above the
        // middle of the controls.
        mTextureView.post(new Runnable() {
            @Override
            public void run() {
                boolean fullscreen = mTextureView.getBottom() <= mVideoMoreView.getTop();
                if (mVideoMoreView.getVisibility() == View.VISIBLE) {
                    mVideoMoreView.updateBackgroundTheme(fullscreen);
                }
            int circleRes;
            if (mTextureView.getBottom() < (mCameraControls.getTop()+mCameraControls.getHeight()/2)){
                circleRes= R.drawable.circle_background_w;
            }else {
                circleRes=R.drawable.circle_background_b;
            }
                mCameraSwitcher.setBackgroundResource(circleRes);
                mVideoPause.setBackgroundResource(circleRes);
                mVideoSnap.setBackgroundResource(circleRes);
                int aeaf_current = mTextureView.getTop();
                int aeaf_h = mAeAfLockText.getHeight();
                int aeaf_src;
                // If the preview starts below the status bar height, the AE/AF lock text sits 3dp
                // below the preview top; otherwise it sits 3dp below the status bar.
                if (aeaf_current>statusbarHeight&&statusbarHeight<=(aeaf_h+statusbarHeight)){
                    aeaf_src= DisplayUtil.dpToPx(mActivity, 3.0f);
                }else {
                    aeaf_current= DisplayUtil.dpToPx(mActivity, 3.0f);
                    aeaf_src=statusbarHeight;
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
                lp.topMargin= aeaf_current+aeaf_src;
                mAeAfLockText.setLayoutParams(lp);
            }
        });
        // The render overlay is re-laid out so that the focus ring and zoom ring match the new
        // preview area.
        mRenderOverlay.setRenderViewLayout();
    }

    /**
     * Copies the preview's placement onto the flash overlay so that the flash covers exactly the
     * preview area, not the whole screen.
     */
    public void animateFlash() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        FrameLayout.LayoutParams flashLayoutParams = (FrameLayout.LayoutParams) mFlashOverlay.getLayoutParams();
        flashLayoutParams.topMargin = layoutParams.topMargin;
        flashLayoutParams.bottomMargin = layoutParams.bottomMargin;
        flashLayoutParams.height = layoutParams.height;
        flashLayoutParams.gravity = layoutParams.gravity;
        mFlashOverlay.setLayoutParams(flashLayoutParams);
        mFlashAnimator.play(mFlashOverlay);
    }

    public void cancelAnimations() {
        mFlashOverlay.animate().cancel();
    }

    /**
     * Does nothing if no countdown was ever started. Otherwise it also restores the top bar that
     * startCountDown hid and unselects the shutter.
     */
    public void cancelCountDown() {
        if (mCountDownView==null){
            return;
        }
        mCountDownView.cancelCountDown();
        mTopBar.setVisibility(View.VISIBLE);
        shutterChange(false);
    }


    @Override
    public void clearFocus() {
        // While focus is locked, the ring stays in lock style, the AE/AF text is shown and the
        // module is told to lock. Otherwise the ring is reset at once. The text changes only when
        // the ring exists.
        if (isLockFocus) {
            if (mPieRenderer != null) {
                mPieRenderer.setIsLockFocus(true);
                mAeAfLockText.setVisibility(View.VISIBLE);
            }
            ((VideoModule) mController).lockFocus();
        } else {
            if (mPieRenderer != null) {
                mPieRenderer.setIsLockFocus(false);
                mAeAfLockText.setVisibility(View.INVISIBLE);
                mPieRenderer.resetImmediately();
            }
        }

    }

    public void closeMoreView() {
        // Hides the panel and restores the More icon only when the panel is showing.
        if (mVideoMoreView.getVisibility() == View.VISIBLE) {
            mVideoMoreView.hide();
            mMoreBtn.setImageResource(R.drawable.vector_more_close);
        }
    }

    /**
     * Disabling arms the 3-second re-enable; removing the pending runnable first makes repeated
     * calls restart the timer instead of stacking.
     */
    public void enableShutter(boolean enabled) {
        if (mShutterButton != null) {
            mShutterButton.setEnabled(enabled);
            if(!enabled){
                mShutterButton.removeCallbacks(runnable);
                mShutterButton.postDelayed(runnable,3000);
            }
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * The video UI does no face detection, so this always reports no faces and the pause and
     * resume hooks below are empty.
     */
    @Override
    public boolean hasFaces() {
        return false;
    }

    public void initLockFocus(){
        isLockFocus = false;
        mAeAfLockText.setVisibility(View.INVISIBLE);
        if (mPieRenderer != null) {
            mPieRenderer.setIsLockFocus(isLockFocus);
        }
    }

    /**
     * 0 means no timer and hides the label; otherwise the seconds get an "S" suffix, so 3 shows
     * "3S".
     */
    public void initTimerTextView(int timerValue) {
        if (timerValue == 0) {
            mTimerTextView.setVisibility(View.GONE);
        } else {
            mTimerTextView.setVisibility(View.VISIBLE);
            mTimerTextView.setText(timerValue + "S");
        }
    }

    /**
     * With no parameters or no zoom support, pinch scaling is turned off and the zoom fields keep
     * their old values. Otherwise both bars and the ring are set from the camera's ratio list,
     * indexed from 0 to getMaxZoom; each entry is the ratio × 100, so 100 means 1x.
     */
    public void initializeZoom(Camera.Parameters param) {
        if (param == null || !param.isZoomSupported()) {
            mGestures.setScaleEnabled(false);
            return;
        }
        mGestures.setScaleEnabled(true);
        mZoomMax = param.getMaxZoom();
        mZoomRatios = param.getZoomRatios();
        mZoomView.init(mZoomRatios, param.getZoom());
        mVideoZoomView.init(mZoomRatios, param.getZoom());
        mZoomRenderer.setRange(mZoomMax, mZoomRatios.get(mZoomMax));
        mZoomRenderer.setProgress(param.getZoom());
        mZoomRenderer.setZoomLevel(mZoomRatios.get(param.getZoom()));
        mZoomRenderer.setListener(new ZoomRendererListener());
    }

    public boolean isVisible() {
        return mCameraControls.getVisibility() == View.VISIBLE;
    }

    /**
     * The More panel gets the first chance to consume Back; if it closed as a result, the More
     * icon is reset.
     */
    public boolean onBackPressed() {
        if(mVideoMoreView.onBackPressed()) {
            if(mVideoMoreView.getVisibility()!=View.VISIBLE){
                mMoreBtn.setImageResource(R.drawable.vector_more_close);
            }
            return true;
        }
        return false;
    }

    // Preview's listener.
    @Override
    public void onFling(MotionEvent e, int direction, boolean inBlueTooth) {
        if (inBlueTooth) {
            mActivity.getModulePicker().slide(direction);
        } else if (mPieRenderer.shouldDraw() && !((VideoModule) mController).isMediaRecorderRecording()) {
            if (!mPieRenderer.isFocusLocked()) {
                mActivity.clickSwitchFront(null);
            }
        }
    }

    @Override
    public void onFocusFailed(boolean timeOut) {
        mPieRenderer.showFail(timeOut);
    }

    @Override
    public void onFocusStarted() {
        if (mPieRenderer != null) {
            mPieRenderer.showStart();
        }
        mPieRenderer.reset();
        ((VideoModule) mController).resetExposure();
    }

    @Override
    public void onFocusSucceeded(boolean timeOut) {
        if (mPieRenderer != null) {
            mPieRenderer.showSuccess(timeOut);
            // The focus sound plays only when timeOut is true and the focus-sound preference is
            // on.
            if (timeOut && CameraPrefs.getInstance().isFocusSoundEnabled()) {
                SoundPlayer.getInstance().playFocus();
            }
        }
    }

    @Override
    public void onLongPress(int x, int y) {
        mPieRenderer.setRadius(mActivity.getResources()
                .getDimensionPixelSize(R.dimen.pie_radius_start_scale));
        mController.onLongPress(x, y);
    }

    @Override
    public void onScroll(float delta) {
        if (mPieRenderer.shouldDraw() && !mPieRenderer.isFocusLocked()) {
            return;
        }
        float value = mPieRenderer.addProgress(delta);
        mController.onExposureChanged(value);
    }

    @Override
    public void onSingleTapUp(int x, int y) {
        int top = mTextureView.getTop();
        int bottom = mTextureView.getBottom();
        if (top <= y && bottom >= y) {
            mController.onSingleTapUp(true, x, y);
        }
        mAeAfLockText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTexture = surfaceTexture;
        mController.onPreviewUIReady();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mSurfaceTexture = null;
        mController.onPreviewUIDestroyed();
        return true;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onTouchUp() {
        mPieRenderer.animateToStartRadius();
    }

    @Override
    public void pauseFaceDetection() {

    }


    public void pressShutter(boolean pressed) {
        mShutterButton.setPressed(pressed);
    }

    @Override
    public void resumeFaceDetection() {

    }

    @Override
    public void setFocusPosition(int x, int y) {
        mPieRenderer.setCenter(x - mTextureView.getLeft(), y - mTextureView.getTop());
    }

    /**
     * Zero dimensions are ignored. For the same quality as last time, there is no relayout and the
     * preview is only faded back in after 300 ms. A new quality recomputes the layout, passing
     * height as setTransformMatrix's first argument, so height 1920 and width 1080 give ratio
     * 1.78.
     */
    public void setPreviewSize(int height, int width,int q) {
        if (height == 0 || width == 0) {
            return;
        }
        if(quality==q){
            mTextureView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextureView.setAlpha(1);
                }
            }, 300);
        }else {
            quality=q;
            setTransformMatrix(height, width);
        }
    }

    public void setRecordingTime(String text) {
        mRecordTime.setText(text);
    }

    /**
     * Switches the controls between idle and recording. Recording hides the mode picker, camera
     * switcher, settings, More, timer and thumbnail; shows the recording zoom bar, snapshot, pause
     * (API 24+) and time label; and starts the shutter animation. Stopping reverses this, resets
     * the time to "00:00:00" and shows the timer label again only when a delay is set.
     */
    public void showRecordingUI(boolean recording) {
        mRecordingStarted = recording;
        if (recording) {
            // On Lenovo devices with the torch flag, the torch button is hidden only while
            // recording.
            if (Build.MODEL.contains("Lenovo") && DeviceFlags.lenovoTorchSupport) {
                torchSwitch.setVisibility(View.INVISIBLE);
            }
            if (mVideoMoreView.getVisibility() == View.VISIBLE) {
                // Clicking More through the controller closes the open panel before the button is
                // hidden.
                mMoreBtn.callOnClick();
            }
            mZoomView.setVisibility(View.INVISIBLE);
            mVideoZoomView.init(mZoomRatios, ((VideoModule) mController).getZoomValueIndex());
            mVideoZoomView.setVisibility(View.VISIBLE);
            mShutterButton.startTimeLapseAnim();
            mActivity.getModulePicker().setVisibility(View.INVISIBLE);
            mCameraSwitcher.setVisibility(View.INVISIBLE);
            mSettingBtn.setVisibility(View.INVISIBLE);
            mMoreBtn.setVisibility(View.INVISIBLE);
            mTimerTextView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 24){
                mVideoPause.setVisibility(View.VISIBLE);
                mVideoPause.setSelected(false);
            }
            mVideoSnap.setVisibility(View.VISIBLE);
            mPreviewThumb.setVisibility(View.INVISIBLE);
            mRecordTime.setVisibility(View.VISIBLE);
            mRecordTime.setBackgroundResource(R.drawable.record_time_view_background);
            // Reapplies the label's current rotation, because its position depends on layout and
            // it was invisible until now.
            setRecordingTimeViewRotation((int) mRecordTime.getRotation());
        } else {
            if (Build.MODEL.contains("Lenovo") && DeviceFlags.lenovoTorchSupport) {
                torchSwitch.setVisibility(View.VISIBLE);
            }
            mZoomView.setCurrentZoomIndex(((VideoModule) mController).getZoomValueIndex());
            mZoomView.setVisibility(View.VISIBLE);
            mVideoZoomView.setVisibility(View.INVISIBLE);
            mActivity.getModulePicker().setVisibility(View.VISIBLE);
            mShutterButton.stopTimeLapseAnim();
            mSettingBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setVisibility(View.VISIBLE);
            mCameraSwitcher.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 24){
                mVideoPause.setVisibility(View.INVISIBLE);
                mVideoPause.setSelected(true);
            }
            mVideoSnap.setVisibility(View.INVISIBLE);
            mPreviewThumb.setVisibility(View.VISIBLE);
            mRecordTime.setText(String.format("00:00:%02d", 0));
            mRecordTime.setBackground(null);

            if (CameraPrefs.getInstance().getCameraTimerDelay() > 0) {
                mTimerTextView.setVisibility(View.VISIBLE);
            }
            mRecordTime.setVisibility(View.INVISIBLE);
            mRecordTime.stopTimeAnim();
        }
    }

    public void shutterChange(boolean isShutterPressed) {
        mShutterButton.setSelected(isShutterPressed);
    }

    /**
     * Creates the countdown view on first use. The top bar stays hidden until cancelCountDown
     * runs, and the More panel is closed so that it does not cover the countdown.
     */
    public void startCountDown(int sec, boolean playSound) {
        if (mCountDownView==null){
            initializeCountDown();
        }
        mCountDownView.startCountDown(sec, playSound);
        mTopBar.setVisibility(View.INVISIBLE);
        closeMoreView();
    }

    public void uiRotate(int rotation, boolean needAnim) {
        // Rotates only top-bar children that implement Rotatable, then each bottom control; the
        // time label is also repositioned, not just turned.
        for (int i=0;i<mTopBar.getChildCount();i++){
            View childAt = mTopBar.getChildAt(i);
            if (childAt instanceof Rotatable){
                ((Rotatable)childAt).uiRotate(rotation,needAnim);
            }
        }
        mPreviewThumb.uiRotate(rotation, needAnim);
        mCameraSwitcher.uiRotate(rotation,needAnim);
        mShutterButton.uiRotate(rotation, needAnim);
        mVideoSnap.uiRotate(rotation, needAnim);
        mVideoPause.uiRotate(rotation, needAnim);
        mVideoMoreView.uiRotate(rotation, needAnim);
        // Time counter also rotate.
        setRecordingTimeViewRotation(rotation);
    }

    /**
     * A positive offset is split evenly into top padding and extra bottom padding of the controls,
     * and the mode picker is raised by controlHeight + offset. Example: offset 298 gives 149 top
     * padding and a picker margin of controlHeight + 298. Otherwise the picker sits at
     * controlHeight minus 6dp.
     */
    public void updateShutterLayout(float offset) {
        Resources resources = mActivity.getResources();
        int cameraMarginPadding = resources.getDimensionPixelSize(R.dimen.camera_control_margin_bottom);
        int controlHeight = (resources.getDimensionPixelSize(R.dimen.shutter_button_hight) + cameraMarginPadding);
        int model_bottom_margin = 0;
        if (offset > 0) {
            mCameraControls.setPadding(mCameraControls.getPaddingLeft(), (int) (offset / 2), mCameraControls.getPaddingRight(), (int) (cameraMarginPadding + offset / 2));
            model_bottom_margin = (int) (controlHeight + offset);
        } else {
            mCameraControls.setPadding(mCameraControls.getPaddingLeft(), 0, mCameraControls.getPaddingRight(), cameraMarginPadding);
            model_bottom_margin = controlHeight - DisplayUtil.dpToPx(mActivity, 6.0f);
        }
        mActivity.updateModulePickerViewLayout(model_bottom_margin);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mVideoMoreView.getLayoutParams();
        // Large offsets lower the More panel by a sixth of the offset: 298 gives
        // model_bottom_margin - 49. Small positive offsets keep it on the picker margin, and no
        // offset adds 8dp.
        if (offset > 50) {
            layoutParams.bottomMargin = (int) (model_bottom_margin- (offset / 6.0f));
        } else if (offset > 0) {
            layoutParams.bottomMargin = model_bottom_margin;
        } else {
            layoutParams.bottomMargin = model_bottom_margin + DisplayUtil.dpToPx(mActivity, 8.0f);
        }
        mVideoMoreView.setLayoutParams(layoutParams);
        // Both zoom bars follow the picker: the idle one 80dp above it and the recording one 16dp
        // above it.
        FrameLayout.LayoutParams zoomLay = (FrameLayout.LayoutParams) mZoomView.getLayoutParams();
        zoomLay.bottomMargin = model_bottom_margin + DisplayUtil.dpToPx(mActivity, 80.0f);
        mZoomView.setLayoutParams(zoomLay);
        FrameLayout.LayoutParams videoZoomLay = (FrameLayout.LayoutParams) mVideoZoomView.getLayoutParams();
        videoZoomLay.bottomMargin = model_bottom_margin + DisplayUtil.dpToPx(mActivity, 16.0f);
        mVideoZoomView.setLayoutParams(videoZoomLay);
    }

    public void updateTorchIcon(Camera.Parameters parameters) {
        // Null parameters leave the icon unchanged. Without torch support the button is disabled
        // and dimmed to 60%; with it, preference value 0 shows the on icon and any other value
        // shows the off icon.
        if (parameters!=null) {
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                int flashState = CameraPrefs.getInstance().getTorchSwitch();
                if (flashState==0){
                    torchSwitch.setImageResource(R.drawable.vector_flash_on);
                }else {
                    torchSwitch.setImageResource(R.drawable.vector_flash_off);
                }
                torchSwitch.setEnabled(true);
                torchSwitch.setAlpha(1f);
            } else {
                torchSwitch.setEnabled(false);
                torchSwitch.setAlpha(0.6f);
            }
        }
    }

    public void vibrationFeedbackChanged() {
        boolean preferenceValue = CameraPrefs.getInstance().isVibrationFeedback();
        mShutterButton.setVibrationFeedback(preferenceValue);
    }

    /**
     * Receives pinch zoom from the ring and keeps both bars in step with it.
     */
    private class ZoomRendererListener
            implements ZoomRingView.ZoomListener {

        @Override
        public void onZoomEnd() {
        }

        @Override
        public void onZoomBegin() {
            // Stops the idle bar from being dragged while a pinch is in progress.
            mZoomView.setCanDrag(false);
        }

        @Override
        public void onZoomChanged(int index) {
            // The controller may adjust the index; the ring label and both bars use the returned
            // one.
            int newIndex = mController.onZoomChanged(index);
            if (mZoomRenderer != null) {
                mZoomRenderer.setZoomLevel(mZoomRatios.get(newIndex));
                mZoomView.setCurrentZoomIndex(newIndex);
                mVideoZoomView.init(mZoomRatios, newIndex);
            }
        }
    }
}
