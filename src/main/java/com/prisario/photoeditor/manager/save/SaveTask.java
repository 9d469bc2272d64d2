/*
 * Base class for save jobs. SaveManager calls save on its worker thread and then calls the
 * optional callback set here on the main thread.
 */
package com.prisario.photoeditor.manager.save;

import java.util.List;

/**
 * One save job that SaveManager runs off the main thread.
 */
public abstract class SaveTask {

    /**
     * Null unless set; SaveManager skips a null callback.
     */
    private SaveCallback saveCallback;

    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    public SaveCallback getSaveCallback() {
        return saveCallback;
    }

    /**
     * Writes the pictures and returns their paths; runs on the background thread.
     */
    protected abstract List<String> save() throws Exception;
}
