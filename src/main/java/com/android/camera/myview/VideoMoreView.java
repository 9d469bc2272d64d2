/*
 * A panel that swaps places with the module picker: showing it hides the picker and hiding it
 * brings the picker back. Back presses close it while it is visible.
 */
package com.android.camera.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.camera.VideoModule;
import com.android.camera.myview.rotate.Rotatable;
import com.android.camera.ui.myview.ModulePicker;

/**
 * Video mode's more panel; the module picker steps aside while it shows.
 */
public class VideoMoreView extends LinearLayout {

    /**
     * Null until bindModulePickerView; show and hide then skip the picker.
     */
    private View modulePicker;

    public VideoMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindModulePickerView(ModulePicker picker) {
        modulePicker = picker;
    }

    /**
     * Only visibility changes; the camera id, quality and module are not used.
     */
    public void show(int cameraId, int quality, VideoModule module) {
        setVisibility(View.VISIBLE);
        if (modulePicker != null) {
            modulePicker.setVisibility(View.INVISIBLE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        if (modulePicker != null) {
            modulePicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the panel if it shows; true when back was used so.
     */
    public boolean onBackPressed() {
        if (getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * Dark behind the panel where the preview does not reach it.
     */
    public void updateBackgroundTheme(boolean fullscreen) {
        // The top byte is alpha, so full screen gives a partly see-through black and otherwise
        // opaque black.
        setBackgroundColor(fullscreen ? 0x66000000 : 0xFF000000);
    }

    public void uiRotate(int rotation, boolean animate) {
        // Only direct children that are Rotatable are turned; other children and nested views stay
        // as they are.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Rotatable) {
                ((Rotatable) getChildAt(i)).uiRotate(rotation, animate);
            }
        }
    }
}
