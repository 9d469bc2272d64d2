/*
 * Serializable pair of output folder and JPEG quality, passed to save tasks and carried in
 * MultiFitParams. Both fields are fixed at construction.
 */
package com.prisario.photoeditor.manager.save;

import java.io.Serializable;

/**
 * Where and how a save task writes its pictures.
 */
public class SaveParams implements Serializable {

    private final String saveFolder;
    private final int quality;

    /**
     * saveFolder: the folder the pictures go to; quality: JPEG quality, 0 to 100.
     */
    public SaveParams(String saveFolder, int quality) {
        this.saveFolder = saveFolder;
        // Passed unchanged to Bitmap.compress; nothing here keeps it within 0 to 100.
        this.quality = quality;
    }

    public String getSaveFolder() {
        return saveFolder;
    }

    public int getQuality() {
        return quality;
    }
}
