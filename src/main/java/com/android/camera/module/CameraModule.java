/*
 * Declares the full set of callbacks a camera mode implements on top of ModeInfo. It has no state
 * or default methods, so every mode must supply all of them. Pause and resume each come as a
 * before/after pair, giving a mode two hooks per lifecycle step. The mode also answers queries for
 * its PreviewInfo and CameraCapabilities.
 */
package com.android.camera.module;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import com.android.camera.activity.CameraActivity;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.gpu.model.PreviewInfo;

/**
 * A camera mode that CameraActivity hosts: the activity hands it its lifecycle, keys, touches,
 * orientation and setting changes.
 */
public interface CameraModule extends ModeInfo {

    void init(CameraActivity activity, View parent);

    void onPauseBeforeSuper();

    void onPauseAfterSuper();

    void onResumeBeforeSuper();

    void onResumeAfterSuper();

    void onConfigurationChanged(Configuration newConfig);

    boolean onBackPressed();

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onUserInteraction();

    void onOrientationChanged(int orientation);

    void onLevelChanged(float pitch, float roll);

    void onUIRotate(int degree, boolean animation);

    void onCameraPickerClicked(int cameraId);

    void onSettingChanged(SettingChangedValues values);

    PreviewInfo getCameraInfo();

    CameraCapabilities getCameraSetting();

    void doBlur(Runnable end);

    void dispatchTouchEvent();

    void onShutterButtonClick();
}
