/*
 * Caches the CameraInfo of every device camera on first use and finds the first back- or
 * front-facing id from it. At most one camera is held open: openCamera returns the held proxy when
 * the same id is asked for again, otherwise releases it before opening the new id, and release
 * clears both fields. Proxy forwards each call to the android.hardware.Camera and reposts camera
 * callbacks through deliver so they run on the caller's handler with the proxy in place of the raw
 * Camera. The manager methods that touch the shared fields are synchronized on the singleton.
 */
package com.android.camera.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;

/**
 * The device's cameras: their count, facing and the ids of the back and front one. It is also the
 * one wrapper over android.hardware.Camera: it opens a camera as a CameraProxy, keeps the open one
 * and releases it.
 */
public class CameraManager implements CameraOpener {

    private static final CameraManager INSTANCE = new CameraManager();
    /**
     * Null until getCameraInfos first runs; the array index is the camera id.
     */
    private Camera.CameraInfo[] cameraInfos;
    private Proxy current;
    /**
     * -1 whenever no camera is held; set together with current.
     */
    private int currentId = -1;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first calls cannot both build the array; each entry i is filled by
     * Camera.getCameraInfo(i), so the position matches the id passed to Camera.open.
     */
    public synchronized Camera.CameraInfo[] getCameraInfos() {
        if (cameraInfos == null) {
            cameraInfos = new Camera.CameraInfo[Camera.getNumberOfCameras()];
            for (int i = 0; i < cameraInfos.length; i++) {
                cameraInfos[i] = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfos[i]);
            }
        }
        return cameraInfos;
    }

    public int getNumberOfCameras() {
        // The first call queries the cameras through getCameraInfos.
        return getCameraInfos().length;
    }

    public int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * The first camera with that facing, or -1.
     */
    private int findCamera(int facing) {
        Camera.CameraInfo[] infos = getCameraInfos();
        // With cameras facing back, front, back, getBackCameraId gives 0 and getFrontCameraId 1;
        // with no front camera the front id is -1.
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].facing == facing) {
                return i;
            }
        }
        return -1;
    }

    public CameraOpener.CameraProxy open(Handler handler, int cameraId, OpenCallback callback) {
        return openCamera(handler, cameraId, callback);
    }

    /**
     * Reuses the camera that is already open with this id. A camera that cannot be opened is
     * reported through checkCameraPermission on the handler, and null is returned.
     */
    @Override
    public synchronized CameraProxy openCamera(Handler handler, final int cameraId, final OpenCallback callback) {
        // A repeat request for the held id returns the same proxy and never calls the callback.
        if (current != null && currentId == cameraId) {
            return current;
        }
        // The held camera is freed first, so the fields never point at a camera that was replaced.
        release();
        try {
            // Camera.open throws RuntimeException when the camera cannot be opened; current and
            // currentId then stay cleared by the release above.
            current = new Proxy(Camera.open(cameraId));
            currentId = cameraId;
            return current;
        } catch (RuntimeException e) {
            if (callback != null) {
                // The report is posted, not run inline, so it reaches the callback on the
                // handler's thread after this call has returned null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkCameraPermission(cameraId);
                    }
                });
            }
            return null;
        }
    }

    /**
     * The id of the open camera, or -1.
     */
    public synchronized int getCurrentId() {
        return currentId;
    }

    public synchronized void release() {
        if (current != null) {
            // Proxy.release ignores repeat calls, so releasing here after a caller already
            // released the proxy does nothing more.
            current.release();
            current = null;
            currentId = -1;
        }
    }

    /**
     * Runs the callback on the handler, or at once without one.
     */
    private static void deliver(Handler handler, Runnable runnable) {
        // Without a handler the callback runs on whatever thread the camera invoked it on.
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static final class Proxy implements CameraProxy {
        private final Camera camera;
        /**
         * Set once by release; tryOpen returns true until then.
         */
        private boolean released;

        Proxy(Camera camera) {
            this.camera = camera;
        }

        @Override
        public Camera getCamera() {
            return camera;
        }

        @Override
        public void setParameters(Camera.Parameters params) {
            camera.setParameters(params);
        }

        @Override
        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }

        @Override
        public void setPreviewTexture(SurfaceTexture st) {
            try {
                camera.setPreviewTexture(st);
            } catch (IOException e) {
                // Wrapped so the interface method declares no checked exception; the caller sees a
                // RuntimeException instead.
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean tryOpen(Handler handler, OpenCallback done) {
            // The handler and callback are ignored; the result only says whether this proxy is
            // still unreleased.
            return !released;
        }

        @Override
        public void lock() {
            camera.lock();
        }

        @Override
        public void unlock() {
            camera.unlock();
        }

        @Override
        public void startPreview() {
            camera.startPreview();
        }

        @Override
        public void stopPreview() {
            camera.stopPreview();
        }

        @Override
        public void setDisplayOrientation(int degrees) {
            camera.setDisplayOrientation(degrees);
        }

        @Override
        public void setAutoFocusMoveCallback(final Handler handler, final AutoFocusMoveCallback cb) {
            // A null callback passes null to the camera, which clears any earlier one.
            camera.setAutoFocusMoveCallback(cb == null ? null : new Camera.AutoFocusMoveCallback() {
                @Override
                public void onAutoFocusMoving(final boolean start, Camera c) {
                    // The caller receives this proxy, not the raw Camera c.
                    deliver(handler, () -> cb.onAutoFocusMoving(start, Proxy.this));
                }
            });
        }

        @Override
        public void cancelAutoFocus() {
            camera.cancelAutoFocus();
        }

        @Override
        public void autoFocus(final Handler handler, final AutoFocusCallback cb) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(final boolean success, Camera c) {
                    // Each autoFocus call yields one result, delivered on the given handler.
                    deliver(handler, () -> cb.onAutoFocus(success, Proxy.this));
                }
            });
        }

        @Override
        public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
            camera.setZoomChangeListener(listener);
        }

        @Override
        public void release() {
            if (!released) {
                released = true;
                // The camera is released only once; later calls do nothing.
                camera.release();
            }
        }

        @Override
        public void takePicture(final Handler handler, final PictureCallback cb) {
            // Only the JPEG callback is given; the shutter and raw callbacks are null, so data
            // holds the JPEG bytes.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera c) {
                    deliver(handler, () -> cb.onPictureTaken(data, Proxy.this));
                }
            });
        }

        @Override
        public void enableShutterSound(boolean shutterSound) {
            camera.enableShutterSound(shutterSound);
        }

        @Override
        public void setErrorCallback(Camera.ErrorCallback cb) {
            camera.setErrorCallback(cb);
        }

        /**
         * Capture parameters are applied the same way as preview ones.
         */
        @Override
        public void applySettings(Camera.Parameters params) {
            camera.setParameters(params);
        }

        @Override
        public void setFaceDetectionListener(final Handler handler, final FaceDetectionListener listener) {
            // As with the auto-focus move callback, null clears the listener and detected faces
            // are handed on with this proxy.
            camera.setFaceDetectionListener(listener == null ? null : new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(final Camera.Face[] faces, Camera c) {
                    deliver(handler, () -> listener.onFaceDetection(faces, Proxy.this));
                }
            });
        }

        @Override
        public void startFaceDetection() {
            camera.startFaceDetection();
        }

        @Override
        public void stopFaceDetection() {
            camera.stopFaceDetection();
        }
    }
}
