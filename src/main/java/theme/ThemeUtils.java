/*
 * Two static helpers: a recursive walk that recolours every TextView in a view tree, and an
 * ACTION_VIEW launch of a store page through a market: Uri.
 */
package theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the editor's colours, and opens an app's page in the store.
 */
public class ThemeUtils {

    /**
     * Gives every text under view the colour.
     */
    public static void applyTheme(Activity activity, View view, int color) {
        // TextView is tested first, so subclasses such as Button and EditText are recoloured too;
        // any other view that is not a group is left as it is.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The recursion is depth-first, so groups nested at any depth are reached.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(activity, group.getChildAt(i), color);
            }
        }
    }

    /**
     * Opens the store's page of the app packageName; does nothing without a store app.
     */
    public static void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store on this device.
        }
    }
}
