/*
 * Runs video capture on the legacy android.hardware.Camera API: it opens a camera, sizes and
 * starts a preview from a CamcorderProfile, records through a MediaRecorder, and registers the
 * finished video and any snapshots taken while recording with the media store through PhotoSaver.
 * The activity drives it through lifecycle callbacks. init opens the camera and reads the profile,
 * onResumeAfterSuper and onPreviewUIReady start the preview, and onPauseBeforeSuper stops any
 * recording and closes the camera. A shutter press goes through an optional countdown into
 * startVideoRecording, which unlocks the camera for initializeRecorder; stopVideoRecording locks
 * it again and re-reads the parameters. mParameters, the recording flags and the start time are
 * shared by most methods and by MessageHandler, which drives the recording clock, the screen-on
 * timeout, the rotation checks and re-enabling the shutter.
 */
package com.android.camera;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.burst.StatusController;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.CameraOpener;
import com.android.camera.camera.FocusController;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.gpu.model.PreviewInfo;
import com.android.camera.module.CameraModule;
import com.android.camera.myview.ToastHelper;
import com.android.camera.ui.CountDownView;
import com.android.camera.util.ActivityHelper;
import com.android.camera.util.JpegEncoder;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtils;

import app.camera.prefs.CameraHelper;
import app.camera.prefs.CameraPrefs;
import app.camera.prefs.LocationPermissionHelper;
import app.camera.prefs.MediaNameFormatter;
import app.camera.prefs.PhotoSaver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * One object receives lifecycle, UI, recorder, countdown and focus events, because it implements
 * the module, the controller, both MediaRecorder listeners, the countdown listener and the focus
 * controller's listener.
 */
public class VideoModule implements CameraModule,
        VideoController,
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener,
        CountDownView.CountDownListener, FocusController.ModuleListener {
    /**
     * Message codes for MessageHandler; they only need to differ from each other.
     */
    private static final int CHECK_DISPLAY_ROTATION = 3;
    private static final int CLEAR_SCREEN_DELAY = 4;
    private static final int UPDATE_RECORD_TIME = 5;
    private static final int ENABLE_SHUTTER_BUTTON = 6;
    private static final int SWITCH_CAMERA_START_ANIMATION = 9;
    /**
     * The shutter stays disabled this many milliseconds after each press, until the
     * ENABLE_SHUTTER_BUTTON message turns it back on.
     */
    private static final long SHUTTER_BUTTON_TIMEOUT = 500L;
    private final CameraErrorCallback mErrorCallback = new CameraErrorCallback();
    /**
     * Two minutes: keepScreenOnAwhile clears the keep-screen-on flag this long after the last call
     * when not recording.
     */
    private static final int SCREEN_DELAY = 2 * 60 * 1000;
    /**
     * False while a timer countdown runs before recording; back, camera switch, pause and a
     * shutter press each set it to true and cancel the countdown.
     */
    public boolean isFinishCountDown = true;
    private CameraActivity mActivity;
    private CameraOpener.CameraProxy mCameraDevice;
    private boolean mPaused;
    private CamcorderProfile mProfile;
    // mPreviewing is true when preview is started.
    boolean mPreviewing = false;
    private boolean mSnapshotInProgress = false;
    public VideoUI mUI;
    // The display rotation in degrees. This is only valid when mPreviewing is
    // true.
    private int mDisplayRotation;
    // The value for android.hardware.Camera.setDisplayOrientation.
    private int mCameraDisplayOrientation;
    private boolean mMediaRecorderRecording = false;
    /**
     * True while togglePause holds the recording paused; updateRecordingTime stops ticking, and
     * stopVideoRecording uses it to leave the final pause out of the duration.
     */
    private boolean isPause = false;
    // The video duration limit. 0 menas no limit.
    private int mMaxVideoDurationInMs;
    private boolean mMirror;

    // Preference must be read before starting preview. We check this before starting
    // the preview.
    private boolean mPreferenceRead;
    /**
     * Uptime at which recording began, moved forward by each pause, so that uptime minus this
     * value is the time actually recorded.
     */
    private long mRecordingStartTime;
    /**
     * Set when a camera switch starts and cleared by the SWITCH_CAMERA_START_ANIMATION message;
     * meanwhile shutter presses and rotation-triggered preview restarts are ignored.
     */
    private boolean mSwitchingCamera;
    /**
     * -1 means no switch is pending; onCameraPickerClicked only starts a switch while it holds -1.
     */
    private int mPendingSwitchCameraId = -1;
    /**
     * Uptime at resume; the CHECK_DISPLAY_ROTATION polling stops five seconds after it.
     */
    private long mOnResumeTime;
    /**
     * Media store columns for the file being recorded, filled by generateVideoFilename and then
     * completed and cleared by saveVideo.
     */
    private ContentValues mCurrentVideoValues;
    private Camera.Parameters mParameters;
    private int mCameraId;
    private CameraCapabilities settings;
    /**
     * Zoom index that setCameraParameters applies on every parameter update; reset to 0 on resume
     * and on camera switch.
     */
    private int mZoomValueIndex;
    /**
     * Absolute path of the current video, used as the output file, for deleting an invalid
     * recording and for loading the thumbnail.
     */
    private String videoRealPath;
    private MediaRecorder mMediaRecorder;
    /**
     * Open only while recording to a path on the SD card; closed either by stopVideoRecording or
     * by releaseMediaRecorder.
     */
    private ParcelFileDescriptor sdCardParcelFileDescriptor;
    private long videoDuration;
    /**
     * Uptime when the current pause began, read back when the pause ends or the recording stops.
     */
    private long pauseTime;
    private FocusController mFocusManager;
    private final Handler mHandler = new MessageHandler();
    private final AutoFocusCallback mAutoFocusCallback =
            new AutoFocusCallback();
    /**
     * Declared as Object and cast in updateAutoFocusMoveCallback.
     */
    private final Object mAutoFocusMoveCallback =
            new AutoFocusMoveCallback();
    private boolean mFocusAreaSupported;
    private boolean mMeteringAreaSupported;
    private boolean mAeLockSupported;
    private boolean mAwbLockSupported;
    private boolean mContinuousFocusSupported;
    /**
     * Preview size chosen by getDesiredPreviewSize; snapshot bitmaps use it with width and height
     * swapped.
     */
    private int mDesiredPreviewWidth;
    private int mDesiredPreviewHeight;
    /**
     * Last rounded device orientation in degrees, or -1 (ORIENTATION_UNKNOWN) until
     * onOrientationChanged reports one; initializeRecorder only sets a rotation hint once it is
     * known.
     */
    private int mOrientation = -1;
    /**
     * Wall-clock time of the last accepted snapshot, used to drop taps that come within 200 ms of
     * it.
     */
    private long snapTime = 0;
    /**
     * Paths of snapshot JPEGs written during the current recording; background tasks append to the
     * list they captured, and onStopVideoRecording swaps in a new list.
     */
    private ArrayList<String> paths = new ArrayList<>();

    /**
     * Detaches the callbacks, turns the flash off and releases the camera through CameraManager,
     * then clears the device and the preview flags; with no device it returns at once, so a second
     * call does nothing.
     */
    private void closeCamera() {
        if (mCameraDevice == null) {
            return;
        }
        // On one device model the stored torch switch is set to 1, which forceFlashOffIfSupported
        // reads as off, so the torch starts off when the camera is next opened.
        if ("Redmi 5".equals(Build.MODEL)) {
            CameraPrefs.getInstance().setTorchSwitch(1);
        }
        mCameraDevice.getCamera().setPreviewCallback(null);
        mCameraDevice.setErrorCallback(null);

        // The flash is turned off before the camera is released, so the torch does not stay lit
        // after close.
        Camera.Parameters parameters = mCameraDevice.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCameraDevice.setParameters(parameters);

        CameraManager.getInstance().release();

        // A null device makes the next openCamera open a fresh camera and lets the other methods
        // see that the camera is closed.
        mCameraDevice = null;
        mPreviewing = false;
        mSnapshotInProgress = false;
    }

    /**
     * Every output format other than MPEG_4 gets the 3GP extension; convertOutputFormatToMimeType
     * keeps the same rule, so the name and the MIME type agree.
     */
    private String convertOutputFormatToFileExt(int outputFileFormat) {
        if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return ".mp4";
        }
        return ".3gp";
    }

    private String convertOutputFormatToMimeType(int outputFileFormat) {
        if (outputFileFormat == MediaRecorder.OutputFormat.MPEG_4) {
            return "video/mp4";
        }
        return "video/3gpp";
    }

    /**
     * DateFormat.format accepts a Number as milliseconds since the epoch, so the title is the
     * capture time in the video name pattern.
     */
    private String createName(long dateTaken) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                MediaNameFormatter.VIDEO_NAME_FORMAT);
        return dateFormat.format(Long.valueOf(dateTaken));
    }

    /**
     * Chooses torch or off from the stored torch switch, where 0 means torch on; forced is true
     * when the UI is not visible, and then the flash stays off. A mode is only applied if the
     * camera lists it, so a camera without flash modes is left unchanged.
     */
    private void forceFlashOffIfSupported(boolean forced) {
        String flashMode = Camera.Parameters.FLASH_MODE_OFF;
        if (!forced && CameraPrefs.getInstance().getTorchSwitch() == 0) {
            flashMode = Camera.Parameters.FLASH_MODE_TORCH;
        }
        if (isSupported(flashMode, mParameters.getSupportedFlashModes())) {
            mParameters.setFlashMode(flashMode);
        }
    }

    /**
     * Builds the media store values and videoRealPath for a new recording from the current time
     * and the profile. DATE_MODIFIED is stored in seconds, so 12,345,678 ms becomes 12,345.
     */
    private void generateVideoFilename(int outputFileFormat) {
        long dateTaken = System.currentTimeMillis();
        String title = createName(dateTaken);
        String filename = title + convertOutputFormatToFileExt(outputFileFormat);
        String mime = convertOutputFormatToMimeType(outputFileFormat);
        String path = StoragePaths.getSaveDirectory() + '/' + filename;
        mCurrentVideoValues = new ContentValues(10);
        mCurrentVideoValues.put(MediaStore.Video.Media.TITLE, title);
        mCurrentVideoValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
        mCurrentVideoValues.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        mCurrentVideoValues.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken / 1000);
        mCurrentVideoValues.put(MediaStore.Video.Media.MIME_TYPE, mime);
        mCurrentVideoValues.put(MediaStore.Video.Media.DATA, path);
        mCurrentVideoValues.put(MediaStore.Video.Media.RESOLUTION,
                Integer.toString(mProfile.videoFrameWidth) + "x" + Integer
                        .toString(mProfile.videoFrameHeight));
        // Latitude and longitude are added only when a location is known.
        Location loc = LocationPermissionHelper.getInstance().getLocation();
        if (loc != null) {
            mCurrentVideoValues.put(MediaStore.Video.Media.LATITUDE, loc.getLatitude());
            mCurrentVideoValues.put(MediaStore.Video.Media.LONGITUDE, loc.getLongitude());
        }
        videoRealPath = path;
    }

    /**
     * Picks the preview size and passes it to the UI. When the driver reports no separate video
     * sizes, the preview must match the profile's frame size. Otherwise every preview size with
     * more pixels than the preferred preview-for-video size is dropped, and CameraHelper chooses
     * among the rest by the profile's aspect ratio. For example, with a preferred size of
     * 1920x1080 (2,073,600 pixels), 3840x2160 is removed and the remaining sizes are matched
     * against 16:9.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void getDesiredPreviewSize() {
        if (mCameraDevice == null) {
            return;
        }
        if (mParameters.getSupportedVideoSizes() == null) {
            mDesiredPreviewWidth = mProfile.videoFrameWidth;
            mDesiredPreviewHeight = mProfile.videoFrameHeight;
        } else {  // Driver supports separates outputs for preview and video.
            // The parameters are read again from the camera before their size lists are used.
            mParameters = mCameraDevice.getParameters();
            List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
            Camera.Size preferred = mParameters.getPreferredPreviewSizeForVideo();
            int product = preferred.width * preferred.height;
            Iterator<Camera.Size> it = sizes.iterator();
            // Remove the preview sizes that are not preferred.
            while (it.hasNext()) {
                Camera.Size size = it.next();
                if (size.width * size.height > product) {
                    it.remove();
                }
            }
            Camera.Size optimalSize = CameraHelper.findPreviewSize(sizes,
                    (float) mProfile.videoFrameWidth / mProfile.videoFrameHeight);
            mDesiredPreviewWidth = optimalSize.width;
            mDesiredPreviewHeight = optimalSize.height;
        }
        mUI.setPreviewSize(mDesiredPreviewWidth, mDesiredPreviewHeight, mProfile.quality);
    }

    /**
     * An id from CameraHelper.getRequestedCameraId wins unless it is -1; otherwise the stored id
     * string is parsed, and parseInt throws NumberFormatException on a non-numeric value.
     */
    private int getPreferredCameraId() {
        int deviceId = CameraHelper.getRequestedCameraId(mActivity);
        if (deviceId != -1) {
            return deviceId;
        }
        return Integer.parseInt(CameraPrefs.getInstance().getCameraId());
    }

    /**
     * Caches which focus, metering and lock features the current parameters support, then rebuilds
     * the capability settings; it must follow any fetch of mParameters from a newly opened camera.
     */
    private void initializeCapabilities() {
        mFocusAreaSupported = CameraHelper.isAutoFocusSupported(mParameters);
        mMeteringAreaSupported = CameraHelper.isMeteringAreaSupported(mParameters);
        mAeLockSupported = CameraHelper.isAutoExposureLockSupported(mParameters);
        mAwbLockSupported = CameraHelper.isAutoWhiteBalanceLockSupported(mParameters);
        mContinuousFocusSupported = mParameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        loadCameraPreferences();
        mUI.initLockFocus();
    }

    /**
     * The mirror flag and the controller are computed only when the controller is first created;
     * switchCamera sets the mirror itself after a switch.
     */
    private void initializeFocusManager() {
        // Reset the existing FocusManager or create a new one.
        if (mFocusManager != null) {
            mFocusManager.reset();
        } else {
            mMirror = (CameraManager.getInstance().getCameraInfos()[mCameraId].facing
                    == Camera.CameraInfo.CAMERA_FACING_FRONT);
            String[] defaultFocusModes = mActivity.getResources().getStringArray(
                    R.array.pref_camera_focusmode_default_array);
            mFocusManager =
                    new FocusController(defaultFocusModes, mParameters, this, mMirror,
                            mActivity.getMainLooper(), mUI);
        }
    }

    /**
     * Builds and prepares a MediaRecorder for the open camera. The camera is unlocked so the
     * recorder can drive it; stopVideoRecording, or the start-failure path in startVideoRecording,
     * locks it again. The setters follow the order MediaRecorder requires: sources, then output
     * format, then sizes, encoders and output file, then prepare.
     */
    private void initializeRecorder() {
        if (mCameraDevice == null) {
            return;
        }
        // Create a new media recorder object
        mMediaRecorder = new MediaRecorder();

        mCameraDevice.unlock();
        mMediaRecorder.setCamera(mCameraDevice.getCamera());

        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Set output file format
        mMediaRecorder.setOutputFormat(mProfile.fileFormat);

        // Set the video frame size
        mMediaRecorder.setVideoSize(mProfile.videoFrameWidth, mProfile.videoFrameHeight);

        mMediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
        mMediaRecorder.setVideoEncoder(mProfile.videoCodec);

        mMediaRecorder.setAudioEncodingBitRate(mProfile.audioBitRate);
        mMediaRecorder.setAudioChannels(mProfile.audioChannels);
        mMediaRecorder.setAudioSamplingRate(mProfile.audioSampleRate);
        mMediaRecorder.setAudioEncoder(mProfile.audioCodec);

        // Set max file duration
        mMediaRecorder.setMaxDuration(mMaxVideoDurationInMs);

        // The location has to be set before prepare; setRecordLocation does nothing when no
        // location is known.
        setRecordLocation();

        // Set output file path
        generateVideoFilename(mProfile.fileFormat);

        File videoFile = new File(videoRealPath);
        // Files on the SD card are written through a file descriptor.
        if (StoragePaths.sdCardPath != null
                && videoRealPath.startsWith(StoragePaths.sdCardPath)) {
            try {
                sdCardParcelFileDescriptor = ParcelFileDescriptor.open(videoFile,
                        ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
            } catch (IOException e) {
                sdCardParcelFileDescriptor = null;
            }
            if (sdCardParcelFileDescriptor != null) {
                mMediaRecorder.setOutputFile(sdCardParcelFileDescriptor.getFileDescriptor());
            }
        } else {
            mMediaRecorder.setOutputFile(videoRealPath);
        }
        // The size limit keeps 50,000,000 bytes of storage free: with 2,050,000,000 bytes
        // available the limit is 2,000,000,000. startVideoRecording returns early at or below that
        // margin. An exception from setMaxFileSize is swallowed and preparation goes on.
        long reservedSpace = mActivity.getStorageSpaceBytes() - 50000000L;
        try {
            mMediaRecorder.setMaxFileSize(reservedSpace);
        } catch (RuntimeException e) {
        }

        // The hint stays 0 until an orientation is known. A back camera adds the device
        // orientation to the sensor orientation and a front camera subtracts it. Sensor 90 with
        // device 90 gives 180 on the back camera, and sensor 270 with device 90 gives (270 - 90 +
        // 360) % 360 = 180 on the front one.
        int orientation = 0;
        // Set the video rotation angle when the video was playback in
        // some players.
        if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            android.hardware.Camera.CameraInfo info =
                    CameraManager.getInstance().getCameraInfos()[mCameraId];
            int orientationOffset = info.orientation;
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientationOffset = (orientationOffset - mOrientation + 360) % 360;
            } else {  // back-facing camera
                orientationOffset = (orientationOffset + mOrientation) % 360;
            }
            orientation = orientationOffset;
        }

        mMediaRecorder.setOrientationHint(orientation);

        // A failed prepare releases the recorder and reaches the caller as a RuntimeException.
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            releaseMediaRecorder();
            throw new RuntimeException(e);
        }

        // Listeners are attached last and removed in stopVideoRecording before stop, so they only
        // see a prepared recorder.
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnInfoListener(this);
    }

    /**
     * A null list, which camera parameters return for a feature they lack, counts as unsupported.
     */
    private static boolean isSupported(String value, List<String> supported) {
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    /**
     * Keeps the screen on with no timeout, cancelling any pending one; used while recording.
     */
    private void keepScreenOn() {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Keeps the screen on and schedules CLEAR_SCREEN_DELAY two minutes later; each call restarts
     * that timer.
     */
    private void keepScreenOnAwhile() {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
    }

    /**
     * Recreates the capability settings from the current parameters and camera id, so it must run
     * again after any camera change.
     */
    private void loadCameraPreferences() {
        settings = new CameraCapabilities(mParameters, mCameraId);
        settings.loadParameters();
    }

    /**
     * Formats as hh:mm:ss, plus .cc when asked, with each field zero-padded to two digits. For
     * 3,725,430 ms: 3,725 seconds, 62 minutes, 1 hour, giving 01:02:05, and the centiseconds are
     * (3,725,430 - 3,725,000) / 10 = 43, giving 01:02:05.43. Hours over 99 print with more digits.
     */
    private static String millisecondToTimeString(long milliSeconds, boolean displayCentiSeconds) {
        long seconds = milliSeconds / 1000; // round down to compute seconds
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long remainderMinutes = minutes - (hours * 60);
        long remainderSeconds = seconds - (minutes * 60);

        StringBuilder timeStringBuilder = new StringBuilder();

        // Hours
        if (hours < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(hours);

        timeStringBuilder.append(':');

        // Minutes
        if (remainderMinutes < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(remainderMinutes);
        timeStringBuilder.append(':');

        // Seconds
        if (remainderSeconds < 10) {
            timeStringBuilder.append('0');
        }
        timeStringBuilder.append(remainderSeconds);

        // Centi seconds
        if (displayCentiSeconds) {
            timeStringBuilder.append('.');
            long remainderCentiSeconds = (milliSeconds - seconds * 1000) / 10;
            if (remainderCentiSeconds < 10) {
                timeStringBuilder.append('0');
            }
            timeStringBuilder.append(remainderCentiSeconds);
        }

        return timeStringBuilder.toString();
    }

    /**
     * The shutter is enabled only once the preview has really started.
     */
    private void onPreviewStarted() {
        mUI.enableShutter(true);
    }

    private void onStopVideoRecording() {
        // Snapshots taken during the recording are saved together here, before the recording
        // itself is stopped.
        // Each recording saves only its own snapshots, after any still being encoded (the
        // executor runs one task at a time, in order).
        final ArrayList<String> taken = paths;
        paths = new ArrayList<>();
        // Snapshots were taken at preview height by preview width, so the swapped sizes describe
        // them: a 1920x1080 preview gives 1080x1920 images.
        final int width = mDesiredPreviewHeight;
        final int height = mDesiredPreviewWidth;
        final Location location = LocationPermissionHelper.getInstance().getLocation();
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                if (!taken.isEmpty()) {
                    String[] items = new String[taken.size()];
                    taken.toArray(items);
                    PhotoSaver.addImageFiles(mActivity, items, 1, width, height, 0, location);
                }
            }
        });
        // The flash animation is skipped when stopping because the module is pausing.
        if (!mPaused) {
            mUI.animateFlash();
        }
        stopVideoRecording();
        mUI.shutterChange(false);
    }

    /**
     * Opens a camera only if none is held, then reads the parameters, refreshes the capabilities
     * and creates the focus controller once. A failed open leaves mCameraDevice null, and callers
     * check it. During init it runs on OpenCameraThread, and elsewhere on the calling thread.
     */
    private void openCamera() {
        if (mCameraDevice == null) {
            mCameraDevice = CameraHelper.openCamera(mActivity, mCameraId, mHandler,
                    mActivity.getCameraOpenErrorCallback());
        }
        if (mCameraDevice == null) {
            return;
        }

        mParameters = mCameraDevice.getParameters();

        initializeCapabilities();
        if (mFocusManager == null) {
            initializeFocusManager();
        }
    }

    /**
     * Resolves the stored video quality for this camera, storing a default the first time, then
     * loads the matching CamcorderProfile and preview size and marks the preferences as read,
     * which startPreview requires. The default is 1080P when a 2160P profile exists on Lollipop or
     * later, 720P when a 1080P profile exists, and otherwise the value from CameraCapabilities.
     */
    private void readVideoPreferences() {
        String quality = CameraPrefs.getInstance().getVideoQuality(mCameraId);
        if (TextUtils.isEmpty(quality)) { // Set default video quality
            if (CamcorderProfile.hasProfile(mCameraId,CamcorderProfile.QUALITY_2160P) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                quality = Integer.toString(CamcorderProfile.QUALITY_1080P);
            } else if (CamcorderProfile.hasProfile(mCameraId,CamcorderProfile.QUALITY_1080P)) {
                quality = Integer.toString(CamcorderProfile.QUALITY_720P);
            } else {
                quality = CameraCapabilities.getDefaultQuality(mCameraId);
            }
            CameraPrefs.getInstance().setVideoQuality(quality, mCameraId);
        }
        int videoQuality = Integer.parseInt(quality);
        // No duration limit is set, so setMaxDuration receives 0 and the countdown in
        // updateRecordingTime stays off.
        mMaxVideoDurationInMs = 0;
        mProfile = CamcorderProfile.get(mCameraId, videoQuality);
        getDesiredPreviewSize();
        mPreferenceRead = true;
    }

    /**
     * Resets and releases the recorder if there is one and closes any SD card descriptor; both
     * fields are nulled, so a second call does nothing.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // The SD card file's descriptor is closed however the recording ended.
        if (sdCardParcelFileDescriptor != null) {
            try {
                sdCardParcelFileDescriptor.close();
            } catch (IOException e) {
            }
            sdCardParcelFileDescriptor = null;
        }
    }

    /**
     * Lets the screen turn off again and cancels the pending timeout.
     */
    private void resetScreenOn() {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The duration is measured on the uptime clock from the pause-adjusted start time, so paused
     * spans are left out. The values are cleared afterwards so that the next recording builds its
     * own.
     */
    private void saveVideo() {
        long duration = SystemClock.uptimeMillis() - mRecordingStartTime;
        videoDuration = duration;
        mCurrentVideoValues.put(MediaStore.Video.Media.DURATION, videoDuration);
        PhotoSaver.insertVideo(mActivity, mCurrentVideoValues,
                mCurrentVideoValues.getAsLong(MediaStore.Video.Media.DATE_TAKEN), mProfile.videoFrameWidth, mProfile.videoFrameHeight);
        mActivity.loadThumb(videoRealPath, false);
        mCurrentVideoValues = null;
    }

    /**
     * Changes only mParameters; setCameraParameters and lockFocus send them to the camera.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAutoExposureLockIfSupported() {
        if (mAeLockSupported) {
            mParameters.setAutoExposureLock(mFocusManager.getAutoExposureLock());
        }
    }

    /**
     * Changes only mParameters and only when white-balance lock is supported; setCameraParameters
     * sends them to the camera.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAutoWhiteBalanceLockIfSupported() {
        if (mAwbLockSupported) {
            mParameters.setAutoWhiteBalanceLock(mFocusManager.getAutoExposureLock());
        }
    }

    /**
     * Rebuilds mParameters from the focus state, preview size, torch, zoom, focus mode, exposure
     * and white balance, sends them to the camera, then reads them back so later reads show what
     * the driver accepted. When recording, continuous-video focus is used if supported. Otherwise
     * auto focus is kept if the focus controller reports auto mode, and continuous video is used
     * if not.
     */
    private void setCameraParameters(boolean isRecording) {
        // Set auto-exposure and auto-white-balance lock for focus lock.
        setAutoExposureLockIfSupported();
        setAutoWhiteBalanceLockIfSupported();
        setFocusAreasIfSupported();
        setMeteringAreasIfSupported();
        mParameters.setPreviewSize(mDesiredPreviewWidth, mDesiredPreviewHeight);
        forceFlashOffIfSupported(!mUI.isVisible());
        if (mParameters.isZoomSupported()) {
            mParameters.setZoom(mZoomValueIndex);
        }
        List<String> supportedFocusModes = mParameters.getSupportedFocusModes();

        if (isRecording) {
            if (isSupported(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, supportedFocusModes)){
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        } else if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mFocusManager.getFocusMode())) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (isSupported(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, supportedFocusModes)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // One device model gets the recording hint set as a raw driver parameter; these string
        // keys lie outside the typed API.
        if ("KIW-CL00".equals(Build.MODEL)) {
            mParameters.set("recording-hint", "true");
        }
        if ("true".equals(mParameters.get("video-stabilization-supported"))) {
            mParameters.set("video-stabilization", "true");
        }
        // The stored exposure is parsed as an integer and applied only inside the camera's
        // compensation range: in a -12..12 range, 3 is applied and 20 is ignored.
        int exposure = Integer.parseInt(settings.getSelectedValue());
        int maxExposure = mParameters.getMaxExposureCompensation();
        if (exposure >= mParameters.getMinExposureCompensation() && exposure <= maxExposure) {
            mParameters.setExposureCompensation(exposure);
        }
        List<String> whiteBalances = mParameters.getSupportedWhiteBalance();
        if (whiteBalances != null) {
            if (whiteBalances.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                mParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
        }
        mCameraDevice.setParameters(mParameters);
        mParameters = mCameraDevice.getParameters();

        mUI.updateTorchIcon(mParameters);

        // The focus-move callback is attached or removed according to the focus mode now in force.
        if (mContinuousFocusSupported) {
            updateAutoFocusMoveCallback();
        }
    }

    /**
     * Recomputes the display rotation and the camera's display orientation, and passes the
     * orientation to both the camera and the focus controller.
     */
    private void setDisplayOrientation() {
        mDisplayRotation = CameraHelper.getDisplayRotationDegrees(mActivity);
        mCameraDisplayOrientation =
                CameraHelper.getDisplayOrientation(mDisplayRotation, mCameraId);
        if (mCameraDevice != null) {
            mCameraDevice.setDisplayOrientation(mCameraDisplayOrientation);
        }
        if (null != mFocusManager) {
            mFocusManager.setDisplayOrientation(mCameraDisplayOrientation);
        }
    }

    private void setFocusAreasIfSupported() {
        if (mFocusAreaSupported) {
            mParameters.setFocusAreas(mFocusManager.getFocusAreas());
        }
    }

    private void setMeteringAreasIfSupported() {
        if (mMeteringAreaSupported) {
            mParameters.setMeteringAreas(mFocusManager.getMeteringAreas());
        }
    }

    /**
     * Tags the recording with the current location; it must run before prepare.
     */
    private void setRecordLocation() {
        Location loc = LocationPermissionHelper.getInstance().getLocation();
        if (loc != null) {
            MediaRecorder recorder = mMediaRecorder;
            if (recorder != null) {
                recorder.setLocation((float) loc.getLatitude(), (float) loc.getLongitude());
            }
        }
    }

    /**
     * Starts the preview only when preferences are read, the texture exists, the module is not
     * paused and a camera is open; otherwise it returns, and a later onPreviewUIReady or resume
     * tries again. A running preview is stopped first so that orientation and parameters can
     * change. A failure closes the camera and shows an error dialog.
     */
    private void startPreview() {
        SurfaceTexture surfaceTexture = mUI.getSurfaceTexture();
        if (!mPreferenceRead || surfaceTexture == null || mPaused == true ||
                mCameraDevice == null) {
            return;
        }
        mCameraDevice.setErrorCallback(mErrorCallback);
        if (mPreviewing == true) {
            stopPreview();
        }
        // The focus lock is dropped, so each new preview starts unlocked.
        mFocusManager.setFocusLock(false);
        setDisplayOrientation();
        mCameraDevice.setDisplayOrientation(mCameraDisplayOrientation);
        // The preview uses the recording focus mode.
        setCameraParameters(true);

        try {
            mCameraDevice.setPreviewTexture(surfaceTexture);
            mCameraDevice.startPreview();
            mPreviewing = true;
            onPreviewStarted();
        } catch (Throwable ex) {
            closeCamera();
            CameraHelper.showCameraErrorDialog(mActivity, R.string.cannot_connect_camera);
        }
    }

    /**
     * Refuses to record with 50,000,000 bytes of storage or less, builds the recorder and starts
     * it, then records the start time and starts the clock and keep-screen-on. If start throws,
     * the recorder is released and the camera is locked again.
     */
    private void startVideoRecording() {
        mUI.cancelAnimations();
        mActivity.updateStorageSpaceAndHint();
        if (mActivity.getStorageSpaceBytes() <= 50000000L) {
            return;
        }

        initializeRecorder();
        // initializeRecorder leaves mMediaRecorder null when no camera is open.
        if (mMediaRecorder == null) {
            return;
        }

        try {
            mMediaRecorder.start();
            mUI.shutterChange(true);
        } catch (RuntimeException e) {
            releaseMediaRecorder();
            mCameraDevice.lock();
            return;
        }

        // Re-fetch the parameters, which the recorder may have altered.
        mParameters = mCameraDevice.getParameters();

        // The flag is set only after start succeeds; stopVideoRecording, the clock and the
        // snapshot code all check it.
        mMediaRecorderRecording = true;
        mRecordingStartTime = SystemClock.uptimeMillis();
        mUI.showRecordingUI(true);

        updateRecordingTime();
        keepScreenOn();
    }

    /**
     * Closes the current camera and opens the pending id, then re-reads the profile, restarts the
     * preview and refreshes zoom, torch, focus parameters, capabilities and mirroring for the new
     * camera. mPendingSwitchCameraId is cleared first, while mSwitchingCamera stays true until
     * MessageHandler handles SWITCH_CAMERA_START_ANIMATION.
     */
    private void switchCamera() {
        mUI.closeMoreView();
        mCameraId = mPendingSwitchCameraId;
        mPendingSwitchCameraId = -1; // Notify everyone that the pending switch is done.

        closeCamera();
        if (mFocusManager != null) {
            mFocusManager.reset();
        }
        // Zoom goes back to 0 because the new camera may have a different zoom range.
        mZoomValueIndex = 0;
        openCamera();
        readVideoPreferences();
        startPreview();
        mUI.initializeZoom(mParameters);
        mHandler.sendEmptyMessage(SWITCH_CAMERA_START_ANIMATION);
        mUI.updateTorchIcon(mParameters);
        mFocusManager.initParameters(mParameters);
        initializeCapabilities();
        mMirror =
                (CameraManager.getInstance().getCameraInfos()[mCameraId].facing
                        == Camera.CameraInfo.CAMERA_FACING_FRONT);
        mFocusManager.setMirror(mMirror);
    }

    /**
     * Drops a tap that comes within 200 ms of the last accepted one: a tap at 1,150 ms after one
     * at 1,000 ms is ignored, and one at 1,201 ms is taken.
     */
    private void takeASnapshot() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.snapTime <= 200) {
            return;
        }
        this.snapTime = currentTimeMillis;
        TextureView texture = mUI.getTextureView();
        textureGetBitmap(texture);
    }

    /**
     * Grabs the current frame only while recording, not paused and not already snapshotting. The
     * bitmap is asked for at preview height by preview width, so a 1920x1080 preview yields a
     * 1080x1920 image. The task appends to the list captured here, so a snapshot that finishes
     * after the recording stopped still goes into that recording's list.
     */
    private void textureGetBitmap(final TextureView texture) {
        if (!this.mMediaRecorderRecording || this.mPaused || this.mSnapshotInProgress) {
            return;
        }
        final Bitmap bitmap = texture.getBitmap(mDesiredPreviewHeight, mDesiredPreviewWidth);
        mUI.animateFlash();
        final ArrayList<String> list = paths;
        // JPEG encoding and writing run off the UI thread. The saved paths are collected and
        // handed to PhotoSaver when the recording stops.
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                // JPEG quality is 100, and the file name comes from the time of encoding, not the
                // time of the tap.
                byte[] bytesToJpeg = JpegEncoder.encodeBitmap(bitmap, 0, 100);
                String format = MediaNameFormatter.generateName(MediaNameFormatter.IMAGE_NAME_FORMAT, System.currentTimeMillis());
                String str = StoragePaths.getSaveDirectory().concat(File.separator).concat(format).concat(".jpg");
                StoragePaths.writeFile(str, bytesToJpeg, null);
                list.add(str);
            }
        });
    }

    /**
     * Registers the focus-move callback only in continuous-picture mode and clears it in any other
     * mode.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateAutoFocusMoveCallback() {
        if (mParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mCameraDevice.setAutoFocusMoveCallback(mHandler,
                    (CameraOpener.AutoFocusMoveCallback) mAutoFocusMoveCallback);
        } else {
            mCameraDevice.setAutoFocusMoveCallback(null, null);
        }
    }

    /**
     * 更新录像视频时间
     */
    private void updateRecordingTime() {
        // Shows the elapsed time and reschedules itself at the next whole second: with delta 2,300
        // ms the next update comes after 1000 - 300 = 700 ms, at 3,000 ms. It stops rescheduling
        // when not recording or while paused, and togglePause restarts it on resume.
        if (!mMediaRecorderRecording) {
            return;
        }
        if (isPause) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long delta = now - mRecordingStartTime;

        // Starting a minute before reaching the max duration
        // limit, we'll countdown the remaining time instead.
        boolean countdownRemainingTime = (mMaxVideoDurationInMs != 0
                && delta >= mMaxVideoDurationInMs - 60000);

        // In countdown mode the remaining time is shown, raised by 999 ms so that it rounds up:
        // with a 600,000 ms limit and 550,000 ms elapsed, 50,999 ms is shown as 00:00:50.
        long deltaAdjusted = delta;
        if (countdownRemainingTime) {
            deltaAdjusted = Math.max(0, mMaxVideoDurationInMs - deltaAdjusted) + 999;
        }

        String text = millisecondToTimeString(deltaAdjusted, false);
        mUI.setRecordingTime(text);

        long actualNext = now + (1000 - delta % 1000);
        long nextUpdateDelay = actualNext - now;
        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_TIME, nextUpdateDelay);
    }

    /**
     * The result comes back through AutoFocusCallback on mHandler.
     */
    @Override
    public void autoFocus() {
        mCameraDevice.autoFocus(mHandler, mAutoFocusCallback);
    }

    @Override
    public void cancelAutoFocus() {
        // After cancelling, the non-recording focus parameters are applied again.
        mCameraDevice.cancelAutoFocus();
        setCameraParameters(false);
    }

    /**
     * This module takes no still captures and always returns false.
     */
    @Override
    public boolean capture() {
        return false;
    }

    @Override
    public void dispatchTouchEvent() {

    }

    /**
     * Shows a blurred copy of the current frame over the preview, hides the texture and queues the
     * task on the texture's message queue.
     */
    @Override
    public void doBlur(Runnable runnable) {
        TextureView texture = mUI.getTextureView();
        mActivity.getCameraBlur().showBlur(texture.getBitmap(),
                (FrameLayout.LayoutParams) texture.getLayoutParams(), false);
        texture.setAlpha(0);
        texture.post(runnable);

    }

    @Override
    public int getCameraId() {
        return mCameraId;
    }

    @Override
    public PreviewInfo getCameraInfo() {
        return null;
    }

    @Override
    public CameraCapabilities getCameraSetting() {
        return settings;
    }

    public int getZoomValueIndex() {
        return mZoomValueIndex;
    }

    /**
     * Opens the camera on a separate thread but joins it at once, so init returns only after the
     * open attempt. If no camera opened, preferences and orientation are not set here; an
     * interrupted join is ignored and setup continues.
     */
    @Override
    public void init(CameraActivity activity, View parent) {
        mActivity = activity;
        mUI = new VideoUI(activity, this, parent);
        CameraCapabilities.validateStoredSettings();
        mCameraId = getPreferredCameraId();
        Thread openCameraThread = new OpenCameraThread();
        openCameraThread.start();
        try {
            openCameraThread.join();
            if (mCameraDevice == null) {
                return;
            }
        } catch (InterruptedException ex) {
            // ignore
        }
        readVideoPreferences();
        setDisplayOrientation();
        mPendingSwitchCameraId = -1;
    }

    public boolean isMediaRecorderRecording() {
        return this.mMediaRecorderRecording;
    }

    /**
     * Reports the same flag as isMediaRecorderRecording.
     */
    public boolean isProcess() {
        return mMediaRecorderRecording;
    }

    /**
     * Switches to auto focus if the camera lists it, marks the focus lock, applies the exposure
     * lock and sends the parameters; before a camera and parameters exist it does nothing.
     */
    public void lockFocus() {
        if (mCameraDevice != null && mParameters != null) {
            if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mFocusManager.setFocusLock(true);
            setAutoExposureLockIfSupported();
            mCameraDevice.setParameters(mParameters);
        }
    }

    /**
     * Back is consumed while paused, cancels a running countdown, stops an active recording, and
     * otherwise is passed to the UI.
     */
    @Override
    public boolean onBackPressed() {
        if (mPaused) {
            return true;
        }
        if (!isFinishCountDown) {
            isFinishCountDown = true;
            mUI.cancelCountDown();
            return true;
        }
        if (mMediaRecorderRecording) {
            onStopVideoRecording();
            return true;
        } else {
            return mUI.onBackPressed();
        }
    }

    /**
     * Ignored while paused or while another switch is pending; any countdown is cancelled before
     * switching.
     */
    @Override
    public void onCameraPickerClicked(int cameraId) {
        if (mPaused) {
            return;
        }
        if (mPendingSwitchCameraId == -1) {
            isFinishCountDown = true;
            mUI.cancelCountDown();
            mPendingSwitchCameraId = cameraId;
            mSwitchingCamera = true;
            switchCamera();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_torch) {
            // XOR flips the stored torch switch between 0 and 1; onSharedPreferenceChanged then
            // applies the parameters again so the torch follows.
            int torch = CameraPrefs.getInstance().getTorchSwitch() ^ 1;
            CameraPrefs.getInstance().setTorchSwitch(torch);
            onSharedPreferenceChanged();
            return;
        }

        if (id == R.id.btn_more) {
            int resid;
            // The more-options panel toggles, and the button's icon is set to match its new state.
            if (mUI.mVideoMoreView.getVisibility() == View.VISIBLE) {
                resid = R.drawable.vector_more_close;
                mUI.mVideoMoreView.hide();
            } else {
                resid = R.drawable.vector_more_open;
                mUI.mVideoMoreView.show(mCameraId,mProfile.quality,this);
            }
            ((AppCompatImageView) view).setImageResource(resid);
            return;
        }

        if (id == R.id.btn_setting) {
            // Settings open only when the button reports no transient state, and
            // ActivityHelper.runAfterCheck decides when the task runs.
            if (!view.hasTransientState()) {
                ActivityHelper.runAfterCheck(mActivity, 0, new Runnable(){
                    @Override
                    public void run() {
                        mActivity.openSetting();
                    }
                });
            }
            return;
        }

        if (id == R.id.video_snap) {
            takeASnapshot();
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setDisplayOrientation();
    }

    /**
     * Starts recording when the timer ends and disables the shutter for SHUTTER_BUTTON_TIMEOUT, as
     * a press does.
     */
    @Override
    public void onCountDownFinished() {
        isFinishCountDown = true;
        startVideoRecording();
        mUI.enableShutter(false);
        mUI.mTopBar.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(ENABLE_SHUTTER_BUTTON, SHUTTER_BUTTON_TIMEOUT);
    }

    /**
     * Only the unknown-error code stops the recording, and then the storage space and hint are
     * refreshed.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stopVideoRecording();
            mActivity.updateStorageSpaceAndHint();
        }
    }

    /**
     * Maps the slider value onto a range centred on 0 with the width of the camera's range. With
     * min -12 and max 12, diff is 24: 0.5 gives 0, 1.0 gives 12 and 0.0 gives -12.
     */
    @Override
    public void onExposureChanged(float value) {
        float diff = settings.getMaxExposure() - settings.getMinExposure();
        String exposure = "" + (int) (value * diff - diff / 2);
        settings.setSelectedValue(exposure);
        onSharedPreferenceChanged();
    }

    /**
     * Reaching the duration or file-size limit ends the recording through the usual stop path, so
     * a valid file is saved; the size case also shows a toast.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (mMediaRecorderRecording) {
                onStopVideoRecording();
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (mMediaRecorderRecording) {
                onStopVideoRecording();
            }
            ToastHelper.show(mActivity, R.string.video_reach_size_limit);
        }

    }

    /**
     * Only the hardware camera key is handled, and it is passed to mUI.pressShutter on release.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_CAMERA) {
            return false;
        }
        mUI.pressShutter(false);
        return true;
    }

    @Override
    public void onLevelChanged(float alt, float raw) {
        mUI.mRenderOverlay.setAngle(alt, raw);
    }

    /**
     * When focus or metering areas are supported, a long press focuses at the point and marks
     * focus as locked in the UI; otherwise it falls back to lockFocus. A touch above the
     * pie_radius_start margin is moved down to it, so y = 20 with a 60-pixel margin becomes 60.
     */
    @Override
    public void onLongPress(int x, int y) {
        if (mPaused || mCameraDevice == null) {
            return;
        }
        if (mFocusAreaSupported || mMeteringAreaSupported) {
            boolean supportAutoFocus =
                    mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
            int bottom = mActivity.getResources().getDimensionPixelSize(R.dimen.pie_radius_start);
            if (y < bottom) {
                y = bottom;
            }
            mFocusManager.focusAt(x, y, supportAutoFocus);
            mUI.isLockFocus = true;
        } else {
            lockFocus();
        }
    }

    /**
     * Unknown readings are ignored. The rounded orientation is kept for the next recording's
     * rotation hint, while the overlay gets the raw degree.
     */
    @Override
    public void onOrientationChanged(int degree) {
        if (degree == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation = CameraHelper.roundOrientation(degree, mOrientation);
        mUI.mRenderOverlay.setAngle(degree, CameraPrefs.getInstance().isStraightenEnabled(), CameraPrefs.getInstance().isAutoLevel());
        if (mOrientation != orientation) {
            mOrientation = orientation;
        }
    }

    /**
     * Cancels the countdown, closes the more-options view and resets the focus controller once the
     * activity has paused.
     */
    @Override
    public void onPauseAfterSuper() {
        isFinishCountDown = true;
        mUI.cancelCountDown();
        mUI.closeMoreView();
        if (null != mFocusManager) {
            mFocusManager.reset();
        }
    }

    /**
     * Marks the module paused first, so the stop path and the callbacks see it. A recording is
     * stopped and saved, which also closes the camera; otherwise the camera and any recorder are
     * released directly. Pending rotation and switch messages are dropped, and preferences must be
     * read again before the next preview.
     */
    @Override
    public void onPauseBeforeSuper() {
        mPaused = true;

        if (mMediaRecorderRecording) {
            onStopVideoRecording();
        } else {
            closeCamera();
            releaseMediaRecorder();
        }
        resetScreenOn();

        mHandler.removeMessages(CHECK_DISPLAY_ROTATION);
        mHandler.removeMessages(SWITCH_CAMERA_START_ANIMATION);

        mPendingSwitchCameraId = -1;
        mSwitchingCamera = false;

        // Clear the preference.
        mPreferenceRead = false;
    }

    @Override
    public void onPreviewRectChanged(Rect previewRect) {
        if (mFocusManager != null) {
            mFocusManager.setPreviewRect(previewRect);
        }
    }

    @Override
    public void onPreviewUIDestroyed() {
        stopPreview();
    }

    @Override
    public void onPreviewUIReady() {
        startPreview();
    }

    /**
     * If the preview survived the pause, the shutter is simply enabled again; otherwise the camera
     * is reopened, preferences re-read and the preview started. When a preview is running, the
     * display rotation is polled every 100 ms for five seconds.
     */
    @Override
    public void onResumeAfterSuper() {
        mUI.enableShutter(false);
        mZoomValueIndex = 0;
        showVideoSnapshotUI(false);

        if (!mPreviewing) {
            openCamera();
            if (mCameraDevice == null) {
                return;
            }
            readVideoPreferences();
            startPreview();
        } else {
            mUI.enableShutter(true);
        }
        mUI.initializeZoom(mParameters);
        keepScreenOnAwhile();

        if (mPreviewing) {
            mOnResumeTime = SystemClock.uptimeMillis();
            mHandler.sendEmptyMessageDelayed(CHECK_DISPLAY_ROTATION, 100);
        }
    }

    /**
     * mPaused must be false before onResumeAfterSuper calls startPreview, which does nothing while
     * paused.
     */
    @Override
    public void onResumeBeforeSuper() {
        StatusController.getInstance().setEnabled(false);
        mPaused = false;
    }

    /**
     * A quality change is applied 100 ms later through mHandler rather than at once.
     */
    @Override
    public void onSettingChanged(SettingChangedValues values) {
        if (values.vibrationFeedbackChanged) {
            mUI.vibrationFeedbackChanged();
        }
        if (values.videoQualityChanged) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSharedPreferenceChanged();
                }
            }, 100);
        }
    }

    /**
     * Applies the preferences again: it re-reads the profile and restarts the preview only when
     * the preview size changed, and otherwise only sends the parameters again. The block is
     * synchronized on the module so concurrent calls do not interleave.
     */
    public void onSharedPreferenceChanged() {
        // ignore the events after "onPause()"
        if (mPaused) {
            return;
        }
        synchronized (this) {
            if (mCameraDevice == null) {
                return;
            }

            // Restart the preview only if the preview size changed.
            readVideoPreferences();
            Camera.Size size = mParameters.getPreviewSize();
            if (size.width != mDesiredPreviewWidth ||
                    size.height != mDesiredPreviewHeight) {
                stopPreview();
                startPreview();
            } else {
                setCameraParameters(false);
            }

            mUI.updateTorchIcon(mParameters);
        }
    }

    /**
     * Without record-audio permission it only requests it and returns. Otherwise a press during
     * the countdown starts recording at once, a press while recording stops it, and an idle press
     * starts the timer or recording. Every path past the switching check disables the shutter for
     * 500 ms.
     */
    @Override
    public void onShutterButtonClick() {
        if (!PermissionUtils.hasPermission(mActivity, "android.permission.RECORD_AUDIO")) {
            final PermissionRequest.Builder permissionRequestAsk =
                    new PermissionRequest.Builder(
                            mActivity,
                            1,
                            "android.permission.RECORD_AUDIO"
                    );
            PermissionUtils.requestPermissions(permissionRequestAsk.build());
            return;
        }

        if (mSwitchingCamera) {
            return;
        }
        if (!isFinishCountDown) {
            isFinishCountDown = true;
            mUI.cancelCountDown();
            startVideoRecording();
        } else {

            if (mMediaRecorderRecording) {
                onStopVideoRecording();
            } else {
                boolean isTimerSoundEffects = CameraPrefs.getInstance().isTimerSoundEnabled();
                int time =CameraPrefs.getInstance().getCameraTimerDelay();
                if (time > 0) {
                    isFinishCountDown = false;
                    mUI.startCountDown(time, isTimerSoundEffects);
                } else {
                    startVideoRecording();
                }

            }
        }
        mUI.enableShutter(false);
        mHandler.sendEmptyMessageDelayed(ENABLE_SHUTTER_BUTTON, SHUTTER_BUTTON_TIMEOUT);
    }

    /**
     * A tap always clears the focus lock, then focuses at the point, clamped below the top margin
     * as in onLongPress.
     */
    @Override
    public void onSingleTapUp(boolean ignoreActiveSwitchUI, int x, int y) {
        if (mPaused || mCameraDevice == null) {
            return;
        }
        mFocusManager.setFocusLock(false);
        mUI.isLockFocus = false;
        // Touch focus needs focus or metering area support.
        if (!mFocusAreaSupported
                && !mMeteringAreaSupported) {
            return;
        }
        boolean supportAutoFocus =
                mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);

        int bottom = (int) mActivity.getResources()
                .getDimensionPixelSize(R.dimen.pie_radius_start);
        if (y < bottom) {
            y = bottom;
        }
        mFocusManager.focusAt(x, y, supportAutoFocus);
    }

    @Override
    public void onUIRotate(int orientationCompensation, boolean animation) {
        mUI.uiRotate(orientationCompensation, animation);
    }

    @Override
    public void onUserInteraction() {
        // While not recording, any interaction restarts the two-minute screen-on timer; during
        // recording keepScreenOn is already in force.
        if (!mMediaRecorderRecording && !mActivity.isFinishing()) {
            keepScreenOnAwhile();
        }
    }

    /**
     * Returns the zoom the camera actually applied, which can differ from the request. While
     * paused it stores nothing and returns the index unchanged. The index is stored even with no
     * camera, so the next setCameraParameters applies it.
     */
    @Override
    public int onZoomChanged(int index) {
        if (mPaused) {
            return index;
        }
        mZoomValueIndex = index;
        if (mParameters != null && mCameraDevice != null) {
            mParameters.setZoom(index);
            mCameraDevice.setParameters(mParameters);
            Camera.Parameters currentParameters = mCameraDevice.getParameters();
            if (currentParameters != null) {
                index = currentParameters.getZoom();
            }
        }
        return index;
    }

    /**
     * Resets the stored exposure to 0 and applies the parameters again.
     */
    public void resetExposure() {
        settings.setSelectedValue("0");
        setCameraParameters(false);
    }

    @Override
    public void setFocusParameters() {
        setCameraParameters(false);
    }

    /**
     * Only cameras that support video snapshots toggle the shutter here, and enabled set to true
     * disables it.
     */
    void showVideoSnapshotUI(boolean enabled) {
        if (mParameters == null) {
            return;
        }
        if (CameraHelper.isVideoSnapshotSupported(mParameters)) {
            mUI.enableShutter(!enabled);
        }
    }

    @Override
    public void startFaceDetection() {

    }

    @Override
    public void stopFaceDetection() {

    }

    /**
     * Does nothing unless a preview is running, so callers need not check first.
     */
    public void stopPreview() {
        if (!mPreviewing) {
            return;
        }
        mCameraDevice.stopPreview();
        mPreviewing = false;
    }

    /**
     * Stops and finishes an active recording, then in every case releases the recorder and, unless
     * paused, locks the camera again and re-reads the parameters. It returns true when stop or the
     * descriptor close failed; that file is deleted and not saved. While paused the camera is
     * closed instead of locked.
     */
    public boolean stopVideoRecording() {
        boolean invalidVideo = false;

        if (mMediaRecorderRecording) {
            boolean hasRecord = true;
            try {
                // Listeners are detached before stop so no recorder callback reaches this module
                // during teardown.
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.stop();
            } catch (Exception e) {
                hasRecord = false;
                invalidVideo = true;
            }
            // Here the descriptor is closed only when the recorder stopped cleanly, where a failed
            // close makes the video invalid; releaseMediaRecorder closes it otherwise.
            if (hasRecord) {
                try {
                    if (sdCardParcelFileDescriptor != null) {
                        sdCardParcelFileDescriptor.close();
                    }
                } catch (Exception e) {
                    invalidVideo = true;
                }
            }
            if (invalidVideo && videoRealPath != null) {
                new File(videoRealPath).delete();
            }
            // The flag is cleared before saving, so timer messages that arrive later stop
            // rescheduling.
            mMediaRecorderRecording = false;

            if (mPaused) {
                closeCamera();
            }

            mUI.showRecordingUI(false);
            // A recording stopped while paused leaves out that last pause too.
            if (isPause) {
                mRecordingStartTime += SystemClock.uptimeMillis() - pauseTime;
            }
            isPause = false;
            keepScreenOnAwhile();
            if ((hasRecord) && (!invalidVideo)) {
                saveVideo();
            }
        }
        releaseMediaRecorder();
        if (!mPaused) {
            mCameraDevice.lock();
        }
        // always re-fetch parameters in case there were pending parameter changes
        // which take effect after video recording stop
        if (!mPaused) {
            mParameters = mCameraDevice.getParameters();
        }
        return invalidVideo;
    }

    /**
     * Pauses or resumes the recorder and switches the UI animations; a recorder must exist when it
     * is called. Pausing stops the clock messages, and resuming shifts the start time and restarts
     * them.
     */
    public void togglePause(final boolean ispause) {
        this.isPause = ispause;
        if (isPause) {
            mUI.mShutterButton.pauseTimeLapseAnim();
            mMediaRecorder.pause();
            mUI.mRecordTime.startTimeTextAnim();
            pauseTime = SystemClock.uptimeMillis();
            mHandler.removeMessages(UPDATE_RECORD_TIME);
        } else {
            mUI.mShutterButton.startTimeLapseAnim();
            mMediaRecorder.resume();
            mUI.mRecordTime.stopTimeAnim();
            // The pause length, measured on the same uptime clock, moves the start time forward.
            // Both the on-screen time and the duration saved by saveVideo therefore leave out the
            // pause. For example, a 4,000 ms pause shifts mRecordingStartTime by 4,000.
            long pausedTime =SystemClock.uptimeMillis() - pauseTime;
            mRecordingStartTime += pausedTime;
            updateRecordingTime();
        }
    }

    /**
     * Applies each changed preference on its own; a negative burst number and a ratio of 0 or less
     * are skipped. A ratio change re-reads the profile between stopping and restarting the
     * preview.
     */
    @Override
    public void updatePreferenceChanged(boolean guideLines, boolean straighten,
                                        int burstNumber, float ratio, boolean modeFilter) {
        if (guideLines) {
            mUI.mRenderOverlay.updateGuideLineType(true);
        }
        if (burstNumber >= 0) {
            mUI.initTimerTextView(burstNumber);
        }
        if (modeFilter) {
            onSharedPreferenceChanged();
        }
        if (ratio > 0.0f) {
            stopPreview();
            readVideoPreferences();
            startPreview();
        }
    }
    /**
     * Passes continuous-focus movement to the focus controller; it is registered only in
     * continuous-picture mode.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private final class AutoFocusMoveCallback
            implements CameraOpener.AutoFocusMoveCallback {
        @Override
        public void onAutoFocusMoving(boolean moving, CameraOpener.CameraProxy camera) {
            mFocusManager.onFocusMoveComplete(moving);
        }
    }
    /**
     * Focus results that arrive after pause are dropped.
     */
    private final class AutoFocusCallback
            implements CameraOpener.AutoFocusCallback {
        @Override
        public void onAutoFocus(
                boolean focused, CameraOpener.CameraProxy camera) {
            if (mPaused) {
                return;
            }

            mFocusManager.onFocusComplete(focused);
        }
    }

    /**
     * Built with the no-argument Handler constructor when the module is created, so it runs on
     * that thread's looper; every delayed task of the module goes through it.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UPDATE_RECORD_TIME:
                    updateRecordingTime();
                    break;

                case CHECK_DISPLAY_ROTATION:
                    // Restart the preview if display rotation has changed.
                    // Keep checking for a while after resume.
                    if ((CameraHelper.getDisplayRotationDegrees(mActivity) != mDisplayRotation)
                            && !mMediaRecorderRecording && !mSwitchingCamera) {
                        startPreview();
                    }
                    // Rotation is re-checked every 100 ms for five seconds after resume, about 50
                    // checks.
                    if (SystemClock.uptimeMillis() - mOnResumeTime < 5000) {
                        mHandler.sendEmptyMessageDelayed(CHECK_DISPLAY_ROTATION, 100);
                    }
                    break;

                case CLEAR_SCREEN_DELAY: {
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                }

                case SWITCH_CAMERA_START_ANIMATION: {
                    mSwitchingCamera = false;
                    break;
                }

                case ENABLE_SHUTTER_BUTTON:
                    mUI.enableShutter(true);
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Runs openCamera off the calling thread; init joins it at once.
     */
    protected class OpenCameraThread extends Thread {
        @Override
        public void run() {
            openCamera();
        }
    }
}
