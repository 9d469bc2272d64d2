package com.lb.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The message dialog kit: here only the builder and the look that DialogStyles sets on it.
 */
public class CommenMaterialDialog {

    public static class Builder {
        public Drawable background;
        public boolean cancelable;
        public int positiveTextColor;
        public int negativeTextColor;
        public int titleTextColor;
        public int messageTextColor;
        public int layoutId;
        public Drawable negativeButtonBackground;
        public Drawable positiveButtonBackground;
        public float dimAmount;
        public boolean immersive = true;
        public int navigationBarColor;
        public boolean lightNavigationBar;
        public final boolean bottom;

        private Builder(boolean bottom) {
            this.bottom = bottom;
        }

        public static Builder create(Context context) {
            return new Builder(false);
        }

        /**
         * A builder for a dialog at the bottom of the screen.
         */
        public static Builder createBottom(Context context, boolean bottom) {
            return new Builder(bottom);
        }
    }
}
