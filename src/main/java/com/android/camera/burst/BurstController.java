/*
 * Runs two kinds of multi-shot capture on a MagicCameraView and saves each frame as a JPEG. A
 * timed burst goes from startBurst to shoot, then countdown ticks on countdownHandler lead back
 * into shoot until the count runs out or stopBurst is called. startCapture instead runs a
 * background loop that takes shots one at a time: while the trigger stays pressed, or for a timed
 * burst until stopped. Each capture turns the returned pixel buffer into a flipped bitmap on a
 * background thread, writes it with the model and manufacturer EXIF tags, records the path and
 * loads a thumbnail on the UI thread. saveAndScanImages then hands the recorded paths to the media
 * store. The idle flag, savedPaths and shotIndex are shared between the UI thread and these
 * background threads.
 */
package com.android.camera.burst;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.filter.widget.MagicCameraView;
import com.android.camera.util.Analytics;
import com.android.camera.util.CameraMediaUtils;
import com.android.camera.util.CameraPreferences;
import com.android.camera.util.DateFormatUtils;
import com.android.camera.util.LocationProvider;
import com.android.camera.util.thread.BackgroundExecutor;
import com.android.camera.util.storage.StorageHelper;
import com.android.camera.util.storage.exif.ExifInfo;
import com.android.camera.util.storage.exif.ExifTag;
import com.lb.library.StorageCompat;
import com.lb.library.UnitUtils;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Semaphore;

import photo.selfie.beauty.hd.camera.R;

public class BurstController {
    public interface BurstCallback {
        public void onComplete();

        public void onStart();

        void onShot(boolean z);
    }

    /**
     * Seconds left before the next timed-burst shot, reset from the interval preference on each
     * shot. With an interval of 3, the ticks show 3, 2 and 1, hide the text at 0 and shoot at -1.
     * Shots are then about 3.7 s apart: 200 ms, three 1 s ticks and a final 500 ms.
     */
    private int countdown;
    /**
     * Index of the shot whose save triggers the media scan in startCapture. It is set to the last
     * possible index at start, then lowered to the actual last one when the loop stops early.
     */
    int lastIndex;
    final MagicCameraView cameraView;
    CameraActivity activity;
    /**
     * Read from preferences when a capture starts; recordShutter is called for a shot only when it
     * is true.
     */
    boolean shutterSound;
    /**
     * Applied to each captured frame. It flips the frame vertically, and also horizontally unless
     * the front-camera mirror preference is on. It is reset at each start, so the preference is
     * read again.
     */
    Matrix matrix;
    /**
     * EXIF data written into every saved JPEG; holds the device model and manufacturer tags when
     * they could be created.
     */
    final ExifInfo saveOptions;
    /**
     * Index of the shot in flight. The capture loop writes it, and the save threads and the UI
     * counter read it.
     */
    volatile int shotIndex = 0;
    /**
     * Starts with no permits. Each finished save releases one and the capture loop takes one
     * before the next shot, so only one shot is handled at a time.
     */
    Semaphore shotSemaphore = new Semaphore(0);
    /**
     * A set, so a path already recorded for this capture is not saved twice. Synchronized, as the
     * save threads add to it while the UI thread copies it.
     */
    Set<String> savedPaths;
    /**
     * False while a capture runs. Save threads read it: a save that finds it true scans right
     * away. In startCapture, a timed loop runs until it turns true.
     */
    boolean idle = true;
    /**
     * For a timed burst run by shoot, the shots still to take, decremented per shot. In
     * startCapture, the most shots the loop may take.
     */
    int remainingCount;
    BurstCallback listener;
    private TextView timeView;
    TextView countView;

    // Message 1 drives the countdown between timed burst shots
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message, or a tick that arrives after the burst went idle, ends the burst:
            // it hides the views, scans the saved files and reports completion. Without a listener
            // nothing is scanned.
            if (msg.what != 1 || idle) {
                BurstController.this.idle = true;
                BurstController.this.countView.setVisibility(View.INVISIBLE);
                BurstController.this.timeView.setAlpha(0.0f);
                if (BurstController.this.listener != null) {
                    BurstController.this.saveAndScanImages(0, 0);
                    BurstController.this.listener.onComplete();
                    return;
                }
                return;
            }
            BurstController.this.countdown = BurstController.this.countdown - 1;
            if (BurstController.this.countdown < 0) {
                BurstController.this.shoot();
            } else if (BurstController.this.countdown == 0) {
                BurstController.this.timeView.setAlpha(0.0f);
                BurstController.this.countdownHandler.sendEmptyMessageDelayed(1, 500);
            } else {
                Analytics.getInstance().recordCountdownTick();
                BurstController.this.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                BurstController.this.showCountdown(BurstController.this.countdown);
            }
        }
    };

    public BurstController(CameraActivity activity, TextView counterView, TextView timeView, MagicCameraView cameraView1) {
        this.activity = activity;
        this.countView = counterView;
        this.timeView = timeView;
        this.cameraView = cameraView1;
        matrix = new Matrix();
        savedPaths = Collections.synchronizedSet(new HashSet());
        saveOptions = new ExifInfo();
        // The tags are built once, and each is added only if createTag returned one.
        ExifTag tag = saveOptions.createTag(ExifInfo.TAG_MODEL, Build.MODEL);
        ExifTag tag1 = saveOptions.createTag(ExifInfo.TAG_MANUFACTURER, Build.MANUFACTURER);
        if (tag != null) {
            saveOptions.addTag(tag);
        }
        if (tag1 != null) {
            saveOptions.addTag(tag1);
        }
    }

    /**
     * Takes one timed-burst shot and schedules what follows. The counter shows the shots taken so
     * far: with a count of 5, the first call leaves remainingCount at 4 and shows 1/5. The
     * unlimited count starts at Integer.MAX_VALUE, so remainingCount does not reach zero in
     * practice and only stopBurst ends that burst.
     */
    private void shoot() {
        if (shutterSound) {
            Analytics.getInstance().recordShutter();
        }
        countdown = CameraPreferences.getInstance().getTimeBurstInterval();
        remainingCount--;
        int total = CameraPreferences.getInstance().getTimeBurstCount();
        updateCounter(total - remainingCount, total, true);
        cameraView.takeShot(new MagicCameraView.ShotCallback() {
            // Called with the frame's pixels; converting and writing the file move off the
            // callback's thread to a background thread.
            public void onCapture(final IntBuffer buffer, final int width, final int height) {

                BackgroundExecutor.runOnBackground(new Runnable() {
                    public void run() {
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                         long timeTaken = System.currentTimeMillis();
                        // The file name is the capture time formatted with FILE_NAME_FORMAT,
                        // placed in the storage directory, with .jpg appended.
                        String fileName = DateFormatUtils.format(DateFormatUtils.FILE_NAME_FORMAT, timeTaken);
                        final String path = StorageHelper.getDirectory().concat(File.separator).concat(fileName).concat(".jpg");
                        CameraMediaUtils.saveBitmap(createBitmap, path, saveOptions);
                        // Added after the write, so whichever call to saveAndScanImages comes next
                        // includes this file.
                        savedPaths.add(path);
                        // A save that ends after the burst finished or stopped scans its own file.
                        if (idle && listener != null) {
                            saveAndScanImages(0, 0);
                        }
                        // The thumbnail refresh has to run on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                activity.loadThumb(path, true);
                            }
                        });
                    }
                });
            }
        });
        // The next countdown starts 200 ms after the shot. On the last shot, the burst finishes
        // 150 ms later instead. stopBurst cancels either.
        if (remainingCount != 0) {
            countdownHandler.postDelayed(new Runnable() {
                public void run() {
                    showCountdown(countdown);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    Analytics.getInstance().recordCountdownTick();
                }
            }, 200);
        } else {
            countdownHandler.postDelayed(new Runnable() {
                public void run() {
                    // Marked idle before scanning, so saves still running scan their own files, as
                    // after stopBurst.
                    idle = true;
                    countView.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        saveAndScanImages(0, 0);
                        listener.onComplete();
                    }
                    timeView.setAlpha(0.0f);
                }
            }, 150);
        }
    }

    /**
     * Starts a timed burst: the first shot is taken at once, and later ones after the countdown.
     */
    public void startBurst() {
        if (listener != null) {
            listener.onStart();
        }
        // Cleared so the final scan covers only this burst's files.
        savedPaths.clear();
        timeView.setText("");
        timeView.setAlpha(1.0f);
        updateLayout(true);
        // Set before the first shot, so its save leaves the scan to the end of the burst instead
        // of scanning on its own.
        idle = false;
        shutterSound = CameraPreferences.getInstance().isShutter();
        matrix.reset();
        matrix.setScale(1.0f, -1.0f);
        if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
            matrix.postScale(-1.0f, 1.0f);
        }
        remainingCount = CameraPreferences.getInstance().getTimeBurstCount();
        countView.setVisibility(View.VISIBLE);
        shoot();
    }

    /**
     * Reports completion only if a burst was running, so repeated calls call onComplete once.
     * Files still being saved scan themselves, since idle is now true.
     */
    public void stopBurst() {
        if (!idle && listener != null) {
            saveAndScanImages(0, 0);
            listener.onComplete();
        }
        idle = true;
        // Cancels pending countdown ticks and the task posted after a shot.
        countdownHandler.removeCallbacksAndMessages(null);
        countView.setVisibility(View.INVISIBLE);
        timeView.setAlpha(0.0f);
    }

    /**
     * Timed bursts show current/total, such as 3/10, with the unlimited label as the total when
     * the count is Integer.MAX_VALUE. Other captures show the current count alone, such as 3.
     */
    public void updateCounter(int currentCount, int totalCount, boolean isTimeBurst) {
        if (isTimeBurst) {
            if (totalCount == Integer.MAX_VALUE) {
                String s = activity.getResources().getString(R.string.burst_number_unlimited);
                countView.setText(currentCount + "/" + s);
                return;
            }
            countView.setText(currentCount + "/" + totalCount);
            return;
        }
        countView.setText(currentCount + "");
    }

    /**
     * Takes every path recorded so far and passes the paths to CameraMediaUtils.saveImages, using
     * the camera view size when outWidth or outHeight is 0. It then makes the media store see the
     * files: on scoped storage through notifyMediaStore at once, otherwise by scanning each path
     * as image/jpeg.
     */
    public void saveAndScanImages(int outWidth, int outHeight) {
        String[] bs;
        // Scanned once: a later call scans only the files recorded since.
        synchronized (savedPaths) {
            bs = savedPaths.toArray(new String[0]);
            savedPaths.clear();
        }
        CameraMediaUtils.saveImages(activity, bs, 1, outWidth == 0 ? cameraView.getWidth() : outWidth, outHeight == 0 ? cameraView.getHeight() : outHeight, 0, LocationProvider.getInstance().getLocation());
        if (StorageCompat.isScopedStorage()) {
            BackgroundExecutor.notifyMediaStore(activity);
        } else {
            String mimeTypes[] = new String[bs.length];
            Arrays.fill(mimeTypes, "image/jpeg");
            // The completion callback comes once per scanned path, so the media store is notified
            // once per file.
            MediaScannerConnection.scanFile(activity, bs, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    BackgroundExecutor.notifyMediaStore(activity);
                }
            });
        }
    }

    /**
     * Values up to 59 show as a plain number, larger ones as zero-padded hh:mm:ss. For 3725,
     * minutesCount is 62, hourCount 1, minutes 2 and sec 5, giving 01:02:05. Hours of 100 or more
     * print in full: 360000 gives 100:00:00.
     */
    public void showCountdown(int seconds) {
        timeView.setAlpha(1.0f);
        if (seconds > 59) {
            long hour;
            long minutes;
            long sec;
            long minutesCount = (long) seconds / 60L;
            long hourCount = minutesCount / 60L;
            minutes = minutesCount - 60L * hourCount;
            sec = (long) seconds - minutesCount * 60L;
            StringBuilder text = new StringBuilder();
            if (hourCount < 10L) {
                text.append('0');
            }
            text.append(hourCount).append(':');
            if (minutes < 10L) {
                text.append('0');
            }
            text.append(minutes).append(':');
            hour = 10L;
            if (sec < hour) {
                text.append('0');
            }
            minutes = sec;
            text.append(minutes);
            timeView.setText(text.toString());
            return;
        }
        timeView.setText(seconds + "");
    }

    /**
     * Stays true for the 100 ms after startCapture's loop sets idle, because the counter stays
     * visible until the final runnable hides it.
     */
    public boolean isActive() {
        return countView.getVisibility() == View.VISIBLE || !idle;
    }

    public void setListener(BurstCallback l) {
        listener = l;
    }

    /**
     * Timed bursts use a plain 20 sp counter sized to its text and aligned to the module picker's
     * bottom margin. Press bursts use a 32 dp square badge at 14 sp, whose bottom margin is read
     * from the counter's tag, so the tag must hold an Integer.
     */
    public void updateLayout(boolean isTimeBurst) {
        FrameLayout.LayoutParams timeViewlp = (FrameLayout.LayoutParams) countView.getLayoutParams();
        int bottomMargin;
        if (isTimeBurst) {
            countView.setBackground(null);
            countView.setTextSize((float) 20);
            timeViewlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            timeViewlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.getModulePicker().getLayoutParams();
            bottomMargin = lp.bottomMargin;
        } else {
            countView.setBackgroundResource(R.drawable.short_video_duration_view_bg);
            countView.setTextSize((float) 14);
            int size = UnitUtils.dpToPx(activity, 32.0f);
            timeViewlp.width = size;
            timeViewlp.height = size;
            bottomMargin = (Integer) countView.getTag();
        }
        timeViewlp.bottomMargin = bottomMargin;
        countView.setLayoutParams(timeViewlp);
    }

    /**
     * Runs a capture on a background loop. A timed burst takes up to the preference count of shots
     * until stopped. Otherwise it takes up to 20 shots while the trigger stays pressed, or until
     * stopped when trigger is null. Only timed bursts call onStart.
     */
    public void startCapture(final View trigger, final boolean isTimeBurst) {
        if (isTimeBurst && listener != null) {
            listener.onStart();
        }
        updateLayout(isTimeBurst);
        this.remainingCount = isTimeBurst ? CameraPreferences.getInstance().getTimeBurstCount() : 20;
        // Posted 100 ms after the loop ends. It completes a timed burst or reports the end of a
        // press burst with onShot(false), then marks idle and hides the counter.
        Runnable absolute_final = new Runnable() {
            @Override
            public void run() {
                if (isTimeBurst) {
                    if (listener != null) {
                        listener.onComplete();
                    }
                } else if (listener != null) {
                    listener.onShot(false);
                }
                idle = true;
                countView.setVisibility(View.INVISIBLE);
            }

        };
        this.shotIndex = 0;
        this.shutterSound = CameraPreferences.getInstance().isShutter();
        this.savedPaths.clear();
        // A permit left by the previous capture's last save would let this capture's shots overlap.
        this.shotSemaphore.drainPermits();
        // Assumes every shot gets taken; lowered when the loop stops early.
        this.lastIndex = remainingCount - 1;
        this.matrix.reset();
        this.matrix.setScale(1.0f, -1.0f);
        if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
            this.matrix.postScale(-1.0f, 1.0f);
        }
        this.idle = false;
        // With a count of zero, no shot is taken and nothing is scheduled.
        if (this.remainingCount != 0) {
            // One base name comes from the start time, and each shot appends _1, _2 and so on. The
            // third shot is saved as base_3.jpg, so names stay distinct within the capture.
            final String fileName = DateFormatUtils.format(DateFormatUtils.FILE_NAME_FORMAT, System.currentTimeMillis());
            final String directory = StorageHelper.getDirectory().concat(File.separator);
            // The loop blocks on shotSemaphore between shots, so it runs on an executor thread
            // rather than the UI thread.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    while (true) {
                        int i2 = i;
                        if (i2 >= remainingCount) {
                            break;
                        }
                        if (shutterSound) {
                            Analytics.getInstance().recordShutter();
                        }
                        final String shotName = fileName + "_" + (i2 + 1);
                        // Set before takeShot, and not changed again until this shot's save
                        // releases the semaphore, so the save thread reads its own index.
                        shotIndex = i2;
                        cameraView.takeShot(new MagicCameraView.ShotCallback() {
                            @Override
                            public void onCapture(final IntBuffer buffer, final int width, final int height) {
                                BackgroundExecutor.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                        bitmap.copyPixelsFromBuffer(buffer);
                                        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                                        final String path = directory + shotName + ".jpg";
                                        if (savedPaths.add(path)) {
                                            CameraMediaUtils.saveBitmap(createBitmap, path, saveOptions);
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadThumb(path, true);
                                                }
                                            });
                                        }
                                        // Only the save of the final shot scans the files of the
                                        // whole capture.
                                        if (lastIndex == shotIndex) {
                                            saveAndScanImages(width, height);
                                        }
                                        // Released even when nothing was written, so the loop is
                                        // not left waiting on a skipped save.
                                        shotSemaphore.release();
                                    }
                                });
                            }
                        });
                        // The counter shows the 1-based shot number, with shotIndex read when the
                        // runnable runs on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isTimeBurst && listener != null) {
                                    listener.onShot(true);
                                }
                                countView.setVisibility(View.VISIBLE);
                                updateCounter(shotIndex + 1, remainingCount, isTimeBurst);
                            }
                        });
                        // Continue while the trigger is held (press burst) or until stopped (timed burst)
                        if ((!isTimeBurst && trigger != null) ? trigger.isPressed() : !idle) {
                            try {
                                // Wait until the current shot has been handled before taking the next
                                shotSemaphore.acquire();
                                i = i2 + 1;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                i = i2 + 1;
                            }
                        } else {
                            // Marks this shot as the last, so its save scans the files. Sets idle
                            // so later saves see the capture as over.
                            lastIndex = i2;
                            idle = true;
                            break;
                        }
                    }
                    // Posted on the counter view so the final runnable runs on the UI thread,
                    // whether the loop ended by count or early.
                    countView.postDelayed(absolute_final, 100);
                }
            });
        }
    }
}
