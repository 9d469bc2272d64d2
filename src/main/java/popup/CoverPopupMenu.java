/*
 * Shows the listener's cover entries, from getTopSubPopupItem, as a PopupMenu; a click goes back
 * to the listener with the anchor.
 */
package popup;

import android.app.Activity;

import java.util.List;

/**
 * The submenu of the selection menu's cover entry.
 */
public class CoverPopupMenu extends PopupMenu {

    public CoverPopupMenu(Activity activity, PopupMenuListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupMenuItem> getItems() {
        return mListener.getTopSubPopupItem();
    }
}
