package selector;

import com.prisario.gallery.entity.ImageEntity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The pictures a selection has marked.
 */
public class PictureSelector {

    private final Set<ImageEntity> mSelected = new LinkedHashSet<>();

    public boolean isSelected(ImageEntity entity) {
        return mSelected.contains(entity);
    }

    public void select(ImageEntity entity, boolean selected) {
        if (selected) {
            mSelected.add(entity);
        } else {
            mSelected.remove(entity);
        }
    }
}
