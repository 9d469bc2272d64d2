/*
 * Records once, from the home screen's window, whether the status bar shows, so later screens and
 * dialogs can read the shared flag.
 */
package helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Start-up state that the home screen records for the other screens.
 */
public class AppInitializer {

    /**
     * Whether the app shows the status bar; dialogs go full screen when it does not.
     */
    public static boolean showStatusBar = true;

    /**
     * Records the home screen's status-bar state, then runs the callback when one is given.
     */
    public static void init(Activity activity, Runnable callback) {
        // The status bar counts as shown only when FLAG_FULLSCREEN is clear; for a window with
        // that flag set, the bit test is non-zero and the flag becomes false.
        showStatusBar = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        if (callback != null) {
            callback.run();
        }
    }
}
