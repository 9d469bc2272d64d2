/*
 * Wires every child present after XML inflation to a click handler that reports the child's index
 * to one listener. The listener can be set or replaced at any time, since it is read on each
 * click.
 */
package com.lfj.common.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of navigation items that reports which child was tapped. A child's android:tag, a
 * number, is turned into an Integer tag.
 */
public class NavigationLayout extends LinearLayout {

    private OnNavigationClickListener listener;

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children added after inflation get neither the tag conversion nor a click handler.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View child = getChildAt(i);
            if (child.getTag() instanceof String) {
                // A string tag that is not a decimal integer makes Integer.valueOf throw
                // NumberFormatException during inflation.
                child.setTag(Integer.valueOf((String) child.getTag()));
            }
            child.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNavigationClick(position);
                }
            });
        }
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }
}
