/*
 * Provides a pull-down header above a scrolling child view. A header inflated at zero height is
 * added to this frame. Once a downward drag starts while the child is at its top, the header grows
 * with the finger up to a quarter of the screen height, and the offset view shifts down by the
 * same amount. onInterceptTouchEvent decides when to take the gesture and sets isIntercept;
 * dispatchTouchEvent then sends the rest of that gesture to onTouchEvent, which turns movement
 * into height changes and calls touchUp on release. An ObjectAnimator then snaps the header fully
 * open or closed, and every path keeps expainState, lastHeight and the header's layout height in
 * step.
 */
package com.prisario.gallery.view.expainview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lb.library.ScreenUtil;

import photo.selfie.beauty.hd.camera.R;

public class ExpainHeaderLayout extends FrameLayout {

    /**
     * Set once this layout takes over a gesture, and cleared on each ACTION_DOWN so every new
     * gesture starts with the child receiving events.
     */
    private boolean isIntercept;
    /**
     * Raw screen Y of the reference touch point for drag distance, shared by interception and
     * touch handling.
     */
    private int lastY;
    private final int mTouchSlop;
    private View mOffsetLayout;
    protected ObjectAnimator mAnimator;
    private ExpainListener mExpainListener;
    private TextView mTextView;
    /**
     * Header height in pixels, kept equal to the header's layout height after each drag step,
     * animation frame or direct open or close.
     */
    protected int lastHeight;
    /**
     * Full open height, a quarter of the screen height; a 1920-pixel screen gives 480.
     */
    protected int expainViewHeight;
    private View mChildView;
    private View expainHeaderView;
    /**
     * REGAINED is closed, EXPAINING is open less than half way, and EXPAINED is at least half
     * open.
     */
    public static final int REGAINED = 0;
    public static final int EXPAINING = 1;
    public static final int EXPAINED = 2;

    protected int expainState = REGAINED;

    public ExpainHeaderLayout(Context context) {
        this(context, null);
    }

    public ExpainHeaderLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExpainHeaderLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        expainViewHeight = ScreenUtil.getScreenHeight(getContext()) / 4;
        initExpainHeaderView();
        initAnimator();
    }

    /**
     * Derives the state from lastHeight alone, writing it only when it changes; with
     * expainViewHeight 480, heights 0, 200 and 240 give REGAINED, EXPAINING and EXPAINED.
     */
    private void checkMoveState(boolean movingUp) {
        if (lastHeight <= 0) {
            if (expainState != REGAINED) {
                setExpainState(REGAINED);
            }
        } else if (lastHeight < expainViewHeight / 2) {
            if (expainState != EXPAINING) {
                setExpainState(EXPAINING);
            }
        } else if (expainState != EXPAINED) {
            setExpainState(EXPAINED);
        }
    }

    /**
     * Input is ignored while the snap animation runs, so the two never fight over the height. The
     * new height is clamped to 0..expainViewHeight; lastHeight 400 plus delta 120 with a maximum
     * of 480 gives 480.
     */
    private void doMovement(float delta) {
        if (!mAnimator.isRunning()) {
            LayoutParams layoutParams = (LayoutParams) expainHeaderView.getLayoutParams();
            int currentHeight = (int) Math.min(expainViewHeight, Math.max(0.0f, lastHeight + delta));
            layoutParams.height = currentHeight;
            lastHeight = currentHeight;
            checkMoveState(delta < 0.0f);
            if (mOffsetLayout != null) {
                mOffsetLayout.setTranslationY(lastHeight);
            }
            expainHeaderView.setLayoutParams(layoutParams);
        }
    }

    private void initAnimator() {
        // The animator drives the empty "changing" property from 0 to 1; the update listener uses
        // that fraction to move the current height toward the target set in expainState.
        mAnimator = ObjectAnimator.ofFloat(this, "changing", 0.0f, 1.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                LayoutParams layoutParams = (LayoutParams) expainHeaderView.getLayoutParams();
                // Each frame applies the fraction to the current height, not the start height, so
                // the change compounds: closing from 100 with fractions 0.3, 0.6 and 1.0 gives 70,
                // 28 and 0. For EXPAINED the height is at most expainViewHeight, so the subtracted
                // term is negative and the header grows toward full height.
                switch (expainState) {
                    case REGAINED:
                        layoutParams.height -= (int) (floatValue * layoutParams.height);
                        break;
                    case EXPAINED:
                        layoutParams.height -= (int) (floatValue * (layoutParams.height - expainViewHeight));
                        break;
                }
                if (mOffsetLayout != null) {
                    mOffsetLayout.setTranslationY(layoutParams.height);
                }
                expainHeaderView.setLayoutParams(layoutParams);
                // At zero height, regainedView resets the closed state and the offset translation.
                if (layoutParams.height == 0) {
                    regainedView();
                }
                lastHeight = layoutParams.height;
            }
        });
    }

    private void initExpainHeaderView() {
        // Inflated with no parent and added at full width and zero height, so the header takes no
        // space until dragged open.
        expainHeaderView = View.inflate(getContext(), R.layout.layout_expain_header_item, null);
        mTextView = (TextView) expainHeaderView.findViewById(R.id.expand_title_name);
        addView(expainHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        lastHeight = 0;
    }

    /**
     * Snaps closed below half of full height and open otherwise; with 480 as full height, 239
     * closes over 500 ms and 240 opens over 300 ms.
     */
    private void touchUp() {
        if (!mAnimator.isRunning()) {
            if (lastHeight < expainViewHeight / 2) {
                playAnimation(500, REGAINED);
            } else {
                playAnimation(300, EXPAINED);
            }
        }
    }

    /**
     * True when the child cannot scroll further up or is not visible, so a downward drag should
     * open the header; false when no child is set.
     */
    public boolean canScroll() {
        return mChildView != null && (!mChildView.canScrollVertically(-1) || mChildView.getVisibility() != View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The rest of an intercepted gesture is consumed here. While the header is closed,
                // each event is also passed on to the child.
                if (isIntercept) {
                    onTouchEvent(motionEvent);
                    if (expainState == REGAINED) {
                        mChildView.dispatchTouchEvent(motionEvent);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Opens to full height at once, with no animation.
     */
    protected void expainedView() {
        setExpainState(EXPAINED);
        lastHeight = expainViewHeight;
        LayoutParams layoutParams = (LayoutParams) expainHeaderView.getLayoutParams();
        layoutParams.height = expainViewHeight;
        expainHeaderView.setLayoutParams(layoutParams);
        if (mOffsetLayout != null) {
            mOffsetLayout.setTranslationY(lastHeight);
        }
    }

    public int getExpainState() {
        return expainState;
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent motionEvent) {
        boolean shouldIntercept = false;
        // A move is only considered once it passes the touch slop. A downward move while canScroll
        // is true is taken at once. Any other move is taken only while the header is open or
        // opening; otherwise lastY moves to the new point and the child keeps the gesture.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawY = (int) motionEvent.getRawY();
                if (Math.abs(rawY - lastY) >= mTouchSlop) {
                    if (rawY <= lastY || !canScroll()) {
                        if (expainState == EXPAINED || expainState == EXPAINING) {
                            shouldIntercept = true;
                        }
                        if (!shouldIntercept) {
                            lastY = rawY;
                            break;
                        }
                        // lastY keeps the old reference point, so the first delta handled in
                        // onTouchEvent includes the slop distance.
                        isIntercept = true;
                        return true;
                    }
                    isIntercept = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent( MotionEvent motionEvent) {
        // Returns true so this view keeps the whole gesture. A MOVE passes y minus lastY, which is
        // positive when dragging down, so the header grows; upward drags shrink it.
        int y = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                doMovement(y - lastY);
                lastY = y;
                break;
            default:
                break;
        }
        return true;
    }

    protected void playAnimation(int duration, int state) {
        // The state is set before starting, so the listener moves toward the new target; if an
        // animation is already running, only the target changes.
        setExpainState(state);
        if (!mAnimator.isRunning()) {
            mAnimator.start();
            mAnimator.setDuration(duration);
        }
    }

    /**
     * Closes at once and clears the offset translation; this is also the end point of the close
     * animation.
     */
    protected void regainedView() {
        setExpainState(REGAINED);
        lastHeight = 0;
        LayoutParams layoutParams = (LayoutParams) expainHeaderView.getLayoutParams();
        layoutParams.height = 0;
        expainHeaderView.setLayoutParams(layoutParams);
        if (mOffsetLayout != null) {
            mOffsetLayout.setTranslationY(lastHeight);
        }
    }

    /**
     * Gives ObjectAnimator a setter to resolve the "changing" property; the animated values are
     * used in the update listener instead.
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void setChanging(float value) {
    }

    public void setChildView(View offsetLayout, View childView, boolean expained) {
        // With no offsetLayout, the child itself is shifted down as the header opens; expained
        // true opens the header fully straight away.
        if (offsetLayout == null) {
            mOffsetLayout = childView;
        } else {
            mOffsetLayout = offsetLayout;
        }
        mChildView = childView;
        if (expained) {
            expainedView();
        }
    }

    public void setExpainListener( ExpainListener expainListener) {

    }

    protected void setExpainState(int state) {
        expainState = state;
    }

    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    public interface ExpainListener {
    }
}
