/*
 * Static helpers for common View chores: widening a view's tap target through its parent's
 * TouchDelegate, walking a view tree, running code once after the next global layout, detaching a
 * view, and setting visibility, touch blocking and background. The methods keep no state and do
 * not call each other.
 */
package com.lb.library;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class ViewUtil {

    public static void expandTouchArea(final View target, final int extraSize) {
        if (null == target || null == target.getParent()) {
            return;
        }
        final View parentView = (View) target.getParent();
        // Posting waits for pending layout so that the hit rect, in parent coordinates, is
        // current. Example: a rect of (0,0,100,50) with extraSize 10 becomes (-10,-10,110,60). The
        // parent holds one delegate, so widening a second child of the same parent replaces the
        // first.
        parentView.post(
                () -> {
                    Rect bounds = new Rect();
                    target.getHitRect(bounds);
                    bounds.left -= extraSize;
                    bounds.top -= extraSize;
                    bounds.right += extraSize;
                    bounds.bottom += extraSize;
                    parentView.setTouchDelegate(new TouchDelegate(bounds, target));
                });
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * 深度优先遍历视图树，对ViewGroup回调返回true时跳过其子View
     */
    public static void visitViews(View root, ViewVisitor viewVisitor) {
        List<View> toVisit = new LinkedList<>();
        toVisit.add(root);
        while (!toVisit.isEmpty()) {
            View view = toVisit.remove(0);
            if (view instanceof ViewGroup) {
                if (viewVisitor.visit(view, true)) {
                    continue;
                }
                ViewGroup viewGroup = (ViewGroup) view;
                for (int index = 0; index < viewGroup.getChildCount(); index++) {
                    // Children go to the front in their own order, so they are visited before the
                    // remaining siblings. For a root with children A and B, where A holds A1, the
                    // list goes [A,B], then [A1,B], giving the order root, A, A1, B.
                    toVisit.add(index, viewGroup.getChildAt(index));
                }
            } else {
                // A plain view's return value is ignored.
                viewVisitor.visit(view, false);
            }
        }
    }

    public static void runOnGlobalLayout(View view, Runnable runnable) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (!viewTreeObserver.isAlive()) {
            return;
        }

        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer captured at registration may have died since, so the live
                        // one is fetched. Removing the listener before running makes the runnable
                        // fire only once.
                        ViewTreeObserver currentObserver = view.getViewTreeObserver();
                        if (currentObserver.isAlive()) {
                            currentObserver.removeOnGlobalLayoutListener(this);
                        }
                        runnable.run();
                    }
                });
    }

    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // Only a ViewGroup parent can remove a child; a detached view is left alone.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setTouchBlocked(View view, boolean blocked) {
        // A listener that returns true consumes every touch event before the view's own handling;
        // null removes it and restores normal touches.
        view.setOnTouchListener(blocked ? (view1, event) -> true : null);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public interface ViewVisitor {
        boolean visit(View view, boolean isViewGroup);
    }
}
