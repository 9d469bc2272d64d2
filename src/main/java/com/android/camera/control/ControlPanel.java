/*
 * Builds one clickable text item per filter, in list order, so child i of the list always matches
 * filter i; select relies on that to mark the picked filter. A click selects its item and reports
 * the filter to the listener. show marks the current filter and hides the other controls, and hide
 * restores them.
 */
package com.android.camera.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.camera.ui.myview.MoreMenu;

import java.util.List;

import gl.GlFilter;

/**
 * The filter panel: a row of filter names. While it shows, the camera controls are hidden, and a
 * picked filter goes to the listener.
 */
public class ControlPanel {

    public interface ControlsListener {
        void hideZoomControl(boolean hidden);

        void showAllControls();

        void hideAllControls();

        MoreMenu getMoreView();

        void onFilterChanged(GlFilter filter);

        void setZoomControlHidden(boolean hidden);
    }

    private final View panel;
    private final ViewGroup list;
    private final List<GlFilter> filters;
    private final ControlsListener listener;

    public ControlPanel(View panel, ViewGroup list, List<GlFilter> filters, ControlsListener listener) {
        this.panel = panel;
        this.list = list;
        this.filters = filters;
        this.listener = listener;
        // Children are added in filter order and select indexes filters by child position, so the
        // list view must start empty.
        for (int i = 0; i < filters.size(); i++) {
            final GlFilter filter = filters.get(i);
            TextView item = new TextView(panel.getContext());
            item.setText(filter.getName());
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(filter);
                    ControlPanel.this.listener.onFilterChanged(filter);
                }
            });
            list.addView(item);
        }
    }

    private void select(GlFilter filter) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compares by identity: a null or unlisted filter leaves every item unselected.
            list.getChildAt(i).setSelected(filters.get(i) == filter);
        }
    }

    /**
     * The index of the filter in the panel, or -1.
     */
    public int indexOf(GlFilter filter) {
        return filters.indexOf(filter);
    }

    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void show(GlFilter current) {
        select(current);
        panel.setVisibility(View.VISIBLE);
        listener.hideAllControls();
    }

    /**
     * Returns whether the panel was showing.
     */
    public boolean hide() {
        // The early return keeps showAllControls from firing when the panel is already hidden.
        if (!isShowing()) {
            return false;
        }
        panel.setVisibility(View.GONE);
        listener.showAllControls();
        return true;
    }
}
