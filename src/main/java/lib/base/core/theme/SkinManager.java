/*
 * Keeps one app-wide pair of skins, a default and a current one, in volatile fields so any thread
 * sees the latest value. Readers get the current skin and fall back to the default when none is
 * current.
 */
package lib.base.core.theme;

/**
 * Holds the app's current skin. A skin is any object; each part of the app casts it to the theme
 * type it set, for example the gallery's AppTheme.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private volatile Object mDefaultSkin;
    private volatile Object mCurrentSkin;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the skin used when no other is current. With apply true it also becomes the current
     * skin now, replacing any other.
     */
    public void setDefaultSkin(Object skin, boolean apply) {
        mDefaultSkin = skin;
        if (apply) {
            // With apply false, a current skin set earlier stays in use, and the new default shows
            // only while no current skin is set.
            mCurrentSkin = skin;
        }
    }

    /**
     * The current skin, or the default skin when none is current. Null before any skin is set.
     */
    public Object getCurrentSkin() {
        // Reads the volatile field once, so the null test and the returned value see the same
        // skin.
        Object skin = mCurrentSkin;
        return skin != null ? skin : mDefaultSkin;
    }
}
