package com.prisario.gallery.base;

/**
 * Base of the gallery screens that host album pages.
 */
public abstract class BaseGalleryActivity extends BaseActivity {
}
