/*
 * Loads small previews of media files into image views through Glide. It falls back to the default
 * gallery icon when there is no path or, for the circular button, no file. Both loaders sign their
 * requests with a ModifiedTimeKey built from the file's last-modified time, so a file rewritten at
 * the same path gets a new cache entry instead of the stale image. Each request uses a
 * CustomTarget that sets the drawable on the view directly.
 */
package app.camera.prefs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.camera.ui.myview.CircleImageview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import photo.selfie.beauty.hd.camera.R;

/**
 * Loads media thumbnails into image views via Glide.
 */
public abstract class ThumbnailLoader {

    /**
     * Path most recently passed to loadCircleThumbnail, recorded before any checks, so it is set
     * even when the view is null or the path is empty.
     */
    public static String lastThumbnailPath;

    /**
     * Loads the thumbnail of the given path into an image view.
     */
    public static void loadThumbnail(Context context, final ImageView imageView, String uri) {
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(R.drawable.ic_gallery_default);
            return;
        }
        // Requests an 80x80 center-cropped image and caches only the transformed result on disk;
        // the uri is also read as a file path for the signature.
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.ic_gallery_default)
                .override(80, 80)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .signature(new ModifiedTimeKey(uri))
                .into(new CustomTarget<Drawable>() {
                    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }

                    // onResourceReady takes a Drawable, so the request must produce Drawables.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        showDrawable(resource, transition);
                    }
                });
    }

    /**
     * Loads the file at the given path into a circular button and remembers the path.
     */
    public static void loadCircleThumbnail(Context context, final CircleImageview imageView, String filePath) {
        lastThumbnailPath = filePath;
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            imageView.setSelected(false);
            imageView.setImageResource(R.drawable.ic_gallery_default);
            return;
        }
        final File mediaFile = new File(filePath);
        if (!mediaFile.exists()) {
            imageView.setSelected(false);
            imageView.setImageResource(R.drawable.ic_gallery_default);
            return;
        }
        // Selected marks that a real thumbnail is shown; both fallbacks above clear it.
        imageView.setSelected(true);
        // Loads the File at 100x100 without a center crop, reading its lastModified once for the
        // signature.
        Glide.with(context)
                .load(mediaFile)
                .placeholder(R.drawable.ic_gallery_default)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .signature(new ModifiedTimeKey(mediaFile.lastModified()))
                .override(100, 100)
                .into(new CustomTarget<Drawable>() {
                    public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        showDrawable(resource, transition);
                    }
                });
    }

    /**
     * Cache key based on the file's last-modified timestamp so updated files invalidate the
     * cache.
     */
    public static class ModifiedTimeKey implements Key {

        private final long lastModifiedTime;

        public ModifiedTimeKey(long lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
        }

        /**
         * An empty path gives 0, and File.lastModified also returns 0 for a missing file, so both
         * share one key.
         */
        public ModifiedTimeKey(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                this.lastModifiedTime = 0;
            } else {
                this.lastModifiedTime = new File(filePath).lastModified();
            }
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The 12-byte buffer holds the 8-byte time followed by four zero bytes.
            messageDigest.update(ByteBuffer.allocate(12).putLong(lastModifiedTime).array());
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ModifiedTimeKey key = (ModifiedTimeKey) obj;
            // Keys compare by time only, matching hashCode, which folds the two halves of the long
            // as Long.hashCode does.
            return this.lastModifiedTime == key.lastModifiedTime;
        }

        @Override
        public int hashCode() {
            return (int) (lastModifiedTime ^ (lastModifiedTime >>> 32));
        }
    }
}
