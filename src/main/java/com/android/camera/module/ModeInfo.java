/*
 * The contract a mode's more menu uses to read the camera id and push its changed settings back to
 * the module.
 */
package com.android.camera.module;

/**
 * What a mode's more menu changes on its module.
 */
public interface ModeInfo {

    int getCameraId();

    /**
     * A menu item changed: guide lines, straighten line, zoom (negative: unchanged), preview ratio
     * (0 or less: unchanged), flash or filter mode.
     */
    void updatePreferenceChanged(boolean guideLines, boolean straighten, int zoom, float previewRatio, boolean modeFilter);
}
