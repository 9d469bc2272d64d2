/*
 * Builds and shows a dialog from a Builder in one of two forms. When layoutId is set and
 * contentView is null, an inflated layout is filled with the Builder's String texts, colours and
 * backgrounds, and the window is styled. Otherwise a vertical LinearLayout of title, framed
 * content and a button row is made in code from string resource ids. The Builder's fields are read
 * once in the constructor, so changing them after showCommenDialog has no effect. Both forms end
 * by setting the show and dismiss listeners.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.selfie.beauty.hd.camera.R;

/**
 * A dialog of a title, a content view and up to three buttons, laid out from a Builder.
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    private CommenMaterialDialog(Activity activity, Builder builder) {
        super(activity);
        // The title feature must be refused before any content view is set, so this comes first
        // for both forms.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (builder.layoutId != 0 && builder.contentView == null) {
            buildFromLayout(activity, builder);
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.titleText != 0) {
            TextView title = new TextView(activity);
            title.setText(builder.titleText);
            title.setPadding(builder.contentPadding, builder.contentPadding, builder.contentPadding, 0);
            root.addView(title);
        }
        if (builder.contentView != null) {
            FrameLayout content = new FrameLayout(activity);
            content.setPadding(builder.contentPadding, builder.contentPadding, builder.contentPadding, builder.contentPadding);
            content.addView(builder.contentView);
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(activity);
        // Buttons are added neutral, negative, positive, left to right; a text of 0 skips that
        // button.
        for (int text : new int[]{builder.neutralButtonText, builder.negativeButtonText, builder.positiveButtonText}) {
            if (text != 0) {
                Button button = new Button(activity);
                button.setText(text);
                // The action goes to the button whose id equals positiveButtonText; every button
                // closes the dialog first and then runs its action, if any.
                Runnable action = text == builder.positiveButtonText ? builder.positiveAction : null;
                button.setOnClickListener(v -> {
                    dismiss();
                    if (action != null) {
                        action.run();
                    }
                });
                buttons.addView(button);
            }
        }
        // With no button texts the row is left out, so such a dialog has no button to close it.
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        setContentView(root);
        setOnShowListener(builder.onShowListener);
        setOnDismissListener(builder.onDismissListener);
    }

    /**
     * The message form that DialogStyles' builders give: the builder's layout holds dialog_title,
     * dialog_message, dialog_positive and dialog_negative, filled from the String texts (a null
     * text hides its view). A button without a listener closes the dialog.
     */
    private void buildFromLayout(Activity activity, Builder builder) {
        // With a null parent, the inflated root's own layout attributes are dropped.
        View view = activity.getLayoutInflater().inflate(builder.layoutId, null);
        if (builder.background != null) {
            view.setBackground(builder.background);
        }
        // The layout must contain all four ids; a missing one makes findViewById return null and
        // bindText throw.
        bindText(view.findViewById(R.id.dialog_title), builder.title, builder.titleTextColor, null);
        bindText(view.findViewById(R.id.dialog_message), builder.message, builder.messageTextColor, null);
        TextView positive = view.findViewById(R.id.dialog_positive);
        bindText(positive, builder.positiveText, builder.positiveTextColor, builder.positiveButtonBackground);
        positive.setOnClickListener(v -> {
            // A set listener replaces the default, so it must dismiss the dialog itself if the
            // dialog should close; positiveAction runs only in the default path.
            if (builder.positiveListener != null) {
                builder.positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else {
                dismiss();
                if (builder.positiveAction != null) {
                    builder.positiveAction.run();
                }
            }
        });
        TextView negative = view.findViewById(R.id.dialog_negative);
        bindText(negative, builder.negativeText, builder.negativeTextColor, builder.negativeButtonBackground);
        negative.setOnClickListener(v -> {
            if (builder.negativeListener != null) {
                builder.negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        });
        setContentView(view);
        // Order matters: Android's setCanceledOnTouchOutside(true) also turns cancelable on, so
        // with the defaults (cancelable false, canceledOnTouchOutside true) the back key still
        // cancels.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            // dimAmount defaults to 0, so the screen behind is not dimmed unless a style sets it.
            window.setDimAmount(builder.dimAmount);
            if (builder.bottom) {
                window.setGravity(Gravity.BOTTOM);
                // The navigation bar colour is applied only for bottom dialogs.
                window.setNavigationBarColor(builder.navigationBarColor);
            }
        }
        setOnShowListener(builder.onShowListener);
        setOnDismissListener(builder.onDismissListener);
    }

    private static void bindText(TextView view, String text, int color, Drawable background) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // A colour of 0 keeps the layout's own colour, so a fully transparent colour cannot be set
        // this way; an empty string still shows the view.
        if (color != 0) {
            view.setTextColor(color);
        }
        if (background != null) {
            view.setBackground(background);
        }
    }

    public static CommenMaterialDialog showCommenDialog(Activity activity, Builder builder) {
        // Building and showing happen together; the returned dialog is already showing and already
        // in CommenBaseDialog's list.
        CommenMaterialDialog dialog = new CommenMaterialDialog(activity, builder);
        dialog.show();
        return dialog;
    }

    /**
     * What the dialog shows. Texts are string resources; 0 leaves the part out. Buttons close the
     * dialog.
     */
    public static class Builder {

        public View contentView;
        public int titleText;
        /**
         * Texts of the layout form (layoutId set, no contentView); null hides the part.
         */
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        /**
         * Layout form only: run instead of closing the dialog when set.
         */
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public boolean canceledOnTouchOutside = true;
        public int positiveButtonText;
        public int neutralButtonText;
        public int negativeButtonText;
        /**
         * Run after the positive button closes the dialog; may be null.
         */
        public Runnable positiveAction;
        /**
         * Padding around the title and content, in pixels.
         */
        public int contentPadding;
        /**
         * The look that DialogStyles sets.
         */
        public Drawable background;
        public boolean cancelable;
        public int positiveTextColor;
        public int negativeTextColor;
        public int titleTextColor;
        public int messageTextColor;
        /**
         * Non-zero, with contentView null, selects the layout form.
         */
        public int layoutId;
        public Drawable negativeButtonBackground;
        public Drawable positiveButtonBackground;
        public float dimAmount;
        public boolean immersive = true;
        public int navigationBarColor;
        public boolean lightNavigationBar;
        public boolean bottom;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnDismissListener onDismissListener;

        /**
         * The context is not read; every field starts at its Java default except
         * canceledOnTouchOutside and immersive, which start true.
         */
        public static Builder create(Context context) {
            return new Builder();
        }

        /**
         * A builder for a dialog at the bottom of the screen.
         */
        public static Builder createBottom(Context context, boolean bottom) {
            Builder builder = new Builder();
            // Only bottom is set; the context is not read.
            builder.bottom = bottom;
            return builder;
        }
    }
}
