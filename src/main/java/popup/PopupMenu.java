/*
 * Turns the PopupMenuItem list that a subclass picks from the listener into a platform menu each
 * time it is shown. It keeps its own showing flag instead of the inherited PopupWindow.
 */
package popup;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * A popup menu over a listener's entries: each kind of menu takes one of the listener's lists,
 * and a click hands the entry and the anchor back to the listener.
 */
public abstract class PopupMenu extends BasePopupMenu {

    /**
     * Only the main list must be implemented; the other lists default to empty, so a menu built on
     * an unimplemented one shows no entries.
     */
    public interface PopupMenuListener {
        List<PopupMenuItem> getMainPopupItem();

        default List<PopupMenuItem> getFirstSubPopupItem() {
            return Collections.emptyList();
        }

        default List<PopupMenuItem> getSecondSubPopupItem() {
            return Collections.emptyList();
        }

        default List<PopupMenuItem> getThirdSubPopupItem() {
            return Collections.emptyList();
        }

        default List<PopupMenuItem> getFourthSubPopupItem() {
            return Collections.emptyList();
        }

        default List<PopupMenuItem> getTopMorePopupItem() {
            return Collections.emptyList();
        }

        default List<PopupMenuItem> getTopSubPopupItem() {
            return Collections.emptyList();
        }

        void onMenuItemClick(PopupMenuItem item, View view);
    }

    protected final Activity mActivity;
    protected final PopupMenuListener mListener;
    private android.widget.PopupMenu mPopup;
    private boolean mShowing;

    public PopupMenu(Activity activity, PopupMenuListener listener) {
        super(activity);
        mActivity = activity;
        mListener = listener;
    }

    protected abstract List<PopupMenuItem> getItems();

    public void show(final View anchor) {
        // Fetched once per show; the click handler looks up clicks in this same list, by the index
        // used as each row's id.
        final List<PopupMenuItem> items = getItems();
        mPopup = new android.widget.PopupMenu(mActivity, anchor);
        Menu menu = mPopup.getMenu();
        for (int i = 0; i < items.size(); i++) {
            PopupMenuItem item = items.get(i);
            // A zero label marks a numbered entry: ofNumber(4, 0, ...) has title 4 and shows "4".
            // A nonzero label is looked up as a string.
            String label = item.getLabelRes() == 0 ? String.valueOf(item.getTitleRes())
                    : mActivity.getString(item.getLabelRes());
            // Id and order are the list index, which the click handler maps back to the entry.
            // Entries that open a submenu get a trailing › after their label.
            MenuItem menuItem = menu.add(Menu.NONE, i, i, item.isMore() ? label + " \u203a" : label);
            menuItem.setEnabled(item.isEnabled());
            if (item.isSelected()) {
                menuItem.setCheckable(true).setChecked(true);
            }
        }
        mPopup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mListener.onMenuItemClick(items.get(menuItem.getItemId()), anchor);
                return true;
            }
        });
        mPopup.setOnDismissListener(new android.widget.PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(android.widget.PopupMenu menu) {
                // Any dismissal, including one started by the platform, clears the flag.
                mShowing = false;
            }
        });
        mPopup.show();
        // isShowing reads this flag rather than the inherited PopupWindow, which this class never
        // shows.
        mShowing = true;
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onDismiss() {
        // Null until the first show, so dismissing before then does nothing.
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
