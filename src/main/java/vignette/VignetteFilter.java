/*
 * A GlFilter named "Vignette" that stores a strength value exactly as given, with no range check.
 */
package vignette;

import gl.GlFilter;

/**
 * Stand-in for the GL vignette filter: keeps its strength.
 */
public class VignetteFilter extends GlFilter {

    private int strength;

    public VignetteFilter() {
        super("Vignette");
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getStrength() {
        return strength;
    }
}
