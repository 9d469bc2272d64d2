/*
 * Getters that a themed screen reads to colour its text, accent, toolbar, status bar icons and
 * navigation bar.
 */
package theme;

/**
 * The colours of a skin with light and dark variants, as ARGB ints.
 */
public interface DarkThemeConfig {

    int getTextColor();

    int getAccentColor();

    boolean isLightTheme();

    boolean isDarkToolbar();

    int getToolbarTitleColor();

    /**
     * True asks for dark status bar icons.
     */
    boolean getStatusBarStyle();

    int getNavigationBarColor();
}
