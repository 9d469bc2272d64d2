/*
 * Holds one white, shadowed TextView pinned to the bottom end corner. setText hides the text when
 * it is empty, and canDraw reports whether both the layout and the text are showing. drawCanvas
 * renders the whole layout, text included, onto the caller's canvas.
 */
package com.android.camera.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Lies over the preview and shows the watermark text in its bottom corner, turned with the device.
 */
public class WaterMarkLayout extends FrameLayout {

    private final TextView textView;

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setShadowLayer(2, 0, 0, 0xff000000);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Sizes the layout to the preview.
     */
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the layout has params, for example before it is added to a parent, the size
        // change is skipped; the call below is the View overload, not this method.
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Turns the text so it reads upright at this device rotation.
     */
    public void setRotation(int rotation, int width, int height) {
        // Negated so that a device turned by 90 has its text turned back by 90; the text turns
        // about its own centre and stays in its corner.
        textView.setRotation(-rotation);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * True while a watermark text shows.
     */
    public boolean canDraw() {
        return getVisibility() == VISIBLE && textView.getVisibility() == VISIBLE;
    }

    /**
     * Draws the watermark onto a shot of the preview, which has this layout's size.
     */
    public void drawCanvas(Canvas canvas) {
        draw(canvas);
    }
}
