/*
 * Opens the photo more menu from a ProModule, passing the module's camera id, the module itself as
 * the ModeInfo, and no camera parameters.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.camera.module.pro.ProModule;

/**
 * The more menu of pro mode: the photo more menu, shown for the pro controller.
 */
public class ProMoreView extends PhotoMoreView {

    public ProMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(ProModule module, int pictureMode) {
        show(module.getCameraId(), module, null, pictureMode);
    }
}
