/*
 * Draws a frame strip with the parts outside mLeftRange to mRightRange shaded, a handle inside
 * each range edge and a line at mProgress, all stored as fractions of the width from 0 to 1. A
 * touch picks its target on ACTION_DOWN and keeps it until UP or CANCEL, moving only that value.
 * Handle moves keep the range at least mMinRange wide and pull the position back inside it; the
 * listener hears every step and a last one with isRangeStart true on release.
 */
package com.android.camera.gallery.module.video.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cut screen's range bar over the video's frames. Positions are fractions of the video from 0
 * to 1: dragging the left or right handle moves the range (never narrower than the minimum range),
 * touching elsewhere moves the play position within it.
 */
public class VideoCutRangeView extends View {

    public interface OnViewRangeChangedListener {
        /**
         * The range moved; isRangeStart is true once the drag is let go.
         */
        void onViewRangeChanged(VideoCutRangeView view, boolean isRangeStart, float left, float right);

        /**
         * The play position moved; top is true when the touch moved it.
         */
        void onViewProgressChanged(VideoCutRangeView view, boolean top, float progress);
    }

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_LEFT = 1;
    private static final int TOUCH_RIGHT = 2;
    private static final int TOUCH_PROGRESS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; it also sets how far from an edge a touch still grabs that handle.
     */
    private final float mHandleWidth;
    private OnViewRangeChangedListener mListener;
    private Bitmap mScrollPaintBitmap;
    private float mLeftRange = 0;
    private float mRightRange = 1;
    private float mMinRange = 0;
    private float mProgress = 0;
    private int mTouchTarget = TOUCH_NONE;

    public VideoCutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnViewRangeChangedListener(OnViewRangeChangedListener listener) {
        mListener = listener;
    }

    /**
     * The narrowest range, as a fraction of the video.
     */
    public void setMinRange(float minRange) {
        // Capped at 1, the whole bar; no lower bound is applied.
        mMinRange = Math.min(1, minRange);
    }

    /**
     * The strip of frames drawn under the bar.
     */
    public void setScrollPaintBitmap(Bitmap bitmap) {
        mScrollPaintBitmap = bitmap;
        invalidate();
    }

    public void setProgress(float progress, boolean fromUser) {
        // Clamped to the bar, not to the range; only moveTo keeps the position inside the range.
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
        if (fromUser && mListener != null) {
            mListener.onViewProgressChanged(this, true, mProgress);
        }
    }

    public float getLeftRange() {
        return mLeftRange;
    }

    public float getRightRange() {
        return mRightRange;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mScrollPaintBitmap != null) {
            canvas.drawBitmap(mScrollPaintBitmap, null, new Rect(0, 0, w, h), null);
        }
        float left = mLeftRange * w;
        float right = mRightRange * w;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, h, mPaint);
        canvas.drawRect(right, 0, w, h, mPaint);
        mPaint.setColor(0xFFFFC107);
        canvas.drawRect(new RectF(left, 0, Math.min(w, left + mHandleWidth), h), mPaint);
        canvas.drawRect(new RectF(Math.max(0, right - mHandleWidth), 0, right, h), mPaint);
        mPaint.setColor(0xFFFFFFFF);
        float x = mProgress * w;
        canvas.drawRect(x - 2, 0, x + 2, h, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        // Touches past either side clamp to 0 or 1, so dragging beyond an edge pins the handle
        // there.
        float x = Math.max(0, Math.min(1, event.getX() / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The grab zone is 1.5 handle widths on each side, as a fraction of the width: a
                // 1000 px view with 36 px handles (12 dp at density 3) gives 0.054.
                float slop = 1.5f * mHandleWidth / getWidth();
                // When both edges are in reach, the left handle wins only in the left half of the
                // range: for a range of 0.4 to 0.45 and slop 0.054, a touch at 0.44 lies past the
                // middle 0.425 and goes to the right handle.
                if (Math.abs(x - mLeftRange) <= slop && x <= (mLeftRange + mRightRange) / 2) {
                    mTouchTarget = TOUCH_LEFT;
                } else if (Math.abs(x - mRightRange) <= slop) {
                    mTouchTarget = TOUCH_RIGHT;
                } else {
                    mTouchTarget = TOUCH_PROGRESS;
                }
                moveTo(x, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last move reports with end true; the target is then cleared so no further
                // moves act until the next ACTION_DOWN.
                moveTo(x, true);
                mTouchTarget = TOUCH_NONE;
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float x, boolean end) {
        if (mTouchTarget == TOUCH_PROGRESS) {
            setProgress(Math.max(mLeftRange, Math.min(x, mRightRange)), true);
            return;
        }
        if (mTouchTarget == TOUCH_LEFT) {
            // The left edge stays at least mMinRange below the right one: with the right at 0.8
            // and a minimum of 0.2, a drag to 0.7 stops at 0.6.
            mLeftRange = Math.max(0, Math.min(x, mRightRange - mMinRange));
        } else if (mTouchTarget == TOUCH_RIGHT) {
            // The mirror rule: with the left at 0.3 and a minimum of 0.2, a drag to 0.4 stops at
            // 0.5.
            mRightRange = Math.min(1, Math.max(x, mLeftRange + mMinRange));
        } else {
            return;
        }
        // The position is pulled into the new range without its own callback; the listener hears
        // only the range change.
        mProgress = Math.max(mLeftRange, Math.min(mProgress, mRightRange));
        invalidate();
        if (mListener != null) {
            mListener.onViewRangeChanged(this, end, mLeftRange, mRightRange);
        }
    }
}
