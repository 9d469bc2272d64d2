/*
 * Static helpers the full-screen player calls on its activity: status bar colour, the full-screen
 * window flag, volume-key routing, native ads and sizing the video views. applyScale reads the
 * shared player from VideoPlayerManager and the parent's current size, so its result depends on
 * layout having run and on the video being prepared.
 */
package com.android.camera.gallery.module.video.player;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.camera.gallery.activity.VideoPlayActivity;
import com.prisario.adv.NativeAdsContainer;

/**
 * Window and layout helpers of the full-screen player.
 */
public class VideoPlayerHelper {

    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;
    public static final int SCALE_STRETCH = 2;

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The volume keys set the media volume while the player is open.
     */
    public static void initVideoPlayer(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * The activity has to be a VideoPlayActivity; any other activity makes this cast throw
     * ClassCastException.
     */
    public static void setupNativeAds(Activity activity, NativeAdsContainer container) {
        ((VideoPlayActivity) activity).showNativeAds();
    }

    /**
     * Sizes the texture and the cover over it to the video in their parent: fit keeps the whole
     * picture, fill covers the parent, stretch takes the parent's size; zoom scales the result.
     */
    public static void applyScale(Activity activity, TextureView textureView, View cover, int scaleType, float zoom) {
        View parent = (View) textureView.getParent();
        Player player = VideoPlayerManager.getInstance().getPlayer();
        int pw = parent.getWidth();
        int ph = parent.getHeight();
        // Before preparation the video size counts as 0, which skips the aspect maths below and
        // leaves both views at the parent's size.
        int vw = player.getState() == Player.STATE_IDLE ? 0 : player.getVideoWidth();
        int vh = player.getState() == Player.STATE_IDLE ? 0 : player.getVideoHeight();
        int width = pw;
        int height = ph;
        if (scaleType != SCALE_STRETCH && vw > 0 && vh > 0 && pw > 0 && ph > 0) {
            // Compares the aspect ratios pw/ph and vw/vh by cross-multiplying in long, which
            // avoids division and int overflow.
            boolean parentWider = (long) pw * vh > (long) ph * vw;
            // Fit with a wider parent, or fill with a taller one, keeps the parent's height and
            // derives the width; the other cases keep the width. Example: a 1080x1920 parent with
            // a 1920x1080 video is not wider, so fit gives height 1080*1080/1920 = 607 and fill
            // gives width 1920*1920/1080 = 3413.
            if (parentWider == (scaleType == SCALE_FIT)) {
                width = (int) ((long) ph * vw / vh);
            } else {
                height = (int) ((long) pw * vh / vw);
            }
        }
        // Zoom multiplies each computed side, and zoom 1 keeps it. A side the parent has not
        // measured yet uses MATCH_PARENT, and zoom does not apply to it. Centre gravity splits any
        // overflow evenly on both sides.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                pw > 0 ? (int) (width * zoom) : FrameLayout.LayoutParams.MATCH_PARENT,
                ph > 0 ? (int) (height * zoom) : FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textureView.setLayoutParams(params);
        // The cover gets its own copy of the same parameters, so it lies exactly over the picture.
        cover.setLayoutParams(new FrameLayout.LayoutParams(params));
    }
}
