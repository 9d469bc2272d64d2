/*
 * Decodes files shrunk by a power-of-two sample and keeps the results in an LRU cache shared by
 * all callers.
 */
package cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Decoded pictures of the editor, shrunk to the size asked for and kept by path and size.
 */
public class BitmapCache {

    /**
     * The budget is 32 MiB counted by each bitmap's byte size, so large pictures push older ones
     * out sooner.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * The picture at path, decoded with its longer side at most maxSize (or about so); null when
     * it can't be read.
     */
    public static Bitmap get(String path, int maxSize) {
        // The size is part of the key, so one file asked for at two sizes is cached twice.
        String key = path + "#" + maxSize;
        Bitmap bitmap = CACHE.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again still stays at or above maxSize; for example,
        // 4000x3000 with 1000 stops at 4, giving 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode is not cached, so the next call tries again.
        if (bitmap != null) {
            CACHE.put(key, bitmap);
        }
        return bitmap;
    }

    public static void clear() {
        CACHE.evictAll();
    }
}
