package config;

/**
 * Stand-in for the app wall's switch (the maker's ad surface, which is not rebuilt). It stays on,
 * as in the free app: ad-free screens such as the remove-ads offer follow it, while the app wall
 * itself shows nothing.
 */
public class AppWallFlags {

    public static boolean enabled = true;
}
