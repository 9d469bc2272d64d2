/*
 * A synchronized static map that carries objects between screens by key; a later put under the
 * same key replaces the earlier value.
 */
package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large or too live for an Intent from one screen to the next, by key.
 */
public final class DataTransfer {

    private static final Map<String, Object> sData = new HashMap<>();

    private DataTransfer() {
    }

    public static synchronized void put(String key, Object value) {
        sData.put(key, value);
    }

    /**
     * The object put under the key; remove takes it out as well.
     */
    public static synchronized Object get(String key, boolean remove) {
        // Reading with remove false leaves the object in the map, held until it is removed or
        // replaced.
        return remove ? sData.remove(key) : sData.get(key);
    }
}
