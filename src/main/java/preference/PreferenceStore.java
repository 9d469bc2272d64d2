/*
 * Gives subclasses typed reads and writes on one SharedPreferences file named at construction.
 * Every getter and setter goes through prefs(), which opens the file from ContextHolder's context
 * on first use, so ContextHolder must hold a context before the first read or write, though not at
 * construction.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ContextHolder;

import java.util.Set;

/**
 * A named SharedPreferences file, opened on first use through the application context.
 */
public abstract class PreferenceStore {

    private final String name;
    private SharedPreferences preferences;

    protected PreferenceStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        // The file is opened once and cached; later calls reuse the same instance.
        if (preferences == null) {
            preferences = ContextHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    protected int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    protected float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    protected String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    protected Set<String> getStringSet(String key, Set<String> defValue) {
        return prefs().getStringSet(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    protected void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    protected void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    protected void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    protected void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    protected void remove(String... keys) {
        // One editor and one apply for all keys, so they are removed together; with no keys, an
        // empty edit is applied.
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
