/*
 * Process-wide singleton holding one fixed Theme. getTheme always returns the same object, whose
 * primary colour is an opaque ARGB int.
 */
package com.prisario.photoeditor.manager;

/**
 * The photo editor's colours.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    /**
     * Created once with the instance. There is no setter, so the colour cannot change at run time.
     */
    private final Theme theme = new Theme(0xFF1E88E5);

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * One set of the editor's colours.
     */
    public static class Theme {

        private final int primaryColor;

        public Theme(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }
    }
}
