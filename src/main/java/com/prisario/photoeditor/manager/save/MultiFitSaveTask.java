/*
 * Save task that copies the editor's photos and layout configuration when it is constructed, so
 * later edits don't change what gets saved. On the background thread, it draws each photo through
 * the configuration at OUTPUT_SIZE and writes it as a numbered JPEG. Photos that can't be drawn
 * are skipped, so the returned list can be shorter than the photo list.
 */
package com.prisario.photoeditor.manager.save;

import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves each photo of the multi-fit editor, drawn with the editor's settings, as its own JPEG in
 * the save folder.
 */
public class MultiFitSaveTask extends SaveTask {

    /**
     * Size of each saved picture, in pixels.
     */
    public static final int OUTPUT_SIZE = 1080;

    private final List<MultiFitPhoto> photos;
    private final SaveParams saveParams;
    private final MultiFitConfigure configure;

    public MultiFitSaveTask(ArrayList<MultiFitPhoto> photos, SaveParams saveParams, MultiFitConfigure configure) {
        // Copies each photo now, on the caller's thread, so edits made while the task waits in the
        // queue don't reach the saved output.
        this.photos = new ArrayList<>();
        for (MultiFitPhoto photo : photos) {
            this.photos.add(photo.copy());
        }
        this.saveParams = saveParams;
        // Copies the configuration for the same reason as the photos.
        this.configure = configure.copy();
    }

    @Override
    protected List<String> save() throws IOException {
        File folder = new File(saveParams.getSaveFolder());
        folder.mkdirs();
        // One timestamp serves the whole batch, so the files from one save share a prefix: for
        // example, MultiFit_<millis>_1.jpg and MultiFit_<millis>_2.jpg.
        long time = System.currentTimeMillis();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = configure.draw(photos.get(i), OUTPUT_SIZE);
            // A null drawing skips that file, but numbering still follows the index, so the file
            // names can have gaps.
            if (bitmap == null) {
                continue;
            }
            File file = new File(folder, "MultiFit_" + time + "_" + (i + 1) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, saveParams.getQuality(), out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
}
