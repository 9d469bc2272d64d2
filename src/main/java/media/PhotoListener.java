package media;

import com.prisario.photoeditor.entity.Photo;

/**
 * Hears about the device's photos changing, through PhotoDataManager.
 */
public interface PhotoListener {

    /**
     * A photo the camera just took.
     */
    void onCameraResult(Photo photo);

    /**
     * Photos were added, changed or removed.
     */
    void onDataChange();
}
