package com.android.camera.module.pro;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.android.camera.control.CameraBlur;
import com.lb.library.DisplayUtil;

import java.nio.IntBuffer;

import app.camera.prefs.CameraPrefs;

import photo.selfie.beauty.hd.camera.R;

/**
 * Applies the preview shot as the blurred background and updates the views
 * that depend on the new preview position.
 */
class ShotRunnable implements Runnable
{
    final ShotCallback owner;
    final int width;
    final int height;
    final IntBuffer buffer;

    ShotRunnable(ShotCallback shotCallback, int width, int height, IntBuffer buf)
    {
        this.owner = shotCallback;
        this.width = width;
        this.height = height;
        buffer = buf;
    }

    @Override
    public void run()
    {
        Bitmap blurredShot = null;
        // Only the first shot after the preview becomes visible is turned into a bitmap. Setting
        // alpha to 0 hides the live preview behind the blurred background until fadeInPreview
        // restores it. The buffer must hold at least width*height ARGB pixels, or
        // copyPixelsFromBuffer throws.
        if( owner.host.previewContent.getAlpha() != 0)
        {
            owner.host.previewContent.setAlpha( 0);
            blurredShot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            blurredShot.copyPixelsFromBuffer( buffer);
        }

        CameraBlur cameraBlur = owner.host.activity.getCameraBlur();
        // Runs even when no new bitmap was made, so showBlur() can receive null. BlurResetRunnable is
        // queued 700 ms later.
        cameraBlur.showBlur(blurredShot, owner.layoutParams, true);
        owner.host.blurView.setVisibility( CameraPrefs.getInstance().isBlurEnabled() ? View.VISIBLE : View.INVISIBLE);

        owner.host.previewContent.postDelayed( new BlurResetRunnable( this), 700);

        if( owner.host.proMoreView.getVisibility() == View.VISIBLE)
        {
            // The theme flag is true when the preview ends at or above the top of the more panel.
            owner.host.proMoreView.updateBackgroundTheme(owner.host.previewLayout.getBottom() <= owner.host.proMoreView.getTop());
        }
        // Uses circle_background_w when the preview ends above the vertical middle of the
        // controls, otherwise circle_background_b.
        owner.host.cameraSwitcher.setBackgroundResource(owner.host.previewLayout.getBottom() <
                owner.host.cameraControls.getTop() + owner.host.cameraControls.getHeight() / 2 ?
                R.drawable.circle_background_w : R.drawable.circle_background_b);



        final int bottomPosition = owner.host.previewLayout.getTop();
        final int textHeight = owner.host.aeAfLockText.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) owner.host.aeAfLockText.getLayoutParams();
        if(bottomPosition > owner.offset && bottomPosition <= (textHeight + owner.offset) )
        {
            // The lock text goes 3 dp below the top of the preview when the preview starts lower
            // than owner.offset, by at most the text's height.
            layoutParams.topMargin = bottomPosition + DisplayUtil.dpToPx(owner.host.activity,3);
        }
        else
        {
            layoutParams.topMargin = owner.offset + DisplayUtil.dpToPx(owner.host.activity,3);
        }
        owner.host.aeAfLockText.setLayoutParams(layoutParams);

    }
}
