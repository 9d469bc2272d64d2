/*
 * Reports pin-shortcut support; the version check comes first, so ShortcutManager's pin query is
 * only called on Android O and later.
 */
package compat;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;

/**
 * Whether the launcher can pin shortcuts that the app asks for.
 */
public final class ShortcutSupport {

    private ShortcutSupport() {
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getSystemService(ShortcutManager.class).isRequestPinShortcutSupported();
    }
}
