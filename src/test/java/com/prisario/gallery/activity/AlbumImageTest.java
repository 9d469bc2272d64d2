/*
 * Tests the album screen, reached as a user would: camera home, gallery button, then the first
 * album cell. The media store holds Beach photos b1, c2 and a3, taken on days 1, 5 and 3, and Alps
 * photo x on day 2. Every activity goes through start, which keeps its controller for tearDown,
 * and each click helper waits for background work so the screen has settled. clickCell maps a
 * picture index to an adapter row past timeline date titles, and describe reads the current page's
 * images by reflection.
 */
package com.prisario.gallery.activity;

import static com.prisario.gallery.activity.GalleryHomeTest.awaitBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.camera.activity.BurstTest;
import com.android.camera.gallery.activity.MoveToAlbumActivity;
import com.lb.library.ClickHelper;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumImageBasePageItem;
import com.prisario.gallery.util.ClickUtil;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import lib.base.gallery.data.media.MediaRepository;
import trash.TrashManager;
import photo.selfie.beauty.hd.camera.R;
import util.TimeUtil;

/** The album screen, opened from the gallery home's album cell, over a media store of test files. */
@RunWith(RobolectricTestRunner.class)
public class AlbumImageTest {

    /**
     * A long constant, so products such as 5 * DAY are computed as long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Every controller start builds; tearDown pauses, stops and destroys each so no screen keeps
     * running into the next test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private File pictures;
    private File beach;
    /**
     * Set by openBeach; the delete test reads its trash bin and the activity it starts.
     */
    private MainActivity gallery;

    @Before
    public void setUp() throws Exception {
        // Without the storage permissions the screens would not load media from the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        // GalleryPreferences is a singleton that keeps values between tests. Every expected order
        // assumes sort 0, grid mode, no reverse, no favourites and three columns.
        GalleryPreferences.getInstance().setAlbumSortType(0);
        GalleryPreferences.getInstance().setSortType(0);
        GalleryPreferences.getInstance().setTimelineMode(false);
        // Reverse is only a toggle, so it is flipped only when already set.
        if (GalleryPreferences.getInstance().isSortReverse()) {
            GalleryPreferences.getInstance().toggleSortReverse();
        }
        GalleryPreferences.getInstance().setFavorites(new HashSet<>());
        GalleryPreferences.getInstance().setColumnCount(3);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        beach = new File(pictures, "Beach");
        // Name order a3, b1, c2 differs from date order c2, a3, b1, so the sort tests can tell the
        // two apart.
        TestMediaStore.add(beach, "b1.jpg", DAY);
        TestMediaStore.add(beach, "c2.jpg", 5 * DAY);
        TestMediaStore.add(beach, "a3.jpg", 3 * DAY);
        TestMediaStore.add(new File(pictures, "Alps"), "x.jpg", 2 * DAY);
        forgetLastTap();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // A page load that the screens queued must not post into the next test.
        awaitBackground();
        forgetLastTap();
    }

    /**
     * The gallery (ClickUtil) and the editors (ClickHelper) drop a tap that comes within 0.5 s of
     * the last one; each test's clock starts again, so no test's last tap may count in the next.
     */
    public static void forgetLastTap() throws Exception {
        // set(null, ...) writes the static field, and 0 puts the last gallery tap long in the
        // past.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        lastClick = ClickHelper.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE keeps a difference such as now minus lastClick within long range,
        // where Long.MIN_VALUE itself would overflow into a negative gap.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
    }

    @Test
    public void albumOpensAsGridAndViewAsSwitchesToTimelineAndBack() throws Exception {
        AlbumImageActivity album = openBeach();
        RecyclerView list = album.findViewById(R.id.recyclerview);
        assertEquals("Beach", text(album, R.id.photo_name));
        assertEquals("(3)", text(album, R.id.pic_count));
        // The opening order is newest first: c2 (day 5), a3 (day 3), b1 (day 1).
        assertEquals("c2.jpg, a3.jpg, b1.jpg", describe(list));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The photos are on internal storage: no SD badge.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_item_sdcard).getVisibility());

        menu(album, "View as", "Timeline");
        assertTrue(GalleryPreferences.getInstance().isTimelineMode());
        list = album.findViewById(R.id.recyclerview);
        // One date title per day, each over its pictures, newest first.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("c2.jpg, a3.jpg, b1.jpg", describe(list));

        menu(album, "View as", "Grid");
        assertFalse(GalleryPreferences.getInstance().isTimelineMode());
        assertEquals(3, album.<RecyclerView>findViewById(R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingPhotoOpensPreviewAtItWhereRotateTurnsIt() throws Exception {
        // Native graphics mode, so the first decode must happen here before Glide's threads
        // decode.
        TestMediaStore.decodeOnTestThread();
        File a3 = new File(beach, "a3.jpg");
        // A 4 by 3 JPEG gives rotate real pixels, and after turning, the decoded width is 3.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", a3);
        AlbumImageActivity album = openBeach();
        // Picture index 1 in the opening order is a3, so the pager opens at item 1 and shows day
        // 3's time.
        clickCell(album.findViewById(R.id.recyclerview), 1);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, intent);
        assertEquals(1, preview.<ViewPager2>findViewById(R.id.preview_view_pager).getCurrentItem());
        assertEquals(TimeUtil.formatTime(3 * DAY), text(preview, R.id.preview_time));
        tap(preview, R.id.imagePager_rotate);
        assertEquals(3, BitmapFactory.decodeFile(a3.getPath()).getWidth());
        // The page shows the turned photo, taller than wide, once Glide has loaded it on its threads.
        RecyclerView pages = (RecyclerView) preview.<ViewGroup>findViewById(R.id.preview_view_pager).getChildAt(0);
        ImageView page = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_image);
        // Glide loads off the main thread, so this polls until the page shows a drawable taller
        // than wide.
        BurstTest.await(() -> page.getDrawable() != null
                && page.getDrawable().getIntrinsicHeight() > page.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void sortAndColumnsChangeOrderAndGrid() throws Exception {
        AlbumImageActivity album = openBeach();
        RecyclerView list = album.findViewById(R.id.recyclerview);
        menu(album, "Sort by", "Name");
        // Reverse flips name order, and Date taken then gives b1, a3, c2, the opposite of the
        // opening order.
        assertEquals("a3.jpg, b1.jpg, c2.jpg", describe(list));
        menu(album, "Sort by", "Reverse");
        assertEquals("c2.jpg, b1.jpg, a3.jpg", describe(list));
        menu(album, "Sort by", "Date taken");
        assertEquals("b1.jpg, a3.jpg, c2.jpg", describe(list));
        menu(album, "Columns", "5");
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(5, GalleryPreferences.getInstance().getColumnCount());
    }

    @Test
    public void selectionCountsFavouritesSharesAndDeletes() throws Exception {
        AlbumImageActivity album = openBeach();
        RecyclerView list = album.findViewById(R.id.recyclerview);
        menu(album, "Select");
        // Cells 0 and 2 select two. select_all first selects all three, then clears all, so the
        // same button toggles.
        clickCell(list, 0);
        clickCell(list, 2);
        assertEquals("2 selected", text(album, R.id.select_count));
        tap(album, R.id.select_all);
        assertEquals("3 selected", text(album, R.id.select_count));
        tap(album, R.id.select_all);
        assertEquals("0 selected", text(album, R.id.select_count));
        // Index 0 is c2, so the favourite lands on it and the repository marks that image.
        clickCell(list, 0);

        tap(album, R.id.select_menu);
        GalleryHomeTest.clickMenu("Favourite");
        assertEquals(1, GalleryPreferences.getInstance().getFavorites().size());
        assertTrue(MediaRepository.getInstance().getAllImages().stream()
                .anyMatch(image -> image.isFavorite() && image.getPath().endsWith("c2.jpg")));

        menu(album, "Select");
        clickCell(list, 0);
        clickCell(list, 1);
        tap(album, R.id.select_share);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Two selected pictures are shared as ACTION_SEND_MULTIPLE inside a chooser, one stream
        // URI each.
        assertEquals(2, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Trash time 30 days: the two go to the trash, which the album page shows and restores.
        tap(album, R.id.select_delete);
        // The move to the trash runs in the background, so the files and the list are checked only
        // after it ends. Two images remain in the repository: b1 and Alps x.
        awaitBackground();
        assertFalse(new File(beach, "c2.jpg").exists());
        assertFalse(new File(beach, "a3.jpg").exists());
        assertEquals("b1.jpg", describe(list));
        assertEquals(2, MediaRepository.getInstance().getAllImages().size());
        TextView bin = gallery.findViewById(R.id.trash_bin);
        assertEquals("Trash bin (2)", bin.getText().toString());
        bin.performClick();
        PhotoPreviewTrashActivity trash = start(PhotoPreviewTrashActivity.class, shadowOf(gallery).getNextStartedActivity());
        assertEquals(2, trash.<ViewPager2>findViewById(R.id.preview_view_pager).getAdapter().getItemCount());
        tap(trash, R.id.imagePager_more);
        // Restoring one item drops the bin to 1 and brings a picture back to the album, leaving 2.
        GalleryHomeTest.clickMenu("Restore");
        assertEquals("Trash bin (1)", bin.getText().toString());
        assertEquals(2, describe(list).split(", ").length);

        // Trash time 0: the delete removes the file.
        GallerySettings.trashTime = 0;
        menu(album, "Select");
        clickCell(list, 0);
        tap(album, R.id.select_delete);
        assertEquals(1, describe(list).split(", ").length);
        assertEquals(1, beach.list().length);
        assertEquals(1, TrashManager.getInstance().getTrashItems().size());
    }

    @Test
    public void copyAndMoveGoThroughAlbumListAndRefresh() throws Exception {
        AlbumImageActivity album = openBeach();
        RecyclerView list = album.findViewById(R.id.recyclerview);
        menu(album, "Select");
        // Index 2 is b1. Copying keeps the original and adds a copy, so Alps grows from 1 to 2,
        // and the selection bar closes.
        clickCell(list, 2);
        tap(album, R.id.select_menu);
        GalleryHomeTest.clickMenu("Copy to");
        chooseAlbum(album, "Alps");
        assertTrue(new File(beach, "b1.jpg").exists());
        assertTrue(new File(pictures, "Alps/b1.jpg").exists());
        assertFalse(album.<View>findViewById(R.id.select_count).isShown());
        assertEquals(2, MediaRepository.getInstance().queryByBucketId(bucketId("Alps")).size());

        menu(album, "Select");
        // Index 0 is c2. Moving removes it from Beach, leaving a3 and b1, and Alps reaches 3.
        clickCell(list, 0);
        tap(album, R.id.select_menu);
        GalleryHomeTest.clickMenu("Move to");
        chooseAlbum(album, "Alps");
        assertFalse(new File(beach, "c2.jpg").exists());
        assertTrue(new File(pictures, "Alps/c2.jpg").exists());
        assertEquals("a3.jpg, b1.jpg", describe(list));
        assertEquals(3, MediaRepository.getInstance().queryByBucketId(bucketId("Alps")).size());
    }

    @Test
    public void newAlbumRefusesEmptyNameAndCopyLandsInNamedFolder() throws Exception {
        AlbumImageActivity album = openBeach();
        menu(album, "Select");
        clickCell(album.findViewById(R.id.recyclerview), 2);
        tap(album, R.id.select_menu);
        GalleryHomeTest.clickMenu("Copy to");
        MoveToAlbumActivity move = start(MoveToAlbumActivity.class, shadowOf(album).getNextStartedActivity());
        RecyclerView list = move.findViewById(R.id.recyclerview);
        layout(list);
        // Row 0 of the move list opens the new-album dialog; chooseAlbum starts at row 1 for that
        // reason.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(" ");
        // A name of only spaces is refused: the dialog stays open and a toast asks for a name.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Trip");
        // A valid name creates the folder, copies the selection into it and finishes the move
        // screen.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        awaitBackground();
        assertTrue(new File(pictures, "Trip/b1.jpg").exists());
        assertTrue(move.isFinishing());
    }

    @Test
    public void renameRefusesEmptyNameAndRenamesFolder() throws Exception {
        AlbumImageActivity album = openBeach();
        menu(album, "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("  ");
        // A blank name leaves the dialog open and the Beach folder untouched.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(beach.exists());

        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("Sea");
        // After renaming to "Sea", the album stays open with the new title and the same order.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        awaitBackground();
        assertFalse(dialog.isShowing());
        assertFalse(beach.exists());
        assertTrue(new File(pictures, "Sea/b1.jpg").exists());
        assertEquals("Sea", text(album, R.id.photo_name));
        assertFalse(album.isFinishing());
        assertEquals("c2.jpg, a3.jpg, b1.jpg", describe(album.findViewById(R.id.recyclerview)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailsListEachPhotoAndSetAsHandsItToChooser() throws Exception {
        TestMediaStore.decodeOnTestThread();
        // Two real pictures of 4 x 3 pixels.
        for (String name : new String[]{"c2.jpg", "a3.jpg"}) {
            // Real 4 by 3 JPEGs, so the details can read a resolution.
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", new File(beach, name));
        }
        AlbumImageActivity album = openBeach();
        RecyclerView list = album.findViewById(R.id.recyclerview);
        menu(album, "Select");
        clickCell(list, 0);
        clickCell(list, 1);
        tap(album, R.id.select_menu);
        GalleryHomeTest.clickMenu("Details");
        Intent intent = shadowOf(album).getNextStartedActivity();
        DetailActivity detail = start(DetailActivity.class, intent);
        String text = text(detail, R.id.detail_text);
        assertTrue(text, text.contains("Path: " + new File(beach, "c2.jpg").getAbsolutePath()));
        assertTrue(text, text.contains("Path: " + new File(beach, "a3.jpg").getAbsolutePath()));
        // The size is formatted the way Formatter.formatFileSize formats the file length.
        assertTrue(text, text.contains("Size: " + Formatter.formatFileSize(detail, new File(beach, "c2.jpg").length())));
        assertTrue(text, text.contains("Date: "));
        assertTrue(text, text.contains("Resolution: 4 × 3"));
        // At the top, under the title bar.
        assertEquals(((View) detail.findViewById(R.id.back).getParent()).getBottom(), detail.findViewById(R.id.detail_text).getTop());

        clickCell(list, 1);
        tap(album, R.id.select_menu);
        GalleryHomeTest.clickMenu("Set as");
        // In the Set as dialog, the others button hands an ACTION_ATTACH_DATA with a data URI to a
        // chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_others).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertNotNull(attach.getData());
    }

    @Test
    public void slideshowAndSettingsOpenTheirScreens() throws Exception {
        AlbumImageActivity album = openBeach();
        menu(album, "Slideshow");
        assertEquals(PhotoPreviewActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        menu(album, "Settings");
        assertEquals(SettingActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutOpensItsAlbumAndBadDataIsRefused() throws Exception {
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class)
                .putExtra("extra_data", "0|" + bucketId("Alps") + "|" + new File(pictures, "Alps") + "|Alps");
        AlbumImageActivity album = start(AlbumImageActivity.class, shortcut);
        assertEquals("x.jpg", describe(album.findViewById(R.id.recyclerview)));

        Intent broken = new Intent(RuntimeEnvironment.getApplication(), AlbumImageActivity.class)
                .putExtra("extra_data", "broken");
        assertTrue(start(AlbumImageActivity.class, broken).isFinishing());
        assertEquals("This album is no longer available", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the home screen's gallery, taps the Beach album and starts the album screen. */
    private AlbumImageActivity openBeach() throws Exception {
        Activity home = start(com.android.camera.activity.MainActivity.class, null);
        home.findViewById(R.id.main_gallery_btn).performClick();
        // The camera home's gallery button starts the gallery. The album list needs a layout
        // before its first cell, Beach, has a holder to click.
        gallery = start(MainActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView albums = gallery.findViewById(R.id.recyclerview);
        layout(albums);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        return start(AlbumImageActivity.class, intent);
    }

    /** Starts the move screen the album opened, taps the named album and hands the result back. */
    private void chooseAlbum(AlbumImageActivity album, String name) throws Exception {
        Intent intent = shadowOf(album).getNextStartedActivity();
        MoveToAlbumActivity move = start(MoveToAlbumActivity.class, intent);
        RecyclerView list = move.findViewById(R.id.recyclerview);
        layout(list);
        // Row 0 is the new-album entry, so matching starts at 1 and clicks the row whose title
        // equals the name.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.album_item_title)).getText().toString())) {
                row.performClick();
            }
        }
        awaitBackground();
        assertTrue(move.isFinishing());
        // The move screen finishes with RESULT_OK, but Robolectric does not pass it on. Feeding
        // the result back on the same intent lets the album refresh, then the helper waits again.
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        shadowOf(album).receiveResult(intent, Activity.RESULT_OK, null);
        awaitBackground();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup runs create, start and resume. The controller is kept for tearDown, and the wait
        // lets the first page load finish.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        awaitBackground();
        return controller.get();
    }

    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        awaitBackground();
    }

    private static int bucketId(String folder) {
        // Uses the same formula TestMediaStore.add stores, so queries by this id find the rows
        // that add inserted.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder)
                .getAbsolutePath().toLowerCase().hashCode();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the overflow popup, then clicks each title in turn for nested menus such as "Sort by"
     * then "Name".
     */
    private static void menu(Activity activity, String... titles) throws Exception {
        activity.findViewById(R.id.image_main_iv_function_pup).performClick();
        for (String title : titles) {
            GalleryHomeTest.clickMenu(title);
        }
    }

    private static void clickCell(RecyclerView list, int position) throws Exception {
        layout(list);
        int row = -1;
        // Item view type 1 marks a picture; date titles are skipped. In timeline order [title, c2,
        // title, a3, title, b1], position 1 counts to a3 at row 3. A position past the last
        // picture leaves row at -1, no holder is found and the test fails.
        for (int i = 0, images = -1; i < list.getAdapter().getItemCount() && row < 0; i++) {
            if (list.getAdapter().getItemViewType(i) == 1 && ++images == position) {
                row = i;
            }
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        awaitBackground();
    }


    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // A fixed 480 by 1600 layout binds enough holders for the three seeded pictures and the
        // album rows.
        list.layout(0, 0, 480, 1600);
    }

    /** The file names of the pictures on the screen's current page, in order. */
    private static String describe(RecyclerView list) throws Exception {
        StringBuilder text = new StringBuilder();
        // The list's context is the album activity, whose current page item holds the pictures in
        // display order; they are joined as "a, b, c".
        Field page = AlbumImageActivity.class.getDeclaredField("mCurrentPageItem");
        page.setAccessible(true);
        for (ImageEntity image : ((AlbumImageBasePageItem) page.get(list.getContext())).getAllImages()) {
            text.append(text.length() == 0 ? "" : ", ").append(new File(image.getPath()).getName());
        }
        return text.toString();
    }
}
