package com.android.camera.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Opens a camera by id and wraps it in a CameraProxy. Callbacks receive the proxy rather than the
 * raw Camera, so listeners can keep working through the same wrapper.
 */
public interface CameraOpener {
	/**
	 * Proxy for an opened {@link Camera}.
	 */
	interface CameraProxy {
		/**
		 * Gives access to the underlying Camera; calls made on it directly do not use any Handler
		 * passed to the proxy.
		 */
		Camera getCamera();

		void setParameters(Camera.Parameters params);

		Camera.Parameters getParameters();

		void setPreviewTexture(SurfaceTexture st);

		/**
		 * The handler is passed on for delivering results to the callback.
		 */
		boolean tryOpen(Handler handler, OpenCallback done);

		void lock();

		void unlock();

		void startPreview();

		void stopPreview();

		void setDisplayOrientation(int degrees);

		void setAutoFocusMoveCallback(Handler handler, AutoFocusMoveCallback cb);

		void cancelAutoFocus();

		void autoFocus(Handler handler, AutoFocusCallback cb);

		void setZoomChangeListener(Camera.OnZoomChangeListener listener);

		void release();

		void takePicture(Handler handler, PictureCallback cb);

		void enableShutterSound(boolean shutterSound);

		void setErrorCallback(Camera.ErrorCallback cb);

		void applySettings(Camera.Parameters params);

		void setFaceDetectionListener(Handler handler, FaceDetectionListener listener);

		void startFaceDetection();

		void stopFaceDetection();
	}

	/**
	 * Receives failure notifications from openCamera for the given camera id.
	 */
	interface OpenCallback {

		/**
		 * Called if opening camera failed.
		 */
		void onCameraOpenFailed(CameraOpener cameraOpener);

		/**
		 * Called if the camera has been disabled.
		 */
		void onCameraDisabled(int cameraId);

		/**
		 * CameraErrorHandler shows an error when permission is already granted and requests it
		 * otherwise.
		 */
		void checkCameraPermission(int cameraId);
	}

	/**
	 * Callback interface for {@link Camera#autoFocus(Camera.AutoFocusCallback)}.
	 */
	interface AutoFocusCallback {
		void onAutoFocus(boolean focused, CameraProxy camera);
	}

	/**
	 * Callback interface for
	 * {@link Camera#setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback)}.
	 */
	interface AutoFocusMoveCallback {
		void onAutoFocusMoving(boolean start, CameraProxy camera);
	}

	/**
	 * Callback interface for {@link Camera#setFaceDetectionListener(Camera.FaceDetectionListener)}.
	 */
	interface FaceDetectionListener {

		/**
		 * Notify the callback of the detected faces in the preview frame.
		 *
		 * @param faces  The detected faces in a list
		 * @param camera The camera the faces were detected on.
		 */
		void onFaceDetection(Camera.Face[] faces, CameraProxy camera);
	}

	/**
	 * Callback interface for {@link Camera#takePicture(Camera.ShutterCallback,
	 * Camera.PictureCallback, Camera.PictureCallback)}.
	 */
	interface PictureCallback {

		/**
		 * Called when image data is available after a picture is taken.
		 *
		 * @param data   A byte array of the picture data.
		 * @param camera The camera the picture was taken with.
		 */
		void onPictureTaken(byte[] data, CameraProxy camera);
	}

	/**
	 * Opens the camera with the given id.
	 *
	 * @param handler  A handler passed on for the callbacks.
	 * @param cameraId The camera ID
	 * @param callback The callback notified about failures
	 * @return A proxy for the opened camera.
	 */
	CameraProxy openCamera(Handler handler, int cameraId, OpenCallback callback);
}
