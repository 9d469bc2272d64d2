package app.camera.prefs;

import android.view.View;

import com.android.camera.activity.CameraActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

import collection.CollectionUtils2;
import config.GalleryConfig;
import constants.PathConstants;
import lib.base.gallery.data.media.MediaRepository;
import helper.WindowHelper;
import media.BucketUtils;
import photo.selfie.beauty.hd.camera.R;

public abstract class GalleryShortcut {

    /**
     * A selected button opens the camera bucket preview; an unselected one only shows a tip.
     */
    public static void openGalleryPreview(View galleryBtn, CameraActivity activity) {
        if (galleryBtn.isSelected()) {
            WindowHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // A value of 0 means the id has not been looked up yet, and the result is
                    // cached in a static field. A real id of 0 would be looked up again on every
                    // call.
                    if (WindowHelper.cameraBucketId == 0) {
                        WindowHelper.cameraBucketId = BucketUtils.getBucketId(PathConstants.getCameraPath());
                    }
                    List photos = MediaRepository.getInstance().queryByBucketId(WindowHelper.cameraBucketId);
                    // An empty bucket does nothing and shows no tip.
                    if (!CollectionUtils2.isEmpty(photos)) {
                        PhotoPreviewActivity.openPreviewActivity(activity, photos, 0, new GroupEntity(1, activity.getString(R.string.camera), GalleryConfig.CAMERA_GROUP_DATA), true);
                    }
                }
            });
        } else {
            com.android.camera.ui.myview.ToastHelper.show(activity, R.string.gallery_btn_tip);
        }
    }
}
