/*
 * Shows error dialogs on the camera activity when the camera cannot be opened or is disabled, and
 * asks for the camera permission when that is missing.
 */
package com.android.camera.camera;

import android.Manifest;

import com.android.camera.activity.CameraActivity;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtils;

import dialog.PermissionDialogParams;
import app.camera.prefs.CameraHelper;

import photo.selfie.beauty.hd.camera.R;

/**
 * Error handler for the {@link CameraOpener.CameraProxy} lifecycle. Invoked in the case that the camera can not be
 * opened or is disabled.
 */
 public final class CameraErrorHandler implements CameraOpener.OpenCallback {

	private final CameraActivity activity;

	public CameraErrorHandler(CameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * If the permission is already granted, the failure has another cause, so the connection error
	 * dialog is shown. Otherwise a CAMERA permission request is built and sent.
	 */
	@Override
	public void checkCameraPermission(int cameraId) {
		if (PermissionUtils.hasPermissions(activity, Manifest.permission.CAMERA)) {
			CameraHelper.showCameraErrorDialog(activity, R.string.cannot_connect_camera);
		} else {
			PermissionUtils.requestPermissions(new PermissionRequest.Builder(activity, 2, Manifest.permission.CAMERA)
					.setDialogParams(new PermissionDialogParams(3, false, false)).build());
		}
	}

	/**
	 * Disabled cameras and open failures differ only in the message shown, and neither case tries
	 * to open the camera again.
	 */
	@Override
	public void onCameraDisabled(int cameraId) {
		CameraHelper.showCameraErrorDialog(activity, R.string.camera_disabled);
	}

	@Override
	public void onCameraOpenFailed(CameraOpener cameraOpener) {
		CameraHelper.showCameraErrorDialog(activity, R.string.cannot_connect_camera);
	}
}
