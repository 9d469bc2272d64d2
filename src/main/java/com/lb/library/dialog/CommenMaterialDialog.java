package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import photo.selfie.beauty.hd.camera.R;

/**
 * A message dialog with a title, a message and up to two buttons, laid out by the builder's
 * layout (dialog_title, dialog_message, dialog_positive, dialog_negative).
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    public CommenMaterialDialog(Context context) {
        super(context);
    }

    public static CommenMaterialDialog showCommenDialog(Activity activity, final Builder builder) {
        final CommenMaterialDialog dialog = new CommenMaterialDialog(activity);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(builder.layoutId, null);
        if (builder.background != null) {
            view.setBackground(builder.background);
        }
        bindText(view.findViewById(R.id.dialog_title), builder.title, builder.titleTextColor, null);
        bindText(view.findViewById(R.id.dialog_message), builder.message, builder.messageTextColor, null);
        TextView positive = view.findViewById(R.id.dialog_positive);
        bindText(positive, builder.positiveText, builder.positiveTextColor, builder.positiveButtonBackground);
        positive.setOnClickListener(v -> {
            if (builder.positiveListener != null) {
                builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            } else {
                dialog.dismiss();
            }
        });
        TextView negative = view.findViewById(R.id.dialog_negative);
        bindText(negative, builder.negativeText, builder.negativeTextColor, builder.negativeButtonBackground);
        negative.setOnClickListener(v -> {
            if (builder.negativeListener != null) {
                builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(builder.dimAmount);
            if (builder.bottom) {
                window.setGravity(Gravity.BOTTOM);
                window.setNavigationBarColor(builder.navigationBarColor);
            }
        }
        dialog.show();
        return dialog;
    }

    private static void bindText(TextView view, String text, int color, Drawable background) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (color != 0) {
            view.setTextColor(color);
        }
        if (background != null) {
            view.setBackground(background);
        }
    }

    public static class Builder {
        public String title;
        public String message;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public Drawable background;
        public int positiveTextColor;
        public int negativeTextColor;
        public int titleTextColor;
        public int messageTextColor;
        public int layoutId = R.layout.camera_material_dialog_layout;
        public Drawable negativeButtonBackground;
        public Drawable positiveButtonBackground;
        public float dimAmount = 0.5f;
        public boolean immersive = true;
        public int navigationBarColor;
        public boolean lightNavigationBar;
        boolean bottom;

        public static Builder create(Context context) {
            return new Builder();
        }

        /**
         * A dialog at the bottom of the screen.
         */
        public static Builder createBottom(Context context, boolean bottom) {
            Builder builder = new Builder();
            builder.bottom = bottom;
            return builder;
        }
    }
}
