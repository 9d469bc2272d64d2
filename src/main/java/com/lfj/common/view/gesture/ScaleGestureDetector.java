/*
 * Turns a stream of touch events into begin, scale and end callbacks. onTouchEvent recomputes the
 * span on every event and resets its baseline whenever the pointer set changes. getScaleFactor
 * reads the spans kept there, so it is meaningful inside those callbacks. inProgress makes
 * onScaleEnd follow only a begin that the listener accepted.
 */
package com.lfj.common.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector: the span is the mean distance of the pointers from their centre. A scale starts
 * once at least minPointers pointers are down and the span has moved more than the span slop, and
 * each later move reports the span ratio since the last report.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener listener;
    private int minPointers = 2;
    private int spanSlop;
    private boolean quickScaleEnabled;
    private boolean inProgress;
    private float initialSpan;
    private float previousSpan;
    private float currentSpan;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        this.listener = listener;
    }

    public void setQuickScaleEnabled(boolean enabled) {
        quickScaleEnabled = enabled;
    }

    /**
     * A span needs two pointers, so values below 2 count as 2.
     */
    public void setMinPointers(int minPointers) {
        this.minPointers = Math.max(2, minPointers);
    }

    public void setSpanSlop(int spanSlop) {
        this.spanSlop = spanSlop;
    }

    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On a pointer-up the lifting pointer is still in the event, so its index is skipped and
        // the count lowered. A two-finger pinch losing one finger counts as 1 and ends the scale.
        int skip = pointerUp ? event.getActionIndex() : -1;
        int count = event.getPointerCount() - (pointerUp ? 1 : 0);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || count < minPointers) {
            end();
            initialSpan = 0;
            return true;
        }
        float span = span(event, skip, count);
        if (action == MotionEvent.ACTION_POINTER_DOWN || pointerUp || initialSpan == 0) {
            // The pointer set changed: measure again from here.
            end();
            initialSpan = previousSpan = currentSpan = span;
            return true;
        }
        currentSpan = span;
        if (!inProgress) {
            // Example with spanSlop 10 and initialSpan 200: a span of 205 waits, while 215 begins.
            // previousSpan is set first, so the factor seen in onScaleBegin is 1. If the listener
            // returns false, the slop check repeats on later moves.
            if (Math.abs(span - initialSpan) > spanSlop) {
                previousSpan = span;
                inProgress = listener.onScaleBegin(this);
            }
        } else if (listener.onScale(this)) {
            previousSpan = currentSpan;
        }
        return true;
    }

    private void end() {
        if (inProgress) {
            inProgress = false;
            listener.onScaleEnd(this);
        }
    }

    private static float span(MotionEvent event, int skip, int count) {
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
        }
        float cx = sumX / count;
        float cy = sumY / count;
        float dev = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                dev += (float) Math.hypot(event.getX(i) - cx, event.getY(i) - cy);
            }
        }
        // Takes the mean distance from the centre and doubles it. Two pointers at (0,0) and
        // (100,0) have centre (50,0) and are each 50 away, so 100 / 2 * 2 = 100, their distance
        // apart.
        return dev / count * 2;
    }
}
