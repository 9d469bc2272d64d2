/*
 * Opens the gallery preview on the camera's save folder when the thumbnail button is selected, and
 * otherwise shows a hint toast.
 */
package app.camera.prefs;

import android.view.View;

import com.android.camera.activity.CameraActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.CollectionUtil;
import com.lb.library.ToastUtil;

import lib.base.gallery.data.media.MediaRepository;
import media.BucketUtils;
import photo.selfie.beauty.hd.camera.R;

public abstract class GalleryShortcut {

    /**
     * Bucket id of the save folder, cached across calls. 0 means not yet computed, so a bucket id
     * of 0 is looked up again on every open.
     */
    private static int cameraBucketId;

    public static void openGalleryPreview(View galleryBtn, CameraActivity activity) {
        if (galleryBtn.isSelected()) {
            GalleryRefresher.execute(new Runnable() {
                @Override
                public void run() {
                    if (cameraBucketId == 0) {
                        cameraBucketId = BucketUtils.getBucketId(StoragePaths.getSavePath());
                    }
                    List photos = MediaRepository.getInstance().queryByBucketId(cameraBucketId);
                    // An empty result opens nothing; otherwise the preview starts at position 0 of
                    // the queried list.
                    if (!CollectionUtil.isEmpty(photos)) {
                        PhotoPreviewActivity.openPreviewActivity(activity, photos, 0, new GroupEntity(1, activity.getString(R.string.camera)), true);
                    }
                }
            });
        } else {
            ToastUtil.show(activity, R.string.gallery_btn_tip);
        }
    }
}
