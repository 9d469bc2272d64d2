/*
 * Save task for a single composed bitmap. save creates the folder if needed, writes the bitmap as
 * a JPEG at the quality given in SaveParams, and returns a one-element path list to SaveManager.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Saves the picture the collage editor composed as one JPEG in the save folder.
 */
public class CollageSaveTask extends SaveTask {

    private final Bitmap bitmap;
    private final SaveParams saveParams;
    private final String name;

    /**
     * name: what the file name starts with.
     */
    public CollageSaveTask(Bitmap bitmap, SaveParams saveParams, String name) {
        this.bitmap = bitmap;
        this.saveParams = saveParams;
        this.name = name;
    }

    @Override
    protected List<String> save() throws IOException {
        File folder = new File(saveParams.getSaveFolder());
        // The result is ignored. If the folder can't be made, the FileOutputStream below throws,
        // and SaveManager then reports an empty list.
        folder.mkdirs();
        // The timestamp keeps names apart: for example, the prefix Collage gives
        // Collage_<millis>.jpg.
        File file = new File(folder, name + "_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even when compress or the write throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, saveParams.getQuality(), out);
        }
        return Collections.singletonList(file.getAbsolutePath());
    }
}
