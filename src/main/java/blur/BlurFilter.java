/*
 * Holds a blur filter's centre and radius under the filter name "Blur"; the setters store values
 * as given.
 */
package blur;

import gl.GlFilter;

/**
 * Stand-in for the GL tilt-shift blur filter: keeps its centre and radius.
 */
public class BlurFilter extends GlFilter {

    /**
     * The centre starts at 0.5 on both axes, and the radius stays 0 until set.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float radius;

    public BlurFilter() {
        super("Blur");
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }
}
