/*
 * Shows a dialog for using an image as a home-screen wallpaper, a lock-screen wallpaper, both, or
 * for handing it to another app through the system chooser. showSetAsDialog inflates the layout
 * and wires each option to one click listener, which dispatches on view id. It then shows the view
 * through CommenMaterialDialog. The wallpaper options call static SetWallpaperActivity methods,
 * and the last option builds an ACTION_ATTACH_DATA intent in launchAttachChooser. While the dialog
 * is up, an activity implementing DNViewHost has its day/night view hidden, and that view is shown
 * again on dismiss.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lb.library.permission.PermissionHelper;

import com.prisario.gallery.activity.SetWallpaperActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.dialog.CommenMaterialDialog;

import daynight.DNViewHost;

import theme.ThemeManager;

import dialog.DialogHelper;

import photo.selfie.beauty.hd.camera.R;

import util.UriHelper;

public abstract class SetAsDialog {
    /**
     * Starts the system chooser with request code 7, so any result reaches the activity's
     * onActivityResult under that code. An exception thrown while starting it is only printed and
     * not passed to the caller.
     */
    private static void launchAttachChooser(Activity activity, ImageEntity item) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // Extras carry the MIME type and the entity's orientation next to the data URI, for
        // receivers that read them.
        intent.putExtra("mimeType", "image/*");
        intent.putExtra("image_orientation", item.getOrientation());
        // Read access lets the receiving app open the shared content URI without needing a storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Without storage access on Android 12+ only the provider URI can be shared
        intent.setDataAndType(item.needsProviderUri() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !PermissionHelper.hasPermission(activity, 3)) ? UriHelper.getProviderUri(activity, item.getPath()) : UriHelper.getMediaUri(activity, item.getPath()), "image/*");
        // Write access is granted as well from API 24 on; older releases get read access only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.set_up_photos)), 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are captured by the listeners, so every option acts on the entity passed when
     * the dialog was opened.
     */
    public static void showSetAsDialog(Activity activity, ImageEntity imageEntity) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.dialog_set_home_screen) {
                    SetWallpaperActivity.setHomeScreen(activity, imageEntity);
                } else if(v.getId() == R.id.dialog_set_lock_screen) {
                    SetWallpaperActivity.setLockScreen(activity, imageEntity);
                } else if(v.getId() == R.id.dialog_set_both_screen) {
                    SetWallpaperActivity.setBothScreen(activity, imageEntity);
                } else if(v.getId() == R.id.dialog_set_others) {
                    launchAttachChooser(activity, imageEntity);
                }
            }
        };
        // A null parent is used because the view is handed to the dialog builder as its whole
        // content.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_set_as, null);
        ((TextView) view.findViewById(R.id.dialog_set_home_screen)).setOnClickListener(listener);
        TextView lockScreenTv = ((TextView) view.findViewById(R.id.dialog_set_lock_screen));
        lockScreenTv.setOnClickListener(listener);
        TextView bothScreenTv = ((TextView) view.findViewById(R.id.dialog_set_both_screen));
        bothScreenTv.setOnClickListener(listener);
        // Separate lock-screen and both-screen choices are offered only from API 24 up; below
        // that, only the home-screen and others rows stay visible.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            lockScreenTv.setVisibility(View.GONE);
            bothScreenTv.setVisibility(View.GONE);
        }
        view.findViewById(R.id.dialog_set_others).setOnClickListener(listener);
        // The background follows the current theme's dark flag, read once when the dialog is
        // built.
        view.setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().isDarkTheme()
                ? R.drawable.shape_bottom_dialog_night_bg : R.drawable.shape_bottom_dialog_day_bg);
        CommenMaterialDialog.Builder builder = DialogHelper.createDialogBuilder(activity);
        builder.contentView = view;
        // Zero padding, zero button text values and a transparent background are set so the
        // inflated view's own background gives the dialog its look.
        builder.contentPadding = 0;
        builder.positiveButtonText = 0;
        builder.negativeButtonText = 0;
        builder.background = new ColorDrawable(Color.TRANSPARENT);
        builder.onShowListener = new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The instanceof check lets any Activity be passed; only DNViewHost activities get
                // their day/night view hidden while the dialog shows.
                if(activity instanceof DNViewHost) {
                    ((DNViewHost) activity).setDNViewVisibility(View.INVISIBLE);
                }
            }
        };
        builder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Mirrors onShow so the view hidden there is made visible again on every
                // dismissal.
                if(activity instanceof DNViewHost) {
                    ((DNViewHost) activity).setDNViewVisibility(View.VISIBLE);
                }
            }
        };
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }
}
