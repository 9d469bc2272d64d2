package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Build scaffold, not product code: the member of the first commit's SettingActivity that the
 * album screen calls, until the gallery-settings issue joins the real file (it then deletes this
 * one).
 */
public class SettingActivity extends Activity {

    public static void openSetting(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
}
