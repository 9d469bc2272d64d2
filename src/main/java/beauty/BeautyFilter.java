/*
 * Holds the beauty filter's level under the filter name "Beauty"; the level is stored as given,
 * with no clamping.
 */
package beauty;

import android.content.Context;

import gl.GlFilter;

/**
 * Stand-in for the GL skin-smoothing filter: keeps its level (0 to 100).
 */
public class BeautyFilter extends GlFilter {

    private int beautyLevel;

    public BeautyFilter(Context context, int level) {
        super("Beauty");
        beautyLevel = level;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }
}
