/*
 * onInterceptTouchEvent watches each gesture from its ACTION_DOWN. It takes the gesture over once
 * a move is mostly vertical while the pager is idle. From then on onTouchEvent receives the
 * events: it shifts the close view and fades the hide views on a downward drag, and on release
 * restores them and calls the listener. Both methods measure every distance from the shared down
 * point recorded at ACTION_DOWN.
 */
package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the preview's pager and catches vertical drags on it: a drag down moves the page with the
 * finger and, past a quarter of the height, closes the screen; a drag up past a sixth opens the
 * details. The drag-hide views fade out while the page moves.
 */
public class SlideUpLayout extends FrameLayout {

    public interface Listener {
        void onClose();

        void onDetail();
    }

    /**
     * How far, in pixels, a finger must move before a move counts as a drag. The value comes from
     * the system's touch slop for this context.
     */
    private final int mTouchSlop;
    private final List<View> mDragHideViews = new ArrayList<>();
    private Listener mListener;
    private View mDragCloseView;
    private ViewPager2 mViewPager;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideUpListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The view that follows a drag down, and the pager whose sideways scroll keeps drags off.
     */
    public void setDragCloseView(View view, ViewPager2 viewPager) {
        mDragCloseView = view;
        mViewPager = viewPager;
    }

    public void addDragHideView(View view) {
        mDragHideViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new gesture: the start point is saved for both methods and any earlier drag is
        // cleared.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // A null pager counts as idle. While the pager is settling or being dragged sideways,
            // no vertical drag can start.
            boolean pagerIdle = mViewPager == null || mViewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
            // The vertical distance must pass the slop and be more than twice the sideways
            // distance. With a slop of 16, dy 40 and dx 15 starts a drag, but dy 40 and dx 25 does
            // not.
            mDragging = pagerIdle && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) * 2;
        }
        // Returning true takes the rest of the gesture away from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Measured from the ACTION_DOWN point; positive values are downward.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only downward drags move the page. An upward drag leaves the views still until
                // release.
                if (dy > 0 && mDragCloseView != null) {
                    mDragCloseView.setTranslationY(dy);
                    for (View view : mDragHideViews) {
                        // Alpha falls four times as fast as the drag. On a 2000 px layout, a 250
                        // px drag gives 0.5, and 500 px or more gives 0.
                        view.setAlpha(Math.max(0f, 1f - dy * 4 / getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Views return to place on both up and cancel, before any callback runs.
                reset();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    // On a 2000 px layout, a drag down past 500 px closes and a drag up past about
                    // 333 px opens the details. Anything shorter only springs back. A cancel never
                    // reaches these checks.
                    if (dy > getHeight() / 4f) {
                        mListener.onClose();
                    } else if (-dy > getHeight() / 6f) {
                        mListener.onDetail();
                    }
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void reset() {
        if (mDragCloseView != null) {
            mDragCloseView.setTranslationY(0);
        }
        for (View view : mDragHideViews) {
            view.setAlpha(1f);
        }
    }
}
