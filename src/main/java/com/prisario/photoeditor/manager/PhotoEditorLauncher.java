/*
 * Static entry point for the editor. init stores the app's MediaProvider in a volatile field, sets
 * up DownloadConfig and then calls the listener. Before init, getMediaProvider returns null, and
 * SaveManager then skips the provider. The open methods only forward to each activity's own
 * openActivity.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadConfig;

/**
 * Entry point of the photo editor: set up once from the Application, then opens editor screens.
 */
public final class PhotoEditorLauncher {

    /**
     * Whether choosing a template that is not downloaded yet also shows a download dialog.
     */
    public static boolean showDownloadDialog = true;

    /**
     * Volatile, so a provider set on one thread is seen by the background and main threads that
     * read it.
     */
    private static volatile MediaProvider sMediaProvider;

    private PhotoEditorLauncher() {
    }

    /**
     * Keeps the media provider for the editor's screens and sets up where templates come from and
     * go, then calls the listener's onInit once.
     */
    public static void init(Context context, InitListener listener, MediaProvider provider) {
        sMediaProvider = provider;
        // Runs before onInit, so the listener can already rely on the template folder and base
        // URL.
        DownloadConfig.init(context);
        // Called synchronously on the caller's thread, after the provider is stored.
        listener.onInit();
    }

    /**
     * The provider given to init, or null before init.
     */
    public static MediaProvider getMediaProvider() {
        return sMediaProvider;
    }

    /**
     * Opens the photo-selection screen.
     */
    public static void openPhotoSelect(Activity activity, int requestCode, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, params);
    }

    /**
     * Opens the poster template list.
     */
    public static void openPoster(Activity activity, int requestCode, PosterParams params) {
        TemplateListActivity.openActivity(activity, requestCode, params);
    }
}
