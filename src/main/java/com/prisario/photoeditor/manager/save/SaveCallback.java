/*
 * Serializable, so it can travel inside MultiFitParams. SaveManager calls it once for each task.
 */
package com.prisario.photoeditor.manager.save;

import java.io.Serializable;
import java.util.List;

/**
 * Told on the main thread when a save task ends, with the paths it wrote (empty when it failed).
 */
public interface SaveCallback extends Serializable {

    void onSaveComplete(List<String> paths);
}
