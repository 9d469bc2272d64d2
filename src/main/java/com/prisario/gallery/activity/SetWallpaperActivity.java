/*
 * Streams the picture's file to the system WallpaperManager with the flags for the chosen screens
 * and reports the outcome in a toast. The three public methods differ only in those flags.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.WallpaperManager;

import com.lb.library.ToastUtil;
import com.prisario.gallery.entity.ImageEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import photo.selfie.beauty.hd.camera.R;

/**
 * Sets a picture as the wallpaper of the home screen, the lock screen or both.
 */
public final class SetWallpaperActivity {

    private SetWallpaperActivity() {
    }

    public static void setHomeScreen(Activity activity, ImageEntity image) {
        set(activity, image, WallpaperManager.FLAG_SYSTEM);
    }

    public static void setLockScreen(Activity activity, ImageEntity image) {
        set(activity, image, WallpaperManager.FLAG_LOCK);
    }

    public static void setBothScreen(Activity activity, ImageEntity image) {
        set(activity, image, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    private static void set(Activity activity, ImageEntity image, int which) {
        // try-with-resources closes the file on both paths. A missing file throws
        // FileNotFoundException, which is an IOException, so it also ends in the failure toast.
        try (InputStream in = new FileInputStream(image.getPath())) {
            // A null crop hint uses the whole picture, and true allows the wallpaper to be backed
            // up.
            WallpaperManager.getInstance(activity).setStream(in, null, true, which);
            ToastUtil.show(activity, R.string.set_wallpaper_done);
        } catch (IOException e) {
            ToastUtil.show(activity, R.string.set_wallpaper_failed);
        }
    }
}
