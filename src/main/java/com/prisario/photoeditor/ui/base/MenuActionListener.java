/*
 * A callback pair through which MenuManager reports each menu it adds to or removes from its
 * container.
 */
package com.prisario.photoeditor.ui.base;

/**
 * Told when MenuManager opens or closes a menu.
 */
public interface MenuActionListener {

    void onMenuOpen(MenuBase menu);

    void onMenuClose(MenuBase menu);
}
