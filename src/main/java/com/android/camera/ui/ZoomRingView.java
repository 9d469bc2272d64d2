package com.android.camera.ui;

import java.util.Locale;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.MotionEvent;


import photo.selfie.beauty.hd.camera.R;

/**
 * Zooming ring control rendered on the camera canvas.
 */
public class ZoomRingView extends RenderOverlayItem {

    private ZoomListener listener;

    /**
     * The radius is the pinch state. Progress is a linear map of it between minRadius and
     * maxRadius.
     */
    private float minRadius, maxRadius, currentRadius;
    private int strokeWidth;
    private int rotation;

    private int zoomLevel;

    private Paint paint;
    private Rect textBounds;
    private int minProgress, maxProgress, zoomBase;

    public ZoomRingView(Context context) {
        Resources res = context.getResources();
        strokeWidth = res.getDimensionPixelSize(R.dimen.focus_outer_stroke);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Style.FILL);
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.zoom_font_size));
        paint.setTextAlign(Align.LEFT);
        paint.setShadowLayer(1, 0, 0, 0x99000000);


        // The ring cannot get any smaller than this.
        minRadius = res.getDimensionPixelSize(R.dimen.zoom_ring_min);
        textBounds = new Rect();

        setVisible(false);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Leaves room for the minimum ring. Example: a 1080x1920 item with minRadius 100 gets
        // maxRadius (1080 - 100) / 2 = 490.
        maxRadius = (Math.min(getWidth(), getHeight()) - minRadius) / 2;
    }

    @Override
    public void drawOverlay(final Canvas canvas) {
        // width and height of the entire preview canvas.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int px = width / 2;
        int py = height / 2;
        canvas.save();
        // Rotates around the canvas centre so the label follows the rotation value. restore()
        // below undoes it for later overlays.
        canvas.rotate(rotation, px, py);

        // zoomLevel is in hundredths. 250 becomes 2.51, which formats as "2.5x" with the locale's
        // decimal separator.
        String text = String.format(Locale.getDefault(), "%.1fx", zoomLevel / 100f + 0.01f);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // drawText takes a left-aligned baseline point, so subtracting the bounds centre puts the
        // text's middle on the canvas centre.
        canvas.drawText(text, px - textBounds.centerX(), py - textBounds.centerY(), paint);

        canvas.restore();
    }

    public void beginZoom() {
        // The ring stays hidden until the first applyScale call shows it.
        setVisible(false);
        if (null != listener) {
            listener.onZoomBegin();
        }
    }

    public boolean endZoom() {
        if (null != listener) {
            listener.onZoomEnd();
        }
        setVisible(false);
        return true;
    }

    /**
     * Grows or shrinks the ring radius by the given scale factor, keeps it
     * within the minimum and maximum radius and reports the resulting
     * progress to the listener.
     *
     * @param scale is a relative resize scale.
     */
    public boolean applyScale(float scale) {
        setVisible(true);
        // Damp the scale for zoom bases between 200 and 1000.
        if (zoomBase >= 200 && zoomBase <= 1000) {
            // The factor is 999 / zoomBase: 4.995 at base 200 and 0.999 at base 1000.
            float delta = (1000f - 1) / zoomBase;
            scale *= delta;
        }

        // scale is relative, so 0.1 grows the radius by 10%. A radius of 0 stays 0 and is then
        // clamped up to minRadius.
        float radius = currentRadius * (1 + scale);
        // Make sure radius is within bounds.
        float newRadius = Math.min(maxRadius, Math.max(minRadius, radius));
        // The radius is only taken over while a listener is attached.
        if (null != listener && newRadius != currentRadius) {
            currentRadius = newRadius;
            // Example: minRadius 100, maxRadius 490, radius 295, maxProgress 60 gives 195 * 60 /
            // 390 = 30. The int cast truncates.
            listener.onZoomChanged((int) ((currentRadius - minRadius) * (maxProgress - minProgress) / (maxRadius - minRadius)));
        }

        return true;
    }

    public void setProgress(int progress) {
        // Inverse of the mapping in applyScale. It reads maxRadius and maxProgress, so setBounds
        // and setRange must run before it.
        this.currentRadius = minRadius + (progress * (maxRadius - minRadius)) / (maxProgress - minProgress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }


    public interface ZoomListener {

        public void onZoomBegin();

        public void onZoomChanged(int offset);

        public void onZoomEnd();
    }

    public void setRange(int maxZoomRatio, int base) {
        this.zoomBase = base;
        this.maxProgress = maxZoomRatio;
        // Progress always starts at 0, so setProgress and applyScale treat progress as an offset
        // from the minimum radius.
        this.minProgress = 0;
    }

    public void setZoomLevel(int zoom) {
        this.zoomLevel = zoom;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
