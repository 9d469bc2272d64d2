package com.prisario.gallery.base;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Base of the screens that show media items and open them in the preview.
 */
public abstract class BasePreviewActivity extends BaseGalleryActivity {

    /**
     * Position of the item last scrolled to, or -1.
     */
    protected int mScrollIndex = -1;

    /**
     * Whether the screen scrolls to the item the preview showed last.
     */
    protected boolean isCheckScroll() {
        return false;
    }

    /**
     * Scrolls the screen's list to the item; screens that list items override it.
     */
    public void scrollToItem(ImageEntity item) {
    }
}
