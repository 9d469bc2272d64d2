/*
 * Thin wrappers over Context.checkSelfPermission and Activity.requestPermissions: a single check,
 * an all-of check, and sending a built PermissionRequest to its activity.
 */
package com.lb.library.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All of the permissions are granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list returns true, since no permission fails.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(PermissionRequest request) {
        // The result comes back through the activity's onRequestPermissionsResult under the
        // request's code.
        request.getActivity().requestPermissions(request.getPermissions(), request.getRequestCode());
    }
}
