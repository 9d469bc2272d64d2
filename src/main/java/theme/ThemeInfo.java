/*
 * Immutable pair of a dark flag and a text colour, both set once in the constructor.
 */
package theme;

/**
 * The colours of the app's current theme.
 */
public class ThemeInfo {

    private final boolean darkTheme;
    private final int textColor;

    public ThemeInfo(boolean darkTheme, int textColor) {
        this.darkTheme = darkTheme;
        this.textColor = textColor;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public int getTextColor() {
        return textColor;
    }
}
