package com.android.camera.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The camera settings screen. Not joined yet: the settings issue writes it.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String PICTURE_LIST0 = "PICTURE_LIST0";
    public static final String PICTURE_LIST1 = "PICTURE_LIST1";
    public static final String VIDEO_SIZE_0 = "VIDEO_SIZE_0";
    public static final String VIDEO_SIZE_1 = "VIDEO_SIZE_1";
}
