/*
 * Picks the Chinese or the default web address by the device language and opens it with
 * ACTION_VIEW.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Opens the app's legal pages in the browser.
 */
public class WebPageOpener {

    /**
     * Chinese locales get the _cn page. The title and the asset names belong to an in-app page
     * viewer; the app ships no such pages, so the browser shows the address.
     */
    public static void openPage(Activity activity, int titleRes, String asset, String assetCn, String url, String urlCn) {
        // Only the language is compared, so every Chinese region, such as zh-CN or zh-TW, gets
        // urlCn.
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chinese ? urlCn : url)));
    }
}
