package config;

/**
 * Stand-in for the app wall's switch (the maker's ad surface, which is not rebuilt). It stays on,
 * as in the free app, so the remove-ads screen offers its products; the app wall itself shows
 * nothing.
 */
public class AppWallFlags {

    public static boolean enabled = true;
}
