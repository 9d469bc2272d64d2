/*
 * Draws a tap-to-focus indicator: a square with four inward tick marks and, unless noIcon, an
 * exposure icon riding a vertical track beside it at a point set by progress. The square appears
 * while focusing (showStart through showSuccess or showFail) unless keepVisible is set, and
 * whenever focus is locked. A reset runnable posted to the overlay returns the state to
 * STATE_NULL. A touch down while visible cancels that reset; a touch up posts it again for 3 s
 * later. Locking focus pulses the radius between two dimensions, and animateToStartRadius shrinks
 * it back; the icon is drawn only at the start radius.
 */
package com.android.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;


import photo.selfie.beauty.hd.camera.R;

public class PieRenderer extends RenderOverlayItem implements FocusIndicator {
    /**
     * addProgress divides each delta by this, so a delta of 500 moves the icon from the centre
     * (0.5) to an end.
     */
    private static final int PIE_LIMIT = 1000;
    private static final int SCALING_UP_TIME = 600;

    private final boolean noIcon;

    private Drawable icon;

    private final static double ICON_SIZE_PERCENT_1_6 = 1.6;
    private final static float ICON_SIZE_PERCENT_1_5 = 1.5f;
    /**
     * Kept in 0..1 by addProgress: 0 puts the icon at the bottom of its track, 1 at the top. It is
     * 0 until resetProgress or addProgress changes it.
     */
    private float progress;

    private Paint paint;
    private int radius;
    private final int startRadius;
    private int centerX;
    private int centerY;
    private int halfWidth;
    private int halfHeight;
    private int lineLength;
    private boolean focusLocked;
    /**
     * volatile, so a write on one thread is seen by reads on another.
     */
    private volatile int state;
    private boolean keepVisible;
    private ValueAnimator pulseAnimator;
    private ValueAnimator shrinkAnimator;
    /**
     * Set when a lock pulse starts and cleared only by animateToStartRadius, so repeated locks do
     * not restart the pulse.
     */
    private boolean isPulsing;

    private static final int STATE_NULL = 0;
    private static final int STATE_PIE = 1;
    private static final int STATE_PIE_FINISH = 2;

    /**
     * A single instance, so removeCallbacks can cancel a reset posted earlier.
     */
    private Runnable resetRunnable = new ResetTask();

    public PieRenderer(final Context context, final boolean noIcon) {
        super();
        this.noIcon = noIcon;
        // Read before initialize, which copies it into radius.
        startRadius = context.getResources().getDimensionPixelSize(R.dimen.pie_radius_start);
        initialize(context);
    }

    private void initialize(final Context context) {
        // The overlay is not set yet here, so the update requested by setVisible does nothing.
        setVisible(true);
        final Resources res = context.getResources();

        radius = startRadius;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(res.getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.focus_inner_stroke));
        lineLength = res.getDimensionPixelSize(R.dimen.focus_line_length);
        state = STATE_NULL;

        keepVisible = false;

        icon = ContextCompat.getDrawable(context, R.drawable.vector_exposure_icon);
    }

    @Override
    public boolean consumesTouch() {
        return true;
    }

    @Override
    public void setBounds(final int l, final int t, final int r, final int b) {
        super.setBounds(l, t, r, b);
        // The centre starts at the middle of the bounds; setCenter may move it, but a later
        // setBounds puts it back.
        halfWidth = (r - l) / 2;
        halfHeight = (b - t) / 2;
        setCenter(halfWidth, halfHeight);
    }

    @Override
    public void drawOverlay(final Canvas canvas) {
        // Saving and restoring returns the canvas to the state the next renderer expects.
        final int sc = canvas.save();

        drawFocus(canvas);
        canvas.restoreToCount(sc);
    }

    public void reset() {
        state = STATE_NULL;
    }

    public void resetImmediately() {
        // Without an overlay nothing can be pending, but the reset still runs and its update
        // request is ignored.
        if (overlay != null) {
            overlay.removeCallbacks(resetRunnable);
        }
        resetRunnable.run();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        final int action = evt.getAction();
        // A down only matters while visible, where it cancels a pending reset; an up always posts
        // a new one. Every event is reported as consumed.
        if (action == MotionEvent.ACTION_DOWN) {
            if (isVisible()) {
                scheduleReset(false);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            scheduleReset(true);
        }
        return true;
    }

    public void drawFocus(final Canvas canvas) {
        // Drawn only when locked or when shouldDraw does not hold: in STATE_PIE and
        // STATE_PIE_FINISH, unless keepVisible is set.
        if (focusLocked || !shouldDraw()) {
            // Draw a square.
            canvas.drawRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius, paint);
            // Draw four small line.
            canvas.drawLine(centerX, centerY - radius + lineLength, centerX, centerY - radius, paint);
            canvas.drawLine(centerX - radius, centerY, centerX - radius + lineLength, centerY, paint);
            canvas.drawLine(centerX, centerY + radius - lineLength, centerX, centerY + radius, paint);
            canvas.drawLine(centerX + radius, centerY, centerX + radius - lineLength, centerY, paint);
            if (!noIcon) {
                // The track runs from centerY - 2r to centerY + 2r (range 4r); the icon edges sit
                // lowerLength above the bottom end and upperLength below the top end. With r 40,
                // icon width 20 and progress 0.5, both lengths are 70, so the icon spans centerY -
                // 10 to centerY + 10.
                final int halfIconWidth = icon.getIntrinsicWidth() / 2;
                final float paddingX = centerX - radius * ICON_SIZE_PERCENT_1_5;
                final float range = radius * 4;
                final float lowerLength = range * progress - halfIconWidth;
                // At exactly the centre, the two track segments are skipped and only the icon
                // shows.
                boolean drawLine = progress != 0.5f;
                // The exposure icon sits left of the square when there is too little room on the right.
                if (getWidth() - centerX <= radius * ICON_SIZE_PERCENT_1_6) {
                    float bottom;
                    // The bottom edge is kept at least one icon width below the top end of the
                    // track; with no room below, the icon sits at the bottom end.
                    if (lowerLength > 0) {
                        final float tempBottom = radius * 2 + centerY - lowerLength;
                        bottom = centerY - radius * 2 + icon.getIntrinsicWidth();
                        if (!(tempBottom < bottom)) {
                            bottom = tempBottom;
                        }
                        if (drawLine) {
                            canvas.drawLine(paddingX, centerY + radius * 2, paddingX, bottom, paint);
                        }
                    } else {
                        bottom = centerY + radius * 2;
                    }
                    final float upperLength = range * (1.0f - progress) - halfIconWidth;
                    float top;
                    // The top edge is kept at least one icon width above the bottom end of the
                    // track, mirroring the bottom clamp.
                    if (upperLength > 0) {
                        final float tempTop = centerY - radius * 2 + upperLength;
                        top = centerY + radius * 2 - icon.getIntrinsicWidth();
                        if (!(tempTop > top)) {
                            top = tempTop;
                        }
                        if (drawLine) {
                            canvas.drawLine(paddingX, centerY - radius * 2, paddingX, top, paint);
                        }
                    } else {
                        top = centerY - radius * 2;
                    }
                    icon.setBounds((int) paddingX - halfIconWidth, (int) top, (int) paddingX + halfIconWidth, (int) bottom);
                } else {
                    // The same geometry as the left-hand branch, mirrored to x = centerX + 1.5r.
                    final float rightX = centerX + radius * ICON_SIZE_PERCENT_1_5;
                    float bottom;
                    if (lowerLength > 0) {
                        final float tempBottom = radius * 2 + centerY - lowerLength;
                        bottom = centerY - radius * 2 + icon.getIntrinsicWidth();
                        if (!(tempBottom < bottom)) {
                            bottom = tempBottom;
                        }
                        if (drawLine) {
                            canvas.drawLine(rightX, centerY + radius * 2, rightX, bottom, paint);
                        }
                    } else {
                        bottom = centerY + radius * 2;
                    }
                    final float upperLength = range * (1.0f - progress) - halfIconWidth;
                    float top;
                    if (upperLength > 0) {
                        final float tempTop = centerY - radius * 2 + upperLength;
                        top = centerY + radius * 2 - icon.getIntrinsicWidth();
                        if (!(tempTop > top)) {
                            top = tempTop;
                        }
                        if (drawLine) {
                            canvas.drawLine(rightX, centerY - radius * 2, rightX, top, paint);
                        }
                    } else {
                        top = centerY - radius * 2;
                    }
                    icon.setBounds((int) rightX - halfIconWidth, (int) top, (int) rightX + halfIconWidth, (int) bottom);
                }
                // The icon is hidden whenever radius differs from startRadius, such as during a
                // pulse or a shrink.
                if (startRadius == radius) {
                    icon.draw(canvas);
                }
            }
        }
    }

    public boolean shouldDraw() {
        return keepVisible || state == STATE_NULL;
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    @Override
    public void setIsLockFocus(final boolean locked) {
        focusLocked = locked;
        // Unlocking only clears the flag. A pulse starts only when the radius is off startRadius,
        // no shrink is running and no pulse has started since the last shrink. The resources come
        // from the overlay's context, so setOverlay must have run first.
        if (!focusLocked || (shrinkAnimator != null && shrinkAnimator.isRunning()) || radius == startRadius || isPulsing) {
            return;
        }
        final int biggerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.pie_radius_big);
        final int biggerScaleRadius = getContext().getResources().getDimensionPixelSize(R.dimen.pie_radius_start_scale);

        if (pulseAnimator == null) {
            // Alternates between the two radii twice in 600 ms; built once with the values read at
            // the first lock.
            pulseAnimator = ValueAnimator.ofInt(biggerScaleRadius, biggerRadius, biggerScaleRadius, biggerRadius, biggerScaleRadius);
            pulseAnimator.setDuration(SCALING_UP_TIME);
        }
        if (pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
        }
        // The animator is reused, so the listeners of an earlier lock are dropped first.
        pulseAnimator.removeAllUpdateListeners();
        pulseAnimator.removeAllListeners();
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                radius = (Integer) animation.getAnimatedValue();
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Once the pulse ends or is cancelled, the radius rests at the scaled-start size.
                radius = biggerScaleRadius;
            }
        });
        pulseAnimator.start();

        isPulsing = true;
    }


    @Override
    public void showFail(final boolean timeOut) {
        // Success and failure both move a running focus to STATE_PIE_FINISH, which draws the same
        // as STATE_PIE; other states are left alone.
        if (state == STATE_PIE) {
            state = STATE_PIE_FINISH;
        }
    }

    @Override
    public void showStart() {
        reset();
        // Begins a new focus cycle, which makes the square drawable unless keepVisible is set.
        state = STATE_PIE;
    }

    @Override
    public void showSuccess(final boolean timeout) {
        if (state == STATE_PIE) {
            state = STATE_PIE_FINISH;
        }
    }

    public void resetProgress() {
        // Centres the icon; drawFocus omits the track segments at exactly this value.
        progress = 0.5f;
    }

    public void setKeepVisible(final boolean keep) {
        keepVisible = keep;
        if (keepVisible) {
            // Keeping visible forces STATE_NULL at once, so the square is drawn only if locked.
            resetImmediately();
        }
    }

    public void setRadius(final int radius) {
        // A running pulse or shrink overwrites this on its next frame.
        this.radius = radius;
    }

    public float addProgress(final float value) {
        // From 0.5, a delta of 250 gives 0.75; a delta of 800 gives 1.3, which is clamped to 1.0.
        progress += value / PIE_LIMIT;
        if (progress > 1.0f) {
            progress = 1.0f;
        } else if (progress < 0.0f) {
            progress = 0.0f;
        }
        return progress;
    }

    public void setCenter(final int x, final int y) {
        centerX = x;
        centerY = y;
    }

    public void scheduleReset(final boolean zoomIn) {
        // overlay is used without a null check here, so setOverlay must have run first. A reset is
        // posted only when zoomIn is true; otherwise the pending one is just cancelled.
        overlay.removeCallbacks(resetRunnable);
        // keep the PIE on the screen for 3 seconds
        if (zoomIn) {
            overlay.postDelayed(resetRunnable, 3000);
        }
        requestUpdate();
    }

    private class ResetTask implements Runnable {
        @Override
        public void run() {
            // Returning to STATE_NULL hides the square unless focus is locked or keepVisible is
            // set.
            state = STATE_NULL;
            requestUpdate();
        }
    }

    public void animateToStartRadius() {
        if (radius != startRadius) {
            // Each shrink starts from the current radius; cancelling a running one ends it at the
            // start radius, so the radius is read first.
            int from = radius;
            if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            shrinkAnimator = ValueAnimator.ofInt(from, startRadius);
            // The pulse is cancelled so its update listener stops writing radius while the shrink
            // runs.
            if (pulseAnimator != null && pulseAnimator.isRunning()) {
                pulseAnimator.cancel();
            }
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    radius = (Integer) animation.getAnimatedValue();
                }
            });
            shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    radius = startRadius;
                }
            });
            shrinkAnimator.start();
            // Clearing the flag lets a later lock start a pulse again.
            isPulsing = false;
        }
    }
}
