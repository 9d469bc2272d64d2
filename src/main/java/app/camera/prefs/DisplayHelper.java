/*
 * Static camera helpers: splitting a size string, forcing full window brightness, and turning a
 * captured bitmap with an optional overlay into JPEG bytes through JpegEncoder.
 */
package app.camera.prefs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.WindowManager;

import com.android.camera.util.JpegEncoder;

/**
 * Picture-size strings such as "4000x3000", screen brightness and photo encoding.
 */
public class DisplayHelper {

    /**
     * Splits a size at the given separator character (120 is 'x') into its width and height.
     */
    public static String[] parseSize(String size, int separator) {
        // The separator becomes a one-character regex; for example, "4000x3000" with 120 gives
        // {"4000", "3000"}.
        return size.split(String.valueOf((char) separator));
    }

    /**
     * Full screen brightness on, or back to the system's.
     */
    public static void setBrightnessMax(Activity activity, boolean max) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only this window's brightness changes; NONE hands control back to the system setting.
        params.screenBrightness = max ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Draws the overlay, when given, over the whole photo and encodes it as a JPEG turned upright.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int orientation, int quality, long dateTaken, Bitmap overlay) {
        if (overlay != null) {
            if (!bitmap.isMutable()) {
                // A Canvas needs a mutable bitmap, so an immutable one is copied first, and the
                // copy is drawn on and encoded.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // A null source rect takes the whole overlay, stretched to the photo's size.
            new Canvas(bitmap).drawBitmap(overlay, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
        return JpegEncoder.encodeBitmap(bitmap, orientation, quality);
    }
}
