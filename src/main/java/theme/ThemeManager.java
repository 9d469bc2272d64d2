/*
 * Process-wide singleton that holds one fixed ThemeInfo and a list of listeners. The theme is
 * final and built as not dark, so getCurrentTheme returns the same object on every call.
 */
package theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's current theme (the light one) and the views that follow it.
 */
public class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<ThemeChangedListener> listeners = new ArrayList<>();
    private final ThemeInfo currentTheme = new ThemeInfo(false, 0xDE000000);

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public ThemeInfo getCurrentTheme() {
        return currentTheme;
    }

    public void addListener(ThemeChangedListener listener) {
        // The contains check stops a listener from being registered twice, so one removeListener
        // call drops it completely.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThemeChangedListener listener) {
        listeners.remove(listener);
    }
}
