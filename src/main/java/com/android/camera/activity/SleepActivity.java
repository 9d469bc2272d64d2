/*
 * Black, full-screen tip screen built in code rather than from a layout; it keeps the display on
 * and closes on any user interaction.
 */
package com.android.camera.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import photo.selfie.beauty.hd.camera.R;

public class SleepActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        TextView textView = new TextView(this);
        textView.setText(R.string.sleep_tip_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.BLACK);
        textView.setKeepScreenOn(true);
        textView.setTextSize(18);
        setContentView(textView);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key ends the screen at once.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make it close without a transition.
        overridePendingTransition(0, 0);
    }
}
