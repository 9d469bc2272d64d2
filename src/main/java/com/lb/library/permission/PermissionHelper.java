/*
 * Checks and requests the storage permissions through the platform. permissions(group) builds a
 * fresh list on each call, hasPermission tests each entry through PermissionUtils, and request
 * passes the same list to the activity.
 */
package com.lb.library.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

/**
 * Runtime permissions by group number: 3 is storage (reading and writing media).
 */
public class PermissionHelper {

    private static String[] permissions(int group) {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Stops at the first permission not granted, so it returns true only when every permission is
     * granted.
     */
    public static boolean hasPermission(Context context, int group) {
        for (String permission : permissions(group)) {
            if (!PermissionUtils.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the group's permissions through the system's prompt; the result comes to the
     * activity's onRequestPermissionsResult with the request code. The rationale is the caller's
     * description of the request, which the system prompt does not show.
     */
    public static void request(Activity activity, int requestCode, int group, Object rationale) {
        // Activity.requestPermissions needs API 23 or later, and the answer arrives later rather
        // than from this call.
        activity.requestPermissions(permissions(group), requestCode);
    }
}
