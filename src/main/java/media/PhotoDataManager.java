/*
 * Shares one content observer among its listeners. It registers the observer on the media store's
 * images when the first listener arrives and unregisters it when the last one leaves, and it
 * passes each change to every listener on the main thread.
 */
package media;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lb.library.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners, on the main thread, when the media store's images change. It watches the
 * media store only while it has listeners.
 */
public class PhotoDataManager {

    private static final PhotoDataManager INSTANCE = new PhotoDataManager();

    private final List<PhotoListener> listeners = new ArrayList<>();
    /**
     * The main-looper handler makes onChange, and so every listener call, run on the main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Iterates over a copy, so a listener may unregister during its own callback.
            for (PhotoListener listener : new ArrayList<>(listeners)) {
                listener.onDataChange();
            }
        }
    };

    public static PhotoDataManager getInstance() {
        return INSTANCE;
    }

    public void register(PhotoListener listener) {
        // Registers the observer only when the list is empty, so it is watched once however many
        // listeners join; the true flag also reports changes to single images below the URI.
        if (listeners.isEmpty()) {
            ContextHolder.getInstance().getContext().getContentResolver()
                    .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(PhotoListener listener) {
        // The observer is removed only when a listener was actually removed and none remain; an
        // unknown listener changes nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            ContextHolder.getInstance().getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }
}
