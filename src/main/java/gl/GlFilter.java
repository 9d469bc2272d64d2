/*
 * Holds only a filter's name, which is fixed at construction and read back through getName.
 */
package gl;

/**
 * Stand-in for the GL preview filters, which are not rebuilt: a filter is its name and the values
 * the modes set on it. The preview and the saved photos are shown unfiltered.
 */
public class GlFilter {

    private final String name;

    public GlFilter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
