/*
 * A single static helper wrapping one Glide request.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lb.library.DisplayUtil;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {

    /**
     * Loads the image at the address or path, cropped to the view, with corners rounded by
     * radiusDp.
     */
    public static void loadImage(Activity activity, String url, ImageView imageView, int radiusDp) {
        // Cropping runs before rounding, so the corners are rounded on the already-cropped
        // picture. The radius is converted from dp to pixels for this screen.
        Glide.with(activity).load(url)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dpToPx(activity, radiusDp)))
                .into(imageView);
    }
}
