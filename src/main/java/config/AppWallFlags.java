/*
 * Holds two process-wide switches read by menus and the remove-ads screen; enabled starts true and
 * createVideoEnabled starts false, and any code may change either one.
 */
package config;

/**
 * Stand-in for the app wall (the maker's ad surface and promotion entries, which are not rebuilt).
 * Its switch stays on, as in the free app, so the remove-ads screen offers its products; its
 * entries stay hidden.
 */
public class AppWallFlags {

    public static boolean enabled = true;

    /**
     * Whether menus offer "create video", which opens the app wall's video maker.
     */
    public static boolean createVideoEnabled;
}
