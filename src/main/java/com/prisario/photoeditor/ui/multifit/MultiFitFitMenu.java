/*
 * Builds two rows of fixed choices: border size, shadow on or off, and fit versus fill. Each
 * choice writes straight to the shared MultiFitConfigure and then calls the matching refresh on
 * the activity. Nothing is kept in fields; the lambdas capture the constructor's arguments.
 */
package com.prisario.photoeditor.ui.multifit;

import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.MenuBase;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

/**
 * The fit menu: the border round the photos, their shadow, and whether they fit or fill.
 */
public class MultiFitFitMenu extends MenuBase {

    public MultiFitFitMenu(final MultiFitActivity activity, final MultiFitConfigure configure) {
        super(activity);
        LinearLayout border = addRow();
        addItem(border, "No border", 0, v -> {
            // Border values are fractions of the picture's side: in a 1000 px picture, 0.05 leaves
            // 50 px on each side and 0.12 leaves 120 px.
            configure.setBorder(0f);
            activity.refreshBorder();
        });
        addItem(border, "Thin border", 0, v -> {
            configure.setBorder(0.05f);
            activity.refreshBorder();
        });
        addItem(border, "Wide border", 0, v -> {
            configure.setBorder(0.12f);
            activity.refreshBorder();
        });
        LinearLayout other = addRow();
        addItem(other, "Shadow", 0, v -> {
            // The shadow item toggles, so the same item turns the shadow both on and off.
            configure.setShadow(!configure.isShadow());
            activity.refreshShadow();
        });
        addItem(other, "Fit", 0, v -> {
            configure.setFill(false);
            activity.refreshScale();
        });
        addItem(other, "Fill", 0, v -> {
            configure.setFill(true);
            activity.refreshScale();
        });
    }
}
