/*
 * Callback that receives the new ThemeInfo when the theme changes.
 */
package theme;

/**
 * Told when the app's theme changes.
 */
public interface ThemeChangedListener {
    void onThemeChanged(ThemeInfo themeInfo);
}
