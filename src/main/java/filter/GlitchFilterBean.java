/*
 * Adds nothing to FilterBean; glitch effects use the same name and colour matrix.
 */
package filter;

/**
 * A glitch effect of the editor: a stand-in that shifts the colour channels through a colour
 * matrix.
 */
public class GlitchFilterBean extends FilterBean {

    public GlitchFilterBean(String name, float[] matrix) {
        super(name, matrix);
    }
}
