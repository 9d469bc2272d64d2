/*
 * Builds and shows a titled list dialog from a Builder's public fields. showCommenListDialog
 * checks the activity first. The private constructor inflates builder.layoutId, fills the title
 * and list, then styles the window. The builder is read during construction and again when the
 * dialog appears, through the show listener it holds.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A single-choice list dialog: a title over a list whose rows come from the builder's adapter.
 * The layout must hold a TextView with id android:id/title and a ListView with id android:id/list.
 */
public class CommenMaterialListDialog extends CommenBaseDialog {

    private CommenMaterialListDialog(Context context, final Builder builder) {
        super(context);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.layoutId);
        TextView title = findViewById(android.R.id.title);
        title.setText(builder.title);
        title.setTextColor(builder.titleTextColor);
        ListView list = findViewById(android.R.id.list);
        list.setAdapter(builder.itemConfig);
        // Brings the row at checkedIndex into view; with the default of 0 the list starts at its
        // first row.
        list.setSelection(builder.checkedIndex);
        setCancelable(builder.cancelable);
        Window window = getWindow();
        window.setBackgroundDrawable(builder.background);
        window.setDimAmount(builder.dimAmount);
        // The navigation bar is restyled only when immersive is turned off, and the builder
        // defaults it to true. The light-bar flag is applied only from API 26. It is OR-ed in so
        // that system UI flags already set on the decor view are kept.
        if (!builder.immersive) {
            window.setNavigationBarColor(builder.navigationBarColor);
            if (builder.lightNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reports the dialog itself rather than the DialogInterface argument, and a null
                // listener is skipped.
                if (builder.showListener != null) {
                    builder.showListener.onShow(CommenMaterialListDialog.this);
                }
            }
        });
    }

    /**
     * Shows the list dialog the builder describes, unless the activity is closing.
     */
    public static void showCommenListDialog(Activity activity, Builder builder) {
        // Showing a window for an activity that is already finishing can fail, so the request is
        // dropped without notice.
        if (activity.isFinishing()) {
            return;
        }
        new CommenMaterialListDialog(activity, builder).show();
    }

    public static class Builder {
        public String title;
        public int checkedIndex;
        public ListAdapter itemConfig;
        public OnDialogShowListener showListener;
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
        /**
         * Defaults to true, which leaves navigationBarColor and lightNavigationBar unused until it
         * is set to false.
         */
        public boolean immersive = true;
        public int navigationBarColor;
        public boolean lightNavigationBar;

        /**
         * Sets only the title; every other field keeps its Java default until the caller assigns
         * it, for example dimAmount 0 (no dimming) and cancelable false.
         */
        public static Builder create(Context context, String title) {
            Builder builder = new Builder();
            builder.title = title;
            return builder;
        }
    }
}
