/*
 * Shows one row of choices for the tag given to open. Each tap stores the choice on the shared
 * MultiFitConfigure and calls the activity's refreshBitmap so the photos are redrawn. The choices
 * come from three fixed lists, built once and visible to the rest of the package.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.ui.base.MenuBase;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.util.Arrays;
import java.util.List;

import filter.AdjustFilterBean;
import filter.FilterBean;
import filter.GlitchFilterBean;

/**
 * The filter menu, one menu for the editor's filter entries: 100 filters, 101 adjustments,
 * 102 glitch effects. The choice applies to every photo of the editor.
 */
public class MultiFitFilterMenu extends MenuBase {

    /**
     * Tags that callers pass to open. Any value other than TAG_ADJUST or TAG_GLITCH falls through
     * to the filter list.
     */
    public static final int TAG_FILTER = 100;
    public static final int TAG_ADJUST = 101;
    public static final int TAG_GLITCH = 102;

    /**
     * Arrays.asList gives a fixed-size list, so entries can be replaced but none added or removed.
     * Original carries null; each other entry holds twenty values in four rows of five. setFilter
     * stores a filter's index here along with the filter itself, so reordering the list changes
     * what a stored position refers to.
     */
    static final List<FilterBean> FILTERS = Arrays.asList(
            new FilterBean("Original", null),
            new FilterBean("Mono", new float[]{
                    0.33f, 0.59f, 0.11f, 0, 0,
                    0.33f, 0.59f, 0.11f, 0, 0,
                    0.33f, 0.59f, 0.11f, 0, 0,
                    0, 0, 0, 1, 0}),
            new FilterBean("Sepia", new float[]{
                    0.393f, 0.769f, 0.189f, 0, 0,
                    0.349f, 0.686f, 0.168f, 0, 0,
                    0.272f, 0.534f, 0.131f, 0, 0,
                    0, 0, 0, 1, 0}),
            new FilterBean("Cool", new float[]{
                    0.9f, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1.2f, 0, 0,
                    0, 0, 0, 1, 0}),
            new FilterBean("Warm", new float[]{
                    1.2f, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 0.9f, 0, 0,
                    0, 0, 0, 1, 0}));
    /**
     * Same layout as FILTERS: No glitch carries null, and the others carry twenty values in four
     * rows of five.
     */
    static final List<GlitchFilterBean> GLITCHES = Arrays.asList(
            new GlitchFilterBean("No glitch", null),
            new GlitchFilterBean("RGB shift", new float[]{
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    1, 0, 0, 0, 0,
                    0, 0, 0, 1, 0}),
            new GlitchFilterBean("Negative", new float[]{
                    -1, 0, 0, 0, 255,
                    0, -1, 0, 0, 255,
                    0, 0, -1, 0, 255,
                    0, 0, 0, 1, 0}));
    /**
     * Each entry carries three numbers after its name. Normal's 0, 1, 1 is the set the other
     * entries vary one at a time: Brighter and Darker change the first, More contrast the second,
     * and Less color the third.
     */
    static final List<AdjustFilterBean> ADJUSTS = Arrays.asList(
            new AdjustFilterBean("Normal", 0f, 1f, 1f),
            new AdjustFilterBean("Brighter", 0.15f, 1f, 1f),
            new AdjustFilterBean("Darker", -0.15f, 1f, 1f),
            new AdjustFilterBean("More contrast", 0f, 1.3f, 1f),
            new AdjustFilterBean("Less color", 0f, 1f, 0.3f));

    private final BaseEditorActivity activity;
    private final MultiFitConfigure configure;

    public MultiFitFilterMenu(BaseEditorActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
    }

    /**
     * Shows the items of the entry whose tag is given.
     */
    public void open(int tag) {
        // The menu is rebuilt from scratch on every open, so switching tags replaces the previous
        // row.
        clearRows();
        LinearLayout row = addRow();
        if (tag == TAG_ADJUST) {
            for (final AdjustFilterBean adjust : ADJUSTS) {
                addItem(row, adjust.getName(), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        configure.setAdjustFilter(adjust);
                        activity.refreshBitmap();
                    }
                });
            }
        } else if (tag == TAG_GLITCH) {
            for (final GlitchFilterBean glitch : GLITCHES) {
                addItem(row, glitch.getName(), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        configure.setGlitchFilter(glitch);
                        activity.refreshBitmap();
                    }
                });
            }
        } else {
            // Filters are walked by index because setFilter stores the position together with the
            // filter.
            for (int i = 0; i < FILTERS.size(); i++) {
                // A final copy of i, so the listener can capture the index.
                final int position = i;
                addItem(row, FILTERS.get(i).getName(), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        configure.setFilter(FILTERS.get(position), position);
                        activity.refreshBitmap();
                    }
                });
            }
        }
    }
}
