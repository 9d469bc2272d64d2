/*
 * Each call returns a new builder with the shared defaults set, so changes a caller makes for one
 * dialog never reach another.
 */
package dialog;

import android.app.Activity;

import com.lb.library.DisplayUtil;
import com.lb.library.dialog.CommenMaterialDialog;

/**
 * The app's dialog defaults.
 */
public class DialogHelper {

    /**
     * OK and cancel buttons and 24dp padding; callers change what they need.
     */
    public static CommenMaterialDialog.Builder createDialogBuilder(Activity activity) {
        CommenMaterialDialog.Builder builder = new CommenMaterialDialog.Builder();
        builder.positiveButtonText = android.R.string.ok;
        builder.negativeButtonText = android.R.string.cancel;
        // The 24 dp are converted to pixels for the activity's display.
        builder.contentPadding = DisplayUtil.dpToPx(activity, 24);
        return builder;
    }
}
