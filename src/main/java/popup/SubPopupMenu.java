/*
 * A PopupMenu whose entries come from one of the listener's four submenu lists, picked by the
 * level fixed at construction.
 */
package popup;

import android.app.Activity;

import java.util.List;

/**
 * A submenu of the main menu: level 1 to 4 takes the listener's first to fourth submenu.
 */
public class SubPopupMenu extends PopupMenu {

    private final int mLevel;

    public SubPopupMenu(Activity activity, int level, PopupMenuListener listener) {
        super(activity, listener);
        mLevel = level;
    }

    @Override
    protected List<PopupMenuItem> getItems() {
        switch (mLevel) {
            case 1:
                return mListener.getFirstSubPopupItem();
            case 2:
                return mListener.getSecondSubPopupItem();
            case 3:
                return mListener.getThirdSubPopupItem();
            // Any level other than 1, 2 or 3, such as 0 or 7, falls through to the fourth list.
            default:
                return mListener.getFourthSubPopupItem();
        }
    }
}
