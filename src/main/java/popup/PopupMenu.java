package popup;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

/**
 * A popup menu over a listener's entries: each kind of menu takes one of the listener's lists,
 * and a click hands the entry and the anchor back to the listener.
 */
public abstract class PopupMenu {

    public interface PopupMenuListener {
        List<PopupMenuItem> getMainPopupItem();

        List<PopupMenuItem> getFirstSubPopupItem();

        List<PopupMenuItem> getSecondSubPopupItem();

        List<PopupMenuItem> getThirdSubPopupItem();

        List<PopupMenuItem> getFourthSubPopupItem();

        List<PopupMenuItem> getTopMorePopupItem();

        List<PopupMenuItem> getTopSubPopupItem();

        void onMenuItemClick(PopupMenuItem item, View view);
    }

    protected final Activity mActivity;
    protected final PopupMenuListener mListener;
    private android.widget.PopupMenu mPopup;

    public PopupMenu(Activity activity, PopupMenuListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    protected abstract List<PopupMenuItem> getItems();

    public void show(final View anchor) {
        final List<PopupMenuItem> items = getItems();
        mPopup = new android.widget.PopupMenu(mActivity, anchor);
        Menu menu = mPopup.getMenu();
        for (int i = 0; i < items.size(); i++) {
            PopupMenuItem item = items.get(i);
            String label = item.getLabelRes() == 0 ? String.valueOf(item.getTitleRes())
                    : mActivity.getString(item.getLabelRes());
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
        mPopup.show();
    }

    public void onDismiss() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
}
