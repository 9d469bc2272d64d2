/*
 * Robolectric shadow for TextureView whose getBitmap(width, height) returns a new ARGB_8888 bitmap
 * of that size, filled with one opaque colour, so code that grabs preview frames gets pixels.
 */
package com.android.camera.activity;

import android.graphics.Bitmap;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/** A TextureView that hands back a frame, as a device's preview does. */
@Implements(TextureView.class)
public class PreviewTextureView extends ShadowView {

    @Implementation
    protected Bitmap getBitmap(int width, int height) {
        // Sizes of zero or below return null instead of reaching createBitmap, which rejects them.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff66aa33);
        return bitmap;
    }
}
