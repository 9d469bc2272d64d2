package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large or too live for an Intent from one screen to the next, by key.
 */
public final class DataTransfer {

    private static final Map<String, Object> DATA = new HashMap<>();

    private DataTransfer() {
    }

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    /**
     * The object stored under the key, or null; remove takes it out of the store.
     */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? DATA.remove(key) : DATA.get(key);
    }
}
