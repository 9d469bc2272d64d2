package com.android.camera.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The camera screen. Not joined yet: the photo-mode issue writes it.
 */
public class CameraActivity extends AppCompatActivity {
}
