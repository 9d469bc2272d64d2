/*
 * Names a colour filter and builds an Android ColorMatrix from the 4x5 values given at
 * construction; with no values, the matrix leaves colours unchanged.
 */
package filter;

import android.graphics.ColorMatrix;

/**
 * A colour filter of the editor, by name: a stand-in for a GL filter that recolours the picture
 * through a colour matrix.
 */
public class FilterBean {

    private final String name;
    /**
     * Holds the caller's array itself, so later changes to that array show up in matrices built
     * afterwards.
     */
    private final float[] matrix;

    /**
     * matrix: a 4x5 colour matrix as ColorMatrix takes it; null for no change.
     */
    public FilterBean(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    public ColorMatrix getColorMatrix() {
        // Builds a new ColorMatrix on every call, so callers may change the result without
        // touching this filter; a null array gives the identity matrix.
        return matrix == null ? new ColorMatrix() : new ColorMatrix(matrix);
    }
}
