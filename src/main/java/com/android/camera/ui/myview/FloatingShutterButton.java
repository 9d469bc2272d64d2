/*
 * Lets the shutter be dragged while canDrag and enableDrag are both true and the button sits in a
 * FrameLayout; a drag works by moving the button's start and top margins. Touches that stay within
 * the system touch slop go to the normal button handling, so a press still shoots. Once a drag
 * starts, its events are consumed and the long press is cancelled. Changes of canDrag are reported
 * to the listener, but setting the same value again is not.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A shutter that, when dragging is allowed, can be moved over the preview. Its anchor is the
 * fixed shutter's centre.
 */
public class FloatingShutterButton extends ShutterButton {

    public interface CanDragChangedListener {
        void onCanDragChanged(boolean canDrag);
    }

    private CanDragChangedListener canDragChangedListener;
    private boolean canDrag;
    private boolean enableDrag = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private int anchorX;
    private int anchorY;

    public FloatingShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDragChangedListener(CanDragChangedListener listener) {
        canDragChangedListener = listener;
    }

    public void setCanDrag(boolean canDrag) {
        if (this.canDrag != canDrag) {
            this.canDrag = canDrag;
            if (canDragChangedListener != null) {
                canDragChangedListener.onCanDragChanged(canDrag);
            }
        }
    }

    public boolean canDrag() {
        return canDrag;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setAnchorPosition(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    public int getAnchorX() {
        return anchorX;
    }

    public int getAnchorY() {
        return anchorY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In any other case the drag code is skipped and the button acts as a plain shutter.
        if (!canDrag || !enableDrag || !(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during a drag, and
                // view-relative coordinates would shift along with it.
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                    // Each move adds the step since the last event and then resets the reference
                    // point, so the steps add up; a 12 px move to the right adds 12 to the start
                    // margin.
                    params.setMarginStart(params.getMarginStart() + (int) dx);
                    params.topMargin += (int) dy;
                    setLayoutParams(params);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    cancelLongPress();
                    return true;
                }
                break;
            default:
                // Up, cancel or any other action after a drag ends the drag, is consumed and
                // clears the pressed look, so a drag never turns into a click.
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
