/*
 * Holds the settings that every photo of the multi-fit editor shares and turns them into pictures.
 * The menus write to it through the setters, and the activity's refresh calls follow. draw builds
 * each photo's square picture in layers: the background colour or blurred picture, an optional
 * shadow under the photo, the photo itself through its colour matrix, then the frame outline.
 * applyFilters pushes the stored filter choices onto a photo, and copy gives a separate instance
 * through clone.
 */
package com.prisario.photoeditor.view.multifit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;

import cache.BitmapCache;
import filter.AdjustFilterBean;
import filter.FilterBean;
import filter.GlitchFilterBean;

/**
 * The multi-fit editor's settings shared by all its photos (background, frame, border, shadow,
 * scale, filters), and the drawing of one photo with them: a square picture whose background is
 * a colour or a blurred picture, the photo fitted inside the border, then the frame on top.
 */
public class MultiFitConfigure implements Cloneable {

    /**
     * Size of the picture a blurred background is shrunk to before it is stretched back.
     */
    private static final int BLUR_SIZE = 16;

    /**
     * The background colour is used whenever no blur picture is set or the blur picture can't be
     * loaded.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * Path of the blurred background picture; null means the colour is used instead.
     */
    private String backgroundBlurPath;
    private FrameBean.Frame frame;
    /**
     * The default border is 5 percent of the picture's side on each edge.
     */
    private float border = 0.05f;
    private boolean shadow;
    private boolean fill;
    private FilterBean filter;
    /**
     * The index in the filter list that the filter came from. It is kept alongside the filter and
     * passed on to the photo.
     */
    private int filterSetPosition;
    private GlitchFilterBean glitchFilter;
    private AdjustFilterBean adjustFilter;

    /**
     * width: the size each photo is shown at on screen; the adapter draws at that size.
     */
    public MultiFitConfigure(Activity activity, int width) {
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        // Clearing the blur path is what makes the colour show, since draw prefers a blur picture
        // whenever one is set.
        backgroundBlurPath = null;
    }

    /**
     * Uses the picture at path, blurred, as the background.
     */
    public void setBackgroundBlur(String path) {
        // The colour is kept, so it shows again if the blur picture can't be loaded.
        backgroundBlurPath = path;
    }

    /**
     * The frame drawn over the picture; null for none.
     */
    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    /**
     * The space round the photo, as a fraction of the picture's size.
     */
    public void setBorder(float border) {
        this.border = border;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isShadow() {
        return shadow;
    }

    /**
     * Whether the photo fills the space inside the border (cropped) instead of fitting in it whole.
     */
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void setFilter(FilterBean filter, int position) {
        this.filter = filter;
        this.filterSetPosition = position;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public void setGlitchFilter(GlitchFilterBean glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    public GlitchFilterBean getGlitchFilter() {
        return glitchFilter;
    }

    public void setAdjustFilter(AdjustFilterBean adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    /**
     * The adjustment is returned as its FilterBean supertype.
     */
    public FilterBean getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * Gives photo the current filter, glitch and adjustment. A null setting leaves the photo's
     * existing value in place rather than clearing it.
     */
    public void applyFilters(Activity activity, MultiFitPhoto photo) {
        // Each setting is copied only when it is set, so a photo keeps its own value for any
        // setting this object has not yet received.
        if (null != filter) {
            photo.setFilter(activity, filter, filterSetPosition);
        }
        if (null != glitchFilter) {
            photo.setGlitchFilter(activity, glitchFilter);
        }
        if (null != adjustFilter) {
            photo.setAdjustFilter(activity, adjustFilter);
        }
    }

    /**
     * The photo drawn with these settings into a size x size picture; null when the photo can't
     * be read.
     */
    public Bitmap draw(MultiFitPhoto photo, int size) {
        // The photo is asked for a bitmap suited to size; if that fails, no picture is built at
        // all.
        Bitmap source = photo.getBitmap(size);
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The small cached picture is stretched over the whole square by centerCrop, and the
        // paint's bitmap filtering smooths the enlargement into a blur.
        Bitmap blur = backgroundBlurPath == null ? null : BitmapCache.get(backgroundBlurPath, BLUR_SIZE);
        if (blur != null) {
            canvas.drawBitmap(blur, null, centerCrop(blur.getWidth(), blur.getHeight(), new RectF(0, 0, size, size)), paint);
        } else {
            canvas.drawColor(backgroundColor);
        }
        // For example, size 1000 with border 0.05 gives an inset of 50, so the photo's space runs
        // from 50 to 950 on both axes.
        float inset = size * border;
        RectF space = new RectF(inset, inset, size - inset, size - inset);
        // With fill, the photo takes the whole space and is cropped by cropRect below. Without it,
        // fitCenter keeps the photo's shape: a 400 x 200 photo in the 50 to 950 space becomes 900
        // x 450, centred, spanning 275 to 725 vertically.
        RectF target = fill ? space : fitCenter(source.getWidth(), source.getHeight(), space);
        if (shadow) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setColor(Color.WHITE);
            // The shadow is cast by a white rectangle drawn exactly under the photo. Its blur
            // radius is 2 percent of size and it drops 1 percent down, which is 20 px and 10 px
            // for a 1000 px picture.
            shadowPaint.setShadowLayer(size * 0.02f, 0, size * 0.01f, 0x80000000);
            canvas.drawRect(target, shadowPaint);
        }
        // The colour filter is set only after the background is drawn, so the same paint leaves
        // the blurred background unfiltered.
        paint.setColorFilter(new ColorMatrixColorFilter(photo.getColorMatrix()));
        // A null source rectangle draws the whole bitmap.
        Rect from = fill ? cropRect(source.getWidth(), source.getHeight(), space) : null;
        canvas.drawBitmap(source, from, target, paint);
        if (frame != null) {
            Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(frame.getColor());
            // Frame width is a fraction of size. The rectangle is inset by half the band because a
            // stroke is centred on its path, so the band's outer edge meets the picture's edge. A
            // width of 0.04 at 1000 px gives a 40 px band drawn along 20 to 980.
            float band = size * frame.getWidth();
            framePaint.setStrokeWidth(band);
            canvas.drawRect(band / 2, band / 2, size - band / 2, size - band / 2, framePaint);
        }
        return result;
    }

    private static RectF fitCenter(int w, int h, RectF space) {
        // Uses the smaller ratio so both sides fit inside space, and centres the result.
        float scale = Math.min(space.width() / w, space.height() / h);
        float dw = w * scale;
        float dh = h * scale;
        return new RectF(space.centerX() - dw / 2, space.centerY() - dh / 2, space.centerX() + dw / 2, space.centerY() + dh / 2);
    }

    private static RectF centerCrop(int w, int h, RectF space) {
        // Uses the larger ratio so the picture covers space, overflowing on one axis and centred.
        float scale = Math.max(space.width() / w, space.height() / h);
        float dw = w * scale;
        float dh = h * scale;
        return new RectF(space.centerX() - dw / 2, space.centerY() - dh / 2, space.centerX() + dw / 2, space.centerY() + dh / 2);
    }

    /**
     * The middle part of a w x h picture with the shape of space.
     */
    public static Rect cropRect(int w, int h, RectF space) {
        // Scales from space to the picture, using the smaller ratio so the crop fits inside the
        // picture. For a 400 x 200 picture and a 900 x 900 space, the scale is 200/900, giving a
        // 200 x 200 crop from (100, 0) to (300, 200).
        float scale = Math.min(w / space.width(), h / space.height());
        int cw = Math.round(space.width() * scale);
        int ch = Math.round(space.height() * scale);
        return new Rect((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
    }

    /**
     * A copy that later changes to this one leave alone.
     */
    public MultiFitConfigure copy() {
        try {
            // Object.clone copies each field as it stands, so the copy shares the same frame and
            // filter objects. The setters replace references, so a setter called on either
            // instance leaves the other alone.
            return (MultiFitConfigure) clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable, so it becomes an error
            // instead of being declared.
            throw new AssertionError(e);
        }
    }
}
