/*
 * Builds ColorStateList and StateListDrawable objects. Each one matches states in the order given
 * and takes the first entry that fits, with an empty state set as the catch-all last.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state lists of colours and drawables in code.
 */
public class SelectorUtil {

    public static ColorStateList createSelectedColorList(int normal, int selected) {
        return createColorList(android.R.attr.state_selected, selected, normal);
    }

    public static ColorStateList createFocusedColorList(int normal, int focused) {
        return createColorList(android.R.attr.state_focused, focused, normal);
    }

    public static ColorStateList createEnabledColorList(int enabled, int disabled) {
        // A negative attribute means the state is absent, so the disabled colour applies when the
        // view is not enabled and the enabled colour otherwise.
        return createColorList(-android.R.attr.state_enabled, disabled, enabled);
    }

    /**
     * Selected, then pressed, then normal; a null drawable leaves its state out.
     */
    public static Drawable createSelectorDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            // The empty set matches any state, so it must stay last; added first, it would hide
            // selected and pressed. Selected is checked before pressed, so a selected view shows
            // its selected drawable even while pressed.
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    public static Drawable createEnabledDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{}, enabled);
        return drawable;
    }

    private static ColorStateList createColorList(int state, int stateColor, int otherColor) {
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{stateColor, otherColor});
    }
}
