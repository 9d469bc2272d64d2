package com.prisario.photoeditor.manager.params;

import com.android.camera.util.PhotoSelectImp;

/**
 * Options for the photo-selection screen. The setters return this, so they can be chained.
 */
public class PhotoSelectParams {

    private int selectType;
    private PhotoSelectImp selectCallback;
    private int maxCount;

    /**
     * What the selection is for: 0 beautify, 1 collage, 2 freestyle, 3 stitch, 4 batch edit.
     */
    public PhotoSelectParams setSelectType(int selectType) {
        this.selectType = selectType;
        return this;
    }

    public PhotoSelectParams setSelectCallback(PhotoSelectImp selectCallback) {
        this.selectCallback = selectCallback;
        return this;
    }

    /**
     * The most photos that can be selected.
     */
    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
}
