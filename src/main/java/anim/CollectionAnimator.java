/*
 * Plays a short pop on a view through one shared instance. The view grows to 1.3 times its size
 * over 150 ms, then returns to normal over another 150 ms. A null view is ignored.
 */
package anim;

import android.view.View;

/**
 * The favourite button's pop: the icon swells and settles back.
 */
public final class CollectionAnimator {

    private static final CollectionAnimator INSTANCE = new CollectionAnimator();

    public static CollectionAnimator getInstance() {
        return INSTANCE;
    }

    public void playAnimation(final View view) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }
}
