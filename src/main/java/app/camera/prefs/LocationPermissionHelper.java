package app.camera.prefs;

import android.Manifest;
import android.content.Context;

import com.lb.library.permission.PermissionUtils;

/**
 * Location access of the camera.
 */
public class LocationPermissionHelper {

    private static final LocationPermissionHelper INSTANCE = new LocationPermissionHelper();

    public static LocationPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
