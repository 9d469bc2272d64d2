/*
 * A FrameLayout that sets itself to GONE in its constructor, so it takes no space in its parent.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the app wall's animated entry (the maker's ad surface, which is not rebuilt): an
 * empty layout that shows nothing.
 */
public class AppWallAnimLayout extends FrameLayout {

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
