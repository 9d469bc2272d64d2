/*
 * Draws a stroked ring over the view and turns touches into changes of the ring's centre and
 * radius, which it reports through BlurListener. The centre is kept in view pixels but reported as
 * fractions of the view size. A centre of -1 and a radius of 0 mean not yet chosen, and onDraw
 * fills them in from the view size. Without a listener, drags and pinches still redraw the ring,
 * but taps do nothing.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The tilt-shift blur control over the preview: a ring round the sharp centre. One finger drags
 * the centre, two fingers set the radius, and a tap focuses there and moves the centre.
 */
public class BlurView extends View {

    public interface BlurListener {
        void onCenterChanged(float x, float y);

        boolean isFocusShowing();

        void onCenterTap(int x, int y);

        void onRadiusChanged(int radius);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BlurListener listener;
    private float centerX = -1;
    private float centerY = -1;
    private int radius;
    private float downX;
    private float downY;
    private boolean moved;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xccffffff);
    }

    public void setOnBlurChangedListener(BlurListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the middle with the start radius, a third of the smaller side.
     */
    public void reset() {
        centerX = -1;
        centerY = -1;
        radius = 0;
        invalidate();
    }

    public void setCenterPosition(int x, int y) {
        centerX = x;
        centerY = y;
        notifyCenter();
        invalidate();
    }

    /**
     * Skipped before layout, where a zero size would give infinite or NaN fractions; a centre at
     * (540, 960) in a 1080 by 1920 view is sent as (0.5, 0.5).
     */
    private void notifyCenter() {
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onCenterChanged(centerX / getWidth(), centerY / getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerX < 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        if (radius == 0) {
            // For a 1080 by 1920 view the start radius is 1080 / 3 = 360.
            radius = Math.min(getWidth(), getHeight()) / 3;
        }
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Half the distance between the fingers, so fingers 400 px apart give a radius
                    // of 200; moved is set so that lifting them is not taken as a tap.
                    radius = (int) (Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) / 2);
                    if (listener != null) {
                        listener.onRadiusChanged(radius);
                    }
                    moved = true;
                } else if (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > 10) {
                    moved = true;
                    centerX = event.getX();
                    centerY = event.getY();
                    notifyCenter();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no drag or pinch since the down is a tap: it moves the centre and
                // asks for focus there, unless a focus indicator is already showing.
                if (!moved && listener != null && !listener.isFocusShowing()) {
                    setCenterPosition((int) event.getX(), (int) event.getY());
                    listener.onCenterTap((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
