/*
 * Holds one picture of the multi-fit editor with up to three optional colour settings. It turns
 * them into a single ColorMatrix for drawing, and into a decoded Bitmap through the shared bitmap
 * cache. The setters only store a setting, and getColorMatrix combines whatever is set at the
 * moment it is called. copy lets a save task keep the current settings while the editor goes on
 * changing this object.
 */
package com.prisario.photoeditor.entity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import filter.AdjustFilterBean;
import filter.FilterBean;
import filter.GlitchFilterBean;

import cache.BitmapCache;

/**
 * One photo of the multi-fit editor with the filter, glitch and adjust settings it is drawn with.
 */
public class MultiFitPhoto implements Cloneable {

    private final Photo photo;
    /**
     * Null until set. A null setting is skipped when the matrix is built.
     */
    private FilterBean filter;
    private GlitchFilterBean glitchFilter;
    private AdjustFilterBean adjustFilter;

    public MultiFitPhoto(Activity activity, Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    /**
     * position: the filter's place in its set, which drawing does not need.
     */
    public void setFilter(Activity activity, FilterBean filter, int position) {
        this.filter = filter;
    }

    public void setGlitchFilter(Activity activity, GlitchFilterBean glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    public void setAdjustFilter(Activity activity, AdjustFilterBean adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    /**
     * The filter, then the glitch, then the adjustment, as one colour matrix.
     */
    public ColorMatrix getColorMatrix() {
        // Starts from the identity matrix, so with no settings the picture is drawn unchanged.
        ColorMatrix matrix = new ColorMatrix();
        if (filter != null) {
            // postConcat applies the given matrix after what is already there, so the order is
            // filter, then glitch, then adjust. Swapping these blocks changes the resulting
            // colours.
            matrix.postConcat(filter.getColorMatrix());
        }
        if (glitchFilter != null) {
            matrix.postConcat(glitchFilter.getColorMatrix());
        }
        if (adjustFilter != null) {
            matrix.postConcat(adjustFilter.getColorMatrix());
        }
        return matrix;
    }

    /**
     * The photo decoded with its longer side about maxSize; null when it can't be read.
     */
    public Bitmap getBitmap(int maxSize) {
        return BitmapCache.get(photo.getData(), maxSize);
    }

    /**
     * A copy that later changes to this one leave alone.
     */
    public MultiFitPhoto copy() {
        try {
            // Object.clone copies the field values. The copy shares the same Photo and setting
            // objects, but a later setter call on one object does not reach the other.
            return (MultiFitPhoto) clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch can't be reached. The AssertionError
            // keeps the method free of a checked exception.
            throw new AssertionError(e);
        }
    }
}
