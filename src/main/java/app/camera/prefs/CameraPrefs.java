/*
 * Keeps the camera app's settings in one named preference store, reached through a lazily created
 * singleton. Each getter reads a key with a fixed default, and the matching setter writes the same
 * key. Some keys are per camera, made by appending the camera id to a base key, and the beauty key
 * appends a boolean instead. saveNormalPictureSize stores the current picture size of a camera and
 * files the size it replaces under that size's ratio group (1x1, 4x3, 16x9 or Full), where
 * getLastPhotoSize can find it again. resetDefaults removes a fixed list of keys and then stores
 * the largest 4:3 size as the normal size of the back and front cameras.
 */
package app.camera.prefs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.camera.camera.CameraManager;
import com.prisario.update.UpdateManager;
import com.lb.library.permission.PermissionUtils;

import java.util.HashSet;
import java.util.Set;

import controller.CameraController;

import preference.PreferenceStore;

import com.android.camera.util.storage.StoragePaths;

import com.lb.library.CollectionUtil;

public class CameraPrefs extends PreferenceStore {

    /**
     * volatile makes the double-checked locking in getInstance work: another thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private static volatile CameraPrefs instance;
    private final String prefVersionKey = "pref_version";
    /**
     * Public and static, so the key can be reached without an instance;
     * isNeedShowFilterAddToFavorite reads it with a default of true.
     */
    public static String needShowFilterAddToFavoriteKey = "NeedShowFilterAddToFavorite";
    private final String enterCameraKey = "enter_camera_key";

    /**
     * Shared by getTimeBurstCount and setTimeBurstCount, and also removed by resetDefaults, so a
     * reset brings back the default of 2.
     */
    private String timeBurstCountKey = "TIME_BURST_COUNT_KEY";

    private String timeBurstIntervalKey = "TIME_BURST_INTERVAL_KEY";

    private String gpsFormatKey = "gps_format";

    private final String stampTextSizeKey = "stamp_text_size_key";

    private final String stampTextColorKey = "stamp_text_color_key";
    private final String customTextKey = "custom_text_key";
    private final String imageQualityKey = "IMAGE_QUALITY_KEY";
    /**
     * Prefix only; the full key is prefix + cameraId + ":" + ratio group, for example
     * "LAST_PHOTO_SIZE_KEY0:4x3".
     */
    private final String lastPhotoSizeKey = "LAST_PHOTO_SIZE_KEY";
    private final String shortVideoDurationKey = "SHORT_VIDEO_DURATION_KEY";
    private String useEnglishKey = "USE_ENGLISH_KEY";
    private String levelSpiritKey = "LEVEL_SPIRIT_KEY";
    private String savePreviousModeKey = "SAVE_PREVIOUS_MODE_KEY";
    /**
     * Public and static like the filter key above; isNeedShowFavoriteTips reads it with a default
     * of true.
     */
    public static String needShowFavoriteTipsKey = "NeedShowFavoriteTips";
    private String favoriteFilterKey = "FAVORITE_FILTER_KEY";
    /**
     * The camera id is appended, for example "EXPOSURE_KEY1". resetDefaults does not clear these
     * keys.
     */
    private final String exposureKey = "EXPOSURE_KEY";
    private final String sceneModeKey = "SCENE_MODE";
    private final String whiteBalanceModeKey = "WHITE_BALANCE_MODE";

    private final String isoKey = "ISO_KEY";
    private String locationAddressKey = "LOCATION_ADDRESS_KEY";
    /**
     * Suffixed with a boolean, so the two stored keys are "BEAUTY_PARAM_KEYtrue" and
     * "BEAUTY_PARAM_KEYfalse".
     */
    private String beautyParamKey = "BEAUTY_PARAM_KEY";
    private final String holdShutterBtnFunctionKey = "HOLD_SHUTTER_BTN_FUNCTION_KEY";

    /**
     * Same text as the literal "RECORDER_AUDIO_SOURCE" in resetDefaults, so a reset also clears
     * this key.
     */
    private final String recorderAudioSourceKey = "RECORDER_AUDIO_SOURCE";
    private CameraPrefs() {
        // Every key in this class lives in this single named store.
        super("photo.selfie.beauty.hd.camera_preferences");
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static CameraPrefs getInstance() {
        if (instance == null) {
            synchronized (CameraPrefs.class) {
                if (instance == null) {
                    instance = new CameraPrefs();
                }
            }
        }
        return instance;
    }

    // 是否处于连拍状态
    public boolean isTimeBurstEnabled() {
        // setTimeBurst writes this literal key, and resetDefaults removes it, which brings back
        // false.
        return getBoolean("TIME_BURST_KEY",false);
    }

    // 获取设定的连拍张数
    public int getTimeBurstCount() {
        // Defaults to 2 shots when nothing is stored.
        return getInt(timeBurstCountKey,2);
    }

    public void setNeedRequestPermission(boolean need){
        // Read back by isRequestPermissionNeeded, which defaults to false.
        putBoolean("need_request_permission",need);
    }

    // 是否允许语音拍摄
    public boolean isVoiceControlAllowed(Context context) {
        // True only when both the stored flag and the RECORD_AUDIO permission hold. A revoked
        // permission yields false even with the flag set. Because of &&, the permission is checked
        // only when the flag is true.
        return getBoolean("can_voice_control", false) && PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO");
    }

    // 获取连拍的间隔
    public int getTimeBurstInterval() {
        // Defaults to 0 when nothing is stored.
        return getInt(timeBurstIntervalKey,0);
    }

    public void setNeedShowFavoriteTips(boolean need) {
        putBoolean(needShowFavoriteTipsKey, need);
    }

    // 获取倒计时时长
    public int getCameraTimerDelay() {
        // Defaults to 0 when nothing is stored; setCameraTimerDelay writes the same key.
        return getInt("pref_camera_timer_key", 0);
    }

    // 是否允许倒计时声音提示
    public boolean isTimerSoundEnabled() {
        return getBoolean("timer_sound_effects", true);
    }

    public void setNeedShowFilterAddToFavorite(boolean need) {
        putBoolean(needShowFilterAddToFavoriteKey, need);
    }

    // 获取自定义文案内容
    public String getCustomText() {
        // Defaults to an empty string, and resetDefaults clears it back to that.
        return getString(customTextKey,"");
    }

    // 获取是否闪光
    public int getTorchSwitch() {
        return getInt("TorchSwitch",1);
    }

    // 设置拍摄照片质量
    public void setImageQuality(int quality) {
        putInt(imageQualityKey,quality);
    }

    // 获取设定的日期格式
    public String getDateFormat() {
        // Defaults to "auto"; setDateFormat writes the same key.
        return getString("date_format","auto");
    }

    // 是否屏幕拍摄
    public boolean isTouchTakeShoot() {
        return getBoolean("touch_take_shoot", false);
    }

    //保存照片的默认分辨率
    public void saveNormalPictureSize(String key, int cameraId, boolean needSaveLastOne) {
        // One normal size per camera, for example "normal_picture_size0". getNormalPictureSize
        // reads the same key.
        String sizeKey = "normal_picture_size" + cameraId;
        // The input has the "WxH" form, the same form this method writes below. Both parts go
        // through Integer.parseInt, so a non-numeric part throws NumberFormatException.
        final String[] size = DisplayHelper.parseSize(key, 120);
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        // The ratio is compared with exact float equality. That still works for true 4:3 and 16:9
        // sizes because float division rounds to nearest: 4000/3000 and 4.0f/3.0f both give
        // 1.3333334f. A size such as 1920x1088 matches neither and falls into "Full".
        float ratio = (float) width / (float) height;
        // The old value has to be read before it is overwritten below, because it is filed under
        // its ratio group at the end.
        String oldKey = getString(sizeKey, null);
        String lastKey;
        if (width == height) {
            // Squares are tested by equal sides before any ratio, so 1x1 never depends on float
            // rounding.
            lastKey = getLastPhotoSize("1x1", cameraId);
        } else if (ratio == 4.0f / 3.0f) {
            lastKey = getLastPhotoSize("4x3", cameraId);
        } else if (ratio == 16.0f / 9.0f) {
            lastKey = getLastPhotoSize("16x9", cameraId);
        } else {
            lastKey = getLastPhotoSize("Full", cameraId);
        }
        // With needSaveLastOne, a size remembered for the same ratio group wins over the requested
        // one. For example, a request of "4000x3000" with "3264x2448" remembered for 4x3 stores
        // "3264x2448". Otherwise the requested size is stored.
        if (lastKey != null && needSaveLastOne) {
            putString(sizeKey,lastKey);
        } else {
            // Rebuilt from the parsed integers, so the stored value is always plain "WxH".
            putString(sizeKey, width + "x" + height);
        }
        // A null or empty old value means no normal size has been saved yet, and nothing is filed.
        // Otherwise the previous size goes into its ratio group. For example, an old "1920x1080"
        // becomes the remembered 16x9 size of this camera.
        if (!TextUtils.isEmpty(oldKey)) {
            final String[] size1 = DisplayHelper.parseSize(oldKey, 120);
            int oldWidth = Integer.parseInt(size1[0]);
            int oldHeight = Integer.parseInt(size1[1]);
            // Uses the same square, 4x3, 16x9 or Full classification as the new size above.
            if (oldWidth == oldHeight) {
                setLastPhotoSize("1x1", oldKey, cameraId);
            } else {
                float oldRatio = (float) oldWidth / (float) oldHeight;
                if (oldRatio == 4.0f / 3.0f) {
                    setLastPhotoSize("4x3", oldKey, cameraId);
                } else if (oldRatio == 16.0f / 9.0f) {
                    setLastPhotoSize("16x9", oldKey, cameraId);
                } else {
                    setLastPhotoSize("Full", oldKey, cameraId);
                }
            }
        }
    }

    public String getExternalSdcardUri() {
        return getString("externalSdcardUri", "");
    }

    public boolean isUseEnglish() {
        return getBoolean(useEnglishKey, false);
    }

    public void setPictureSizes(Set<String> ratios, int cameraId) {
        // One set per camera, for example "picture_sizes_key0". resetDefaults reads it back to
        // choose a 4:3 size.
        putStringSet("picture_sizes_key" + cameraId, ratios);
    }

    // 默认是开启的
    public boolean isEnabledByDefault() {
        // Not backed by any key; always returns true.
        return true;
    }

    public boolean isVibrationFeedback() {
        return getBoolean("pref_vibration_feedback_key", false);
    }

    public void setRecorderAudioSource(int audioSource) {
        putInt(recorderAudioSourceKey,audioSource);
    }

    public int getExposure(int cameraId) {
        // Per-camera exposure value, defaulting to 0.
        return getInt(exposureKey + cameraId, 0);
    }

    // 获取视频质量
    public String getVideoQuality(int cameraId) {
        // One entry per camera, e.g. "pref_video_quality_key0". resetDefaults clears only cameras 0
        // and 1.
        return getString("pref_video_quality_key" + cameraId, "");
    }

    public void setReviewPicture(boolean isChecked) {
        putBoolean("review_picture", isChecked);
    }

    // 是否面部检测
    public boolean isFaceDetectionEnabled() {
        return getBoolean("can_face_detection", false);
    }

    // 是否保存渐晕效果
    public boolean isVignetteEnabled() {
        return getBoolean("is_vignette_enable", false);
    }

    public void setSaveInSdcard(boolean save) {
        putBoolean("save_in_sdcard", save);
    }

    public Set<String> getFavoriteFilters() {
        // The default is an empty set rather than null, unlike getPictureSizes.
        return getStringSet(favoriteFilterKey, new HashSet<String>());
    }

    public String getVoiceControlSensitivity() {
        // The sensitivity is stored as a String, with "0" as the default.
        return getString("VOICE_CONTROL_SENSITIVITY_KEY", "0");
    }

    public void setSavePreviousMode(boolean savePreviousMode) {
        putBoolean(savePreviousModeKey, savePreviousMode);
    }

    public String getFlashMode(int cameraId) {
        // Per-camera flash mode, defaulting to "off".
        return getString("pref_camera_flashmode_key" + cameraId, "off");
    }

    public boolean isVolumeKeyTake() {
        return getBoolean("pref_camera_volume_key_take", false);
    }

    public void setSceneMode(String mode) {
        putString(sceneModeKey, mode);
    }

    public boolean isFloatingShutterButton() {
        return getBoolean("floating_shutter_button_key", false);
    }

    public String getWhiteBalanceMode() {
        // Defaults to "auto"; resetDefaults does not clear it.
        return getString(whiteBalanceModeKey, "auto");
    }

    /**
     * Pro mode's focus mode; empty leaves the focus mode to the focus controller.
     */
    public String getProFocusMode() {
        return getString("pro_focus_mode_key", "");
    }

    public void setProFocusMode(String mode) {
        putString("pro_focus_mode_key", mode);
    }

    public void setEditLocation(String location) {
        putString("EDIT_LOCATION", location);
    }

    public boolean isFocusSoundEnabled() {
        return getBoolean("pref_camera_focus_sound", false);
    }

    public boolean isWriteDateWatermark() {
        return getBoolean("write_date_watermark", false);
    }

    public void setShortVideoDuration(int duration) {
        putInt(shortVideoDurationKey, duration);
    }

    public boolean isFrontCameraMirror() {
        // Defaults to true, and resetDefaults clears it back to true.
        return getBoolean("front_camera_mirror", true);
    }

    public boolean isWriteLocationWatermark() {
        // Without location permission this returns false whatever is stored. The stored flag is
        // left alone, so it takes effect again once permission is granted. The Context comes from
        // ContextHolder because this method takes none.
        if (!LocationPermissionHelper.getInstance().hasLocationPermission(com.lb.library.ContextHolder.getInstance().getContext())) {
            return false;
        }
        return getBoolean("write_location_watermark", false);
    }

    public void setShortVideoRatio(float ratio, int cameraId) {
        // Per-camera float. The getter's default of 1.3333334f is 4.0f/3.0f.
        putFloat("short_video_ratio" + cameraId, ratio);
    }

    public int getGpsFormat() {
        return getInt(gpsFormatKey, 0);
    }

    public void clearCameraModuleName() {
        // After removal, getCameraModuleName falls back to "PHOTO_MODULE".
        remove("camera_module_name");
    }

    public void setStraightenEnabled(boolean enabled) {
        putBoolean("is_straighten_enable", enabled);
    }

    public boolean isGalleryTipShowed() {
        return getBoolean("IS_GALLERY_TIP_SHOWED", false);
    }

    /**
     * Removing these keys makes their getters fall back to their defaults. Keys not listed keep
     * their values, for example exposure, flash mode, beauty level, favorite filters, picture
     * sizes and remembered photo sizes. Only the video quality of cameras 0 and 1 is cleared.
     */
    public void resetDefaults() {
        // These literals must match the keys the getters and setters use. For example,
        // "stamp_text_color_key" and "RECORDER_AUDIO_SOURCE" are the same text as
        // stampTextColorKey and recorderAudioSourceKey.
        remove("front_camera_mirror",
                "pref_camera_volume_key_take",
                "pref_vibration_feedback_key",
                "shutter",
                "timer_sound_effects",
                "pref_camera_focus_sound",
                "save_in_sdcard",
                "pref_video_time_lapse_duration_key",
                "touch_take_shoot",
                "pref_camera_hd_preview",
                "can_voice_control",
                "can_face_detection",
                enterCameraKey,
                "review_picture",
                levelSpiritKey,
                "pref_video_time_lapse_frame_interval_key",
                "stamp_text_color_key",
                holdShutterBtnFunctionKey,
                imageQualityKey,
                savePreviousModeKey,
                timeBurstCountKey,
                "TIME_BURST_KEY",
                timeBurstIntervalKey,
                "pref_camera_recordlocation_key",
                "write_location_watermark",
                "write_date_watermark",
                "time_format",
                "date_format",
                useEnglishKey,
                "module_items_key",
                "more_module_items_key",
                "camera_module_name",
                "pref_video_quality_key0",
                "pref_video_quality_key1",
                "is_blur_enable",
                "is_vignette_enable",
                gpsFormatKey,
                "auto_level_key",
                "auto_level_dialog_show_key",
                customTextKey,
                "STAMP_FONT_STYLE",
                "floating_shutter_button_key",
                stampTextSizeKey,
                "VOICE_CONTROL_SENSITIVITY_KEY",
                "RECORDER_AUDIO_SOURCE",
                "audio_source_illustrate_dialog_show_key"
                );
        // These two calls run after the keys are removed and pass false to both singletons.
        CameraController.getInstance().setResetEnabled(false);
        UpdateManager.getInstance().setAutoCheck(false);
        // The ids come from CameraManager and select the per-camera size lists that
        // saveNormalPictureSize used.
        int backCameraId = CameraManager.getInstance().getBackCameraId();
        int frontCameraId = CameraManager.getInstance().getFrontCameraId();
        // Comes back as null when no list was ever stored for this camera, and then the block is
        // skipped.
        Set<String> backSizes = getPictureSizes(backCameraId);
        if (!CollectionUtil.isEmpty(backSizes)) {
            // Searches for the widest 4:3 size, with width 0 meaning none was found. For example,
            // {"4000x3000", "3264x2448", "1920x1080"} picks 4000x3000.
            int width = 0;
            int height = 0;
            for (String item : backSizes) {
                String[] size = DisplayHelper.parseSize(item, 120);
                // Same exact float test as in saveNormalPictureSize. Because the width comparison
                // is strict, the first of two equally wide 4:3 sizes is the one kept.
                if ((float) Integer.parseInt(size[0]) / Integer.parseInt(size[1]) == 4.0f / 3.0f && width < Integer.parseInt(size[0])) {
                    width = Integer.parseInt(size[0]);
                    height = Integer.parseInt(size[1]);
                }
            }
            // false forces exactly this size to be stored, ignoring any remembered 4x3 size. The
            // previous normal size is still filed under its ratio group. Without a 4:3 size the
            // normal size stays.
            if (width > 0) {
                // getInstance returns this same object, so this call writes to the store that was
                // just reset.
                CameraPrefs.getInstance().saveNormalPictureSize(width + "x" + height, backCameraId, false);
            }
        }
        // Repeats the back-camera search for the front camera. If both ids are equal, the same
        // camera is processed twice.
        Set<String> frontSizes = getPictureSizes(frontCameraId);
        if (!CollectionUtil.isEmpty(frontSizes)) {
            int width = 0;
            int height = 0;
            for (String item : frontSizes) {
                String[] size = DisplayHelper.parseSize(item, 120);
                // Same widest-4:3 test as for the back camera.
                if ((float) Integer.parseInt(size[0]) / Integer.parseInt(size[1]) == 4.0f / 3.0f && width < Integer.parseInt(size[0])) {
                    width = Integer.parseInt(size[0]);
                    height = Integer.parseInt(size[1]);
                }
            }
            if (width > 0) {
                CameraPrefs.getInstance().saveNormalPictureSize(width + "x" + height, frontCameraId, false);
            }
        }
    }

    public void setStampFontStyle(String style) {
        putString("STAMP_FONT_STYLE", style);
    }

    public int getLineType() {
        return getInt("line_type_key", 0);
    }

    public void setAudioSourceIllustrateDialogShown(boolean show) {
        putBoolean("audio_source_illustrate_dialog_show_key", show);
    }

    public void setStampTextColor(int textColor) {
        putInt(stampTextColorKey, textColor);
    }

    public boolean isHdPreview() {
        return getBoolean("pref_camera_hd_preview", true);
    }

    public void setAutoLevel(boolean enable) {
        putBoolean("auto_level_key", enable);
    }

    public void setStampTextSize(int sizeLevel) {
        putInt(stampTextSizeKey, sizeLevel);
    }

    public boolean isShutterEnabled() {
        return getBoolean("shutter", true);
    }

    public void setAutoLevelDialogShown(boolean show) {
        putBoolean("auto_level_dialog_show_key", show);
    }

    public void setTimeFormat(int type) {
        putInt("time_format", type);
    }

    public boolean isHoldShutterBtnFunction() {
        return getBoolean(holdShutterBtnFunctionKey, false);
    }

    public void setBeautyParam(boolean frontCamera, int progress) {
        // The boolean becomes part of the key, so front and back keep separate levels that are not
        // cleared by resetDefaults.
        putInt(beautyParamKey + frontCamera, progress);
    }

    public void setTimeLapseDuration(String duration) {
        putString("pref_video_time_lapse_duration_key", duration);
    }

    public String getIso() {
        return getString(isoKey, "auto");
    }

    public void setBlurEnabled(boolean enabled) {
        putBoolean("is_blur_enable", enabled);
    }

    public void setTimeLapseFrameInterval(String interval) {
        putString("pref_video_time_lapse_frame_interval_key", interval);
    }

    public boolean isFirstLaunch() {
        // Stays true until setFirstLaunch(false) is called.
        return getBoolean("is_first", true);
    }

    public void setCameraId(String id) {
        putString("pref_camera_id_key", id);
    }

    public void setTimeBurstCount(int count) {
        putInt(timeBurstCountKey,count);
    }

    public boolean isLastHdPreview() {
        return getBoolean("pref_camera_last_hd_preview", true);
    }

    public void setCameraReductionEnabled(boolean enable) {
        putBoolean("camera_reduction_enable", enable);
    }

    public void setTimeBurstInterval(int interval) {
        putInt(timeBurstIntervalKey, interval);
    }

    public String getLastPhotoSize(String ratio, int cameraId) {
        // Returns null when no size has been filed for this camera and ratio group;
        // saveNormalPictureSize relies on that null to keep the requested size.
        return getString(lastPhotoSizeKey + cameraId + ":" + ratio, null);
    }

    public void setTimeBurst(boolean timeBurst) {
        putBoolean("TIME_BURST_KEY",timeBurst);
    }

    public void setTimerSoundEnabled(boolean enabled) {
        putBoolean("timer_sound_effects", enabled);
    }

    public boolean isLevelSpiritEnabled() {
        return getBoolean(levelSpiritKey, true);
    }

    public void setVoiceControl(boolean enable) {
        putBoolean("can_voice_control", enable);
    }

    public void setTorchSwitch(int torchSwitch) {
        putInt("TorchSwitch",torchSwitch);
    }

    public String getLocationAddress() {
        return getString(locationAddressKey, null);
    }

    public void setCameraTimerDelay(int delay) {
        putInt("pref_camera_timer_key", delay);
    }

    public void setTouchTakeShoot(boolean enable) {
        putBoolean("touch_take_shoot", enable);
    }

    public String getLocationRecordMode(Context context) {
        // Without location permission this returns "none", the same as the default for an unset
        // value, and leaves the stored mode unchanged.
        if (!LocationPermissionHelper.getInstance().hasLocationPermission(context)) {
            return "none";
        }
        return getString("pref_camera_recordlocation_key", "none");
    }

    public void setCustomText(String text) {
        putString(customTextKey,text);
    }

    public void setUseEnglish(boolean useEnglish) {
        putBoolean(useEnglishKey, useEnglish);
    }

    public String getModuleItems() {
        // Module names are kept as one comma-separated string. getMoreModuleItems uses the same
        // default list.
        return getString("module_items_key",
                "SHORT_VIDEO_MODULE,TIME_LAPSE__MODULE,VIDEO_MODULE,PHOTO_MODULE,BEAUTY_MODULE,WIDE_ANGLE_PANO_MODULE,PRO_MODULE");
    }

    public void setDateFormat(String dateFormat) {
        putString("date_format", dateFormat);
    }

    public void setVibrationFeedback(boolean enable) {
        putBoolean("pref_vibration_feedback_key", enable);
    }

    public String getCameraModuleName() {
        // Defaults to "PHOTO_MODULE" after clearCameraModuleName or resetDefaults.
        return getString("camera_module_name", "PHOTO_MODULE");
    }

    public void setExternalSdcardUri(String externalSdcardUri) {
        putString("externalSdcardUri", externalSdcardUri);
    }

    public void setVideoQuality(String quality, int cameraId) {
        putString("pref_video_quality_key" + cameraId, quality);
    }

    public String getMoreModuleItems() {
        return getString("more_module_items_key",
                "SHORT_VIDEO_MODULE,TIME_LAPSE__MODULE,VIDEO_MODULE,PHOTO_MODULE,BEAUTY_MODULE,WIDE_ANGLE_PANO_MODULE,PRO_MODULE");
    }

    public void setExposure(int exValue, int cameraId) {
        putInt(exposureKey + cameraId, exValue);
    }

    public void setVignetteEnabled(boolean enable) {
        putBoolean("is_vignette_enable", enable);
    }

    public boolean isRequestPermissionNeeded() {
        return getBoolean("need_request_permission",false);
    }

    public void setFaceDetection(boolean enable) {
        putBoolean("can_face_detection", enable);
    }

    public void setVoiceControlSensitivity(String sensitivity) {
        putString("VOICE_CONTROL_SENSITIVITY_KEY", sensitivity);
    }

    public boolean isNeedShowFavoriteTips() {
        return getBoolean(needShowFavoriteTipsKey,true);
    }

    public void setFavoriteFilters(Set<String> filters) {
        putStringSet(favoriteFilterKey, filters);
    }

    public void setVolumeKeyTake(boolean enable) {
        putBoolean("pref_camera_volume_key_take", enable);
    }

    public boolean isNeedShowFilterAddToFavorite() {
        return getBoolean(needShowFilterAddToFavoriteKey,true);
    }

    public void setFlashMode(String flashMode, int cameraId) {
        putString("pref_camera_flashmode_key" + cameraId, flashMode);
    }

    public void setWhiteBalanceMode(String mode) {
        putString(whiteBalanceModeKey, mode);
    }

    public int getImageQuality() {
        // Defaults to 90 when nothing is stored.
        return getInt(imageQualityKey, 90);
    }

    public void setFloatingShutterButton(boolean open) {
        putBoolean("floating_shutter_button_key", open);
    }

    public void setWriteDateWatermark(boolean open) {
        putBoolean("write_date_watermark", open);
    }

    public String getNormalPictureSize(int cameraId) {
        // Returns an empty string when nothing has been saved. saveNormalPictureSize reads the
        // same key with a null default, but TextUtils.isEmpty treats both cases the same.
        return getString("normal_picture_size" + cameraId, "");
    }

    public void setFocusSound(boolean enable) {
        putBoolean("pref_camera_focus_sound", enable);
    }

    public void setWriteLocationWatermark(boolean enable) {
        putBoolean("write_location_watermark",enable);
    }

    public Set<String> getPictureSizes(int cameraId) {
        // The default here is null, so callers such as resetDefaults must handle a missing list.
        return getStringSet("picture_sizes_key" + cameraId, null);
    }

    public void setFrontCameraMirror(boolean enable) {
        putBoolean("front_camera_mirror", enable);
    }

    public int getRecorderAudioSource() {
        // Default used when nothing is stored or after resetDefaults removes the key.
        return getInt(recorderAudioSourceKey, 5);
    }

    public void setGpsFormat(int format) {
        putInt(gpsFormatKey,format);
    }

    public boolean isReviewPicture() {
        return getBoolean("review_picture", false);
    }

    public void setGalleryTipShowed(boolean showed) {
        putBoolean("IS_GALLERY_TIP_SHOWED", showed);
    }

    public boolean isSaveInSdcard() {
        return getBoolean("save_in_sdcard", false);
    }

    public void setLineType(int lineType) {
        putInt("line_type_key", lineType);
    }

    public boolean isSavePreviousMode() {
        // Defaults to true, and resetDefaults clears it back to true.
        return getBoolean(savePreviousModeKey, true);
    }

    public void setHdPreview(boolean enabled) {
        putBoolean("pref_camera_hd_preview",enabled);
    }

    public String getSceneMode() {
        return getString(sceneModeKey, "auto");
    }

    public void setShutter(boolean enable) {
        putBoolean("shutter",enable);
    }

    public String getEditLocation() {
        return getString("EDIT_LOCATION", null);
    }

    public void setHoldShutterBtnFunction(boolean isChecked) {
        putBoolean(holdShutterBtnFunctionKey,isChecked);
    }

    public int getShortVideoDuration() {
        // A stored 60 is read back as 15, so this getter never returns 60. For example,
        // setShortVideoDuration(60) followed by a read gives 15. Any other stored value is
        // returned as it is.
        int duration = getInt(shortVideoDurationKey, 15);
        if (duration == 60) {
            duration = 15;
        }
        return duration;
    }

    public void setIso(String iso) {
        putString(isoKey, iso);
    }

    public float getShortVideoRatio(int cameraId) {
        // The default 1.3333334f equals 4.0f/3.0f.
        return getFloat("short_video_ratio" + cameraId, 1.3333334f);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean("is_first", firstLaunch);
    }

    public boolean isStraightenEnabled() {
        return getBoolean("is_straighten_enable", false);
    }

    public void setLastHdPreview(boolean hdPreview) {
        putBoolean("pref_camera_last_hd_preview", hdPreview);
    }

    public boolean isAudioSourceIllustrateDialogShown() {
        return getBoolean("audio_source_illustrate_dialog_show_key", true);
    }

    public String getStampFontStyle() {
        return getString("STAMP_FONT_STYLE", "plain");
    }

    public void setLastPhotoSize(String ratio, String key, int cameraId) {
        // For example, setLastPhotoSize("16x9", "1920x1080", 1) writes "1920x1080" under
        // "LAST_PHOTO_SIZE_KEY1:16x9".
        putString(lastPhotoSizeKey + cameraId + ":" + ratio, key);
    }

    public boolean isAutoLevel() {
        return getBoolean("auto_level_key", false);
    }

    public int getStampTextColor() {
        return getInt(stampTextColorKey, -1);
    }

    public void setLevelSpirit(boolean enable) {
        putBoolean(levelSpiritKey,enable);
    }

    public boolean isAutoLevelDialogShown() {
        // Defaults to true, the same default as isAudioSourceIllustrateDialogShown.
        return getBoolean("auto_level_dialog_show_key", true);
    }

    public int getStampTextSize() {
        return getInt(stampTextSizeKey, 9);
    }

    public void setLocationAddress(String locationAddress) {
        putString(locationAddressKey, locationAddress);
    }

    public int getBeautyParam(boolean frontCamera) {
        // Defaults to 40 for either camera.
        return getInt(beautyParamKey + frontCamera, 40);
    }

    /**
     * 获取存储路径
     * @return String 存储路径
     */
    public String getStoragePath() {
        String storagePath = StoragePaths.getSavePath();
        // The empty check matters: startsWith("") is true for every path, and replace with an
        // empty target would insert the new prefix between every character. Only paths that begin
        // with the old prefix are rewritten.
        if (!TextUtils.isEmpty(StoragePaths.oldPathPrefix) && storagePath.startsWith(StoragePaths.oldPathPrefix)) {
            storagePath = storagePath.replace(StoragePaths.oldPathPrefix, StoragePaths.newPathPrefix);
        }
        return storagePath;
    }

    public void setLocationRecordMode(String mode) {
        putString("pref_camera_recordlocation_key", mode);
    }

    public boolean isBlurEnabled() {
        return getBoolean("is_blur_enable", false);
    }

    public int getTimeFormat() {
        // Defaults to 1, and resetDefaults clears it back to 1.
        return getInt("time_format", 1);
    }

    public void setModuleItems(String moduleItems) {
        putString("module_items_key", moduleItems);
    }

    public String getCameraId() {
        // The camera id is stored as a String, defaulting to "0".
        return getString("pref_camera_id_key","0");
    }

    public String getTimeLapseDuration() {
        // The default is the text "∞", not a number.
        return getString("pref_video_time_lapse_duration_key", "∞");
    }

    public void setCameraModuleName(String cameraModuleName) {
        putString("camera_module_name", cameraModuleName);
    }

    public boolean isCameraReductionEnabled() {
        return getBoolean("camera_reduction_enable", false);
    }

    public String getTimeLapseFrameInterval() {
        // The default is "133". Values above 60000 are clamped, so a stored "90000" is returned as
        // "60000", while smaller values pass through. A non-numeric value throws
        // NumberFormatException from parseInt.
        String interval = getString("pref_video_time_lapse_frame_interval_key", "133");
        if (Integer.parseInt(interval) > 60000) {
            interval = "60000";
        }
        return interval;
    }

    public void setMoreModuleItems(String moreModuleItems) {
        putString("more_module_items_key", moreModuleItems);
    }

    public boolean isUpdateDisabled() {
        return getBoolean("update_disabled", false);
    }

    /**
     * Whether media is reached through scoped storage (Android 10 and later).
     */
    public boolean isScopedStorage() {
        // Not backed by any key; depends only on the running SDK level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean isScanCamera() {
        // Defaults to true when nothing is stored.
        return getBoolean("scan_camera", true);
    }

    /**
     * Keeps the screen at full brightness while the camera shows.
     */
    public boolean isMaxBrightness() {
        return getBoolean("pref_max_brightness", false);
    }

    public String getCameraFilterName() {
        // Returns null when no filter name has been stored. The matching state defaults to 0.
        return getString("camera_filter_name", null);
    }

    public void setCameraFilterName(String name) {
        putString("camera_filter_name", name);
    }

    public int getCameraFilterState() {
        return getInt("camera_filter_state", 0);
    }

    public void setCameraFilterState(int state) {
        putInt("camera_filter_state", state);
    }
}
