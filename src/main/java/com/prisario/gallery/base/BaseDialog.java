/*
 * Measures the subclass's content against the screen width before setting it, and caps its height
 * at getMaxHeight when the content would be taller.
 */
package com.prisario.gallery.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the gallery's dialogs, keeping the context they were made with. A dialog that returns a
 * view from getContentView shows it, no taller than getMaxHeight.
 */
public abstract class BaseDialog extends Dialog {

    protected final Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getContentView();
        if (view != null) {
            int maxHeight = getMaxHeight();
            // The width is at most the screen width and the height is unspecified, so
            // getMeasuredHeight gives the content's natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example with a max of 800 px: a natural height of 1200 px gives 800, and 500 px
            // gives WRAP_CONTENT. A max of 0 always wraps.
            int height = maxHeight > 0 && view.getMeasuredHeight() > maxHeight
                    ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * The dialog's content, or null when the dialog sets its own in onCreate.
     */
    protected View getContentView() {
        return null;
    }

    /**
     * The tallest the content may be, in pixels; 0 for no limit.
     */
    protected int getMaxHeight() {
        return 0;
    }
}
