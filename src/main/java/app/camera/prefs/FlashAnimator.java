/*
 * Shows a view fully opaque, then fades it to transparent over 300 ms and hides it.
 */
package app.camera.prefs;

import android.view.View;

/**
 * The capture flash: a white cover that fades out.
 */
public class FlashAnimator {

    public void play(final View view) {
        // Stops a fade that is still running, so a quick second flash starts again from opaque.
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}
