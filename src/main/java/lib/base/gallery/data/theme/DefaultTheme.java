/*
 * Gives fixed opaque colours for the light skin and answers the dark-theme settings as a light
 * theme. The toolbar title and navigation bar reuse the text and background colours, so changing
 * those constants also changes them.
 */
package lib.base.gallery.data.theme;

import theme.DarkThemeConfig;

/**
 * The light skin used when no other skin is chosen.
 */
public class DefaultTheme implements AppTheme, DarkThemeConfig {

    /**
     * All colours are ARGB with alpha FF, so they are fully opaque.
     */
    private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
    private static final int TEXT_COLOR = 0xFF212121;
    private static final int ACCENT_COLOR = 0xFF2196F3;
    private static final int ICON_COLOR = 0xFF757575;

    @Override
    public int getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

    @Override
    public int getTextColor() {
        return TEXT_COLOR;
    }

    @Override
    public int getAccentColor() {
        return ACCENT_COLOR;
    }

    @Override
    public int getIconColor() {
        return ICON_COLOR;
    }

    @Override
    public boolean isLightTheme() {
        return true;
    }

    @Override
    public boolean isDarkToolbar() {
        return false;
    }

    @Override
    public int getToolbarTitleColor() {
        // The title uses the body text colour, which suits the light toolbar reported by
        // isDarkToolbar.
        return TEXT_COLOR;
    }

    @Override
    public boolean getStatusBarStyle() {
        return true;
    }

    @Override
    public int getNavigationBarColor() {
        // The navigation bar takes the background colour, so it blends with the screen.
        return BACKGROUND_COLOR;
    }
}
