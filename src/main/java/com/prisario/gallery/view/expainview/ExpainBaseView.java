/*
 * Builds a vertical LinearLayout whose first child is the subclass's header and whose last child
 * is its footer. Children inflated from XML are kept between the two. The constructor calls the
 * two abstract getters before the subclass's constructor body runs, so the getters cannot rely on
 * the subclass's own fields being set.
 */
package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout framed by a header above its content and a footer below it, both supplied by
 * the subclass. They are created in the constructor, so they exist before any other call.
 */
public abstract class ExpainBaseView extends LinearLayout {

    /**
     * Kept so that onFinishInflate can move the footer after the inflated children.
     */
    private final View mBottomView;

    public ExpainBaseView(Context context) {
        this(context, null);
    }

    public ExpainBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        addView(getTopExpainView());
        mBottomView = getBottomExpainView();
        addView(mBottomView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML come after the footer; it moves back to the end.
        removeView(mBottomView);
        addView(mBottomView);
    }

    protected abstract View getTopExpainView();

    protected abstract View getBottomExpainView();
}
