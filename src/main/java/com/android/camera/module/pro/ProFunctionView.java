/*
 * Drives pro mode's manual panel. Clicking an item calls select, which fills values from the
 * camera's capabilities and parameters and sets the shared seek bar to the current pref. User
 * drags then go to apply, which writes the pref and calls the listener so the settings are applied
 * again. The colour temperature is kept only in this object on a 0 to 100 scale. The controller
 * passed in must be a ProModule, as it is cast to one.
 */
package com.android.camera.module.pro;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.camera.activity.CameraActivity;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.module.PhotoController;
import com.android.camera.ui.dialog.ProResetDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/**
 * Pro mode's manual panel: exposure, white balance, ISO, focus and colour temperature, one at a
 * time on a shared bar, and a reset that asks first. Camera settings go to the prefs and the
 * controller applies them; the colour temperature goes to the preview.
 */
public class ProFunctionView implements View.OnClickListener {

    /**
     * Told when a setting changes.
     */
    public interface FunctionListener {
        void onSettingsChanged();

        void onColorTemperatureChanged(int progress);
    }

    private static final int[] ITEM_IDS = {R.id.pro_exposure, R.id.pro_white_balance, R.id.pro_iso,
            R.id.pro_focus, R.id.pro_temperature};
    private static final int DEFAULT_TEMPERATURE = 50;
    private final ProModule module;
    private final CameraActivity activity;
    private final FunctionListener listener;
    private final View[] items = new View[ITEM_IDS.length];
    private final SeekBar seekBar;
    private final TextView valueText;
    /**
     * The open item's view id, or 0 when the bar is closed.
     */
    private int selectedId;
    /**
     * Kept only in this object, starting at 50 for each new panel.
     */
    private int temperature = DEFAULT_TEMPERATURE;
    /**
     * The values the bar steps through for the selected camera setting.
     */
    private final List<String> values = new ArrayList<>();

    public ProFunctionView(View root, PhotoController controller, CameraActivity activity, FunctionListener listener) {
        this.module = (ProModule) controller;
        this.activity = activity;
        this.listener = listener;
        for (int i = 0; i < ITEM_IDS.length; i++) {
            items[i] = root.findViewById(ITEM_IDS[i]);
            items[i].setOnClickListener(this);
        }
        root.findViewById(R.id.pro_reset).setOnClickListener(this);
        valueText = root.findViewById(R.id.pro_value_text);
        seekBar = root.findViewById(R.id.pro_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags write settings; the setProgress calls in select fire this
                // listener too and must not save anything.
                if (fromUser) {
                    apply(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Closes the bar; called when a camera starts, as its ranges may differ.
     */
    public void reset() {
        select(0);
    }

    /**
     * Turns each item to the given angle, over 200 ms when animated.
     */
    public void uiRotate(int orientation, boolean animation) {
        for (View item : items) {
            if (animation) {
                item.animate().rotation(orientation).setDuration(200).start();
            } else {
                item.setRotation(orientation);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The reset button goes through a ProResetDialogBuilder whose click listener calls
        // resetSettings.
        if (v.getId() == R.id.pro_reset) {
            ProResetDialogBuilder builder = new ProResetDialogBuilder(activity);
            builder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSettings();
                }
            });
            return;
        }
        // Clicking the open item again passes 0, which closes the bar.
        select(v.getId() == selectedId ? 0 : v.getId());
    }

    /**
     * Back to the camera's own exposure, white balance, ISO and focus, and neutral temperature.
     */
    private void resetSettings() {
        // Writes the defaults and closes the bar, then tells the listener so the camera takes the
        // new prefs and the preview gets the neutral temperature.
        CameraPrefs prefs = CameraPrefs.getInstance();
        prefs.setExposure(0, module.getCameraId());
        prefs.setWhiteBalanceMode("auto");
        prefs.setIso("auto");
        prefs.setProFocusMode("");
        temperature = DEFAULT_TEMPERATURE;
        select(0);
        listener.onSettingsChanged();
        listener.onColorTemperatureChanged(temperature);
    }

    /**
     * Shows the bar for the item with this id at its current value; 0 closes the bar.
     */
    private void select(int id) {
        // Selection state is set before the values are built, and the item highlight follows id
        // even when the bar later closes for lack of values.
        selectedId = id;
        for (View item : items) {
            item.setSelected(item.getId() == id);
        }
        values.clear();
        CameraCapabilities caps = module.getCameraSetting();
        Camera.Parameters parameters = module.getParameters();
        CameraPrefs prefs = CameraPrefs.getInstance();
        String current = null;
        // Without capabilities or parameters no list is built, so every item but temperature
        // closes the bar.
        if (caps != null && parameters != null) {
            if (id == R.id.pro_exposure) {
                // One entry per exposure step: a range of -2 to 2 gives the five values -2, -1, 0,
                // 1, 2.
                for (int i = caps.getMinExposure(); i <= caps.getMaxExposure(); i++) {
                    values.add(String.valueOf(i));
                }
                current = String.valueOf(prefs.getExposure(module.getCameraId()));
            } else if (id == R.id.pro_white_balance && caps.getWhiteBalanceModes() != null) {
                for (Object mode : caps.getWhiteBalanceModes()) {
                    values.add((String) mode);
                }
                current = prefs.getWhiteBalanceMode();
            } else if (id == R.id.pro_iso && caps.supportsIso()) {
                for (Object iso : caps.getIsoValues()) {
                    values.add((String) iso);
                }
                current = prefs.getIso();
            } else if (id == R.id.pro_focus && parameters.getSupportedFocusModes() != null) {
                values.addAll(parameters.getSupportedFocusModes());
                // An empty focus pref falls back to the camera's current focus mode.
                current = prefs.getProFocusMode().isEmpty() ? parameters.getFocusMode() : prefs.getProFocusMode();
            }
        }
        if (id == R.id.pro_temperature) {
            seekBar.setMax(100);
            seekBar.setProgress(temperature);
            valueText.setText(String.valueOf(temperature));
        } else if (!values.isEmpty()) {
            // The bar's positions are the list indexes. With five values the max is 4 and a
            // current value of 0 sits at progress 2. A value missing from the list gives indexOf
            // -1, which Math.max turns into position 0.
            seekBar.setMax(values.size() - 1);
            seekBar.setProgress(Math.max(0, values.indexOf(current)));
            valueText.setText(values.get(seekBar.getProgress()));
        } else {
            // An item with no values closes the bar.
            selectedId = 0;
        }
        int visibility = selectedId == 0 ? View.INVISIBLE : View.VISIBLE;
        seekBar.setVisibility(visibility);
        valueText.setVisibility(visibility);
    }

    private void apply(int progress) {
        if (selectedId == R.id.pro_temperature) {
            temperature = progress;
            valueText.setText(String.valueOf(progress));
            listener.onColorTemperatureChanged(progress);
            return;
        }
        // Drops a progress with no matching value.
        if (progress >= values.size()) {
            return;
        }
        String value = values.get(progress);
        valueText.setText(value);
        CameraPrefs prefs = CameraPrefs.getInstance();
        if (selectedId == R.id.pro_exposure) {
            // Exposure values are integer strings built in select, so parseInt succeeds on them.
            prefs.setExposure(Integer.parseInt(value), module.getCameraId());
        } else if (selectedId == R.id.pro_white_balance) {
            prefs.setWhiteBalanceMode(value);
        } else if (selectedId == R.id.pro_iso) {
            prefs.setIso(value);
        } else if (selectedId == R.id.pro_focus) {
            prefs.setProFocusMode(value);
        }
        listener.onSettingsChanged();
    }
}
