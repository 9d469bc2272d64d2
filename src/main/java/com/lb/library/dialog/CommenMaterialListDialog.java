package com.lb.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A list dialog; the builder holds its look.
 */
public class CommenMaterialListDialog extends CommenBaseDialog {

    public CommenMaterialListDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public String title;
        public Drawable background;
        public boolean cancelable;
        public int positiveTextColor;
        public int negativeTextColor;
        public int titleTextColor;
        public int itemTextColor;
        public int itemGravity;
        public int layoutId;
        public Drawable negativeButtonBackground;
        public Drawable positiveButtonBackground;
        public float dimAmount;
        public boolean immersive = true;
        public int navigationBarColor;
        public boolean lightNavigationBar;

        public static Builder create(Context context, String title) {
            Builder builder = new Builder();
            builder.title = title;
            return builder;
        }
    }
}
