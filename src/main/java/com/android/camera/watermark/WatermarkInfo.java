/*
 * Holds one watermark choice: type is one of the TYPE_ constants, which WatermarkBinder switches
 * on, and name is a label kept with it.
 */
package com.android.camera.watermark;

/**
 * A watermark the panel offers: none, the date, the location or the custom text.
 */
public class WatermarkInfo {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_TEXT = 3;

    public final int type;
    public final String name;

    public WatermarkInfo(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
