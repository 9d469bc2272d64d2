/*
 * Runs burst photo capture for the photo mode in two ways. startBurst hands the shots to a
 * BurstTask on a thread of its own, which requests frames from MagicCameraView and waits on
 * shotSemaphore until ShotProcessor has saved each one; startBurstNow instead takes one shot per
 * countdown, pacing the countdown and the next capture through countdownHandler on the main
 * looper. In both, frames are flipped with flipMatrix, saved as JPEG on GalleryRefresher's
 * executor and collected in savedPhotos, which savePendingPhotos drains under this object's lock
 * to register them with the gallery. stopped, shotIndex, lastShotIndex and shotsTotal are shared
 * by the UI thread, the burst thread and the save thread.
 */
package com.android.camera.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.entity.AutoLevelClipData;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.module.photo.PhotoModeView;
import com.android.camera.ui.RenderOverlay;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;
import com.android.camera.watermark.WaterMarkLayout;
import com.lb.library.DisplayUtil;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.LocationPermissionHelper;
import app.camera.prefs.MediaNameFormatter;
import app.camera.prefs.PhotoSaver;
import app.camera.prefs.SoundPlayer;
import capture.CapturedImage;
import exif.ExifData;
import exif.ExifTag;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

import photo.selfie.beauty.hd.camera.R;

public class BurstShooter {
    private final boolean mirrorFront;
    Matrix flipMatrix;
    TextView shotCountView;
    private TextView timerView;
    CameraActivity cameraActivity;
    /**
     * Number of shots: startBurst sets the full count that BurstTask loops to, while
     * captureNextShot lowers it by one per countdown shot, so there it counts shots left.
     */
    int shotsTotal;
    /**
     * Index of the shot the BurstTask thread last requested; volatile because ShotProcessor and
     * UiUpdateTask read it on other threads.
     */
    volatile int shotIndex = 0;
    /**
     * Index of the shot whose save flushes savedPhotos; starts at shotsTotal - 1 and is lowered to
     * the current shot when a burst ends early.
     */
    int lastShotIndex = 0;
    final MagicCameraView cameraView;
    /**
     * Starts with no permits; ShotProcessor releases one after each saved frame and stopBurst one
     * more, each ending one BurstTask wait.
     */
    Semaphore shotSemaphore = new Semaphore(0);
    /**
     * True while no burst is running; BurstTask reads it to pick the last shot and the countdown
     * handler to end a countdown burst.
     */
    boolean stopped = true;
    /**
     * Photos saved but not yet registered with the gallery; after construction every access holds
     * this object's lock, since save threads add to it and savePendingPhotos drains it.
     */
    Set<CapturedImage> savedPhotos;

    /**
     * EXIF data holding the device model and maker, passed to each PhotoSaver save.
     */
    final ExifData exifWriter;
    /**
     * Paces the countdown between countdown-burst shots; message 1 is a one-second tick. Example
     * with a 3 s interval: after the shot, 3 is shown, then ticks show 2 and 1 with a beep each, 0
     * hides the timer and waits 500 ms, and -1 takes the next shot.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message, or a tick arriving after a stop, ends the burst; photos are
            // flushed and the listener told only when a listener is set.
            if (msg.what != 1 || stopped) {
                stopped = true;
                shotCountView.setVisibility(View.INVISIBLE);
                timerView.setAlpha(0.0F);
                if (burstListener != null) {
                    savePendingPhotos();
                    burstListener.onBurstStop();
                }
            } else {
                --countdownSeconds;
                if (countdownSeconds < 0) {
                    captureNextShot();
                } else if (countdownSeconds == 0) {
                    timerView.setAlpha(0.0F);
                    countdownHandler.sendEmptyMessageDelayed(1, 500L);
                } else {
                    SoundPlayer.getInstance().playBeep();
                    countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                    showCountdown(countdownSeconds);
                }
            }
        }
    };
    private int countdownSeconds;
    final WaterMarkLayout watermarkLayout;
    final RenderOverlay renderOverlay;
    BurstShooter.BurstListener burstListener;
    boolean pauseAudio;

    /**
     * Takes the counter, timer, preview, watermark and overlay views from the photo mode view;
     * mirrorFront marks a front-camera session whose frames may also be flipped horizontally.
     */
    public BurstShooter(CameraActivity cameraActivityArg, PhotoModeView pictureModule, boolean mirrorFront) {
        cameraActivity = cameraActivityArg;
        shotCountView = pictureModule.burstCountText;
        timerView = pictureModule.timedBurstCountTimeView;
        cameraView = pictureModule.cameraPreview;
        watermarkLayout = pictureModule.getWaterMarkLayout();
        renderOverlay = pictureModule.renderOverlay;
        this.mirrorFront = mirrorFront;
        flipMatrix = new Matrix();
        savedPhotos = new HashSet<>();
        exifWriter = new ExifData();
        // buildTag can return null, in which case that tag is left out of the EXIF data.
        ExifTag modelRule = exifWriter.buildTag(ExifData.TAG_MODEL, Build.MODEL);
        ExifTag manufacturerRule = exifWriter.buildTag(ExifData.TAG_MAKE, Build.MANUFACTURER);
        if (modelRule != null) {
            exifWriter.setTag(modelRule);
        }
        if (manufacturerRule != null) {
            exifWriter.setTag(manufacturerRule);
        }
    }

    /**
     * Takes one countdown-burst shot and schedules what follows. Example with a count of 5: the
     * first call lowers shotsTotal from 5 to 4 and shows 1/5; the fifth lowers it to 0, shows 5/5
     * and schedules the end instead of another countdown.
     */
    private void captureNextShot() {
        if (pauseAudio) {
            SoundPlayer.getInstance().playShutter();
        }

        // The countdown restarts from the stored interval for the wait before the next shot.
        countdownSeconds = CameraPrefs.getInstance().getTimeBurstInterval();
        --shotsTotal;
        int count = CameraPrefs.getInstance().getTimeBurstCount();
        showShotCount(count - shotsTotal, count, true);

        cameraView.takeShot(new MagicCameraView.ShotCallback() {
            @Override
            public void onShot(IntBuffer buffer, int width, int height) {
                GalleryRefresher.execute(new Runnable() {
                    @Override
                    public void run() {
                        AutoLevelClipData clipData = renderOverlay.getAutoLevelClipData(true);

                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        // The copy through flipMatrix turns the frame upright and, for an
                        // unmirrored front camera, mirrors it.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flipMatrix, false);
                        // The watermark is drawn only when the overlay gives no auto-level clip
                        // data.
                        if (clipData == null && watermarkLayout != null && watermarkLayout.canDraw()) {
                            Canvas canvas = new Canvas(bitmap);
                            watermarkLayout.drawCanvas(canvas);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        String baseName = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, currentTimeMillis);
                        // Each countdown photo is named from its own capture time with
                        // IMAGE_NAME_FORMAT, as a .jpg in the save directory.
                        final String path = StoragePaths.getSaveDirectory().concat(File.separator).concat(baseName).concat(".jpg");
                        PhotoSaver.saveCroppedBitmap(bitmap, path, exifWriter, currentTimeMillis, clipData);
                        CapturedImage photo = new CapturedImage(path, bitmap.getWidth(), bitmap.getHeight());
                        synchronized (BurstShooter.this) {
                            savedPhotos.add(photo);
                        }
                        cameraActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cameraActivity.loadThumb(path, true);
                            }
                        });
                    }
                });
            }
        });
        // After the last shot the burst ends and the collected photos are flushed, on the
        // background thread after the last photo's save. stopBurst cancels either task.
        if (shotsTotal != 0) {
            // 200 ms after the shot the countdown starts: the full interval is shown with a beep
            // and the first tick is sent one second later.
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCountdown(countdownSeconds);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                    SoundPlayer.getInstance().playBeep();
                }
            }, 200L);
        } else {
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopped = true;
                    shotCountView.setVisibility(View.INVISIBLE);
                    if (burstListener != null) {
                        GalleryRefresher.execute(new Runnable() {
                            @Override
                            public void run() {
                                savePendingPhotos();
                            }
                        });
                        burstListener.onBurstStop();
                    }
                    timerView.setAlpha(0.0F);
                }
            }, 150L);
        }

    }

    /**
     * canStopByButton selects a counted burst and is passed to BurstTask as its timed flag; only
     * that kind gets onBurstPrepare, while false gives a burst held on shutterButton.
     */
    public void startBurst(View shutterButton, boolean canStopByButton) {
        if (canStopByButton && burstListener != null) {
            burstListener.onBurstPrepare();
        }
        adjustCountLayout(canStopByButton);
        // Without a countdown the burst runs while the shutter is held, up to 20 shots
        shotsTotal = canStopByButton ? CameraPrefs.getInstance().getTimeBurstCount() : 20;
        shotIndex = 0;
        pauseAudio = CameraPrefs.getInstance().isShutterEnabled();
        synchronized(this) {
            savedPhotos.clear();
        }
        // Permits left by the previous burst's last frame or stop would end the first wait at once.
        shotSemaphore.drainPermits();
        // By default the final planned shot flushes savedPhotos, e.g. 19 for 20 shots; BurstTask
        // lowers it when the burst ends early.
        lastShotIndex = shotsTotal - 1;
        // Captured frames are upside down; front camera frames are also mirrored unless mirroring is kept
        flipMatrix.reset();
        flipMatrix.setScale(1.0F, -1.0F);
        // Only a front-camera session with the mirror preference off gets the extra horizontal
        // flip, applied by postScale after the vertical one.
        if (mirrorFront && !CameraPrefs.getInstance().isFrontCameraMirror()) {
            flipMatrix.postScale(-1.0F, 1.0F);
        }

        stopped = false;
        if (shotsTotal != 0) {
            // All frames of this burst share one timestamp prefix; BurstTask appends _1, _2 and so
            // on.
            String namePrefix = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, System.currentTimeMillis());
            String directory = StoragePaths.getSaveDirectory().concat(File.separator);
            // A thread of its own: the loop waits for frames that GalleryRefresher's one thread saves.
            new Thread(new BurstTask(this, namePrefix, directory, canStopByButton, shutterButton)).start();
        }
    }

    /**
     * Starts a countdown burst: captureNextShot takes the first shot at once and the countdown
     * handler paces the rest, with no BurstTask or semaphore involved.
     */
    public void startBurstNow() {
        if (burstListener != null) {
            burstListener.onBurstPrepare();
        }

        synchronized(this) {
            savedPhotos.clear();
        }

        // The timer shows empty until the countdown is posted after the first shot.
        timerView.setText("");
        timerView.setAlpha(1.0F);
        adjustCountLayout(true);
        stopped = false;
        pauseAudio = CameraPrefs.getInstance().isShutterEnabled();
        flipMatrix.reset();
        flipMatrix.setScale(1.0F, -1.0F);
        if (mirrorFront && !CameraPrefs.getInstance().isFrontCameraMirror()) {
            flipMatrix.postScale(-1.0F, 1.0F);
        }

        shotsTotal = CameraPrefs.getInstance().getTimeBurstCount();
        shotCountView.setVisibility(View.VISIBLE);
        captureNextShot();
    }

    /**
     * The listener is told only if a burst is running. Releasing the semaphore wakes a BurstTask
     * that is waiting on a frame. Calling this when already stopped only cancels ticks and the
     * task posted after a shot, and hides the views.
     */
    public void stopBurst() {
        if (!stopped && burstListener != null) {
            // Flushed after any frame still being saved.
            GalleryRefresher.execute(new Runnable() {
                @Override
                public void run() {
                    savePendingPhotos();
                }
            });
            burstListener.onBurstStop();
            shotSemaphore.release();
        }

        stopped = true;
        countdownHandler.removeCallbacksAndMessages(null);
        shotCountView.setVisibility(View.INVISIBLE);
        timerView.setAlpha(0.0F);
    }

    /**
     * Timed counts show as count/total, e.g. 3/10, or 3/ plus the unlimited label when total is
     * Integer.MAX_VALUE; untimed bursts show only the count, e.g. 7.
     */
    public void showShotCount(int count, int total, boolean timed) {
        if (timed) {
            if (total == Integer.MAX_VALUE) {
                String unlimited = cameraActivity.getResources().getString(R.string.burst_number_unlimited);
                shotCountView.setText(count + "/" + unlimited);
            } else {
                shotCountView.setText(count + "/" + total);
            }
        } else {
            shotCountView.setText("" + count);
        }
    }

    /**
     * Registers every collected photo with the gallery and empties the set. The whole body holds
     * the lock, so a save thread adding a photo waits until registration and the scan requests
     * have been issued.
     */
    public void savePendingPhotos() {
        synchronized(this) {
            int size = savedPhotos.size();
            if (size > 0) {
                CapturedImage[] addedPhotos = new CapturedImage[size];
                savedPhotos.toArray(addedPhotos);
                // Inserted once: a later call (a stop, then the last frame) adds only newer photos.
                savedPhotos.clear();
                // The photos go to PhotoSaver.addSavedImages with the current location from
                // LocationPermissionHelper.
                PhotoSaver.addSavedImages(cameraActivity, addedPhotos, 1, LocationPermissionHelper.getInstance().getLocation());

                // Under scoped storage the gallery is refreshed once; otherwise each path is
                // scanned as image/jpeg and the gallery refreshed as each scan completes, so once
                // per file.
                if (CameraPrefs.getInstance().isScopedStorage()) {
                    GalleryRefresher.refreshGallery(cameraActivity);
                } else {
                    String[] mimeTypes = new String[size];
                    Arrays.fill(mimeTypes, "image/jpeg");
                    String[] paths = new String[size];
                    for (int i = 0; i < size; i++) {
                        paths[i] = addedPhotos[i].getPath();
                    }
                    MediaScannerConnection.scanFile(cameraActivity, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            GalleryRefresher.refreshGallery(cameraActivity);
                        }
                    });
                }
            }
        }
    }

    /**
     * Counts above 59 s show as HH:MM:SS, e.g. 3725 gives 62 minutes and 1 hour, leaving 5 s and 2
     * min: 01:02:05; 59 or less shows the bare number, e.g. 45. Hours of 100 or more print with
     * three digits.
     */
    public void showCountdown(int seconds) {
        timerView.setAlpha(1.0F);
        if (seconds > 59) {
            long sec = seconds;
            long minutes = sec / 60L;
            long hour = minutes / 60L;
            sec -= minutes * 60L;
            minutes -= hour * 60L;
            StringBuilder buffer = new StringBuilder();
            if (hour < 10L) {
                buffer.append('0');
            }

            buffer.append(hour);
            buffer.append(':');
            if (minutes < 10L) {
                buffer.append('0');
            }

            buffer.append(minutes);
            buffer.append(':');
            if (sec < 10L) {
                buffer.append('0');
            }

            buffer.append(sec);
            timerView.setText(buffer.toString());
        } else {
            timerView.setText("" + seconds);
        }

    }

    public boolean isBurstVisible() {
        // Either a visible counter or a burst still marked running is enough to report true.
        return shotCountView.getVisibility() == View.VISIBLE || !stopped;
    }

    public void setBurstListener(BurstShooter.BurstListener listener) {
        burstListener = listener;
    }

    /**
     * With a countdown the counter is a plain 20 sp label sized to its text, lined up with the
     * module picker's bottom margin; without one it is a 32 dp square at 14 sp on the duration
     * background, with its bottom margin taken from the view's tag.
     */
    public void adjustCountLayout(boolean hasCountdown) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)shotCountView.getLayoutParams();
        int margin;
        if (hasCountdown) {
            shotCountView.setBackground(null);
            shotCountView.setTextSize(20);
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams)cameraActivity.getModulePicker().getLayoutParams();
            margin = buttonParams.bottomMargin;
        } else {
            shotCountView.setBackgroundResource(R.drawable.short_video_duration_view_bg);
            shotCountView.setTextSize(14);
            params.height = params.width = DisplayUtil.dpToPx(cameraActivity, 32.0F);
            // The tag must hold an Integer; a missing tag makes the unboxing throw
            // NullPointerException.
            margin = (Integer)shotCountView.getTag();
        }

        params.bottomMargin = margin;
        shotCountView.setLayoutParams(params);
    }

    /**
     * onBurstPrepare comes before a counted or countdown burst, onBurstProgress(true) and (false)
     * bracket a burst held on the shutter, and onBurstStop comes when a counted or countdown burst
     * ends and from stopBurst for any running burst.
     */
    public interface BurstListener{
        void onBurstProgress(boolean active);
        void onBurstStop();
        void onBurstPrepare();
    }
}
