/*
 * Keeps one app-wide set of UI values in volatile fields, so a write from one thread is seen by
 * the others. Each setter stores one value and returns the instance, so a skin can be applied in
 * one chain.
 */
package lib.base.ui.config;

/**
 * The shared UI settings that the screens draw with: night mode and the skin's colours (ARGB
 * ints). The setters return this, so they can be chained.
 */
public class UiConfig {

    private static final UiConfig INSTANCE = new UiConfig();

    /**
     * Night mode starts false and the colours start at 0 until a setter runs.
     */
    private volatile boolean mNightMode;
    private volatile int mBackgroundColor;
    private volatile int mTextColor;
    private volatile int mAccentColor;
    private volatile int mIconColor;

    private UiConfig() {
    }

    public static UiConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance, as every setter here does, which allows calls like
     * setNightMode(true).setTextColor(c).
     */
    public UiConfig setNightMode(boolean nightMode) {
        mNightMode = nightMode;
        return this;
    }

    public UiConfig setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public UiConfig setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public UiConfig setAccentColor(int accentColor) {
        mAccentColor = accentColor;
        return this;
    }

    public UiConfig setIconColor(int iconColor) {
        mIconColor = iconColor;
        return this;
    }
}
