package com.prisario.gallery.base;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the gallery screens that host album pages.
 */
public abstract class BaseGalleryActivity extends BaseActivity {

    /**
     * Nothing to bind here; subclasses bind their views and call this first.
     */
    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
    }
}
