/*
 * Turns a WatermarkInfo into the string a WaterMarkLayout shows. The type picks the source:
 * today's date in the saved date format, the location name, or the saved custom text. The result
 * goes to setText. A null info, TYPE_NONE or an unknown type all end with setText(null).
 */
package com.android.camera.watermark;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.camera.prefs.CameraPrefs;
import app.camera.prefs.LocationPermissionHelper;

/**
 * Fills a watermark layout with the text of a watermark.
 */
public class WatermarkBinder {

    public static void bind(WatermarkInfo info, WaterMarkLayout layout) {
        String text = null;
        if (info != null) {
            switch (info.type) {
                case WatermarkInfo.TYPE_DATE:
                    // A pattern with "yyyy" is used as it is; "auto" is the locale's date; empty is none.
                    String format = CameraPrefs.getInstance().getDateFormat();
                    // Any non-empty pattern without "yyyy" falls to the locale's short date, so
                    // "MM/dd" also gives the short date; a null or empty format leaves text null.
                    if (format != null && format.contains("yyyy")) {
                        text = new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
                    } else if (!TextUtils.isEmpty(format)) {
                        text = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date());
                    }
                    break;
                case WatermarkInfo.TYPE_LOCATION:
                    text = LocationPermissionHelper.getInstance().getLocationName();
                    break;
                case WatermarkInfo.TYPE_TEXT:
                    text = CameraPrefs.getInstance().getCustomText();
                    break;
                default:
                    break;
            }
        }
        layout.setText(text);
    }
}
