/*
 * Sets the window's cutout mode to short edges when asked to and when the device runs Android 9 or
 * later.
 */
package window;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a screen's content reach into the display cutout.
 */
public class SystemBarHelper {

    /**
     * With intoCutout, the window is laid out into the cutout on the short edges (Android 9 and
     * later; earlier versions have no cutout API).
     */
    public static void apply(Activity activity, boolean intoCutout) {
        // layoutInDisplayCutoutMode exists only from API 28, hence the version check; when
        // intoCutout is false the current mode is left as it is, not reset.
        if (intoCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed params take effect only once they are handed back through setAttributes.
            activity.getWindow().setAttributes(params);
        }
    }
}
