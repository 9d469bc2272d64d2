/*
 * Turns the picture's location text into a geo: query and asks the system to open it. It shows a
 * toast when there is no location or nothing can open the query.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lb.library.ToastUtil;
import com.prisario.gallery.entity.ImageEntity;

import photo.selfie.beauty.hd.camera.R;

/**
 * Shows where a picture was taken in the device's map app.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    public static void showOnMap(ImageEntity entity, Activity activity) {
        if (TextUtils.isEmpty(entity.getLocation())) {
            ToastUtil.show(activity, R.string.no_location);
            return;
        }
        try {
            // Spaces are removed before parsing, so "a b" becomes "geo:0,0?q=ab".
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + entity.getLocation().replace(" ", ""))));
        } catch (Exception e) {
            ToastUtil.show(activity, R.string.open_failed);
        }
    }
}
