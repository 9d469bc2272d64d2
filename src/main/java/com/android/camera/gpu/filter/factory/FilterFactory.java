/*
 * The result is the very filter object passed in, so callers share it rather than getting a new
 * chain, and null in gives null out.
 */
package com.android.camera.gpu.filter.factory;

import android.content.Context;

import java.util.List;

import gl.GlFilter;

/**
 * Stand-in for the factory that builds the GL filter chain for a capture: without GL it hands
 * back the preview's own filter.
 */
public class FilterFactory {

    public static GlFilter createFilter(Context context, GlFilter filter, List<GlFilter> extra,
                                        boolean preview, boolean capture, float blurRadius) {
        return filter;
    }
}
