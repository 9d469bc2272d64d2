package tags;

import photo.selfie.beauty.hd.camera.R;

/**
 * Keys of the view tags the app sets.
 */
public class TagKeys {

    /**
     * Marks a view's click listener as set by a SelectGroupHelper.
     */
    public static final int KEY = R.id.tag_select_group;
}
