/*
 * Carries a share's items and their paths as two raw lists set by the caller; nothing ties their
 * lengths or order together.
 */
package album;

import java.util.List;

/**
 * What a share hands on: the items and their paths.
 */
public class ShareInfo {

    private List images;
    private List imagePaths;

    public List getImages() {
        return images;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public List getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List imagePaths) {
        this.imagePaths = imagePaths;
    }
}
