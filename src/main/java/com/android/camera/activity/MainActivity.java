/*
 * Home screen that links to the camera, settings, gallery and photo-editor tools, and shows the
 * newest saved photo as a round gallery thumbnail. bindView does the one-time setup: an optional
 * update check, app init, click listeners, bottom margins sized from the screen height, and
 * registration with EventCenter. onClick sends each tap either straight to a screen or through
 * ActivityHelper.runAfterCheck first, and every branch sets the internal-navigation flag before it
 * starts the next screen. The thumbnail comes from GalleryRefresher, which calls back onLoadEnd
 * with a path. Folder and data events, and a settings result that reports a preview-size change,
 * all trigger that refresh again.
 */
package com.android.camera.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.camera.app.CameraApp;
import com.android.camera.camera.CameraCapabilities;
import com.android.camera.camera.CameraManager;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.ui.myview.CircleImageview;
import com.android.camera.util.PhotoSelectImp;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;

import subscriber.OnEvent;

import events.DataChangedEvent;
import events.FolderChangedEvent;

import java.util.ArrayList;
import java.util.Set;

import com.android.camera.util.ActivityHelper;
import app.camera.prefs.ThumbnailLoader;
import app.camera.prefs.CameraPrefs;
import helper.AppInitializer;

import com.android.camera.util.task.GalleryRefresher;

import com.android.camera.util.storage.StoragePaths;

import loader.ImagePathLoader;

import eventbus.EventCenter;

import photo.selfie.beauty.hd.camera.R;

public class MainActivity extends BaseActivity implements View.OnClickListener, GalleryRefresher.RefreshListener {
    /**
     * Request code shared by the gallery check and every editor launch; settings uses its own
     * literal code 3, which onActivityResult matches.
     */
    private static final int REQUEST_PHOTO_EDITOR_CODE = 1;
    private CircleImageview mGalleryBtn;
    /**
     * Set only as the last step of bindView, after EventCenter registration, so onDestroy
     * unregisters only an activity that got that far.
     */
    private boolean isDataStart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // All update work is skipped when the preference disables it; onFirstCreate runs only on a
        // fresh start, not when the activity is recreated with saved state.
        if (!CameraPrefs.getInstance().isUpdateDisabled()) {
            if (savedInstanceState == null) {
                ActivityHelper.onFirstCreate(this);
            }
            UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
        }
        AppInitializer.init(this, null);
        StatusBarUtil.applyStatusBar(this, true);
        mGalleryBtn = findViewById(R.id.main_gallery_btn);
        mGalleryBtn.setOnClickListener(this);
        // This activity is the RefreshListener, so the result arrives in onLoadEnd; mGalleryBtn is
        // assigned just above so that callback has a view to load into.
        GalleryRefresher.refresh(this);
        findViewById(R.id.main_camera_setting).setOnClickListener(this);
        findViewById(R.id.main_collage_box).setOnClickListener(this);
        findViewById(R.id.main_templates_box).setOnClickListener(this);
        findViewById(R.id.main_beautify).setOnClickListener(this);
        findViewById(R.id.main_freestyle).setOnClickListener(this);
        findViewById(R.id.main_batch_edit).setOnClickListener(this);
        findViewById(R.id.main_stitch).setOnClickListener(this);
        ((ImageView) findViewById(R.id.main_camera_btn)).setOnClickListener(this);
        // These casts require both views to sit in a ConstraintLayout; margins are 5% and 4% of
        // screen height, e.g. 2000 px gives 100 px and 80 px.
        View linearLayout = findViewById(R.id.main_bottom_control_container);
        View buttonLayout = findViewById(R.id.button_layout);
        ((ConstraintLayout.LayoutParams) linearLayout.getLayoutParams()).bottomMargin = (int) (CameraApp.screenHeight * 0.05f);
        ((ConstraintLayout.LayoutParams) buttonLayout.getLayoutParams()).bottomMargin = (int) (CameraApp.screenHeight * 0.04f);

        changeNavigationBarColor(Color.WHITE, true);
        // Registration lets the @OnEvent methods below receive folder and data change events.
        EventCenter.getInstance().register(this);
        isDataStart = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The gallery and five of the editor entries are deferred through runAfterCheck, while
        // camera, settings and collage start at once; in the deferred branches the navigation flag
        // is set inside the Runnable, so it is raised only if the screen actually opens.
        if (id == R.id.main_gallery_btn) {
            ActivityHelper.runAfterCheck(this, REQUEST_PHOTO_EDITOR_CODE, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.setInternalNavigation(true);
                    AndroidUtil.start(MainActivity.this, com.prisario.gallery.activity.MainActivity.class);
                }
            });
        } else if (id == R.id.main_camera_btn) {
            ActivityHelper.setInternalNavigation(true);
            startActivity(new Intent(this, CameraActivity.class));
        } else if (id == R.id.main_camera_setting) {
            ActivityHelper.setInternalNavigation(true);
            openSettings();
        } else if (v.getId() == R.id.main_collage_box) {
            ActivityHelper.setInternalNavigation(true);
            // Collage opens without runAfterCheck and allows up to 18 photos, the largest limit
            // here; beautify allows 1, and freestyle, batch edit and stitch allow 9 each.
            PhotoEditorLauncher.openPhotoSelect(this, REQUEST_PHOTO_EDITOR_CODE,
                    new PhotoSelectParams().setSelectType(1).setSelectCallback(new PhotoSelectImp()).setMaxCount(18));
        } else if (v.getId() == R.id.main_templates_box) {
            ActivityHelper.runAfterCheck(this, REQUEST_PHOTO_EDITOR_CODE, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.setInternalNavigation(true);
                    PhotoEditorLauncher.openPoster(MainActivity.this, REQUEST_PHOTO_EDITOR_CODE, new PosterParams());
                }
            });
        } else if (v.getId() == R.id.main_beautify) {
            ActivityHelper.runAfterCheck(this, REQUEST_PHOTO_EDITOR_CODE, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.setInternalNavigation(true);
                    PhotoEditorLauncher.openPhotoSelect(MainActivity.this, REQUEST_PHOTO_EDITOR_CODE,
                            new PhotoSelectParams().setSelectType(0).setSelectCallback(new PhotoSelectImp()).setMaxCount(1));
                }
            });
        } else if (v.getId() == R.id.main_freestyle) {
            ActivityHelper.runAfterCheck(this, REQUEST_PHOTO_EDITOR_CODE, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.setInternalNavigation(true);
                    PhotoEditorLauncher.openPhotoSelect(MainActivity.this, REQUEST_PHOTO_EDITOR_CODE, new PhotoSelectParams().setSelectType(2)
                            .setSelectCallback(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (v.getId() == R.id.main_batch_edit) {
            ActivityHelper.runAfterCheck(this, REQUEST_PHOTO_EDITOR_CODE, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.setInternalNavigation(true);
                    PhotoEditorLauncher.openPhotoSelect(MainActivity.this, REQUEST_PHOTO_EDITOR_CODE, new PhotoSelectParams()
                            .setSelectType(4)
                            .setSelectCallback(new PhotoSelectImp())
                            .setMaxCount(9));
                }
            });
        } else if (v.getId() == R.id.main_stitch) {
            ActivityHelper.runAfterCheck(this, REQUEST_PHOTO_EDITOR_CODE, new Runnable() {
                @Override
                public void run() {
                    ActivityHelper.setInternalNavigation(true);
                    PhotoEditorLauncher.openPhotoSelect(MainActivity.this, REQUEST_PHOTO_EDITOR_CODE, new PhotoSelectParams().setSelectType(3)
                            .setSelectCallback(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        }
    }

    @Override
    public void onLoadEnd(String path) {
        // May be called off the main thread, hence runOnUiThread; the finishing check runs before
        // posting, and the posted Runnable does not check again.
        if (isFinishing() || isDestroyed())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThumbnailLoader.loadCircleThumbnail(getApplicationContext(), mGalleryBtn, path);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is handed to ActivityHelper, with closing this screen through
        // AndroidUtil.end passed in as the action.
        ActivityHelper.onBackPressed(this, () -> AndroidUtil.end(MainActivity.this));
    }

    /**
     * Passes each camera's picture sizes and video qualities to SettingsActivity and waits for a
     * result under code 3.
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        int rearCameraId = CameraManager.getInstance().getBackCameraId();
        int frontCameraId = CameraManager.getInstance().getFrontCameraId();
        // Sizes are stored as a Set and copied into an ArrayList for the extra; a null set leaves
        // that extra out, while both video lists below are always put, even when null.
        Set<String> rearSupportedSize = CameraPrefs.getInstance().getPictureSizes(rearCameraId);
        if (rearSupportedSize != null) {
            intent.putStringArrayListExtra(SettingsActivity.PICTURE_LIST0, new ArrayList<>(rearSupportedSize));
        }
        Set<String> frontSupportedSize = CameraPrefs.getInstance().getPictureSizes(frontCameraId);
        if (frontSupportedSize != null) {
            intent.putStringArrayListExtra(SettingsActivity.PICTURE_LIST1, new ArrayList<>(frontSupportedSize));
        }
        ArrayList<String> rearVideoSize = CameraCapabilities.getSupportedQualities(rearCameraId);
        ArrayList<String> frontVideoSize = CameraCapabilities.getSupportedQualities(frontCameraId);
        intent.putStringArrayListExtra(SettingsActivity.VIDEO_SIZE_0, rearVideoSize);
        intent.putStringArrayListExtra(SettingsActivity.VIDEO_SIZE_1, frontVideoSize);
        startActivityForResult(intent, 3);
    }

    @OnEvent
    public void onDataChanged(FolderChangedEvent event) {
        // Both event types lead to the same thumbnail refresh.
        GalleryRefresher.refresh(this);
    }

    @OnEvent
    public void onDataChanged(DataChangedEvent event) {
        GalleryRefresher.refresh(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDataStart) {
            // Any failure to unregister is only printed, so teardown continues.
            try {
                EventCenter.getInstance().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from settings is handled; the image source is reloaded from the save
        // path before refreshing, and only when the preview-size flag is set.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                SettingChangedValues changedValues = data.getParcelableExtra("SETTING_CHANGED_VALUE");
                if (changedValues != null) {
                    if (changedValues.previewSizeChanged) {
                        GalleryRefresher.imageSource = ImagePathLoader.load(StoragePaths.getSavePath());
                        GalleryRefresher.refresh(this);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the cached last thumbnail path instead of rescanning; a null or empty path leaves
        // the button unchanged.
        if (!TextUtils.isEmpty(ThumbnailLoader.lastThumbnailPath)) {
            ThumbnailLoader.loadCircleThumbnail(getApplicationContext(), mGalleryBtn, ThumbnailLoader.lastThumbnailPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.onResume(this);
    }

}
