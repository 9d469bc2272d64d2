/*
 * Shows a tip popup just below an anchor view, records in preferences that the tip was shown, aims
 * its arrow at the anchor's horizontal centre and bobs the content up and down. The constructor
 * sets up a transparent, non-focusable, wrap-content window, showTip fills and places it, and
 * onDismiss closes it.
 */
package com.android.camera.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.camera.app.CameraApp;
import com.prisario.gallery.base.BaseActivity;
import com.lb.library.DisplayUtil;
import com.lb.library.ViewUtil;

import popup.BasePopupMenu;
import app.camera.prefs.CameraPrefs;

import photo.selfie.beauty.hd.camera.R;

public class GalleryTipPopup extends BasePopupMenu {

    public GalleryTipPopup(BaseActivity activity) {
        super(activity);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Right-to-left layouts pin the window to the top start corner, others to the top end,
     * matching the mirrored arrow position in showTip.
     */
    protected int gravityFor(boolean rtl) {
        return rtl ? Gravity.TOP | Gravity.START : Gravity.TOP | Gravity.END;
    }

    public void showTip(View locationView) {
        CameraPrefs.getInstance().setGalleryTipShowed(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.gallery_tip_view, null);
        popupWindow.setContentView(view);
        boolean isRtl = ViewUtil.isRtl(locationView);
        // cx is the anchor's centre in its parent's coordinates; in right-to-left layouts it is
        // mirrored against screen width, e.g. 1080 wide with centre 100 gives 980.
        int cx = (locationView.getLeft() + locationView.getRight()) / 2;
        if (isRtl) {
            cx = CameraApp.screenWidth - cx;
        }
        int translation = DisplayUtil.dpToPx(activity, 4);
        ImageView arrowView = view.findViewById(R.id.arrow);
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        int[] anchorLoc = new int[2];
        locationView.getLocationOnScreen(anchorLoc);
        // The y offset is the anchor's top on screen plus its height, so the window starts right
        // under the anchor.
        popupWindow.showAtLocation(locationView, gravityFor(isRtl), 0, anchorLoc[1] + locationView.getHeight());
        arrowParams.gravity = Gravity.END;
        // With the arrow gravity END, a margin of screenWidth - cx leaves the arrow ending cx from
        // the start, e.g. 1080 - 900 = 180.
        arrowParams.setMarginEnd(CameraApp.screenWidth - cx);
        arrowView.setLayoutParams(arrowParams);
        // Moves from -4dp to +4dp and back, 600 ms each way, repeating until the view is gone.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -translation, translation);
        translateAnimation.setDuration(600);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.start();
        view.startAnimation(translateAnimation);
    }

    @Override
    public void onDismiss() {
        // Any error from dismiss is swallowed so super.onDismiss still runs.
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                // ignore
            }
        }
        super.onDismiss();
    }
}
