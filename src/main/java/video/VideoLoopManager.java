package video;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ContextHolder;

/**
 * The gallery's video loop setting: play a video once, or over and over.
 */
public class VideoLoopManager {

    public static final int LOOP_OFF = 0;
    public static final int LOOP_SINGLE = 1;

    private static final String KEY_LOOP_MODE = "video_loop_mode";
    private static VideoLoopManager sInstance;

    private final SharedPreferences mPreferences;

    private VideoLoopManager(Context context) {
        mPreferences = context.getSharedPreferences("gallery_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized VideoLoopManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoLoopManager(ContextHolder.getInstance().getContext());
        }
        return sInstance;
    }

    public int getLoopMode() {
        return mPreferences.getInt(KEY_LOOP_MODE, LOOP_OFF);
    }

    public void setLoopMode(int loopMode) {
        mPreferences.edit().putInt(KEY_LOOP_MODE, loopMode).apply();
    }
}
