/*
 * A horizontal zoom slider: a ring showing the current zoom ratio sits between decrease and
 * increase icons over a row of dots. Dragging the ring does not set the zoom directly. While the
 * finger is down, a main-thread handler ticks every 20 ms and moves the fractional zoom index by
 * the ring's offset from centre, reporting each change. On release the ring snaps back to centre
 * and one final tick stops the loop. init must supply the ratio list before anything is drawn.
 */
package com.android.camera.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.CollectionUtil;
import com.lb.library.DisplayUtil;

import java.util.List;
import java.util.Locale;

import photo.selfie.beauty.hd.camera.R;

/**
 * 视频缩放调节View
 */
public class VideoZoomView extends View {
    private final Drawable decreaseDrawable;
    private final Drawable increaseDrawable;
    private final int circleSize;
    private final int dotRadius;
    private final int strokeWidth;
    private final int lineWidth;
    private final Paint paint;
    private final Rect zoomTextRect;
    private final int dotCount;
    private float circleCenterX;
    private boolean canDrag = true;
    /**
     * A fractional position in mZoomRatios. It is truncated when the label is looked up.
     */
    private float currentZoomIndex;
    private List<Integer> mZoomRatios;
    private OnZoomChangedListener onZoomChangedListener;
    private OnDragStateChangedListener onDragStateChangedListener;
    /**
     * Message 1 is the repeating tick. Message 2 is the single tick sent on release.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The offset is a fraction of the width, doubled. With a 1000 px width and the ring at
            // 750 px, each tick adds 0.5, which is 25 index steps a second. Left of centre it
            // subtracts.
            float newValue = (circleCenterX - getWidth() / 2f) / getWidth() * 2;
            currentZoomIndex += newValue;
            // The index stays between zero and the last index.
            if (currentZoomIndex <= 0f) {
                currentZoomIndex = 0f;
            } else if (currentZoomIndex > mZoomRatios.size() - 1) {
                currentZoomIndex = mZoomRatios.size() - 1;
            }
            if (onZoomChangedListener != null) {
                onZoomChangedListener.onZoomChanged(currentZoomIndex);
            }
            invalidate();
            // The final tick clears any pending repeats and schedules none. Every other tick
            // schedules the next one.
            if (msg.what == 2) {
                mHandler.removeMessages(1);
            } else {
                mHandler.sendEmptyMessageDelayed(1, 20);
            }
        }
    };

    public VideoZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleSize = DisplayUtil.dpToPx(context, 34);
        dotRadius = DisplayUtil.dpToPx(context, 1);
        dotCount = 50;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        strokeWidth = DisplayUtil.dpToPx(context, 1.5f);
        lineWidth = DisplayUtil.dpToPx(context, 2f);
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(1, 0, 0, 0x80000000);
        zoomTextRect = new Rect();
        increaseDrawable = ContextCompat.getDrawable(context, R.drawable.vector_exposure_increase);
        decreaseDrawable = ContextCompat.getDrawable(context, R.drawable.vector_exposure_decrease);
    }

    /**
     * Uses the spec size for AT_MOST and EXACTLY. UNSPECIFIED yields a width of zero.
     */
    private int measureWidth(int widthMeasureSpec) {
        int width = 0;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);


        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        }
        return width;
    }

    /**
     * Disables the view when the list is null or empty. defaultSelect is not clamped to the list.
     */
    public void init(List<Integer> zoomRatios, int defaultSelect) {
        mZoomRatios = zoomRatios;
        setEnabled(!CollectionUtil.isEmpty(mZoomRatios));
        this.currentZoomIndex = defaultSelect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a non-empty ratio list is set.
        if (!CollectionUtil.isEmpty(mZoomRatios)) {
            paint.setStrokeWidth(strokeWidth);
            int centerY = getHeight() / 2;
            int centerX = getWidth() / 2;

            // 画圆
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(circleCenterX, centerY, circleSize / 2, paint);

            // 画文字
            paint.setStyle(Paint.Style.FILL);
            // A stored ratio of 150 becomes 1.51 and shows as "1.5x".
            String text = String.format(Locale.getDefault(), "%.1fx", 0.01f + (mZoomRatios.get((int) currentZoomIndex) / 100f));
            paint.getTextBounds(text, 0, text.length(), zoomTextRect);
            canvas.drawText(text, circleCenterX - zoomTextRect.width() / 2f, centerY + zoomTextRect.height() / 2f, paint);
            // 画增大图标
            increaseDrawable.draw(canvas);
            // 画缩小图标
            decreaseDrawable.draw(canvas);
            // 画点点
            float perWidth = (getWidth() - 2 * decreaseDrawable.getIntrinsicWidth()) / (float) dotCount;
            // The loop runs inclusively, so it gives dotCount + 1 dots, at both ends of the gap.
            // Dots covered by the ring are skipped.
            for (int i = 0; i <= dotCount; i++) {
                float x = i * perWidth + decreaseDrawable.getIntrinsicWidth();
                if (x < circleCenterX - circleSize / 2 || x > circleCenterX + circleSize / 2) {
                    canvas.drawCircle(x, centerY, dotRadius, paint);
                }
            }
            // The connecting line is thicker than the ring and is drawn only once the ring is more
            // than half its size off centre. It runs from the ring's inner edge back to the
            // centre.
            paint.setStrokeWidth(lineWidth);
            // 画直线
            if (circleCenterX > centerX && circleCenterX > centerX + circleSize / 2) {
                canvas.drawLine(circleCenterX - circleSize / 2, centerY, centerX, centerY, paint);
            } else if (circleCenterX < centerX && circleCenterX < centerX - circleSize / 2) {
                canvas.drawLine(circleCenterX + circleSize / 2, centerY, centerX, centerY, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        // The height fits the ring plus the paint's current stroke width on each side.
        setMeasuredDimension(width, (int) (circleSize + 2 * paint.getStrokeWidth()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both icons are vertically centred, one flush with each end. The ring is recentred on
        // every size change.
        decreaseDrawable.setBounds(0, (h - decreaseDrawable.getIntrinsicHeight()) / 2, decreaseDrawable.getIntrinsicWidth(), (h + decreaseDrawable.getIntrinsicHeight()) / 2);
        increaseDrawable.setBounds(w - increaseDrawable.getIntrinsicWidth(), (h - increaseDrawable.getIntrinsicHeight()) / 2, w, (h + increaseDrawable.getIntrinsicHeight()) / 2);
        circleCenterX = w / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchX = event.getX();
        // Blocking only ACTION_DOWN is enough: a gesture whose down event returns false gets no
        // further events.
        if (!canDrag && action == MotionEvent.ACTION_DOWN) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                circleCenterX = touchX;

                if (onDragStateChangedListener != null) {
                    onDragStateChangedListener.onDragStateChanged(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                circleCenterX = touchX;
                break;
            // This covers UP and CANCEL, and also every other action, because getAction is not
            // masked. All of them put the ring back at centre and report that dragging ended.
            default:
                circleCenterX = getWidth() / 2f;
                if (onDragStateChangedListener != null) {
                    onDragStateChangedListener.onDragStateChanged(false);
                }
                break;
        }
        // The ring's centre stays between the icons' inner edges, inset by half a ring. With a
        // 1000 px width, 50 px icons and a 100 px ring, that is 100 to 900 px.
        int maxX = getWidth() - decreaseDrawable.getIntrinsicWidth() - circleSize / 2;
        int minX = decreaseDrawable.getIntrinsicWidth() + circleSize / 2;
        if (circleCenterX >= maxX) {
            circleCenterX = maxX;
        } else if (circleCenterX <= minX) {
            circleCenterX = minX;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // Starts the tick loop. Only UP and CANCEL stop it.
            mHandler.sendEmptyMessage(1);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessage(2);
        }
        return true;
    }

    /**
     * Moves the ring's index without a drag.
     */
    public void setCurrentZoomIndex(int index) {
        currentZoomIndex = index;
        invalidate();
    }

    /**
     * Without drag the bar ignores touches.
     */
    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setOnDragStateChangedListener(OnDragStateChangedListener onDragStateChangedListener) {
        this.onDragStateChangedListener = onDragStateChangedListener;
    }

    public void setOnZoomChangedListener(OnZoomChangedListener onZoomChangedListener) {
        this.onZoomChangedListener = onZoomChangedListener;
    }

    public interface OnZoomChangedListener {
        void onZoomChanged(float zoomIndex);
    }

    public interface OnDragStateChangedListener {
        void onDragStateChanged(boolean isDrag);
    }
}
