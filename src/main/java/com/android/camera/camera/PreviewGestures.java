/*
 * Turns raw touches on the camera preview into tap, long-press, scroll, fling and pinch-zoom
 * calls. handleTouch feeds each event to a GestureDetector and, when a ZoomRingView is given, to a
 * ScaleGestureDetector; zoom begins and ends both on pointer down and up and through the scale
 * callbacks. While a pinch runs, the scaling flag blocks flings until the last finger lifts.
 * lastEvent lets onScaleBegin send a cancel copy to the gesture detector so a pinch does not also
 * count as a tap or long press.
 */
package com.android.camera.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.camera.activity.CameraActivity;
import com.android.camera.ui.ZoomRingView;
import com.lb.library.DisplayUtil;
import com.lfj.common.view.gesture.ScaleGestureDetector;

public final class PreviewGestures implements ScaleGestureDetector.OnScaleGestureListener {

    public interface GestureListener {
        void onLongPress(int x, int y);

        void onSingleTapUp(int x, int y);

        void onScroll(float dZoom);

        void onFling(MotionEvent e2, int orientation, boolean swipe);

        void onTouchUp();
    }

    /**
     * When false, handleTouch returns false and no detector sees the event.
     */
    private boolean enabled;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private MotionEvent lastEvent;
    private boolean scaling;
    private boolean scaleEnabled;
    private final float density;
    private final ZoomRingView previewControl;
    private final GestureListener listener;

    public PreviewGestures(CameraActivity context, GestureListener listener, ZoomRingView previewControl) {
        this.listener = listener;
        this.previewControl = previewControl;
        scaleDetector = new ScaleGestureDetector(context, this);
        scaleDetector.setQuickScaleEnabled(false);
        scaleDetector.setMinPointers(1);
        scaleDetector.setSpanSlop(5);
        density = context.getResources().getDisplayMetrics().density;
        this.enabled = true;
        // 72 dp in pixels, e.g. 216 px at density 3; vertical flings need twice that (432 px),
        // horizontal ones need more than the threshold itself.
        final int threshold = DisplayUtil.dpToPx(context, 72f);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings are dropped during a pinch; multi-finger flings are consumed but not
                // forwarded.
                if (scaling || e1 == null || e2 == null) {
                    return false;
                }
                if (e1.getPointerCount() != 1 || e2.getPointerCount() != 1) {
                    return true;
                }

                float diffX = Math.abs(e2.getX() - e1.getX());
                float diffY = Math.abs(e2.getY() - e1.getY());
                // The larger movement picks the axis; vertical flings always report orientation 0
                // and swipe false.
                if (diffY > diffX) {
                    if (diffY > threshold * 2 && listener != null) {
                        listener.onFling(e2, 0, false);
                    }
                } else if (diffX > threshold) {
                    int orientation = 0;
                    // e.g. velocityX 500 gives -1 and -500 gives 1, while 50 leaves 0 but is still
                    // reported as a swipe.
                    if (Math.abs(velocityX) > 100) {
                        // direction taken from the horizontal velocity
                        orientation = velocityX > 0 ? -1 : 1;
                    }
                    if (listener != null) {
                        listener.onFling(e2, orientation, true);
                    }
                }

                return true;
            }

            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress((int) e.getX(), (int) e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener == null || e1 == null || e2 == null || e1.getPointerCount() != 1
                        || e2.getPointerCount() != 1) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                // distanceY is the previous Y minus the current Y, so dragging up is positive;
                // e.g. 30 px at density 3 gives 10.
                listener.onScroll(distanceY / PreviewGestures.this.density);
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (listener != null) {
                    listener.onSingleTapUp((int) event.getX(), (int) event.getY());
                }
                return true;
            }

        };

        gestureDetector = new GestureDetector(simpleOnGestureListener);
    }

    private MotionEvent cancelEvent(MotionEvent event) {
        // Returns a new copy with ACTION_CANCEL. The caller recycles it.
        MotionEvent cloneEvent = MotionEvent.obtain(event);
        cloneEvent.setAction(MotionEvent.ACTION_CANCEL);
        return cloneEvent;
    }

    public boolean handleTouch(MotionEvent event) {
        if (!enabled) {
            return false;
        }

        // Stored before the detectors run, so onScaleBegin has the current event to clone.
        lastEvent = event;

        gestureDetector.onTouchEvent(event);

        if (previewControl != null) {
            scaleDetector.onTouchEvent(event);
            int maskedAction = event.getActionMasked();
            // A second finger starts zoom only when scaling is enabled, but a finger lift always
            // ends it.
            if (MotionEvent.ACTION_POINTER_DOWN == maskedAction) {
                if (scaleEnabled) {
                    previewControl.beginZoom();
                }
            } else if (MotionEvent.ACTION_POINTER_UP == maskedAction) {
                previewControl.endZoom();
            }
        }

        // Cleared only when the last pointer lifts, so flings stay blocked for the rest of the
        // pinch.
        if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            scaling = false;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onTouchUp();
            }
        }

        // Always claims the event while enabled, even when no gesture fires.
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // Halves the change in scale, e.g. 1.2 gives 0.1 and 0.9 gives -0.05; previewControl is
        // never null here because the scale detector is fed only when it exists.
        float dZoom = (scaleFactor - 1.0f) / 2f;
        return previewControl.applyScale(dZoom);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        scaling = true;
        // The clone is recycled right after use; the cancel is sent even when zoom is disabled.
        MotionEvent cancel = cancelEvent(lastEvent);
        gestureDetector.onTouchEvent(cancel);
        cancel.recycle();
        if (scaleEnabled) {
            previewControl.beginZoom();
        }
        // Reports scaleEnabled to the detector, but scaling is already set, so flings stay blocked
        // either way.
        return scaleEnabled;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // Ends zoom whether or not it was begun.
        previewControl.endZoom();
    }
}
