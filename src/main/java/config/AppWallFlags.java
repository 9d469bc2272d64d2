package config;

/**
 * Flags of the app wall, the maker's promotion entries. This build has no app wall: its entries
 * stay hidden.
 */
public final class AppWallFlags {

    /**
     * Whether menus offer "create video", which opens the app wall's video maker.
     */
    public static boolean createVideoEnabled;

    private AppWallFlags() {
    }
}
