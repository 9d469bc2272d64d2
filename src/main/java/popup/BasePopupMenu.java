/*
 * Base for the gallery's popups: holds the activity and a PopupWindow made for it, and reports and
 * ends showing through that window unless a subclass overrides both.
 */
package popup;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * A popup over a screen: a menu or a tip. Back and a touch on the screen close it first.
 */
public abstract class BasePopupMenu {

    protected final Activity activity;
    protected final PopupWindow popupWindow;

    public BasePopupMenu(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void onDismiss() {
        popupWindow.dismiss();
    }
}
