/*
 * Robolectric tests for the home screen, which is started the way the launcher would start it: the
 * activity is resolved from the manifest's MAIN/LAUNCHER intent. The tests check the entry labels,
 * the gallery button's thumbnail of the newest photo in the save folder, and how that thumbnail
 * reloads after data and folder events or a settings result. Photos are small files whose
 * modification times decide which one counts as newest. Each step that starts background work is
 * followed by CameraTestSupport.awaitBackground, so assertions see the finished result.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.android.camera.app.CameraApp;
import com.android.camera.entity.SettingChangedValues;
import com.android.camera.ui.myview.CircleImageview;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import app.camera.prefs.ThumbnailLoader;
import eventbus.EventCenter;
import events.DataChangedEvent;
import events.FolderChangedEvent;
import loader.ImagePathLoader;
import photo.selfie.beauty.hd.camera.R;

/** The home screen, started as Android starts the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Drains background work that an earlier test left queued, so it cannot update this test's
        // views.
        CameraTestSupport.awaitBackground();
        // The static image source is set by the settings test; clearing it keeps that source from
        // carrying over into later tests.
        GalleryRefresher.imageSource = null;
    }

    @Test
    public void startsFromManifestAndShowsButtons() throws Exception {
        MainActivity activity = launch().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CameraApp);
        // Parallel to labels below: entries[i] must show labels[i].
        int[] entries = {R.id.main_camera_setting, R.id.main_collage_box, R.id.main_templates_box, R.id.main_beautify,
                R.id.main_freestyle, R.id.main_batch_edit, R.id.main_stitch};
        String[] labels = {"Settings", "Collage", "Templates", "Beautify", "Freestyle", "Batch edit", "Stitch"};
        for (int i = 0; i < entries.length; i++) {
            TextView entry = activity.findViewById(entries[i]);
            assertEquals(labels[i], entry.getText().toString());
            assertTrue(entry.isShown());
        }
        assertTrue(activity.findViewById(R.id.main_camera_btn).isShown());
        assertTrue(activity.findViewById(R.id.main_gallery_btn).isShown());
    }

    @Test
    public void galleryButtonShowsNewestPhotoAndRefreshesOnEvents() throws Exception {
        MainActivity activity = launch().get();
        CircleImageview galleryButton = activity.findViewById(R.id.main_gallery_btn);
        assertFalse(galleryButton.isSelected());
        // With no photo yet, the button is unselected and shows the default gallery drawable.
        assertEquals(R.drawable.ic_gallery_default, shadowOf(galleryButton.getDrawable()).getCreatedFromResId());

        // Modification times 1000 and 2000 make newer.jpg the newest, so the thumbnail reloaded
        // after the DataChangedEvent must be newer.jpg.
        File older = photo(StoragePaths.getSavePath(), "older.jpg", 1000);
        File newer = photo(StoragePaths.getSavePath(), "newer.jpg", 2000);
        EventCenter.getInstance().post(new DataChangedEvent());
        CameraTestSupport.awaitBackground();
        assertTrue(galleryButton.isSelected());
        assertEquals(newer.getAbsolutePath(), ThumbnailLoader.lastThumbnailPath);

        // Moving older.jpg to 3000 makes it the newest, so the reload after FolderChangedEvent
        // must switch the thumbnail to it.
        older.setLastModified(3000);
        EventCenter.getInstance().post(new FolderChangedEvent());
        CameraTestSupport.awaitBackground();
        assertEquals(older.getAbsolutePath(), ThumbnailLoader.lastThumbnailPath);
    }

    @Test
    public void backLeavesTheApp() throws Exception {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsResultWithPreviewSizeChangedReloadsThumbnail() throws Exception {
        File elsewhere = new File(RuntimeEnvironment.getApplication().getCacheDir(), "elsewhere");
        elsewhere.mkdirs();
        // Points the image source at an empty cache folder, so the launch cannot find saved.jpg
        // and the gallery button stays unselected.
        GalleryRefresher.imageSource = ImagePathLoader.load(elsewhere.getAbsolutePath());
        MainActivity activity = launch().get();
        File saved = photo(StoragePaths.getSavePath(), "saved.jpg", 1000);

        activity.findViewById(R.id.main_camera_setting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingChangedValues unchanged = new SettingChangedValues();
        // A result whose values report no change leaves the thumbnail as it was, so the button is
        // still unselected.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SETTING_CHANGED_VALUE", unchanged));
        CameraTestSupport.awaitBackground();
        assertFalse(((CircleImageview) activity.findViewById(R.id.main_gallery_btn)).isSelected());

        SettingChangedValues changed = new SettingChangedValues();
        changed.previewSizeChanged = true;
        // The same request code with previewSizeChanged set makes the activity reload, and the
        // thumbnail becomes saved.jpg from the save path.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SETTING_CHANGED_VALUE", changed));
        CameraTestSupport.awaitBackground();
        assertEquals(saved.getAbsolutePath(), ThumbnailLoader.lastThumbnailPath);
    }

    /** Starts the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    private static ActivityController<MainActivity> launch() throws Exception {
        // Resolving through the package manager tests the manifest's launcher entry instead of
        // naming MainActivity directly.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The unchecked casts assume that the launcher activity is MainActivity; otherwise get()
        // would fail at the call site.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup() runs the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = (ActivityController<MainActivity>) Robolectric.buildActivity(type).setup();
        // The launch starts background loading, so the thumbnail state is settled before any test
        // reads it.
        CameraTestSupport.awaitBackground();
        return controller;
    }

    /** Lets the app's background thread finish its queue, then runs what it posted to the UI. */
    private static File photo(String folder, String name, long modified) throws Exception {
        // The file holds only the JPEG start and end markers, which is enough for the folder scan
        // and the tests, not a decodable image.
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Only the order of these times matters; the tests compare them to find the newest file.
        file.setLastModified(modified);
        return file;
    }
}
