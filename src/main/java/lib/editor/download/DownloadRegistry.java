/*
 * Maps each download address to its listeners in one static map without locks, which is why it
 * must only be used on the main thread. Registering adds each listener once per address, and
 * readers get a copy to iterate over.
 */
package lib.editor.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners of each download address. Used on the main thread only.
 */
public class DownloadRegistry {

    /**
     * The map holds a list for each address ever registered until clearListeners runs.
     */
    private static final Map<String, List<DownloadListener>> LISTENERS = new HashMap<>();

    /**
     * Adds the listener for the address, once.
     */
    public static void registerListener(String path, DownloadListener listener) {
        List<DownloadListener> listeners = LISTENERS.get(path);
        if (listeners == null) {
            listeners = new ArrayList<>();
            LISTENERS.put(path, listeners);
        }
        // A listener already registered for the address, by equals, is not added again, so it
        // hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A copy of the address's listeners.
     */
    public static List<DownloadListener> getListeners(String path) {
        List<DownloadListener> listeners = LISTENERS.get(path);
        // Returns a new list each time, so callers can iterate while listeners are added, and an
        // unknown address gives an empty list.
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    public static void clearListeners() {
        // Drops the listeners of every address at once.
        LISTENERS.clear();
    }
}
