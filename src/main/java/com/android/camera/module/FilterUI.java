/*
 * Keeps the filter a mode's view shows and drives the filter panel for it. The constructor loads
 * the saved filter and its panel index from the activity's filter factory. initFilterViews then
 * builds the ControlPanel over the factory's filters and hooks the more menu's filter item to
 * showFilter. Panel callbacks are forwarded to this class's own ControlsListener methods, which
 * subclasses implement, after the current filter and index are updated.
 */
package com.android.camera.module;

import android.view.View;
import android.view.ViewGroup;

import com.android.camera.activity.CameraActivity;
import com.android.camera.control.ControlPanel;
import com.android.camera.filter.CameraFilterFactory;

import gl.GlFilter;
import photo.selfie.beauty.hd.camera.R;

/**
 * Base of a mode's view side that offers the filter panel: the current filter, its index in the
 * panel (the filter state), and opening and closing the panel from the more menu.
 */
public abstract class FilterUI implements ControlPanel.ControlsListener {

    public final CameraActivity activity;
    protected GlFilter currentFilter;
    protected int filterState;
    protected View filterLayout;
    /**
     * Null until initFilterViews runs.
     */
    private ControlPanel controlPanel;

    public FilterUI(CameraActivity activity) {
        this.activity = activity;
        CameraFilterFactory factory = activity.getCameraFilterFactory();
        currentFilter = factory.getSavedFilter();
        filterState = factory.getFilterState();
    }

    /**
     * Builds the panel in the activity's filter layout and opens it from the more menu.
     */
    protected void initFilterViews() {
        filterLayout = activity.findViewById(R.id.filter_layout);
        ViewGroup list = activity.findViewById(R.id.filter_list);
        controlPanel = new ControlPanel(filterLayout, list, activity.getCameraFilterFactory().getFilters(),
                new ControlPanel.ControlsListener() {
                    @Override
                    public void hideZoomControl(boolean hidden) {
                        FilterUI.this.hideZoomControl(hidden);
                    }

                    @Override
                    public void showAllControls() {
                        FilterUI.this.showAllControls();
                    }

                    @Override
                    public void hideAllControls() {
                        FilterUI.this.hideAllControls();
                    }

                    @Override
                    public com.android.camera.ui.myview.MoreMenu getMoreView() {
                        return FilterUI.this.getMoreView();
                    }

                    // Records the chosen filter and its index in the panel before forwarding, so a
                    // subclass reading currentFilter or filterState in its handler sees the new
                    // choice.
                    @Override
                    public void onFilterChanged(GlFilter filter) {
                        currentFilter = filter;
                        filterState = controlPanel.indexOf(filter);
                        FilterUI.this.onFilterChanged(filter);
                    }

                    @Override
                    public void setZoomControlHidden(boolean hidden) {
                        FilterUI.this.setZoomControlHidden(hidden);
                    }
                });
        getMoreView().setOnFilterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
    }

    /**
     * Opens the panel on the current filter; it dereferences controlPanel, so initFilterViews must
     * have run first.
     */
    public void showFilter() {
        controlPanel.show(currentFilter);
    }

    /**
     * Closes the panel; returns whether it was open.
     */
    public boolean hideFilter() {
        // Before initFilterViews, controlPanel is null and this returns false instead of failing.
        return controlPanel != null && controlPanel.hide();
    }

    /**
     * 0 while no filter other than the default one is applied.
     */
    public int getDisplayMode() {
        // The default filter is matched by reference, so only that very instance counts as 0; a
        // null filter counts as 0 too.
        return currentFilter == null || currentFilter == activity.getCameraFilterFactory().getDefaultFilter() ? 0 : 1;
    }

    protected void onMoreViewClosed() {
    }
}
