package com.android.camera.gallery.module.video.player.event;

/**
 * The shared player moved on to another video.
 */
public class MediaItemEvent {
}
