/*
 * Declares the four colours a gallery skin supplies.
 */
package lib.base.gallery.data.theme;

/**
 * The colours of a gallery skin, as ARGB ints.
 */
public interface AppTheme {

    int getBackgroundColor();

    int getTextColor();

    int getAccentColor();

    int getIconColor();
}
