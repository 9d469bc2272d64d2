/*
 * Draws a white 4dp ring around the edge of an image view, over its image. onSizeChanged sizes the
 * ring's bounds, and onDraw strokes the full circle each frame.
 */
package com.android.camera.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lb.library.DisplayUtil;

public class WatermarkShutterBtn extends androidx.appcompat.widget.AppCompatImageView {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int outerCircleWidth;
    private RectF outerCircleRect;

    public WatermarkShutterBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        outerCircleWidth = DisplayUtil.dpToPx(context, 4);
        mPaint.setStrokeWidth(outerCircleWidth);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the image is drawn, so the ring sits on top of it.
        canvas.drawArc(outerCircleRect, 0, 360, false, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centred on its path. Insetting by half the stroke width, here 2dp, keeps the
        // whole ring inside the view.
        float offset = outerCircleWidth / 2f;
        outerCircleRect = new RectF(offset, offset, w - offset, h - offset);
    }
}
