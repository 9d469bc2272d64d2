/*
 * Applies English to an app context's resources on each configuration change, but only while a
 * callback is registered and reports the setting as on. The callback is held in a static volatile
 * field, so it can be set from any thread before changes arrive.
 */
package lib.base.settings;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the app's own language when the system configuration changes, while the app's callback
 * says that the language setting is on.
 */
public final class ConfigHelper {

    /**
     * Says whether the app's language setting is on.
     */
    public interface Callback {
        boolean isEnabled();
    }

    /**
     * Null until setCallback runs; until then, configuration changes are left as they are.
     */
    private static volatile Callback sCallback;

    private ConfigHelper() {
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /**
     * Puts English back into the resources' configuration. Does nothing without a callback, or when
     * the callback is not enabled.
     */
    public static void onConfigurationChanged(Context context, Configuration configuration) {
        // Reads the volatile field once, so the null check and the isEnabled call use the same
        // callback.
        Callback callback = sCallback;
        if (callback == null || !callback.isEnabled()) {
            return;
        }
        // Works on a copy, so the Configuration passed in keeps the system locale.
        Configuration english = new Configuration(configuration);
        english.setLocale(Locale.ENGLISH);
        // updateConfiguration changes the resources of this context only.
        context.getResources().updateConfiguration(english, context.getResources().getDisplayMetrics());
    }
}
