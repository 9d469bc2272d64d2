/*
 * Tracks the removable-storage path from media broadcasts and can trigger a media rescan. On
 * mount, the broadcast path is recorded only if none is stored yet; on eject, it is cleared only
 * when it matches, and rescanMedia then runs. rescanMedia scans only when camera scanning is
 * enabled and, under scoped storage, at least one persisted URI permission exists.
 */
package com.android.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import app.camera.prefs.CameraPrefs;

import storage.MediaScanner;
import com.android.camera.util.storage.StoragePaths;

/**
 * 介质改变接收器
 */
public class MediaMountedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action or a data URI are ignored.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            if (!TextUtils.isEmpty(StoragePaths.sdCardPath) && StoragePaths.sdCardPath.equals(path))
                StoragePaths.sdCardPath = null;
            rescanMedia(context, false);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // The first mounted volume wins; later mounts are ignored while a path is recorded.
            if (TextUtils.isEmpty(StoragePaths.sdCardPath)) {
                StoragePaths.sdCardPath = path;
            }
        }
    }

    public void rescanMedia(Context context, boolean removeExtraFile) {
        boolean scopedStorage = CameraPrefs.getInstance().isScopedStorage();
        boolean isScanCamera = CameraPrefs.getInstance().isScanCamera();
        if (scopedStorage) {
            List<UriPermission> uriPermissionList = context.getContentResolver().getPersistedUriPermissions();
            // Under scoped storage with no persisted grants, scanning is skipped even when it is
            // enabled in the preferences.
            isScanCamera = isScanCamera && !uriPermissionList.isEmpty();
        }
        if (isScanCamera) {
            MediaScanner.getInstance().scan(removeExtraFile);
        }
    }

}
