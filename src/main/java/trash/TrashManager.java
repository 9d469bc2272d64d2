package trash;

import com.lb.library.ContextHolder;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's trash: files moved into the app's "trash" folder instead of being deleted.
 */
public class TrashManager {

    private static final TrashManager INSTANCE = new TrashManager();

    public static TrashManager getInstance() {
        return INSTANCE;
    }

    /**
     * The files in the trash.
     */
    public List<ImageEntity> getTrashItems() {
        List<ImageEntity> items = new ArrayList<>();
        File[] files = new File(ContextHolder.getInstance().getContext().getFilesDir(), "trash").listFiles();
        if (files != null) {
            for (File file : files) {
                ImageEntity item = new ImageEntity();
                item.setPath(file.getAbsolutePath());
                items.add(item);
            }
        }
        return items;
    }
}
