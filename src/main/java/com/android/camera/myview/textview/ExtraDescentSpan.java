/*
 * Line height span that lengthens the descent of each line it covers, adding room below the text.
 */
package com.android.camera.myview.textview;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

public class ExtraDescentSpan implements LineHeightSpan.WithDensity {
    private final int extra;

    public ExtraDescentSpan(int extra) {
        this.extra = extra;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm, TextPaint tp) {
        // extra is scaled by density: 4 at density 3.0 adds 12 px to the descent.
        fm.descent = (int) (fm.descent + this.extra * tp.density);
    }
}
