/*
 * Plays the current video of the shared VideoPlayerManager on full screen, drawing it on a
 * TextureView that this screen creates. The manager's player state gates every step: the texture's
 * surface is handed over only while the state is SHOWN, any other state closes the screen, and
 * finish puts back a default surface and pauses. Player events arrive through @OnEvent methods,
 * which resize and reveal the texture, hide native ads once playback starts and close the screen
 * when display ends. OverlayController handles the on-screen controls, volume keys, back presses
 * and scale display, and the guide fragments share one container. Pause and resume keep playback
 * going across leaving the screen, and a restart after the overlay-permission request resumes
 * play.
 */
package com.android.camera.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.gallery.base.BaseActivity;
import com.android.camera.gallery.base.BaseFragment;
import com.prisario.gallery.entity.ImageEntity;
import com.android.camera.gallery.module.video.player.PlayGuideSettings;
import com.android.camera.gallery.module.video.player.PlayerState;
import com.android.camera.gallery.module.video.player.VideoPlayerHelper;
import com.android.camera.gallery.module.video.player.VideoPlayerManager;
import com.android.camera.gallery.module.video.player.surface.PlayerSurfaceFactory;
import com.android.camera.gallery.module.video.player.event.MediaDisplayEvent;
import com.android.camera.gallery.module.video.player.event.MediaItemEvent;
import com.android.camera.gallery.module.video.player.event.MediaPlayStateEvent;
import com.android.camera.gallery.module.video.player.event.MediaPreparedEvent;
import com.android.camera.gallery.module.video.play.floating.FloatWindowPermissionChecker;
import com.android.camera.gallery.module.video.play.fragment.FragmentVideoPlayGuide1;
import com.android.camera.gallery.module.video.play.view.OverlayController;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.ToastUtil;
import com.lb.library.WindowUtil;

import subscriber.OnEvent;

import photo.selfie.beauty.hd.camera.R;

public class VideoPlayActivity extends BaseActivity
        implements TextureView.SurfaceTextureListener {

  /**
   * onActivityResult matches this code to tell that the overlay-permission screen has returned.
   */
  public static final int REQUEST_CODE_FLOAT_PERMISSION = 10119;
  private static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
  /**
   * Reset to SCALE_FIT whenever a new texture view is built or the video path changes.
   */
  private int mScaleType = VideoPlayerHelper.SCALE_FIT;

  /**
   * Combined with mScaleType in setScale; cleared to 1.0 when setScale is asked to reset it.
   */
  private float mZoomScale = 1.0f;

  public OverlayController mOverlayController;
  private View mCoverSurface;
  /**
   * Time of the last back press that showed the exit toast, used for the 2000 ms double-press
   * window.
   */
  private long mExitTime = 0;
  private boolean mFloatPermissionRestart = false;
  private TextureView mTextureView;
  /**
   * Set from the open extra, and later by onPause when the player was playing; onResume reads it
   * and clears it after starting play.
   */
  private boolean mAutoStartWhenSurfaceCreated = true;

  @Override
  protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    VideoPlayerHelper.setStatusBarColor(this, 0x4D000000);
    VideoPlayerHelper.setFullScreen(this, true);
    WindowUtil.prepare(this);
    if (getIntent() != null) {
      // When the manager's state is not SHOWN, the surface is set with create(null) before the
      // content view exists.
      if (VideoPlayerManager.getInstance().getPlayerState().getValue() != PlayerState.SHOWN) {
        VideoPlayerManager.getInstance().setSurface(PlayerSurfaceFactory.create(null));
      }
      mAutoStartWhenSurfaceCreated = getIntent().getBooleanExtra(KEY_AUTO_PLAY, false);
    }
    return super.interceptBeforeSetContentView(savedInstanceState);
  }

  public static void open(Context context, boolean autoPlay) {
    Intent intent = new Intent(context, VideoPlayActivity.class);
    intent.putExtra(KEY_AUTO_PLAY, autoPlay);
    // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  private FrameLayout mPlayerParentView;
  private ImageEntity mCurrentVideo = null;
  /**
   * Both ad views are read by releaseNativeAds and showNativeAds; the parent's visibility decides
   * whether ads are on screen.
   */
  private NativeAdsContainer mNativeAdsContainer;
  private LinearLayout mNativeAdsContainerParent;

  @Override
  protected boolean isTranslucentStatusStyle() {
    return false;
  }

  @Override
  protected boolean needRegisterAppBus() {
    return true;
  }

  @Override
  protected void bindView(View view, Bundle saveInstance) {
    super.bindView(view, saveInstance);
    VideoPlayerHelper.setFullScreen(this, true);
    VideoPlayerHelper.initVideoPlayer(this);
    mOverlayController =
            new OverlayController(
                    this,
                    findViewById(R.id.video_overlay_view),
                    findViewById(R.id.surface_overlay_view));
    mOverlayController.init();
    mOverlayController.setup(this, PlayGuideSettings.getInstance().getSettings());
    mNativeAdsContainerParent = (LinearLayout) findViewById(R.id.player_native_ad_container_parent);
    mNativeAdsContainer = (NativeAdsContainer) findViewById(R.id.player_native_ad_container);
    VideoPlayerHelper.setupNativeAds(this, mNativeAdsContainer);
    findViewById(R.id.image_close_native_ad).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        releaseNativeAds();
      }
    });
    mPlayerParentView = findViewById(R.id.player_parent);
    mCoverSurface = view.findViewById(R.id.night_mode_cover_view);
    mCoverSurface.setVisibility(View.GONE);
    // Builds the texture view before the video check, so a screen that finishes here has still
    // created it.
    initTextureView();
    // Applies the current play state once at start, so ads are dropped at once if the video is
    // already playing.
    onMediaPlayStateChanged(
            MediaPlayStateEvent.create(VideoPlayerManager.getInstance().isPlaying()));
    mCurrentVideo = VideoPlayerManager.getInstance().getCurrentVideo();
    // Without a video to play the screen closes, and the guide is left for a later opening.
    if (mCurrentVideo == null || TextUtils.isEmpty(mCurrentVideo.getPath())) {
      finish();
      return;
    }
    // The guide is marked as shown before it opens, so it appears only while the settings still
    // ask for it.
    if (PlayGuideSettings.getInstance().shouldShowGuide()) {
      PlayGuideSettings.getInstance().markGuideShown();
      startPlayGuide1();
    }
  }

  private void initTextureView() {
    if (mTextureView != null) {
      // The old view loses its listener before removal, so its surface callbacks no longer reach
      // this screen.
      if (mTextureView.getParent() != null) {
        mTextureView.setSurfaceTextureListener(null);
        ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
      }
    }
    mTextureView = new TextureView(this);
    // Index 0 puts the texture beneath every other child of the player parent.
    mPlayerParentView.addView(mTextureView, 0);
    mScaleType = VideoPlayerHelper.SCALE_FIT;
    mTextureView.setSurfaceTextureListener(this);
    // The texture stays invisible until onMediaPrepared sets alpha to 1, so no stale frame shows.
    mTextureView.setAlpha(0);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    // The new surface is handed over only in state SHOWN, and prepare handling is run directly to
    // apply scale and show the texture. Otherwise the screen closes.
    if (VideoPlayerManager.getInstance().getPlayerState().getValue() == PlayerState.SHOWN) {
      VideoPlayerManager.getInstance()
              .setSurface(PlayerSurfaceFactory.create(new Surface(surfaceTexture)));
      onMediaPrepared(MediaPreparedEvent.create(VideoPlayerManager.getInstance().getPlayer()));
    } else {
      finish();
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning true lets the TextureView release its SurfaceTexture itself once it is destroyed.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}

  public TextureView getTextureView() {
    return mTextureView;
  }

  public boolean getNightMode() {
    return mCoverSurface.getVisibility() == View.VISIBLE;
  }

  public void setNightMode() {
    // Night mode is the cover view's visibility; each call flips it between shown and gone.
    mCoverSurface.setVisibility(mCoverSurface.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Both volume keys are consumed and routed to the overlay, so the system volume handling does
    // not run.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      mOverlayController.adjustVolume(true);
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      mOverlayController.adjustVolume(false);
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onBackPressed() {
    // Back steps are checked in order: fragment back stack, then the overlay, then the double
    // press to exit.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      super.onBackPressed();
      return;
    }
    if (mOverlayController.handleBack()) {
      return;
    }
    // With a first press at 10000 the toast shows; a press at 11500 is 1500 apart and exits, while
    // one at 13000 is 3000 apart, shows the toast again and restarts the window.
    if (System.currentTimeMillis() - mExitTime > 2000) {
      mExitTime = System.currentTimeMillis();
      ToastUtil.show(this, R.string.video_exit);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    mOverlayController.release();
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mOverlayController.onConfigChanged(newConfig);
    // Reapplies the current scale for the new configuration without resetting the zoom.
    setScale(mScaleType, false, false);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_video_play;
  }

  @OnEvent
  public void onMediaDisplayChanged(MediaDisplayEvent event) {
    // Any state other than SHOWN means the player no longer displays here, so the screen closes.
    if (event.getState().getValue() != PlayerState.SHOWN) {
      finish();
    }
  }

  @OnEvent
  public void onMediaItemChanged(MediaItemEvent event) {
    ImageEntity video = VideoPlayerManager.getInstance().getCurrentVideo();
    // A different path resets the scale and hides the texture until the next prepare.
    if (!mCurrentVideo.getPath().equals(video.getPath())) {
      mScaleType = VideoPlayerHelper.SCALE_FIT;
      mTextureView.setAlpha(0f);
    }
    mCurrentVideo = video;
  }

  @OnEvent
  public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
    if (event.isPlaying()) {
      // Playback start hides the ad block; releaseNativeAds does nothing when the block is already
      // hidden.
      releaseNativeAds();
    }
  }

  public void releaseNativeAds() {
    if (mNativeAdsContainerParent.getVisibility() == View.VISIBLE) {
      mNativeAdsContainerParent.setVisibility(View.GONE);
      // Release is posted to run after the current message, once the parent is already gone.
      mNativeAdsContainer.post(new Runnable() {
        @Override
        public void run() {
          mNativeAdsContainer.release();
        }
      });
    }
  }

  public void startFragment(BaseFragment fragment, boolean addBackStack) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(
        R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
    // With addBackStack true, a back press pops this fragment before any other back handling.
    if (addBackStack) {
      fragmentTransaction.addToBackStack(null);
    }
    fragmentTransaction.commit();
  }

  public void showNativeAds() {
    mNativeAdsContainer.post(new Runnable() {
      @Override
      public void run() {
        mNativeAdsContainer.show();
        // The parent is shown only when show left at least one child in the container.
        if (mNativeAdsContainer.getChildCount() > 0) {
          mNativeAdsContainerParent.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @OnEvent
  public void onMediaPrepared(MediaPreparedEvent event) {
    // A reset event neither scales nor reveals the texture.
    if (!event.isReset()) {
      setScale(mScaleType, true, false);
      mTextureView.setAlpha(1);
    }
  }

  public void startPlayGuide1() {
    startFragment(FragmentVideoPlayGuide1.create(), false);
  }

  /**
   * Replaces the container like startFragment, but never adds to the back stack.
   */
  public void startPlayGuide2(BaseFragment fragment) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(
        R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
    fragmentTransaction.commit();
  }

  public void closePlayGuide() {
    // Removes whatever fragment sits in the controller container, doing nothing when it is empty.
    BaseFragment fragment =
        (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
    if (fragment != null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.remove(fragment);
      fragmentTransaction.commit();
    }
  }

  public int getScale() {
    return mScaleType;
  }

  public void setScale(int scale, boolean resetZoomScale, boolean hasSubs) {
    if (resetZoomScale) {
      mZoomScale = 1.0f;
    }
    mScaleType = scale;
    // The stored zoom is applied with the scale type, so setScale with resetZoomScale true always
    // draws at 1.0.
    VideoPlayerHelper.applyScale(this, mTextureView, mCoverSurface, mScaleType, getZoomScale());
    mOverlayController.updateScale(mScaleType, hasSubs);
  }

  /**
   * The zoom is applied without being stored, so setScale falls back to mZoomScale.
   */
  public void setSurfaceViewZoom(float scale) {
    VideoPlayerHelper.applyScale(this, mTextureView, mCoverSurface, mScaleType, scale);
  }

  public void showSubtitle() {
    mOverlayController.toggleSubtitle();
  }

  public float getZoomScale() {
    return mZoomScale;
  }

  public void setZoomScale(float mZoomScale) {
    this.mZoomScale = mZoomScale;
  }

  @Override
  public void finish() {
    // Only in SHOWN state is a default surface put back and playback paused, so the player does
    // not keep the texture's surface after it goes.
    if (VideoPlayerManager.getInstance().getPlayerState().getValue() == PlayerState.SHOWN) {
      VideoPlayerManager.getInstance().setSurface(PlayerSurfaceFactory.createDefault());
      VideoPlayerManager.getInstance().pause();
    }
    super.finish();
  }

  public boolean getBeforeOperationalPlayerState() {
    return beforeOperationalPlayerState;
  }

  public void setBeforeOperationalPlayerState(boolean beforeOperationalPlayerState) {
    this.beforeOperationalPlayerState = beforeOperationalPlayerState;
  }

  /**
   * Public and written through its setter; onPause always clears it to false.
   */
  public boolean beforeOperationalPlayerState = false;

  @Override
  protected void onPause() {
    if (VideoPlayerManager.getInstance().getPlayerState().getValue() == PlayerState.SHOWN) {
      // A video that was playing when the screen left is marked so onResume starts it again.
      if (VideoPlayerManager.getInstance().isPlaying()) {
        mAutoStartWhenSurfaceCreated = true;
      }
      VideoPlayerManager.getInstance().pause();
    }
    setBeforeOperationalPlayerState(false);
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Play starts only in SHOWN state with the flag set, and clearing the flag first keeps the
    // next resume from playing unless onPause sets it again.
    if (VideoPlayerManager.getInstance().getPlayerState().getValue() == PlayerState.SHOWN) {
      if (mAutoStartWhenSurfaceCreated) {
        mAutoStartWhenSurfaceCreated = false;
        VideoPlayerManager.getInstance().play();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_FLOAT_PERMISSION) {
      mFloatPermissionRestart = true;
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // The flag is cleared before the 500 ms check. mFloatPermissionRestart is cleared only if
    // the permission was granted.
    if (mFloatPermissionRestart && FloatWindowPermissionChecker.isPermissionRequested()) {
      FloatWindowPermissionChecker.setPermissionRequested(false);
      getContentView()
              .postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                          if (FloatWindowPermissionChecker.canDrawOverlays(VideoPlayActivity.this)) {
                            VideoPlayerManager.getInstance().resumePlay();
                            mFloatPermissionRestart = false;
                          }
                        }
                      },
                      500);
    }
  }
}
