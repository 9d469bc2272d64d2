/*
 * Robolectric tests that drive the gallery settings screen through its switches and dialogs, then
 * check both the stored preferences and what the album list shows afterwards. setUp fills a test
 * media store with three files and fixes the album preferences. Each test starts activities
 * through start, so tearDown can destroy them. tearDown also writes every changed setting back to
 * both GallerySettings and GalleryPreferences. The helpers open settings through the gallery's
 * popup menu, mount storage volumes through a hidden constructor, lay out the album list to reach
 * its rows, and render the list as text such as "Alps 1, Beach 2".
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryPreferences;
import com.prisario.gallery.util.GallerySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import photo.selfie.beauty.hd.camera.R;
import video.VideoLoopManager;

/** The gallery settings screen, opened from the gallery's menu, and the gallery following it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Every controller that start creates is kept here, so tearDown can finish activities a test
     * left open; openSettings hands back the last entry.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The public Pictures folder; its parent is added as external storage and the albums are
     * folders under it.
     */
    private File pictures;

    @Before
    public void setUp() throws Exception {
        // Both storage permissions are granted so the gallery and settings screens read the media
        // store without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // All-files access, which the trash rows need on Android 11 and later.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ALLOWED);
        TestMediaStore.install();
        // A fixed album sort, no pinned albums and grid mode keep the album order the assertions
        // spell out, such as "Videos 1, Alps 1, Beach 2, Trip 1", independent of earlier tests.
        GalleryPreferences.getInstance().setAlbumSortType(1);
        GalleryPreferences.getInstance().setPinnedBuckets(new HashSet<>());
        GalleryPreferences.getInstance().setListMode(false);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Adds the parent of Pictures to the external storage directories Environment reports.
        ShadowEnvironment.addExternalDir(pictures.getParent());
        // Three albums of one file each, two pictures and one video; the video is what shows as
        // the Videos group, and Clips never appears as an album.
        TestMediaStore.add(new File(pictures, "Beach"), "b1.jpg", 1000);
        TestMediaStore.add(new File(pictures, "Alps"), "a1.jpg", 3000);
        TestMediaStore.add(new File(pictures, "Clips"), "c1.mp4", 2000);
    }

    @After
    public void tearDown() throws Exception {
        // Some tests destroy controllers themselves, so only those still alive are taken down
        // here.
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Settings are app-wide: put back the defaults for the other tests.
        GalleryPreferences.getInstance().setHidePic(GallerySettings.hidePic = false);
        // The assignment inside each call sets the GallerySettings field and the stored preference
        // to the same default.
        GalleryPreferences.getInstance().setHideVideo(GallerySettings.hideVideo = false);
        GalleryPreferences.getInstance().setShowSDLogo(GallerySettings.showSDLogo = true);
        GalleryPreferences.getInstance().setTrashTime(GallerySettings.trashTime = 30);
        GalleryPreferences.getInstance().setPlayTime(GallerySettings.playTime = 3);
        GalleryPreferences.getInstance().setAutoPlayTime(GallerySettings.autoPlayTime = 10);
        GalleryPreferences.getInstance().setShowLocationAlbum(false);
        GalleryPreferences.getInstance().setAutoSlide(false);
        GalleryPreferences.getInstance().setShowPicTime(true);
        GalleryPreferences.getInstance().setSlideAnimType(0);
        // Loop mode 0 undoes the choice made in videoLoopDialogSavesTheMode.
        GalleryPreferences.getInstance().setVideoLoopMode(0);
        // A page load that the screens queued must not post into the next test.
        GalleryHomeTest.awaitBackground();
    }

    @Test
    public void switchesSaveAndGalleryFollowsOnLeaving() throws Exception {
        // A second folder under the cache dir, mounted below as its own storage volume; Trip lives
        // there and is the album that shows the SD mark.
        File sdCard = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard");
        // The first volume covers the Pictures parent, so Alps and Beach sit on it and only Trip,
        // under sdCard, gets the card logo.
        addStorageVolume(pictures.getParentFile());
        addStorageVolume(sdCard);
        TestMediaStore.add(new File(sdCard, "Trip"), "t1.jpg", 500);
        // A second Beach picture given a latitude and longitude, the one picture the Places album
        // will hold.
        File located = TestMediaStore.add(new File(pictures, "Beach"), "b2.jpg", 4000);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.LATITUDE, 45.8);
        values.put(MediaStore.Images.ImageColumns.LONGITUDE, 6.9);
        // The row to update is picked by matching its DATA column to the file's absolute path.
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values, MediaStore.MediaColumns.DATA + "=?", new String[]{located.getAbsolutePath()});
        MainActivity gallery = start(MainActivity.class, null);
        RecyclerView list = gallery.findViewById(R.id.recyclerview);
        assertEquals("Videos 1, Alps 1, Beach 2, Trip 1", describe(list));
        // Position 3 is Trip on the second volume and position 1 is Alps; sdLogoOf lays the list
        // out first so both rows exist.
        assertEquals(View.VISIBLE, sdLogoOf(list, 3).getVisibility());
        assertEquals(View.GONE, sdLogoOf(list, 1).getVisibility());

        ActivityController<SettingActivity> settings = openSettings(gallery);
        SettingActivity activity = settings.get();
        // With a second volume mounted, the SD logo row is shown.
        assertTrue(activity.findViewById(R.id.show_sd_logo_view).isShown());
        // Four toggles in one visit: hide videos turns on, location album turns on, SD logo turns
        // off and picture time turns off, the last two starting from the true defaults that
        // tearDown restores.
        activity.findViewById(R.id.hide_video_switch).performClick();
        activity.findViewById(R.id.show_location_album_switch).performClick();
        activity.findViewById(R.id.show_sd_logo_switch).performClick();
        activity.findViewById(R.id.show_pic_time_switch).performClick();
        assertTrue(activity.findViewById(R.id.hide_video_switch).isSelected());
        // Nothing changes in the gallery until the screen is left.
        assertEquals("Videos 1, Alps 1, Beach 2, Trip 1", describe(list));
        // Leaving the screen is what makes the gallery reload; awaitBackground lets the queued
        // page load finish before the list is read.
        settings.pause().stop().destroy();
        GalleryHomeTest.awaitBackground();

        // Videos is gone, Places with the one located picture takes the top spot, and Trip keeps
        // its count but loses the logo.
        assertEquals("Places 1, Alps 1, Beach 2, Trip 1", describe(list));
        assertEquals(View.GONE, sdLogoOf(list, 3).getVisibility());
        assertTrue(GalleryPreferences.getInstance().isHideVideo());
        assertFalse(GalleryPreferences.getInstance().isShowSDLogo());
        // The preview reads these when it shows a picture.
        assertFalse(GalleryPreferences.getInstance().isShowPicTime());

        // The second visit shows the saved state; turning videos back on and hiding pictures
        // leaves only the Videos group, so Places goes too.
        activity = openSettings(gallery).get();
        assertTrue(activity.findViewById(R.id.hide_video_switch).isSelected());
        activity.findViewById(R.id.hide_video_switch).performClick();
        activity.findViewById(R.id.hide_pic_switch).performClick();
        // The controller of this second visit is the last one recorded.
        controllers.get(controllers.size() - 1).pause().stop().destroy();
        GalleryHomeTest.awaitBackground();
        assertEquals("Videos 1", describe(list));
    }

    @Test
    public void trashTimeSavesAndImmediatelyAsksThenEmptiesTrash() throws Exception {
        // A trash folder in app files holding one empty file, which emptying the trash must
        // delete.
        File trash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trash");
        trash.mkdirs();
        File trashed = new File(trash, "old.jpg");
        new FileOutputStream(trashed).close();
        SettingActivity activity = start(SettingActivity.class, null);
        assertTrue(activity.findViewById(R.id.trash_time_view).isShown());
        TextView label = activity.findViewById(R.id.trash_time_text);
        // 30 days is the default that tearDown restores.
        assertEquals("30 days", label.getText().toString());

        activity.findViewById(R.id.trash_time_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing 60 and confirming saves at once, with no further question.
        dialog.findViewById(R.id.days_60_layout).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(60, GalleryPreferences.getInstance().getTrashTime());
        assertEquals("60 days", label.getText().toString());

        activity.findViewById(R.id.trash_time_view).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Delete immediately does not save on confirm: it opens a separate Empty trash dialog, and
        // the stored time stays 60 until that dialog is confirmed.
        dialog.findViewById(R.id.immediately_layout).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, confirm);
        assertEquals("Empty trash", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(60, GalleryPreferences.getInstance().getTrashTime());
        // Confirming stores 0 as the immediate setting and deletes the trashed file in background
        // work, hence the wait.
        confirm.findViewById(R.id.dialog_confirm).performClick();
        GalleryHomeTest.awaitBackground();
        assertEquals(0, GalleryPreferences.getInstance().getTrashTime());
        assertEquals("Delete immediately", label.getText().toString());
        assertFalse(trashed.exists());
    }

    @Test
    public void slideDialogsSaveAndRowsShowTheChoice() throws Exception {
        SettingActivity activity = start(SettingActivity.class, null);
        activity.findViewById(R.id.slide_anim_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Flip is stored as slide animation type 3.
        dialog.findViewById(R.id.flip_layout).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(3, GalleryPreferences.getInstance().getSlideAnimType());

        activity.findViewById(R.id.slide_time_view).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The 8-second choice is stored as a play time of 8.
        dialog.findViewById(R.id.s8_layout).performClick();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(8, GalleryPreferences.getInstance().getPlayTime());

        // Turning auto slide on reveals its time row, which is then clicked.
        activity.findViewById(R.id.auto_slide_switch).performClick();
        assertTrue(activity.findViewById(R.id.auto_slide_view).isShown());
        activity.findViewById(R.id.auto_slide_view).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_edittext)).setText("25");
        // The typed 25 is saved as the auto play time when the dialog is confirmed.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(25, GalleryPreferences.getInstance().getAutoPlayTime());

        // Coming back, the rows show what was saved.
        activity = start(SettingActivity.class, null);
        // A fresh screen reads the saved values back: type 3 shows as Flip and the times carry an
        // "s" suffix.
        assertEquals("Flip", ((TextView) activity.findViewById(R.id.slide_anim_text)).getText().toString());
        assertEquals("8 s", ((TextView) activity.findViewById(R.id.play_time_text)).getText().toString());
        assertEquals("25 s", ((TextView) activity.findViewById(R.id.auto_play_time_text)).getText().toString());
    }

    @Test
    public void videoLoopDialogSavesTheMode() throws Exception {
        SettingActivity activity = start(SettingActivity.class, null);
        activity.findViewById(R.id.video_loop_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.loop_list)).getChildAt(1).performClick();
        // Picking an entry closes the dialog with no confirm button; the second entry is loop mode
        // 1, shown as Loop the video.
        assertFalse(dialog.isShowing());
        assertEquals(1, VideoLoopManager.getInstance().getLoopMode());
        assertEquals("Loop the video", ((TextView) activity.findViewById(R.id.video_loop_text)).getText().toString());
    }

    @Test
    public void similarPhotoScanListsNearlySamePhotosInGroups() throws Exception {
        // Only real pictures here: the placeholder files of setUp leave the media store.
        RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
        // A Camera folder holding three PNGs written with real pixels, so the scan has image
        // content to compare.
        File folder = new File(pictures, "Camera");
        // Two shots of the same scene, one a little brighter, and an unlike picture.
        writePicture(TestMediaStore.add(folder, "scene1.png", 100), 0);
        // Same picture as scene1 with every grey raised by 12 (for example 60 becomes 72 at x =
        // 10), which the scan still groups with scene1.
        writePicture(TestMediaStore.add(folder, "scene2.png", 200), 12);
        // A 32 x 32 checkerboard of 4-pixel squares, unlike the ramp, so it stays out of every
        // group; pixel (0,0) is white and (4,0) black.
        Bitmap other = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                other.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.WHITE : Color.BLACK);
            }
        }
        try (FileOutputStream out = new FileOutputStream(TestMediaStore.add(folder, "other.png", 300))) {
            other.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingActivity settings = start(SettingActivity.class, null);
        // The wait runs before the started intent is read, so anything the click queued has
        // finished.
        settings.findViewById(R.id.similar_pic_view).performClick();
        GalleryHomeTest.awaitBackground();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SimilarPhotoScanActivity.class.getName(), intent.getComponent().getClassName());

        // The scan screen is built from the intent the settings screen started.
        SimilarPhotoScanActivity scan = start(SimilarPhotoScanActivity.class, intent);
        // One group: its header row counts two photos, and the next row holds one view per photo
        // tagged with its path, scene2.png before scene1.png.
        assertEquals("1 groups of similar photos", ((TextView) scan.findViewById(R.id.scan_status)).getText().toString());
        ViewGroup groups = scan.findViewById(R.id.similar_group_list);
        assertEquals("2 similar photos", ((TextView) groups.getChildAt(0)).getText().toString());
        ViewGroup row = (ViewGroup) groups.getChildAt(1);
        assertEquals(new File(folder, "scene2.png").getAbsolutePath(), row.getChildAt(0).getTag());
        assertEquals(new File(folder, "scene1.png").getAbsolutePath(), row.getChildAt(1).getTag());
    }

    /** A left-to-right grey ramp with a dark band, every value raised by the given amount. */
    private static void writePicture(File file, int brighter) throws Exception {
        // 36 x 32 pixels; rows 13 to 19 are a flat grey 40, and every other row ramps as x * 6,
        // from 0 at the left to 210 at x = 35.
        Bitmap bitmap = Bitmap.createBitmap(36, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 36; x++) {
            for (int y = 0; y < 32; y++) {
                // brighter is added after the band or ramp value and capped at 255; with 12 the
                // band becomes 52 and the right edge 222.
                int grey = Math.min(255, (y > 12 && y < 20 ? 40 : x * 6) + brighter);
                bitmap.setPixel(x, y, Color.rgb(grey, grey, grey));
            }
        }
        // Written as a PNG at quality 100 over the file the media store entry points to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Mounts a storage volume at the folder (StorageVolume's constructor is hidden). */
    private static void addStorageVolume(File folder) throws Exception {
        // Takes the declared constructor with the most parameters; on a tie the first one found is
        // kept, since only a strictly larger count replaces it.
        Constructor<?> constructor = StorageVolume.class.getDeclaredConstructors()[0];
        for (Constructor<?> each : StorageVolume.class.getDeclaredConstructors()) {
            if (each.getParameterCount() > constructor.getParameterCount()) {
                constructor = each;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        // Arguments are filled by type: every String gets MEDIA_MOUNTED, every File the folder,
        // booleans false, longs 0, a UserHandle the current user, and anything else null.
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == String.class ? Environment.MEDIA_MOUNTED : types[i] == File.class ? folder
                    : types[i] == boolean.class ? false : types[i] == long.class ? 0L
                    : types[i] == UserHandle.class ? Process.myUserHandle() : null;
        }
        // The constructor is hidden, so access is opened before the volume is built and handed to
        // the StorageManager shadow.
        constructor.setAccessible(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class))
                .addStorageVolume((StorageVolume) constructor.newInstance(args));
    }

    /** Opens the settings screen from the gallery page's menu. */
    private ActivityController<SettingActivity> openSettings(Activity gallery) throws Exception {
        // The Settings item is found by its title and chosen by calling the popup's click listener
        // with it.
        gallery.findViewById(R.id.title_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals("Settings")) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        // The menu click only starts an intent; the settings screen is then built from that intent
        // here, so its controller is recorded.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        start(SettingActivity.class, intent);
        // start stores the controller last in the list, so the cast returns the settings screen's
        // controller.
        return (ActivityController<SettingActivity>) controllers.get(controllers.size() - 1);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup runs the whole create-to-resume sequence; the wait then lets any loading the
        // screen queued finish before the test reads views.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        GalleryHomeTest.awaitBackground();
        return controller.get();
    }

    private static View sdLogoOf(RecyclerView list, int position) {
        // A fixed 480 x 800 measure and layout makes the RecyclerView bind its rows, so a view
        // holder exists for the position and album_item_sdcard can be read from it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.album_item_sdcard);
    }

    private static String describe(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (GroupEntity group : ((AlbumAdapter) list.getAdapter()).getGroups()) {
            // Joins each group's bucket name and count with ", " between entries, giving for
            // example "Videos 1, Alps 1"; an empty adapter gives an empty string.
            text.append(text.length() == 0 ? "" : ", ").append(group.getBucketName()).append(' ').append(group.getCount());
        }
        return text.toString();
    }
}
