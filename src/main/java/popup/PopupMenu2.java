package popup;

import android.app.Activity;

import java.util.List;

/**
 * The menu of what can be done with the current selection.
 */
public class PopupMenu2 extends PopupMenu {

    public PopupMenu2(Activity activity, PopupMenuListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<PopupMenuItem> getItems() {
        return mListener.getTopMorePopupItem();
    }
}
