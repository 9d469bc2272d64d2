/*
 * Keeps at most one menu in the container. open swaps the current menu for a new one, hide removes
 * it, and onBack lets an activity's back handling close the menu first. Each change is reported to
 * the listener.
 */
package com.prisario.photoeditor.ui.base;

import android.app.Activity;
import android.view.ViewGroup;

import photo.selfie.beauty.hd.camera.R;

/**
 * Shows one menu at a time in the activity's menu_container.
 */
public class MenuManager {

    private final ViewGroup container;
    private final MenuActionListener listener;
    private MenuBase current;

    public MenuManager(Activity activity, MenuActionListener listener) {
        // The activity's layout must already be set, or findViewById finds no container.
        this.container = activity.findViewById(R.id.menu_container);
        this.listener = listener;
    }

    /**
     * Shows menu in place of the open one.
     */
    public void open(MenuBase menu) {
        // Opening the menu that is already shown does nothing, so the listener is never told of
        // the same open twice.
        if (current == menu) {
            return;
        }
        hide();
        current = menu;
        container.addView(menu.getView());
        listener.onMenuOpen(menu);
    }

    /**
     * Closes the open menu, if any.
     */
    public void hide() {
        if (current != null) {
            MenuBase menu = current;
            // current is cleared before the listener runs, so a listener that calls open or hide
            // sees no menu open.
            current = null;
            container.removeView(menu.getView());
            listener.onMenuClose(menu);
        }
    }

    /**
     * Closes the open menu and returns true; false when none is open.
     */
    public boolean onBack() {
        if (current == null) {
            return false;
        }
        hide();
        return true;
    }

}
