/*
 * Keeps only a progress value, starting at 50, next to the name ColorTemperature that it passes to
 * GlFilter.
 */
package effect;

import gl.GlFilter;

/**
 * Stand-in for the GL colour-temperature filter: keeps its progress (0 to 100, 50 neutral).
 */
public class ColorTemperatureFilter extends GlFilter {

    private int progress = 50;

    public ColorTemperatureFilter() {
        super("ColorTemperature");
    }

    /**
     * Stores the value as given; nothing here limits it to 0 through 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
