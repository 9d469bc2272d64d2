/*
 * Owns an EGL display, an ES 2 context and a window surface drawn into a SurfaceTexture, and does
 * all its EGL work on the thread of the given Handler. The constructor posts setup and blocks
 * until the handler has run it, so the context is current on that thread before construction ends.
 * swapBuffers posts a swap and may wait for it, while releaseEgl posts teardown and returns at
 * once. The EGL fields are written by tasks on the handler thread and read by later tasks there.
 */
package com.android.camera;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Handler;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EglSurfaceRenderer {
    private static final String TAG = "CAM_" + EglSurfaceRenderer.class.getSimpleName();
    /**
     * Pairs the wait in swapBuffers with the notify in swapTask.
     */
    private Object renderLock = new Object();
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    /**
     * Key-value pairs ending with EGL_NONE ask for an ES 2 renderable config with 8-bit red, green
     * and blue and no alpha, depth or stencil.
     */
    private static final int[] CONFIG_ATTRIBS = {
      EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
      EGL14.EGL_RED_SIZE, 8,
      EGL14.EGL_GREEN_SIZE, 8,
      EGL14.EGL_BLUE_SIZE, 8,
      EGL14.EGL_ALPHA_SIZE, 0,
      EGL14.EGL_DEPTH_SIZE, 0,
      EGL14.EGL_STENCIL_SIZE, 0,
      EGL14.EGL_NONE
    };

    private static EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfig = new int[1];
        // The first call passes a null array and only counts the matches into numConfig. The
        // second call fills an array of exactly that size.
        if (!egl.eglChooseConfig(display, CONFIG_ATTRIBS, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(display, CONFIG_ATTRIBS, configs, numConfigs, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        // The first match is taken as it stands; the matches are not ranked any further here.
        EGLConfig config = configs[0];
        return config;
    }

    /**
     * handler must be set before initEgl, which posts to it. Constructing on the handler's own
     * thread would block forever, because waitForHandler waits for a task that only that thread
     * can run.
     */
    public EglSurfaceRenderer(SurfaceTexture surfaceTexture, Handler handler) {
        this.handler = handler;
        initEgl(surfaceTexture);
    }

    private void initEgl(final SurfaceTexture surfaceTexture) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // initialize
                egl = (EGL10) EGLContext.getEGL();
                eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
                    // Exceptions thrown in this task surface on the handler thread and never reach
                    // the constructor's caller.
                    throw new RuntimeException("eglGetDisplay failed");
                }
                int[] version = new int[2];
                if (!egl.eglInitialize(eglDisplay, version)) {
                    throw new RuntimeException("eglInitialize failed");
                }
                // config
                eglConfig = chooseConfig(egl, eglDisplay);
                // create EGL Context
                int[] contextAttributes = new int[]{
                  EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                  EGL14.EGL_NONE
                };
                // EGL_NO_CONTEXT means no shared context. The attributes request an ES 2 client.
                eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
                if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
                    throw new RuntimeException("failed to createContext");
                }
                eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceTexture, null);
                if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                    throw new RuntimeException("failed to createWindowSurface");
                }
                // This binds the context to the handler thread, so later GL calls have to be
                // posted to the same handler.
                if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    throw new RuntimeException("failed to eglMakeCurrent");
                }
            }
        });
        // The handler runs tasks in the order they were posted, so when the marker task runs, the
        // setup task has already finished.
        waitForHandler();
    }

    // Blocks until the handler has run everything posted before this call.
    private void waitForHandler() {
        final Object done = new Object();
        // The lock is held from before the post until wait releases it. The marker's synchronized
        // block therefore cannot notify before the wait has begun.
        synchronized (done) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            try {
                done.wait();
            } catch (InterruptedException ex) {
                Log.v(TAG, "waitDone() interrupted");
            }
        }
    }

    private Handler handler;
    private Runnable swapTask = new Runnable() {

        @Override
        public void run() {
            // The null checks skip the swap before setup or after releaseEgl has cleared the
            // fields. The task notifies either way, so a waiting caller is not left stuck.
            synchronized (renderLock) {
                if ((eglDisplay != null) && (eglSurface != null)) {
                    egl.eglSwapBuffers(eglDisplay, eglSurface);
                }
                renderLock.notifyAll();
            }
        }
    };

    /**
     * Swaps the EGL buffers on the handler thread.
     *
     * @param sync whether to wait until the swap has finished
     */
    public void swapBuffers(boolean sync) {
        // Posting while holding renderLock keeps swapTask from notifying before wait starts, since
        // wait is what releases the lock.
        synchronized (renderLock) {
            handler.post(swapTask);
            if (sync) {
                try {
                    // If interrupted, this logs and returns, possibly before the swap has run.
                    renderLock.wait();
                } catch (InterruptedException e) {
                    Log.v(TAG, "RenderLock.wait() interrupted");
                }
            }
        }
    }

    public void releaseEgl() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Teardown is only posted, so the call returns before it runs. Nulling the fields
                // afterwards makes later swap tasks skip their swap.
                egl.eglDestroySurface(eglDisplay, eglSurface);
                egl.eglDestroyContext(eglDisplay, eglContext);
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglTerminate(eglDisplay);
                eglSurface = null;
                eglContext = null;
                eglDisplay = null;
            }
        });
    }

}
