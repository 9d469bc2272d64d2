/*
 * A PopupMenu over the listener's getTopMorePopupItem list; a listener that does not override it
 * gets an empty menu.
 */
package popup;

import android.app.Activity;

import java.util.List;

/**
 * The menu of what can be done with the current selection.
 */
public class SelectionPopupMenu extends PopupMenu {

    public SelectionPopupMenu(Activity activity, PopupMenuListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupMenuItem> getItems() {
        return mListener.getTopMorePopupItem();
    }
}
