/*
 * Runs the camera screen. It owns one CameraModule at a time and forwards to it the lifecycle,
 * keys, back presses, touches, configuration changes, orientation and accelerometer level. Modules
 * are built from MODULES by name; the picker and the stored module name choose which one runs.
 * switchModule replaces the running module, and pauses and resumes modules only while the screen
 * itself is resumed. The activity also tracks light level, free storage and the thumbnail, opens
 * settings and passes their changes back to the module, and shows a taken photo for review before
 * saving it.
 */
package com.android.camera.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.camera.CameraStorage;
import com.android.camera.PhotoModule;
import com.android.camera.VideoModule;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.camera.CameraErrorHandler;
import com.android.camera.camera.CameraManager;
import com.android.camera.camera.CameraOpener;
import com.android.camera.control.CameraBlur;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.filter.CameraFilterFactory;
import com.android.camera.module.CameraModule;
import com.android.camera.module.beauty.BeautyModule;
import com.android.camera.module.pro.ProModule;
import com.android.camera.ui.myview.ModulePicker;
import com.android.camera.util.ActivityHelper;
import com.android.camera.util.task.GalleryRefresher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.OrientationTracker;
import app.camera.prefs.PhotoSaver;
import app.camera.prefs.SoundPlayer;
import app.camera.prefs.ThumbnailLoader;
import exif.ExifData;
import photo.selfie.beauty.hd.camera.R;

/**
 * The camera screen: hosts one camera mode at a time, picked in the module picker, and hands it
 * the lifecycle, keys, touches, device orientation and level. Modes join through MODULES.
 */
public class CameraActivity extends AppCompatActivity {

    /**
     * Picture modes: 0 is the plain photo; the others mask the preview to a frame (see RenderOverlay).
     */
    public static int[] pictureModes = {0, 1, 2, 3, 4, 5, 6};

    /**
     * Free space below which no photo is taken, as PhotoModule checks it.
     */
    private static final long LOW_STORAGE_BYTES = 50000000L;
    /**
     * The request code that onActivityResult matches to know the settings screen answered.
     */
    private static final int REQUEST_SETTING = 3;

    /**
     * The camera modes by their picker name, in picker order.
     */
    private static final Map<String, Callable<CameraModule>> MODULES = new LinkedHashMap<>();

    static {
        // Each method reference builds a fresh module on every call; insertion order sets the
        // picker's order.
        MODULES.put("PHOTO_MODULE", PhotoModule::new);
        MODULES.put("VIDEO_MODULE", VideoModule::new);
        MODULES.put("BEAUTY_MODULE", BeautyModule::new);
        MODULES.put("PRO_MODULE", ProModule::new);
    }

    /**
     * Replaced by switchModule; every forwarding method below assumes it is set, which onCreate
     * ensures.
     */
    public CameraModule mCurrentModule;
    private FrameLayout contentView;
    private FrameLayout moduleRoot;
    private ModulePicker modulePicker;
    private CameraFilterFactory filterFactory;
    private CameraBlur cameraBlur;
    private CameraErrorHandler errorHandler;
    private OrientationTracker orientationTracker;
    private SensorManager sensorManager;
    private int pictureMode = pictureModes[0];
    /**
     * Volatile, so a reading written on one thread is seen by getStorageSpaceBytes on another; it
     * counts as unlimited until the first reading.
     */
    private volatile long storageSpace = Long.MAX_VALUE;
    /**
     * Starts at the maximum, so isDim is false until the light sensor reports, and always false on
     * devices without one.
     */
    private float lightLux = Float.MAX_VALUE;
    /**
     * True until the first onResume; switchModule reads it to decide whether to pause and resume
     * modules.
     */
    private boolean paused = true;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // For the light sensor, values[0] is the illuminance in lux.
                lightLux = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && mCurrentModule != null) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Pitch is the tilt of the x axis out of the y-z plane, and roll the tilt of z out
                // of x-y, both in degrees. Held upright in portrait, (0, 9.8, 0) gives 0 and 0;
                // lying flat face up, (0, 0, 9.8) gives pitch 0 and roll 90.
                float pitch = (float) Math.toDegrees(Math.atan2(x, Math.hypot(y, z)));
                float roll = (float) Math.toDegrees(Math.atan2(z, Math.hypot(x, y)));
                mCurrentModule.onLevelChanged(pitch, roll);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        contentView = findViewById(R.id.camera_root);
        moduleRoot = findViewById(R.id.module_root);
        modulePicker = findViewById(R.id.module_picker);
        cameraBlur = new CameraBlur((ImageView) findViewById(R.id.camera_blur));
        filterFactory = new CameraFilterFactory();
        errorHandler = new CameraErrorHandler(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        SoundPlayer.getInstance().loadSounds(getApplicationContext());
        orientationTracker = new OrientationTracker(this);
        // Both callbacks go to whichever module is current when they fire, and are dropped if
        // there is none.
        orientationTracker.setOrientationListener(new OrientationTracker.OrientationListener() {
            @Override
            public void onRotationOffsetChanged(int offset) {
                if (mCurrentModule != null) {
                    mCurrentModule.onUIRotate(offset, true);
                }
            }

            @Override
            public void onOrientationChanged(int orientation) {
                if (mCurrentModule != null) {
                    mCurrentModule.onOrientationChanged(orientation);
                }
            }
        });
        for (String name : MODULES.keySet()) {
            // The picker label is the string resource named after the lower-case key; for example,
            // PHOTO_MODULE looks up photo_module.
            modulePicker.addModule(name, getString(getResources().getIdentifier(name.toLowerCase(), "string", getPackageName())));
        }
        modulePicker.setOnModuleSelectedListener(new ModulePicker.OnModuleSelectedListener() {
            @Override
            public void onModuleSelected(String name) {
                switchModule(name);
            }
        });
        String name = CameraPrefs.getInstance().getCameraModuleName();
        // A stored name that is no longer a module falls back to photo mode.
        if (!MODULES.containsKey(name)) {
            name = "PHOTO_MODULE";
        }
        modulePicker.setSelectedName(name);
        mCurrentModule = createModule(name);
        // init runs here, so the onResume that follows onCreate reaches a ready module.
        mCurrentModule.init(this, moduleRoot);
    }

    private static CameraModule createModule(String name) {
        try {
            // Any construction failure, checked or not, surfaces as an IllegalStateException.
            return MODULES.get(name).call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops the running mode and starts the picked one in its place.
     */
    private void switchModule(String name) {
        // Saved first, so the next launch opens the picked mode.
        CameraPrefs.getInstance().setCameraModuleName(name);
        // While paused, onPause has already run these on the old module, so they are skipped.
        if (!paused) {
            mCurrentModule.onPauseBeforeSuper();
            mCurrentModule.onPauseAfterSuper();
        }
        // The old module's views are removed before the new module is initialised on the same
        // root.
        moduleRoot.removeAllViews();
        mCurrentModule = createModule(name);
        mCurrentModule.init(this, moduleRoot);
        // Only a resumed screen resumes the new module; a paused one leaves that to onResume.
        if (!paused) {
            mCurrentModule.onResumeBeforeSuper();
            mCurrentModule.onResumeAfterSuper();
        }
    }

    @Override
    protected void onResume() {
        // The module gets a hook on both sides of super, mirroring onPause below.
        mCurrentModule.onResumeBeforeSuper();
        super.onResume();
        paused = false;
        ActivityHelper.onResume(this);
        updateStorageSpaceAndHint();
        orientationTracker.start();
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sensorManager.registerListener(sensorListener, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer drives the level only when the level setting is on; the light sensor
        // is always registered when present.
        if (accelerometer != null && CameraPrefs.getInstance().isLevelSpiritEnabled()) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        mCurrentModule.onResumeAfterSuper();
        // Refreshes the thumbnail, without animation, from whatever path the refresher reports.
        GalleryRefresher.refresh(path -> loadThumb(path, false));
    }

    @Override
    protected void onPause() {
        mCurrentModule.onPauseBeforeSuper();
        super.onPause();
        paused = true;
        orientationTracker.stop();
        // One call unregisters both sensors, since they share the listener.
        sensorManager.unregisterListener(sensorListener);
        mCurrentModule.onPauseAfterSuper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared camera is released here, after the module's last pause has run.
        CameraManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        // The module sees back first; only when it returns false does ActivityHelper get to finish
        // the screen.
        if (!mCurrentModule.onBackPressed()) {
            ActivityHelper.onBackPressed(this, this::finish);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The module sees key up first; the default handling runs only when it declines.
        return mCurrentModule.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys may be the shutter; they act on key up.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && CameraPrefs.getInstance().isVolumeKeyTake()) {
            // Consuming the down event keeps the system from changing the volume.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before dispatch for every touch on the screen, whether or not a view consumes it.
        mCurrentModule.dispatchTouchEvent();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mCurrentModule.onUserInteraction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCurrentModule.onConfigurationChanged(newConfig);
    }

    public ModulePicker getModulePicker() {
        return modulePicker;
    }

    public View getContentView() {
        return contentView;
    }

    public CameraFilterFactory getCameraFilterFactory() {
        return filterFactory;
    }

    public CameraBlur getCameraBlur() {
        return cameraBlur;
    }

    public int getPictureMode() {
        return pictureMode;
    }

    public CameraOpener.OpenCallback getCameraOpenErrorCallback() {
        return errorHandler;
    }

    /**
     * Places the module picker this far above the screen bottom.
     */
    public void updateModulePickerViewLayout(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) modulePicker.getLayoutParams();
        params.bottomMargin = bottomMargin;
        modulePicker.setLayoutParams(params);
    }

    /**
     * The camera switcher: the next camera after the current one.
     */
    public void clickSwitchFront(View view) {
        int count = CameraManager.getInstance().getNumberOfCameras();
        if (count > 1) {
            // Cycles through cameras by id; with two cameras, id 1 wraps to 0, and a single camera
            // does nothing.
            mCurrentModule.onCameraPickerClicked((mCurrentModule.getCameraId() + 1) % count);
        }
    }

    /**
     * The scene is dark enough that an automatic front flash fires.
     */
    public boolean isDim() {
        // Compares the last light reading with 10 lux; with no reading the result stays false.
        return lightLux < 10f;
    }

    /**
     * The settings screen answers with what changed; the running mode takes it on.
     */
    /**
     * Opens the settings with each camera's picture sizes and video sizes, as the home screen does.
     */
    public void openSetting() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // Index 0 is the back camera and index 1 the front, matching the key arrays below.
        int[] cameraIds = {CameraManager.getInstance().getBackCameraId(), CameraManager.getInstance().getFrontCameraId()};
        String[] pictureKeys = {SettingsActivity.PICTURE_LIST0, SettingsActivity.PICTURE_LIST1};
        String[] videoKeys = {SettingsActivity.VIDEO_SIZE_0, SettingsActivity.VIDEO_SIZE_1};
        for (int i = 0; i < cameraIds.length; i++) {
            Set<String> pictureSizes = CameraPrefs.getInstance().getPictureSizes(cameraIds[i]);
            // Picture sizes are sent only when stored for that camera; video qualities are always
            // sent.
            if (pictureSizes != null) {
                intent.putStringArrayListExtra(pictureKeys[i], new ArrayList<>(pictureSizes));
            }
            intent.putStringArrayListExtra(videoKeys[i], CameraCapabilities.getSupportedQualities(cameraIds[i]));
        }
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled settings screen and a missing result.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK && data != null) {
            SettingChangedValues values = data.getParcelableExtra("SETTING_CHANGED_VALUE");
            if (values != null) {
                mCurrentModule.onSettingChanged(values);
            }
        }
    }

    public long getStorageSpaceBytes() {
        return storageSpace;
    }

    /**
     * Reads the free space and says so when too little is left for a photo.
     */
    public void updateStorageSpaceAndHint() {
        storageSpace = CameraStorage.getAvailableSpace();
        // A negative reading gives no hint; any value from 0 up to the threshold does.
        if (storageSpace >= 0 && storageSpace <= LOW_STORAGE_BYTES) {
            // runOnUiThread lets this be called from any thread.
            runOnUiThread(() -> Toast.makeText(this, R.string.spaceIsLow_content, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Shows the photo in the thumbnail; any thread. The thumbnail then opens the gallery.
     */
    public void loadThumb(final String path, boolean animate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView thumb = findViewById(R.id.preview_thumb);
                if (thumb != null) {
                    // Selected marks whether a photo is shown; a null path clears the mark but
                    // loads nothing, so the old image stays.
                    thumb.setSelected(path != null);
                    if (path != null) {
                        ThumbnailLoader.loadThumbnail(CameraActivity.this, thumb, path);
                    }
                }
            }
        });
    }

    /**
     * Shows the taken photo for review; keeping it saves it, retaking drops it. Any thread.
     */
    public void showReview(final String title, final Location location, final int rotation, final ExifData exif,
                           final byte[] jpegData, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View review = findViewById(R.id.review_layout);
                ImageView image = findViewById(R.id.review_image);
                // Decoded at full size for the review, then rotated as a view rather than in
                // pixels.
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                image.setImageBitmap(bitmap);
                image.setRotation(rotation);
                review.setVisibility(View.VISIBLE);
                // The listeners are replaced on every review, so each button acts only on the
                // latest photo.
                findViewById(R.id.review_retake).setOnClickListener(v -> review.setVisibility(View.GONE));
                findViewById(R.id.review_keep).setOnClickListener(v -> {
                    review.setVisibility(View.GONE);
                    // The file is written and registered through GalleryRefresher and then shown
                    // as the thumbnail; GalleryRefresher.imageSource is cleared afterwards.
                    GalleryRefresher.execute(() -> {
                        String path = CameraStorage.saveJpeg(title, null, jpegData);
                        loadThumb(path, false);
                        // Registers the saved file with its size, location and rotation, stamped
                        // with the save time.
                        PhotoSaver.addSavedImage(CameraActivity.this, path, 1, width, height, 0L, location,
                                rotation, System.currentTimeMillis(), title);
                        GalleryRefresher.imageSource = null;
                    });
                });
            }
        });
    }
}
