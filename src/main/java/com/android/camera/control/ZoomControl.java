/*
 * Connects a ratio text button and a seek bar. Tapping the text toggles the seek layout and gives
 * the bound exclusive view the opposite visibility. A user drag reports the seek index with its
 * ratio and updates the text. init must run before any ratio is read: it sets one seek step per
 * ratio and shows the ratio at the start index. The listener and the exclusive view are optional
 * and checked for null.
 */
package com.android.camera.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import photo.selfie.beauty.hd.camera.R;

/**
 * The zoom button and its seek layout above the controls: the button shows the ratio and opens the
 * seek bar, whose index moves the zoom. Ratios are in hundredths, so 100 is 1x.
 */
public class ZoomControl {

    public interface ZoomControlListener {
        void onZoomStart();

        void onZoomStop();

        void onZoomChanged(int zoomIndex, int zoomRatio);
    }

    private final View layout;
    private final TextView zoomText;
    private final View seekLayout;
    private final SeekBar seekBar;
    private List<Integer> zoomRatios;
    private ZoomControlListener listener;
    private View exclusiveView;

    public ZoomControl(View root) {
        layout = root.findViewById(R.id.zoom_control);
        zoomText = root.findViewById(R.id.zoom_text);
        seekLayout = root.findViewById(R.id.zoom_seek_layout);
        seekBar = root.findViewById(R.id.zoom_seek_bar);
        zoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exclusive view reads the seek layout's new visibility, after the toggle.
                seekLayout.setVisibility(seekLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (exclusiveView != null) {
                    // INVISIBLE keeps the exclusive view's space, so nothing around it moves.
                    exclusiveView.setVisibility(seekLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves are reported; setProgress in init arrives with fromUser false
                // and does not reach the listener.
                if (fromUser && listener != null && zoomRatios != null) {
                    // Progress is an index into the ratios: with ratios 100, 150, 200 and progress
                    // 1, the listener gets 1 and 150, and the text reads 1.5x.
                    listener.onZoomChanged(progress, zoomRatios.get(progress));
                    updateZoomText(zoomRatios.get(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onZoomStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onZoomStop();
                }
            }
        });
    }

    public void init(List zoomRatios, int index) {
        this.zoomRatios = zoomRatios;
        // Max is size minus one, so every progress value is a valid index.
        seekBar.setMax(zoomRatios.size() - 1);
        seekBar.setProgress(index);
        updateZoomText((Integer) zoomRatios.get(index));
    }

    /**
     * The view that hides while the zoom seek bar shows.
     */
    public void bindVisibleMutualExclusionView(View view) {
        exclusiveView = view;
    }

    public void setZoomListener(ZoomControlListener listener) {
        this.listener = listener;
    }

    /**
     * The largest ratio, or 100 before init.
     */
    public int getMaxZoom() {
        // The last entry is taken as the largest.
        return zoomRatios == null ? 100 : zoomRatios.get(zoomRatios.size() - 1);
    }

    public void updateZoomText(Integer ratio) {
        // Example: 250 shows as 2.5x; the decimal separator follows the default locale.
        zoomText.setText(String.format(Locale.getDefault(), "%.1fx", ratio / 100f));
    }

    /**
     * Returns whether the seek layout was open.
     */
    public boolean hideSeekLayout() {
        if (seekLayout.getVisibility() == View.VISIBLE) {
            seekLayout.setVisibility(View.GONE);
            if (exclusiveView != null) {
                exclusiveView.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    public void setVisibility(int visibility) {
        layout.setVisibility(visibility);
    }

    /**
     * Places the control this far above the screen bottom.
     */
    public void layout(int bottomMargin) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Only frame layout params get the bottom margin; other types leave the layout unchanged.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).bottomMargin = bottomMargin;
            layout.setLayoutParams(params);
        }
    }

    public void uiRotate(int rotation, boolean animate) {
        if (animate) {
            // Only the text rotates, over 200 ms.
            zoomText.animate().rotation(rotation).setDuration(200).start();
        } else {
            zoomText.setRotation(rotation);
        }
    }
}
