/*
 * Trims a video to a chosen range and saves the result under the public DCIM/Camera folder. The
 * caller passes the video through open, which starts this screen for a result; bindView reads it
 * back and builds a VideoRangePlayer that draws on the SurfaceView, plus a VideoBitmapLoader that
 * fills the range bar with frames. The controls stay disabled until onPlayerPrepared, which
 * enables them, sets the minimum span and sizes the surface. From then on, bar moves become player
 * times, player progress becomes a bar position, and saving hands the selected range to a
 * VideoCutter whose callbacks drive the progress dialog and close the screen.
 */
package com.android.camera.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.android.camera.gallery.module.video.util.TimeFormatter;
import com.android.camera.gallery.module.video.util.VideoBitmapLoader;
import com.android.camera.gallery.module.video.cut.DialogCutProgress;
import com.android.camera.gallery.module.video.cut.DialogVideoCut;
import com.android.camera.gallery.module.video.cut.VideoCutListener;
import com.android.camera.gallery.module.video.cut.VideoCutRangeView;
import com.android.camera.gallery.module.video.cut.VideoCutter;
import com.android.camera.gallery.module.video.cut.VideoRangePlayer;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import photo.selfie.beauty.hd.camera.R;

/**
 * Trims a video to a chosen range. The range view works in fractions from 0 to 1, and this screen
 * turns them into player times by multiplying by mImageEntity.getDuration().
 */
public class VideoCutActivity extends BaseGalleryActivity
    implements SurfaceHolder.Callback,
        VideoCutRangeView.OnViewRangeChangedListener,
        VideoRangePlayer.VideoRangePlayerListener,
        View.OnClickListener,
        VideoBitmapLoader.BitmapLoadListener,
        VideoCutListener {

  /**
   * Receives the player's frames once surfaceCreated passes its holder to mVideoRangePlayer.
   */
  private SurfaceView mSurfaceView;
  private VideoCutRangeView mVideoCutRangeView;

  private TextView mStartTimeView;
  private TextView mEndTimeView;
  private TextView mSelectTimeView;

  private VideoRangePlayer mVideoRangePlayer;
  private ImageView mPlayView;
  private View mSurfaceParentView;
  private ImageView mSaveView;

  /**
   * Kept in a field so onDestroy can cancel a load that is still running.
   */
  private VideoBitmapLoader mVideoBitmapLoader;
  private ImageEntity mImageEntity;
  private VideoCutter mVideoCutter;
  /**
   * Created only after the user confirms a name, so the cut callbacks check it for null.
   */
  private DialogCutProgress dialogCutProgress;

  /**
   * The "video" extra key must match the one bindView reads, or bindView finishes the screen at
   * once.
   */
  public static void open(Activity activity, ImageEntity video, int requestCode) {
    Intent intent = new Intent(activity, VideoCutActivity.class);
    intent.putExtra("video", video);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void bindView(View view, Bundle saveInstance) {
    super.bindView(view, saveInstance);
    mImageEntity = getIntent().getParcelableExtra("video");
    // Without a video nothing below can work, so the screen closes before any view is wired.
    if (mImageEntity == null) {
      finish();
      return;
    }
    StatusBarUtil.fitStatusBarSpace(findViewById(R.id.status_bar_space));
    findViewById(R.id.title_back).setOnClickListener(this);
    mSaveView = findViewById(R.id.title_save);
    mSaveView.setOnClickListener(this);
    mPlayView = findViewById(R.id.video_cut_play);
    mPlayView.setOnClickListener(this);
    mSurfaceParentView = findViewById(R.id.video_cut_container);
    mSurfaceParentView.setOnClickListener(this);
    mSurfaceView = findViewById(R.id.surfaceView);
    mSurfaceView.getHolder().addCallback(this);
    mVideoCutRangeView = findViewById(R.id.video_cut_range_view);
    mVideoCutRangeView.setOnViewRangeChangedListener(this);
    mStartTimeView = findViewById(R.id.start_time);
    mEndTimeView = findViewById(R.id.end_time);
    mSelectTimeView = findViewById(R.id.select_time);
    mVideoRangePlayer = new VideoRangePlayer();
    mVideoRangePlayer.setListener(this);
    mVideoRangePlayer.setImageEntity(mImageEntity);
    // Play, save, the bar and the surface stay off until onPlayerPrepared turns them on.
    setViewEnable(false);
    mVideoBitmapLoader = new VideoBitmapLoader();
    mVideoBitmapLoader.setListener(this);
    // The loader reports its strip through onVideoBitmapLoaded, which paints it into the range
    // bar.
    mVideoBitmapLoader.loadBitmaps(mVideoCutRangeView, mImageEntity);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_video_cut;
  }

  @Override
  protected boolean interceptBeforeSetContentView(Bundle saveInstanceState) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    return super.interceptBeforeSetContentView(saveInstanceState);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.title_back) {
      onBackPressed();
    } else if (id == R.id.video_cut_play) {
      mVideoRangePlayer.togglePlay();
    } else if (id == R.id.video_cut_container) {
      mVideoRangePlayer.toggleOverlay();
    } else if (id == R.id.title_save) {
      showSaveDialog();
    }
  }

  /**
   * The name callback builds the path, shows progress and starts the cut; with a name "clip.mp4",
   * the path ends in DCIM/Camera/clip.mp4.
   */
  private void showSaveDialog() {
    new DialogVideoCut(
            this,
            mImageEntity,
            name -> {
              String savePath =
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                          .toString()
                      + "/Camera"
                      + '/'
                      + name;
              dialogCutProgress = new DialogCutProgress(VideoCutActivity.this);
              dialogCutProgress.show();
              doSaveOperation(savePath);
            })
        .show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Each helper is null-checked because bindView may have finished early, and the cutter exists
    // only after a save.
    if (mVideoRangePlayer != null) {
      mVideoRangePlayer.release();
    }
    if (mVideoBitmapLoader != null) {
      mVideoBitmapLoader.cancel();
    }
    if (mVideoCutter != null) {
      mVideoCutter.cancel();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    mVideoRangePlayer.pause();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mVideoRangePlayer.setSurfaceHolder(holder);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {}

  @Override
  public void onViewRangeChanged(
      VideoCutRangeView view, boolean isRangeStart, float left, float right) {
    // Fractions become times. With left 0.25, right 0.75 and a duration of 8000, start is 2000,
    // end is 6000 and the selection label shows 4000.
    int startTime = (int) (left * mImageEntity.getDuration());
    int endTime = (int) (right * mImageEntity.getDuration());
    // The player's start and end change only when isRangeStart is true; otherwise only the three
    // labels are updated, as in the call from onPlayerPrepared.
    if (isRangeStart) {
      if (mVideoRangePlayer.getStartTime() != startTime) {
        mVideoRangePlayer.setStartTime(startTime);
      }
      if (mVideoRangePlayer.getEndTime() != endTime) {
        mVideoRangePlayer.setEndTime(endTime);
      }
    }
    mStartTimeView.setText(TimeFormatter.format(startTime));
    mEndTimeView.setText(TimeFormatter.format(endTime));
    mSelectTimeView.setText(
        getString(
            R.string.cut_video_select_time, TimeFormatter.format(endTime - startTime)));
  }

  @Override
  public void onPlayerPrepared(ImageEntity video) {
    // Playback is toggled on and paused again at the end of this method, between the label, enable
    // and size steps.
    mVideoRangePlayer.togglePlay();
    // Fills the labels for the whole video: with a duration of 8000, start shows 0, end shows 8000
    // and the selection shows 8000.
    onViewRangeChanged(mVideoCutRangeView, false, 0, 1);
    setViewEnable(true);
    int oneSecond = 1000;
    // The smallest selectable span is 1000 as a fraction of the duration. For example,
    // 1000 / 8000 = 0.125 of the bar.
    mVideoCutRangeView.setMinRange(oneSecond / (float) video.getDuration());
    mSurfaceView.post(
        new Runnable() {
          @Override
          public void run() {
            // Fit the surface into its parent while keeping the video's aspect ratio.
            final View parent = (View) mSurfaceView.getParent();
            int pw = parent.getWidth();
            int ph = parent.getHeight();
            final int w = video.getWidth();
            final int h = video.getHeight();
            // Cross-multiplying compares the aspect ratios without division; with a 1080 by 1920
            // parent and a 1920 by 1080 video, 1,166,400 is not greater than 3,686,400, so the
            // height becomes 1,166,400 / 1920 = 607 and the surface is 1080 by 607.
            int scaledParentWidth = pw * h;
            int scaledParentHeight = ph * w;
            if (scaledParentWidth > scaledParentHeight) {
              pw = (int) ((float) scaledParentHeight / h);
            } else {
              ph = (int) ((float) scaledParentWidth / w);
            }
            FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
            params.width = pw;
            params.height = ph;
            mSurfaceView.setLayoutParams(params);
          }
        });
    mVideoRangePlayer.pause();
  }

  /**
   * Only these four controls are switched, so the back button works while the player is still
   * preparing.
   */
  private void setViewEnable(boolean enable) {
    mPlayView.setEnabled(enable);
    mSaveView.setEnabled(enable);
    mVideoCutRangeView.setEnabled(enable);
    mSurfaceParentView.setEnabled(enable);
  }

  @Override
  public void onVideoBitmapLoaded(int bitmapWidth, ImageEntity video, Bitmap bitmap) {
    mVideoCutRangeView.setScrollPaintBitmap(bitmap);
  }

  @Override
  public void onPlayerProgressChanged(int progress) {
    // Player time in milliseconds becomes a bar fraction; 3000 of 8000 is 0.375.
    float ratio = progress / (float) mImageEntity.getDuration();
    mVideoCutRangeView.setProgress(ratio, false);
  }

  @Override
  public void onPlayerStateChanged(boolean play) {
    mPlayView.setVisibility(play ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onViewProgressChanged(VideoCutRangeView view, boolean top, float progress) {
    // Only the top flag makes the player seek; other progress moves on the bar are ignored here.
    if (top) {
      int time = (int) (progress * mImageEntity.getDuration());
      mVideoRangePlayer.seekTo(time, false);
    }
  }

  @Override
  public void onVideoCutProgress(float progress) {
    if (dialogCutProgress != null) {
      // Progress at or below 0 is skipped; 0.42 shows as 42.
      if (progress > 0) {
        dialogCutProgress.setProgress((int) (progress * 100));
      }
    }
  }

  @Override
  public void onVideoCutComplete(String path) {
    // A non-null path means success: the saved path is shown, the result code 4 is set and the
    // screen closes, all only if the progress dialog exists.
    if (path != null) {
      if (dialogCutProgress != null) {
        dialogCutProgress.dismiss();
        ToastUtil.showMessageToast(this, path);
        setResult(4);
        finish();
      }
    } else {
      if (dialogCutProgress != null) {
        dialogCutProgress.dismiss();
      }
      ToastUtil.show(this, R.string.video_cut_error);
      // A failure ends the screen through AndroidUtil.end instead of returning result 4.
      AndroidUtil.end(this);
    }
  }

  private void doSaveOperation(String destPath) {
    // Only one cut may run at a time, so a second save while VideoCutter reports cutting does
    // nothing.
    if (VideoCutter.isCutting()) {
      return;
    }
    // The range is read again from the bar, not from the player; with left 0.25, right 0.75 and a
    // duration of 8000, the cut runs from 2000 to 6000.
    long startTimeM = (long) (mVideoCutRangeView.getLeftRange() * mImageEntity.getDuration());
    long endTimeM = (long) (mVideoCutRangeView.getRightRange() * mImageEntity.getDuration());
    mVideoCutter = new VideoCutter();
    mVideoCutter.cut(mImageEntity, destPath, startTimeM, endTimeM, this);
    mVideoRangePlayer.pause();
  }
}
