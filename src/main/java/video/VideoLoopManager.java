/*
 * Singleton that passes the loop mode straight to and from GalleryPreferences, caching nothing
 * here.
 */
package video;

import com.prisario.gallery.util.GalleryPreferences;

/**
 * The loop mode of the video player, kept in the gallery preferences: play a video once, or over
 * and over.
 */
public class VideoLoopManager {

    public static final int LOOP_OFF = 0;
    public static final int LOOP_SINGLE = 1;

    private static final VideoLoopManager INSTANCE = new VideoLoopManager();

    public static VideoLoopManager getInstance() {
        return INSTANCE;
    }

    public int getLoopMode() {
        return GalleryPreferences.getInstance().getVideoLoopMode();
    }

    /**
     * Any int is stored as given; nothing limits it to LOOP_OFF or LOOP_SINGLE.
     */
    public void setLoopMode(int mode) {
        GalleryPreferences.getInstance().setVideoLoopMode(mode);
    }
}
