/*
 * Sets up the camera app's process: it checks for resources, starts activity tracking, then runs
 * most library setup on GalleryRefresher's executor while onCreate goes on to register a
 * visibility listener and a language callback and to measure the screen. The background task
 * copies stored gallery preferences into GallerySettings' static fields and connects the photo
 * editor to the gallery's media store through a MediaProvider, converting albums and photos with
 * MediaConverter. screenWidth, screenHeight and cameraCount are static fields filled here; on an
 * ARC device the deferred editor init later replaces screenWidth with the configuration width. The
 * visibility listener reloads media after a long stay in the background.
 */
package com.android.camera.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.android.camera.util.ActivityHelper;
import com.android.camera.util.DensityUtil;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.image.ImageModule;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.util.GalleryUtil;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.InitListener;
import com.prisario.photoeditor.manager.MediaProvider;
import com.prisario.photoeditor.manager.PhotoEditorLauncher;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.ContextHolder;
import com.lb.library.DisplayUtil;
import com.lb.library.startup.Startup;

import lib.base.core.theme.SkinManager;
import lib.base.gallery.data.media.MediaDataManager;
import lib.base.gallery.data.media.MediaRepository;
import lib.base.gallery.data.theme.AppTheme;
import lib.base.gallery.data.theme.DefaultTheme;
import lib.base.gallery.model.MediaConverter;
import lib.base.settings.ConfigHelper;
import lib.base.ui.config.UiConfig;

import app.camera.prefs.CameraPrefs;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;

public class CameraApp extends MultiDexApplication{

    /**
     * Static display size in pixels; holds 1 until onCreate measures the display, and screenWidth
     * may be overwritten again by the deferred init on ARC devices.
     */
    public static int screenWidth = 1;
    public static int screenHeight = 1;
    /**
     * Number of cameras, set only by the deferred init in onInit, so it reads 0 until that has
     * run.
     */
    public static int cameraCount;

    public static ArrayList<Integer> cachedIds = new ArrayList<>();

    /**
     * elapsedRealtime stamp taken when the visibility state goes from 1 to 0.
     */
    private long hiddenSince;
    /**
     * When true, the next return from 0 to 1 reloads media whatever the elapsed time, and the flag
     * is then cleared.
     */
    private boolean resetPending;

    /**
     * Last visibility state passed to the listener; starts at 0.
     */
    private int visibilityState;

    /**
     * Ends the process at once when the Application has no Resources, since later steps read
     * strings, configuration and display metrics through them.
     */
    private void exitIfNoResources() {
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Copies each stored gallery preference into the matching static field of GallerySettings; in
     * onCreate it runs inside the background task, before ImageModule.init.
     */
    private void applyPhotoSettings() {
        GallerySettings.displayOption = GalleryPreferences.getInstance().getDisplayOption();
        GallerySettings.layoutOption = GalleryPreferences.getInstance().getLayoutOption();
        // Sort and group orders are stored as strings; a value that is not a number makes parseInt
        // throw NumberFormatException, which ends the rest of the background setup.
        GallerySettings.sortOrder = Integer.parseInt(GalleryPreferences.getInstance().getSortOrder());
        GallerySettings.groupOrder = Integer.parseInt(GalleryPreferences.getInstance().getGroupOrder());
        GallerySettings.filterOption = GalleryPreferences.getInstance().getFilterOption();
        GallerySettings.previewOption = GalleryPreferences.getInstance().getPreviewOption();
        GallerySettings.slideOption = GalleryPreferences.getInstance().getSlideOption();
        GallerySettings.playOption = GalleryPreferences.getInstance().getPlayOption();
        // A stored count of 0 falls back to the default count capped at 5: a default of 6 gives 5,
        // a default of 4 gives 4.
        GallerySettings.columnCount = GalleryPreferences.getInstance().getColumnCount() != 0
                ? GalleryPreferences.getInstance().getColumnCount()
                : Math.min(GalleryPreferences.getInstance().getDefaultColumnCount(), 5);
        // The album screen's month view keeps its own column count while it is on.
        GallerySettings.dateViewMode = GalleryPreferences.getInstance().getDateViewMode();
        if (GalleryPreferences.getInstance().getDateViewColumns() != 0) {
            GallerySettings.columnCount = GalleryPreferences.getInstance().getDateViewColumns();
        }
        GallerySettings.albumOption = GalleryPreferences.getInstance().getAlbumOption();
        GallerySettings.hidePic = GalleryPreferences.getInstance().isHidePic();
        GallerySettings.hideVideo = GalleryPreferences.getInstance().isHideVideo();
        GallerySettings.hideTrash = GalleryPreferences.getInstance().isHideTrash();
        GallerySettings.showSDLogo = GalleryPreferences.getInstance().isShowSDLogo();
        GallerySettings.trashTime = GalleryPreferences.getInstance().getTrashTime();
        GallerySettings.playTime = GalleryPreferences.getInstance().getPlayTime();
        GallerySettings.autoPlayTime = GalleryPreferences.getInstance().getAutoPlayTime();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Every configuration change is passed on to ConfigHelper, whose callback is set in
        // onCreate.
        ConfigHelper.onConfigurationChanged(this, configuration);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exitIfNoResources();
        ActivityTracker.getInstance().init(this);
        Startup.init();
        // Runs on GalleryRefresher's executor, so the rest of onCreate, including the display
        // measurement below, goes on without waiting; the theme, settings and editor are not
        // guaranteed ready when onCreate returns.
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                ContextHolder.getInstance().init(CameraApp.this);
                // Detects an ARC runtime through this package-manager feature; the flag later
                // decides whether onInit recomputes screenWidth.
                DensityUtil.isArcDevice = getPackageManager().hasSystemFeature("org.chromium.arc.device_management");

                AndroidUtil.init(CameraApp.this, -1066165246);
                StoragePaths.init(CameraApp.this);
                // The default skin is set first so that getCurrentSkin returns an AppTheme whose
                // colors feed UiConfig; the cast throws if the current skin is of another type.
                SkinManager.getInstance().setDefaultSkin(new DefaultTheme(), true);
                AppTheme photoConfig = (AppTheme) SkinManager.getInstance().getCurrentSkin();
                UiConfig.getInstance().setNightMode(GalleryUtil.isNightMode(CameraApp.this))
                        .setBackgroundColor(photoConfig.getBackgroundColor())
                        .setTextColor(photoConfig.getTextColor())
                        .setAccentColor(photoConfig.getAccentColor())
                        .setIconColor(photoConfig.getIconColor());
                applyPhotoSettings();
                ImageModule.init(CameraApp.this);
                // The InitListener runs the deferred setup; the MediaProvider lets the editor list
                // gallery images and albums and report saved photos.
                PhotoEditorLauncher.init(CameraApp.this, new InitListener() {
                    @Override
                    public void onInit() {
                        // Runs the deferred setup only once
                        if (!ActivityTracker.getInstance().isDelayInitDone()) {
                            // The flag is set before the work, so a later onInit call sees it set
                            // and skips the whole block.
                            ActivityTracker.getInstance().setDelayInitDone(true);
                            cameraCount = Camera.getNumberOfCameras();
                            ActivityHelper.initDelayed(CameraApp.this);
                            if (DensityUtil.isArcDevice) {
                                // Replaces the measured width with the configuration's dp width in
                                // pixels, e.g. 800 dp at density 2.0 gives 1600.
                                screenWidth = DisplayUtil.dpToPx(CameraApp.this, getResources().getConfiguration().screenWidthDp);
                            }
                        }
                    }
                }, new MediaProvider() {
                    @Override
                    public List<Photo> getAllPhotos() {
                        // Every image in the repository, converted to the editor's Photo type.
                        return CollectionUtil.map(MediaRepository.getInstance().getAllImages(), MediaConverter::toPhoto);
                    }

                    @Override
                    public List<Album> getAlbums() {
                        // Builds the album list from the loaded groups, preceded by an all-photos
                        // group whose info is loaded under the current
                        // GallerySettings.mediaFilter.
                        List<GroupEntity> images = MediaConverter.loadGroups(CameraApp.this);
                        GroupEntity renderImages = new GroupEntity(14, CameraApp.this.getString(R.string.all_photos));
                        MediaRepository.getInstance().loadGroupInfo(renderImages, GallerySettings.mediaFilter);
                        List<Album> albums = CollectionUtil.map(images, MediaConverter::toAlbum);
                        // Index 0 puts the all-photos album ahead of every other album.
                        albums.add(0, MediaConverter.toAlbum(renderImages));
                        return albums;
                    }

                    @Override
                    public void onPhotoSaved(Photo photo) {
                        // Signals MediaDataManager that media changed after the editor saves a
                        // photo.
                        MediaDataManager.getInstance().notifyDataChanged();
                    }

                    @Override
                    public List<Photo> getAlbumPhotos(Album album) {
                        // Converts the album back to a group and loads its images under the
                        // current media filter.
                        return CollectionUtil.map(MediaConverter.loadImages(MediaConverter.toGroup(album), GallerySettings.mediaFilter),
                                MediaConverter::toPhoto);
                    }
                });
                DownloadHelper.init(213, "https://update.example/camera/app_update.xml");
            }
        });

        // Example: hidden at elapsed 1,000,000 ms and shown again at 1,400,000 ms gives 400,000 >
        // 300,000, so media reloads; shown at 1,200,000 gives 200,000 and no reload unless
        // resetPending is set.
        ActivityTracker.getInstance().addVisibilityListener(new ActivityTracker.VisibilityListener() {
            @Override
            public void onActivityVisibleChanged(int state) {
                if (visibilityState == 1 && state == 0) {
                    hiddenSince = SystemClock.elapsedRealtime();
                } else if (visibilityState == 0 && state == 1) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // Reload media when a reset is pending or after five minutes in the background
                    if (resetPending || currentTime - hiddenSince > 300000) {
                        resetPending = false;
                        MediaDataManager.getInstance().reload();
                    }
                }
                // Only the changes 1 to 0 and 0 to 1 act; the new state is stored afterwards so
                // the next call compares against it.
                if (visibilityState != state) {
                    visibilityState = state;
                }
            }
        });

        // The preference is read on each isEnabled call, so a change to it applies at
        // ConfigHelper's next check.
        ConfigHelper.setCallback(new ConfigHelper.Callback() {
            @Override
            public boolean isEnabled() {
                return CameraPrefs.getInstance().isUseEnglish();
            }
        });

        ActivityHelper.init(this);
        try {
            Point point = new Point();
            ((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } catch (Exception e) {
            DisplayMetrics displayMetrics;
            // With Resources the metrics come from them, otherwise straight from the default
            // display; these metrics can leave out system decoration areas, so the fallback size
            // may be smaller than the real one.
            Resources r = getResources();
            if (r != null)
                displayMetrics = r.getDisplayMetrics();
            else {
                WindowManager windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
                displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }

            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

    }
}
