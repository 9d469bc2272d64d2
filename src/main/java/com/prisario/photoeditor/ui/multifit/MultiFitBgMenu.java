/*
 * Lists background choices in two rows: tabs for the colour and blur groups, then the open group's
 * items. refreshData rebuilds both rows whenever the group changes. A tap stores the choice in the
 * activity's multiFitConfigure and calls refreshBackground so the editor redraws.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.MenuBase;
import com.prisario.photoeditor.utils.FileUtils;

import java.util.List;

/**
 * The background menu: a group of colours and a group of the editor's pictures to blur.
 */
public class MultiFitBgMenu extends MenuBase {

    /**
     * These are the group names openGroup accepts. Any name other than GROUP_BLUR shows the
     * colours.
     */
    public static final String GROUP_COLOR = "color";
    public static final String GROUP_BLUR = "blur";
    /**
     * COLORS and COLOR_NAMES are matched by index, so they must keep the same length and order.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    private static final String[] COLOR_NAMES = {"White", "Black", "Red", "Yellow", "Green", "Blue", "Purple"};

    private final MultiFitActivity activity;
    private String group = GROUP_COLOR;

    public MultiFitBgMenu(MultiFitActivity activity) {
        super(activity);
        this.activity = activity;
        refreshData();
    }

    /**
     * Shows the group named groupName.
     */
    public void openGroup(String groupName) {
        group = groupName;
        refreshData();
    }

    /**
     * Rebuilds the items: the group tabs, then the open group's items.
     */
    public void refreshData() {
        clearRows();
        LinearLayout tabs = addRow();
        addItem(tabs, "Color", 0, v -> openGroup(GROUP_COLOR));
        addItem(tabs, "Blur", 0, v -> openGroup(GROUP_BLUR));
        LinearLayout items = addRow();
        if (GROUP_BLUR.equals(group)) {
            // The blur list is fetched from the activity on each rebuild, so refreshData must be
            // called again after the editor's pictures change.
            List<String> pictures = activity.getBackgroundBlurPictures();
            for (final String path : pictures) {
                // Items are labelled by file name without its extension: /x/y/beach.jpg shows as
                // beach.
                addItem(items, FileUtils.getFileName(path, false), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.multiFitConfigure.setBackgroundBlur(path);
                        activity.refreshBackground();
                    }
                });
            }
        } else {
            for (int i = 0; i < COLORS.length; i++) {
                final int color = COLORS[i];
                addItem(items, COLOR_NAMES[i], color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setBackgroundColor also clears any blur picture, so tapping a colour
                        // always replaces a blurred background.
                        activity.multiFitConfigure.setBackgroundColor(color);
                        activity.refreshBackground();
                    }
                });
            }
        }
    }
}
