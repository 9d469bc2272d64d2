/*
 * Gives the camera a location and a place name through one shared instance. getLocation needs the
 * app context and either location permission, and tries GPS before the network. getLocationName
 * prefers the user's edited name over the stored address; both are read from CameraPrefs.
 */
package app.camera.prefs;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.lb.library.ContextHolder;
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
        // Either fine or coarse permission is enough.
        return PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The last known location, or null without permission or fix.
     */
    public Location getLocation() {
        Context context = ContextHolder.getInstance().getContext();
        // With no context yet or no permission, the result is null and the location service is
        // never touched.
        if (context == null || !hasLocationPermission(context)) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS's last fix wins; the network provider is asked only when GPS has none.
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The address the user keeps for the location.
     */
    public String getAddress() {
        return CameraPrefs.getInstance().getLocationAddress();
    }

    /**
     * The place name for watermarks: the edited one, else the address.
     */
    public String getLocationName() {
        String edited = CameraPrefs.getInstance().getEditLocation();
        // Null or empty edited text falls back to the address.
        return TextUtils.isEmpty(edited) ? getAddress() : edited;
    }
}
