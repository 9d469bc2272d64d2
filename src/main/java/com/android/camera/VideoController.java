/*
 * Declares the calls that video mode's views make on their controller, on top of click handling;
 * onZoomChanged hands back the index the camera applied.
 */
package com.android.camera;

import android.graphics.Rect;
import android.view.View;

/**
 * What video mode's views ask of its controller: button clicks, zoom, focus and the preview
 * surface's life.
 */
public interface VideoController extends View.OnClickListener {

    /**
     * Returns the zoom index that the camera applied.
     */
    int onZoomChanged(int index);

    void onPreviewRectChanged(Rect previewRect);

    void onLongPress(int x, int y);

    void onExposureChanged(float value);

    void onSingleTapUp(boolean ignoreActiveSwitchUI, int x, int y);

    void onPreviewUIReady();

    void onPreviewUIDestroyed();
}
