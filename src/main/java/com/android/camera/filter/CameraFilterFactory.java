/*
 * Holds a fixed list of six filters in panel order, with Original first as the default. It reads
 * and writes the chosen filter's name and a filter state number through the shared CameraPrefs
 * instance. The list it hands out is read-only, so callers cannot change the order the panel
 * depends on.
 */
package com.android.camera.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.prefs.CameraPrefs;
import blur.BlurFilter;
import gl.GlFilter;
import vignette.VignetteFilter;

/**
 * Stand-in for the filter library, whose GL filters are not rebuilt: the named filters the filter
 * panel offers, and the filter and panel state saved when the camera stops.
 */
public class CameraFilterFactory {

    private final List<GlFilter> filters = new ArrayList<>();

    public CameraFilterFactory() {
        filters.add(new GlFilter("Original"));
        filters.add(new GlFilter("Mono"));
        filters.add(new GlFilter("Warm"));
        filters.add(new GlFilter("Cool"));
        filters.add(new BlurFilter());
        filters.add(new VignetteFilter());
    }

    public List<GlFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    public GlFilter getDefaultFilter() {
        return filters.get(0);
    }

    /**
     * The saved filter, or the default one.
     */
    public GlFilter getSavedFilter() {
        String name = CameraPrefs.getInstance().getCameraFilterName();
        for (GlFilter filter : filters) {
            // Matched by name; when no name is saved or a saved name matches no filter, the
            // default is returned. The saved name is the argument of equals, so a null name fails
            // every match.
            if (filter.getName().equals(name)) {
                return filter;
            }
        }
        return getDefaultFilter();
    }

    public void saveFilter(GlFilter filter) {
        // A null filter saves a null name, which getSavedFilter then maps to the default.
        CameraPrefs.getInstance().setCameraFilterName(filter == null ? null : filter.getName());
    }

    public int getFilterState() {
        return CameraPrefs.getInstance().getCameraFilterState();
    }

    public void saveFilterState(int state) {
        CameraPrefs.getInstance().setCameraFilterState(state);
    }
}
