/*
 * A PopupMenu over the listener's getMainPopupItem list, the one list every listener must supply
 * rather than inherit empty.
 */
package popup;

import android.app.Activity;

import java.util.List;

/**
 * The screen's main "more" menu.
 */
public class MainPopupMenu extends PopupMenu {

    public MainPopupMenu(Activity activity, PopupMenuListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupMenuItem> getItems() {
        return mListener.getMainPopupItem();
    }
}
