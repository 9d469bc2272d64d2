package com.prisario.gallery.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The gallery home. Not joined yet: the gallery-home issue writes it.
 */
public class MainActivity extends AppCompatActivity {
}
