package com.android.camera.watermark;

import android.text.TextUtils;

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
                    String format = CameraPrefs.getInstance().getDateFormat();
                    text = new SimpleDateFormat(TextUtils.isEmpty(format) ? "yyyy/MM/dd" : format,
                            Locale.getDefault()).format(new Date());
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
