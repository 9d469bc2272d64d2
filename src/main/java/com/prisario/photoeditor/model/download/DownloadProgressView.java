/*
 * Draws a download indicator sized to the shorter side of the view. Callers set a state code and,
 * while downloading, a progress fraction. Each setter calls invalidate, so onDraw repaints with
 * the new values on the next frame.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A template's download state on its card: a download arrow (0), a grey ring while waiting (1),
 * a ring filling with the progress while downloading (2), nothing once downloaded (3).
 */
public class DownloadProgressView extends View {

    /**
     * One paint is reused by every draw and set to stroke outlines in the constructor; only its
     * colour and stroke width change per call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state;
    private float progress;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * The part done, from 0 to 1.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // State 3 draws nothing, not even the dimmed backdrop. A state code outside 0 to 3 still
        // gets the backdrop but no shape.
        if (state == 3) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the side, and the oval is inset by one full stroke so the ring
        // stays inside the view: for a 100 px view the stroke is 10 px and the oval spans 10 to
        // 90.
        float stroke = size / 10;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawColor(0x66000000);
        if (state == 0) {
            float c = size / 2;
            paint.setColor(Color.WHITE);
            // The arrow is a shaft from a quarter to three quarters down, plus two strokes from
            // the left and right midpoints that meet at the shaft's tip.
            canvas.drawLine(c, size / 4, c, size * 3 / 4, paint);
            canvas.drawLine(size / 4, c, c, size * 3 / 4, paint);
            canvas.drawLine(size * 3 / 4, c, c, size * 3 / 4, paint);
        } else if (state == 1 || state == 2) {
            paint.setColor(Color.GRAY);
            canvas.drawOval(oval, paint);
            if (state == 2) {
                paint.setColor(0xFF4CAF50);
                // The sweep starts at -90 degrees, the top, and runs clockwise; a progress of 0.25
                // gives a 90 degree arc. Progress is used exactly as given.
                canvas.drawArc(oval, -90, 360 * progress, false, paint);
            }
        }
    }
}
