/*
 * Drives the gallery home screen end to end under Robolectric, over five media files in three
 * folders under Pictures. Each test reaches the screen through the camera home's gallery button,
 * then clicks menus, cells and dialogs and checks the album list, counts and files on disk. setUp
 * resets the preferences singleton and the media store, because both outlive a test. start records
 * each controller so tearDown can destroy it. After every interaction awaitBackground drains the
 * app's executor and then the main looper, so the assertions see the reloaded list. clickMenu and
 * awaitBackground are also reused by the preview tests.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.adapter.AlbumAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryPreferences;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.base.gallery.data.media.MediaDataManager;
import photo.selfie.beauty.hd.camera.R;

/** The gallery home, opened from the home screen's gallery button over a media store of test files. */
@RunWith(RobolectricTestRunner.class)
public class GalleryHomeTest {

    /**
     * Filled only by start; tearDown walks it so no screen stays created after its test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Public Pictures directory of the test environment; the album folders are made in it, and the
     * rename and delete tests check files under it.
     */
    private File pictures;

    @Before
    public void setUp() throws Exception {
        // Granted before any activity starts, so the home screen keeps its permission tip hidden,
        // which the first test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Installed first; the add calls below register their files in this store.
        TestMediaStore.install();
        // Clears the tap time AlbumImageTest keeps, so a tap left over from an earlier test can't
        // put this test's first click inside the gallery's half-second drop window.
        AlbumImageTest.forgetLastTap();
        // The preferences singleton keeps values across tests, so sort type 0, no reverse, no pins
        // and grid mode are reset here as the baseline every expected order assumes.
        GalleryPreferences.getInstance().setAlbumSortType(0);
        // Reverse is only a toggle, so it is flipped only when set; flipping it every time would
        // alternate between tests.
        if (GalleryPreferences.getInstance().isAlbumSortReverse()) {
            GalleryPreferences.getInstance().toggleAlbumSortReverse();
        }
        GalleryPreferences.getInstance().setPinnedBuckets(new HashSet<>());
        GalleryPreferences.getInstance().setListMode(false);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The third argument is the date the gallery orders by: Beach's newest photo is b2 at
        // 5000, which the first test expects as its cover.
        TestMediaStore.add(new File(pictures, "Beach"), "b1.jpg", 1000);
        TestMediaStore.add(new File(pictures, "Beach"), "b2.jpg", 5000);
        TestMediaStore.add(new File(pictures, "Alps"), "a1.jpg", 3000);
        TestMediaStore.add(new File(pictures, "Clips"), "c1.mp4", 2000);
        // b3 puts a video in Beach: the Beach album still counts its 2 photos, while the videos
        // group counts b3 and c1.
        TestMediaStore.add(new File(pictures, "Beach"), "b3.mp4", 4000);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Each controller was left resumed by setup, so pause, stop and destroy run in
            // lifecycle order.
            controller.pause().stop().destroy();
        }
        // A page load that the screens queued must not post into the next test.
        awaitBackground();
    }

    @Test
    public void galleryButtonOpensAlbumsSortedInSettingColumns() throws Exception {
        // Sort type 1 gives the name order (Alps before Beach) and 4 the grid's span count, both
        // read when the screen opens.
        GalleryPreferences.getInstance().setAlbumSortType(1);
        GalleryPreferences.getInstance().setColumnCount(4);
        MainActivity gallery = openGallery();
        // The storage permission is granted, so its tip stays hidden.
        assertEquals(View.GONE, gallery.findViewById(R.id.permission_tip_layout).getVisibility());
        RecyclerView list = gallery.findViewById(R.id.recyclerview);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The videos group first, then the photo folders by name, each with its count and newest
        // picture as cover.
        assertEquals("Videos 2, Alps 1, Beach 2", describe(list));
        GroupEntity beach = groups(list).get(2);
        assertEquals(new File(pictures, "Beach/b2.jpg").getAbsolutePath(), beach.getCoverPath());
        // (3) counts the groups in the list (Videos, Alps and Beach), not the five files.
        assertEquals("(3)", ((TextView) gallery.findViewById(R.id.pic_count)).getText().toString());
        // Position 1 is Alps because the videos group always takes position 0 in these lists.
        View cell = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Alps", ((TextView) cell.findViewById(R.id.album_item_title)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.album_item_count)).getText().toString());

        // The menu changes both settings, and the page follows.
        gallery.findViewById(R.id.title_more).performClick();
        // clickMenu takes the latest popup, so the second call picks from the submenu the first
        // pick opened.
        clickMenu("Columns");
        clickMenu("3");
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        gallery.findViewById(R.id.title_more).performClick();
        clickMenu("Sort by");
        clickMenu("Count");
        // By count, Beach (2) moves ahead of Alps (1), while the videos group stays first.
        assertEquals("Videos 2, Beach 2, Alps 1", describe(list));
        gallery.findViewById(R.id.title_more).performClick();
        clickMenu("View as");
        clickMenu("List");
        // Fetched again after the switch; the check is that the layout is no longer a grid while
        // the count order stays.
        list = gallery.findViewById(R.id.recyclerview);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Videos 2, Beach 2, Alps 1", describe(list));
    }

    @Test
    public void videosGroupOpensVideoFolders() throws Exception {
        MainActivity gallery = openGallery();
        // Cell 0 is the videos group; its screen lists only the folders that hold videos, Beach
        // with b3 and Clips with c1.
        Intent intent = clickCell(gallery, 0);
        assertEquals(VideoAlbumActivity.class.getName(), intent.getComponent().getClassName());
        VideoAlbumActivity videos = start(VideoAlbumActivity.class, intent);
        RecyclerView list = videos.findViewById(R.id.recyclerview);
        // The default order puts Beach (b3 at 4000) before Clips (c1 at 2000), and Reverse turns
        // it round.
        assertEquals("Beach 1, Clips 1", describe(list));
        assertEquals("(2)", ((TextView) videos.findViewById(R.id.pic_count)).getText().toString());
        videos.findViewById(R.id.title_more).performClick();
        clickMenu("Sort by");
        clickMenu("Reverse");
        assertEquals("Clips 1, Beach 1", describe(list));
    }

    @Test
    public void albumTapOpensAlbumScreen() throws Exception {
        MainActivity gallery = openGallery();
        // In the default order every list here runs newest item first, so position 2 is Alps; the
        // group rides in the intent as the parcelable extra group_entity.
        Intent intent = clickCell(gallery, 2);
        assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
        GroupEntity group = intent.getParcelableExtra("group_entity");
        assertEquals("Alps", group.getBucketName());
    }

    @Test
    public void selectionRenamesAlbumFolderAndListFollows() throws Exception {
        MainActivity gallery = openGallery();
        gallery.findViewById(R.id.title_more).performClick();
        clickMenu("Select");
        assertTrue(gallery.findViewById(R.id.title_operation_container).isShown());
        // In select mode a tap marks the cell rather than opening it, and the counter shows 1.
        clickCell(gallery, 2);
        assertEquals("1 selected", ((TextView) gallery.findViewById(R.id.select_count)).getText().toString());

        gallery.findViewById(R.id.select_menu).performClick();
        clickMenu("Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Mountains");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Drains both the executor and the looper before the checks, so the folder move, the
        // dialog closing and the list reload have all run.
        awaitBackground();

        assertFalse(dialog.isShowing());
        assertTrue(new File(pictures, "Mountains/a1.jpg").exists());
        // The old folder is gone, so the files moved rather than copied; leaving select mode also
        // hides the operation bar.
        assertFalse(new File(pictures, "Alps").exists());
        assertFalse(gallery.findViewById(R.id.title_operation_container).isShown());
        // Mountains keeps Alps's place after Beach, since its newest item is still a1 at 3000.
        assertEquals("Videos 2, Beach 2, Mountains 1", describe(gallery.findViewById(R.id.recyclerview)));
    }

    @Test
    public void mediaChangesRefreshThePage() throws Exception {
        MainActivity gallery = openGallery();
        RecyclerView list = gallery.findViewById(R.id.recyclerview);
        // Lays the list out so the view holder at position 1 exists and its cover view can be
        // taken.
        layout(list);
        ImageView cover = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.album_item_image);
        // Red marks the old picture, so the later check can tell a fresh placeholder from a
        // drawable left on the reused view.
        cover.setImageDrawable(new ColorDrawable(Color.RED));
        // A photo taken: the camera tells the data manager.
        TestMediaStore.add(new File(pictures, "Camera"), "new.jpg", 9000);
        // Sends the same notify the camera sends after a save; the page reloads from it.
        MediaDataManager.getInstance().notifyDataChanged();
        awaitBackground();
        assertEquals("Videos 2, Camera 1, Beach 2, Alps 1", describe(list));
        // The reused cell's cover can't be decoded: it shows the placeholder, not the old picture.
        layout(list);
        assertEquals(R.drawable.ic_gallery_default, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void albumDeleteGoesToTrashBinWhichShowsCountRestoresAndHidesInSettings() throws Exception {
        MainActivity gallery = openGallery();
        TextView bin = gallery.findViewById(R.id.trash_bin);
        // With the trash empty, the bin entry is hidden.
        assertEquals(View.GONE, bin.getVisibility());
        // The Beach album deleted from the selection bar: its photos and its video go to the trash.
        gallery.findViewById(R.id.title_more).performClick();
        clickMenu("Select");
        // Cell 1 is Beach in the default order.
        clickCell(gallery, 1);
        gallery.findViewById(R.id.select_delete).performClick();
        awaitBackground();
        assertFalse(new File(pictures, "Beach/b1.jpg").exists());
        assertEquals("Videos 1, Alps 1", describe(gallery.findViewById(R.id.recyclerview)));
        // (3) is b1, b2 and b3, and Videos falls from 2 to 1 because b3 left with the album.
        assertEquals("Trash bin (3)", bin.getText().toString());
        bin.performClick();
        // Robolectric only records the bin's start, so the trash preview is started by hand from
        // that intent.
        PhotoPreviewTrashActivity trash = start(PhotoPreviewTrashActivity.class, shadowOf(gallery).getNextStartedActivity());
        trash.findViewById(R.id.imagePager_more).performClick();
        clickMenu("Restore");
        // Restoring the shown item updates the home label from 3 to 2 without reopening the home
        // screen.
        assertEquals("Trash bin (2)", bin.getText().toString());

        // The settings screen's trash rows ask for a volume.
        ShadowEnvironment.addExternalDir(pictures.getParent());
        gallery.findViewById(R.id.title_more).performClick();
        clickMenu("Settings");
        // The hide switch on the settings screen hides the home's bin entry, which the test checks
        // on the home activity under it.
        start(SettingActivity.class, shadowOf(gallery).getNextStartedActivity()).findViewById(R.id.hide_trash_bin_switch).performClick();
        awaitBackground();
        assertEquals(View.GONE, bin.getVisibility());
    }

    /** Starts the home screen, clicks its gallery button and starts what it opened. */
    private MainActivity openGallery() throws Exception {
        // Fully qualified because the camera's home screen shares the simple name MainActivity
        // with the gallery screen in this package.
        Activity home = start(com.android.camera.activity.MainActivity.class, null);
        home.findViewById(R.id.main_gallery_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Robolectric starts nothing by itself, so the target is checked before this package's
        // gallery is started from the intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return start(MainActivity.class, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup runs create, start and resume; the wait then lets the first page load reach the
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        awaitBackground();
        return controller.get();
    }

    /** Clicks the album cell at the position and returns the activity it started, if any. */
    private static Intent clickCell(Activity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Without a layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        awaitBackground();
        // Null when the click started nothing, as when it only selects a cell.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Public and static so the preview tests drive their popup menus with it too.
     */
    public static void clickMenu(String title) throws Exception {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // startsWith lets a title carry a suffix, and the first match in menu order wins.
            if (item.getTitle().toString().startsWith(title)) {
                // Calls the listener directly instead of clicking through a popup window; the wait
                // then runs whatever the pick queued.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                awaitBackground();
                return;
            }
        }
        // Fails at once rather than let the test go on against a menu that didn't change anything.
        throw new AssertionError("no menu item " + title);
    }

    private static void layout(RecyclerView list) {
        // Measured and laid out by hand, since no window drives a layout pass here; the size only
        // has to fit the cells the tests look up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static List<GroupEntity> groups(RecyclerView list) {
        // Reads the adapter's groups, so the checks don't depend on which cells happen to be
        // bound.
        return ((AlbumAdapter) list.getAdapter()).getGroups();
    }

    private static String describe(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (GroupEntity group : groups(list)) {
            // Joins name and count pairs with commas, e.g. Videos 2, Alps 1; the separator is
            // skipped while the builder is still empty.
            text.append(text.length() == 0 ? "" : ", ").append(group.getBucketName()).append(' ').append(group.getCount());
        }
        return text.toString();
    }

    /**
     * Lets the app's background thread finish its queue, then runs what it posted to the UI, with
     * the clock moved on as a user's next tap would be (the gallery drops taps within 0.5 s).
     */
    static void awaitBackground() throws Exception {
        // Two rounds, because a UI callback run in the first may queue more background work, such
        // as a reload after a rename. Waiting on a no-op task returns once the executor reaches it
        // in its queue.
        for (int i = 0; i < 2; i++) {
            GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            // 600 ms passes the 0.5 s tap window, so the test's next click isn't dropped.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
    }
}
