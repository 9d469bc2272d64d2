/*
 * Wires the watermark panel, its shutter and the top-bar button, and fills the list with four
 * fixed choices in the order none, date, location, text. A click on an item makes it current,
 * marks only that item selected and reports it. The panel's visibility changes are passed on so
 * that the listener can hide or show its own controls. show lifts the panel above the bottom bar
 * before showing it, and hidden hides it.
 */
package com.android.camera.control;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.myview.WatermarkItemLayout;
import com.android.camera.watermark.WatermarkInfo;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

/**
 * The watermark panel, opened from the top bar: a row of watermarks and its own shutter. While it
 * shows, the other controls are hidden.
 */
public class WatermarkControl {

    public interface WatermarkListener {
        void takePicture();

        int getBottomHeight();

        void onHideControls(boolean visible);

        void onWatermarkChanged(WatermarkInfo watermarkData);
    }

    private final WatermarkItemLayout panel;
    private final WatermarkListener listener;
    private final List<WatermarkInfo> watermarks = new ArrayList<>();
    /**
     * Null until an item is clicked, even though the none item starts marked as selected.
     */
    private WatermarkInfo current;

    public WatermarkControl(View root, CameraActivity activity, final WatermarkListener listener) {
        this.listener = listener;
        panel = root.findViewById(R.id.watermark_panel);
        panel.setVisibilityChangedListener(new WatermarkItemLayout.OnVisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                listener.onHideControls(isVisible);
            }
        });
        root.findViewById(R.id.watermark_shutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.takePicture();
            }
        });
        root.findViewById(R.id.btn_watermark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        // The order of this list is the order of the items on screen.
        watermarks.add(new WatermarkInfo(WatermarkInfo.TYPE_NONE, activity.getString(R.string.watermark_none)));
        watermarks.add(new WatermarkInfo(WatermarkInfo.TYPE_DATE, activity.getString(R.string.watermark_date)));
        watermarks.add(new WatermarkInfo(WatermarkInfo.TYPE_LOCATION, activity.getString(R.string.watermark_location)));
        watermarks.add(new WatermarkInfo(WatermarkInfo.TYPE_TEXT, activity.getString(R.string.watermark_text)));
        final ViewGroup list = root.findViewById(R.id.watermark_list);
        for (final WatermarkInfo info : watermarks) {
            TextView item = new TextView(activity);
            item.setText(info.name);
            // The current watermark (none until one is picked) shows in yellow, the others in white.
            item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xffffd600, 0xffffffff}));
            item.setSelected(info.type == WatermarkInfo.TYPE_NONE);
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = info;
                    for (int i = 0; i < list.getChildCount(); i++) {
                        // Each child is compared with the clicked view, so exactly one item stays
                        // selected.
                        list.getChildAt(i).setSelected(list.getChildAt(i) == v);
                    }
                    listener.onWatermarkChanged(info);
                }
            });
            list.addView(item);
        }
    }

    public void show() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
        // Set on every show, so the panel sits above the bottom bar's current height; the cast
        // requires margin layout params.
        params.bottomMargin = listener.getBottomHeight();
        panel.setLayoutParams(params);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel; returns whether it was showing.
     */
    public boolean hidden() {
        // Only a visible panel is hidden, so the result tells the caller whether anything closed.
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public WatermarkInfo getCurrent() {
        return current;
    }
}
