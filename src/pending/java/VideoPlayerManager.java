package com.android.camera.gallery.module.video.player;

import android.view.ViewGroup;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Build scaffold, not product code: the members of the video player that the photo preview calls,
 * until the video issue writes the real class (it then deletes this one). It plays nothing.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public Player getPlayer() {
        return new Player();
    }

    public void play(ViewGroup container, ImageEntity entity, int position) {
    }

    public static class Player {

        public int getState() {
            return 0;
        }
    }
}
