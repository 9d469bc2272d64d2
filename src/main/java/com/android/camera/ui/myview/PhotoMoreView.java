/*
 * A menu panel whose items are looked up by id after inflation. The guide and level items change
 * settings in CameraPrefs, relabel the items through updateItems, and then tell the bound
 * ModeInfo. show binds the ModeInfo, refreshes the items and swaps visibility with the bound
 * module picker, and hide swaps it back. onBackPressed closes the panel only while it is visible.
 */
package com.android.camera.ui.myview;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.module.ModeInfo;
import com.android.camera.myview.rotate.Rotatable;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/**
 * Photo mode's more menu: the filter panel, the guide lines, the level and the flash state. While
 * it shows, the module picker is hidden.
 */
public class PhotoMoreView extends LinearLayout implements MoreMenu, Rotatable {

    /**
     * The guide types in the order the guide item steps through them.
     */
    private static final int GUIDE_TYPES = 10;
    private View modulePicker;
    private ModeInfo modeInfo;
    private TextView filterButton;
    private TextView guideButton;
    private TextView levelButton;
    private TextView flashButton;

    public PhotoMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        filterButton = findViewById(R.id.more_filter);
        guideButton = findViewById(R.id.more_guide);
        levelButton = findViewById(R.id.more_level);
        flashButton = findViewById(R.id.more_flash);
        // Each click steps the guide type through 0 to GUIDE_TYPES - 1 and wraps around, so 9 is
        // followed by 0.
        guideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPrefs prefs = CameraPrefs.getInstance();
                prefs.setLineType((prefs.getLineType() + 1) % GUIDE_TYPES);
                updateItems();
                // Before show has run there is no ModeInfo, and the change is only saved and shown
                // on the label.
                if (modeInfo != null) {
                    // The guide and level calls differ only in which of the first two flags is
                    // true: this call sets the first, the level item's call the second.
                    modeInfo.updatePreferenceChanged(true, false, -1, 0f, false);
                }
            }
        });
        levelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPrefs prefs = CameraPrefs.getInstance();
                prefs.setStraightenEnabled(!prefs.isStraightenEnabled());
                updateItems();
                if (modeInfo != null) {
                    modeInfo.updatePreferenceChanged(false, true, -1, 0f, false);
                }
            }
        });
    }

    @Override
    public void setOnFilterClickListener(OnClickListener listener) {
        // Only works after inflation, once filterButton has been found.
        filterButton.setOnClickListener(listener);
    }

    public void bindModulePickerView(View modulePicker) {
        this.modulePicker = modulePicker;
    }

    public void show(int cameraId, ModeInfo info, Camera.Parameters parameters, int pictureMode) {
        modeInfo = info;
        updateFlashBtn(pictureMode, cameraId);
        updateItems();
        setVisibility(VISIBLE);
        if (modulePicker != null) {
            // INVISIBLE rather than GONE keeps the picker's space, so the views around it do not
            // shift while the menu shows.
            modulePicker.setVisibility(INVISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (modulePicker != null) {
            modulePicker.setVisibility(VISIBLE);
        }
    }

    /**
     * Back closes an open menu.
     */
    public boolean onBackPressed() {
        // Returns true only when it has closed the panel.
        if (getVisibility() == VISIBLE) {
            hide();
            return true;
        }
        return false;
    }

    private void updateItems() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        // The label comes from a string resource with the current type number filled in.
        guideButton.setText(getResources().getString(R.string.more_guide, prefs.getLineType()));
        levelButton.setSelected(prefs.isStraightenEnabled());
    }

    /**
     * Marked while a filter other than the default one is on.
     */
    public void updateFilterBtn(boolean isDefault) {
        filterButton.setSelected(!isDefault);
    }

    public void updateFlashBtn(int pictureMode, int cameraId) {
        flashButton.setText(CameraPrefs.getInstance().getFlashMode(cameraId));
    }

    /**
     * A light background where the preview lies under the menu, else a dark one.
     */
    public void updateBackgroundTheme(boolean light) {
        setBackgroundColor(light ? 0x99ffffff : 0x99000000);
    }

    @Override
    public void uiRotate(int angle, boolean inAnimate) {
        // Each child turns about its own centre, so the panel keeps its layout while its items
        // read upright; with animation the turn takes 200 ms.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (inAnimate) {
                child.animate().rotation(angle).setDuration(200).start();
            } else {
                child.setRotation(angle);
            }
        }
    }
}
