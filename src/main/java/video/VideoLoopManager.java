package video;

import com.prisario.gallery.util.GalleryPreferences;

/**
 * The loop mode of the video player, kept in the gallery preferences: 0 plays a video once, 1
 * repeats it, 2 goes on to the next video.
 */
public class VideoLoopManager {

    private static final VideoLoopManager INSTANCE = new VideoLoopManager();

    public static VideoLoopManager getInstance() {
        return INSTANCE;
    }

    public int getLoopMode() {
        return GalleryPreferences.getInstance().getVideoLoopMode();
    }

    public void setLoopMode(int mode) {
        GalleryPreferences.getInstance().setVideoLoopMode(mode);
    }
}
