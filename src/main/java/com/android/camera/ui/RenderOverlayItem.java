/*
 * A base for renderers drawn by a RenderOverlay. It holds the item's bounds and its owning
 * overlay. draw delegates to drawOverlay only while visible, and requestUpdate asks the overlay to
 * redraw. Until setOverlay is called, getContext returns null and requestUpdate does nothing.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RenderOverlayItem implements RenderOverlay.Renderer {
    protected boolean visible;
    protected RenderOverlay overlay;
    protected int top;
    protected int left;
    protected int bottom;
    protected int right;

    @Override
    public boolean consumesTouch() {
        // By default an item does not claim touches; subclasses override this to receive them.
        return false;
    }

    @Override
    public void setBounds(final int le, final int t, final int r, final int b) {
        left = le;
        right = r;
        top = t;
        bottom = b;
    }

    @Override
    public void setOverlay(final RenderOverlay o) {
        overlay = o;
    }

    protected Context getContext() {
        if (overlay != null) {
            return overlay.getContext();
        }
        return null;
    }

    @Override
    public void draw(final Canvas canvas) {
        // A hidden item skips drawOverlay entirely, so subclasses need no visibility check.
        if (visible) {
            drawOverlay(canvas);
        }
    }

    public abstract void drawOverlay(final Canvas canvas);

    public int getHeight() {
        return bottom - top;
    }

    public int getWidth() {
        return right - left;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(final boolean b) {
        // Any visibility change triggers a redraw request, ignored while no overlay is set.
        visible = b;
        requestUpdate();
    }

    protected void requestUpdate() {
        if (overlay != null) {
            overlay.update();
        }
    }
}
