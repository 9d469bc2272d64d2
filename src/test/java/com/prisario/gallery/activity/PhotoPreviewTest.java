/*
 * Exercises the photo preview screens under Robolectric over three photos in the camera's save
 * folder. Most tests reach the preview the way the camera's thumbnail does, then check paging,
 * favourite, rename, share, rotate, delete, slideshow, video play, view intents and the trash
 * preview against disk and the media repository. setUp clears the static and singleton state that
 * outlives a test and adds c1, c2 and c3, whose third argument is the date the page shows. start
 * records controllers for tearDown. click moves the clock past the fast-click guard before each
 * tap and drains background work after it.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.android.camera.activity.CameraActivity;
import com.android.camera.activity.CameraTestSupport;
import com.android.camera.gallery.activity.VideoPlayActivity;
import com.android.camera.gallery.module.video.player.VideoPlayerManager;
import com.android.camera.util.storage.StoragePaths;
import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.entity.ImageEntity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.camera.prefs.GalleryShortcut;
import lib.base.gallery.data.media.MediaRepository;
import photo.selfie.beauty.hd.camera.R;
import trash.TrashManager;
import util.TimeUtil;

/** The photo preview, opened from the camera's thumbnail over three photos in the camera folder. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    /**
     * Filled only by start; tearDown destroys each so no screen outlives its test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Dated 1,000,000, 3,000,000 and 2,000,000, so newest first gives c2, c3, c1, the order the
     * pager checks expect.
     */
    private File c1;
    private File c2;
    private File c3;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        // Camera infos are in place before CameraActivity starts in openFromThumbnail; the wait
        // lets what they queued finish before the rest of the state is reset.
        CameraTestSupport.installCameraInfos();
        awaitBackground();
        AlbumImageTest.forgetLastTap();
        // The camera folder's cached bucket id outlives a test too, while each test's folder is new.
        java.lang.reflect.Field bucket = GalleryShortcut.class.getDeclaredField("cameraBucketId");
        // The field is private and static: setAccessible opens it, and setInt takes null as its
        // target because it is static.
        bucket.setAccessible(true);
        bucket.setInt(null, 0);
        // Favourites outlive a test in the preferences singleton, so they are emptied here.
        GalleryPreferences.getInstance().setFavorites(new HashSet<>());
        // A nonzero trashTime sends deletes to the trash and 0 deletes outright, as the delete
        // test shows, so every test starts from 30.
        GallerySettings.trashTime = 30;
        // The save path is the folder whose newest photo the thumbnail opens.
        File camera = new File(StoragePaths.getSavePath());
        c1 = TestMediaStore.add(camera, "c1.jpg", 1_000_000);
        c2 = TestMediaStore.add(camera, "c2.jpg", 3_000_000);
        c3 = TestMediaStore.add(camera, "c3.jpg", 2_000_000);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Controllers were left resumed by setup, so the calls run in lifecycle order.
            controller.pause().stop().destroy();
        }
        // A page load that the screens queued must not post into the next test.
        awaitBackground();
    }

    @Test
    public void thumbnailOpensNewestPhotoAndSwipingShowsEachDate() throws Exception {
        // The preference outlives the test, which is why the test turns it off again at its end.
        GalleryPreferences.getInstance().setShowPicAddress(true);
        PhotoPreviewActivity preview = openFromThumbnail();
        TextView time = preview.findViewById(R.id.preview_time);
        // The thumbnail opens the newest photo, c2 at 3,000,000.
        assertEquals(TimeUtil.formatTime(3_000_000), time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_addr).getVisibility());

        ((ViewPager2) preview.findViewById(R.id.preview_view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(TimeUtil.formatTime(2_000_000), time.getText().toString());
        GalleryPreferences.getInstance().setShowPicAddress(false);
    }

    @Test
    public void favouriteIsKeptRenameRefusesEmptyNameShareAndDetails() throws Exception {
        PhotoPreviewActivity preview = openFromThumbnail();
        click(preview.findViewById(R.id.imagePager_collection));
        // The favourite is checked in the repository by path, not only on the button.
        assertTrue(MediaRepository.getInstance().findImageByPath(c2.getAbsolutePath()).isFavorite());
        assertFalse(preview.findViewById(R.id.imagePager_collection).isSelected());

        click(preview.findViewById(R.id.imagePager_more));
        GalleryHomeTest.clickMenu("Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(" ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // A blank name is refused with a toast and the dialog stays open for another try.
        assertEquals(preview.getString(R.string.rename_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("beach");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // The new name keeps c2's folder and .jpg extension, and the old file is gone.
        File renamed = new File(c2.getParentFile(), "beach.jpg");
        assertTrue(renamed.exists() && !c2.exists());
        // The repository entry follows the file to its new path.
        assertTrue(MediaRepository.getInstance().findImageByPath(renamed.getAbsolutePath()) != null);

        click(preview.findViewById(R.id.imagePager_share));
        // The share starts a chooser whose EXTRA_INTENT is the send intent, in its multiple-item
        // form even for one photo.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());

        click(preview.findViewById(R.id.imagePager_more));
        GalleryHomeTest.clickMenu("Details");
        // Details is started by hand from the recorded intent and shows the renamed file's name.
        Activity details = start(DetailPreviewActivity.class, shadowOf(preview).getNextStartedActivity());
        assertEquals("beach.jpg", ((TextView) details.findViewById(R.id.detail_name)).getText().toString());
    }

    @Test
    public void rotateTurnsAndSavesThePhoto() throws Exception {
        try (FileOutputStream out = new FileOutputStream(c2)) {
            // Writes a real 40 by 20 JPEG over c2 so the rotation has pixels to turn and a size to
            // check.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoPreviewActivity preview = openFromThumbnail();
        click(preview.findViewById(R.id.imagePager_rotate));
        awaitBackground();
        // A quarter turn swaps the sides, so width 40 becomes 20 once the save has run on the
        // executor.
        assertEquals(20, android.graphics.BitmapFactory.decodeFile(c2.getAbsolutePath()).getWidth());
        click(preview.findViewById(R.id.imagePager_more));
        GalleryHomeTest.clickMenu("Details");
        Activity details = start(DetailPreviewActivity.class, shadowOf(preview).getNextStartedActivity());
        // Details reads the saved file's size, width first: 20 x 40.
        assertEquals("20 x 40", ((TextView) details.findViewById(R.id.detail_resolution)).getText().toString());
    }

    @Test
    public void deleteMovesToTrashOrDeletesAndPagerMovesOn() throws Exception {
        PhotoPreviewActivity preview = openFromThumbnail();
        TextView time = preview.findViewById(R.id.preview_time);
        // With trashTime 30 the shown c2 goes to the trash, and the pager moves on to c3 at
        // 2,000,000.
        click(preview.findViewById(R.id.imagePager_delete));
        assertFalse(c2.exists());
        assertEquals(1, TrashManager.getInstance().getTrashItems().size());
        assertEquals(TimeUtil.formatTime(2_000_000), time.getText().toString());

        // At 0, c3 is deleted outright: the trash still holds only c2, the pager moves to c1, and
        // one image is left.
        GallerySettings.trashTime = 0;
        click(preview.findViewById(R.id.imagePager_delete));
        assertFalse(c3.exists());
        assertEquals(1, TrashManager.getInstance().getTrashItems().size());
        assertEquals(TimeUtil.formatTime(1_000_000), time.getText().toString());
        assertEquals(1, MediaRepository.getInstance().getAllImageCount());
    }

    @Test
    public void slideshowRunsWithChosenIntervalAndStopsOnTap() throws Exception {
        // The interval is chosen in the gallery settings' dialog; their trash rows ask for a volume.
        ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getPath());
        SettingActivity settings = start(SettingActivity.class, null);
        // Picks the s8_layout option and confirms it; the timings below are in step with that
        // choice.
        settings.findViewById(R.id.slide_time_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.s8_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The animation type is a preference too, set before the preview opens.
        GalleryPreferences.getInstance().setSlideAnimType(2);
        PhotoPreviewActivity preview = openFromThumbnail();
        click(preview.findViewById(R.id.imagePager_more));
        GalleryHomeTest.clickMenu("Slideshow");
        View stage = preview.findViewById(R.id.preview_slide_view);
        // Starting the slideshow shows its stage and hides the top bar.
        assertEquals(View.VISIBLE, stage.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.preview_top_layout).getVisibility());

        // At 7900 ms the stage still holds one child; 200 ms more passes 8000 ms before the tap
        // stops the show.
        ShadowLooper.idleMainLooper(7900, TimeUnit.MILLISECONDS);
        assertEquals(1, ((android.view.ViewGroup) stage).getChildCount());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        stage.performClick();
        // 300 ms lets the stop run: the stage hides, the top bar returns and the pager rests on
        // item 1, the slide the show reached.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, stage.getVisibility());
        assertEquals(1, ((ViewPager2) preview.findViewById(R.id.preview_view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_top_layout).getVisibility());
    }

    @Test
    public void playButtonOpensPlayerOnTheVideoAndBackLeavesIt() throws Exception {
        // Dated 4,000,000, newer than the photos; the media info gives the player a 60,000 ms
        // duration and no preparation delay so it can start playing.
        File video = TestMediaStore.add(c1.getParentFile(), "v.mp4", 4_000_000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        MainActivity gallery = start(MainActivity.class, null);
        // Opens the preview on the videos list at index 0; the recorded intent is then started by
        // hand.
        PhotoPreviewActivity.openPreviewActivity(gallery, MediaRepository.getInstance().getAllVideos(), 0, null, false);
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, shadowOf(gallery).getNextStartedActivity());
        click(preview.findViewById(R.id.preview_play));
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity player = start(VideoPlayActivity.class, intent);
        // The player manager holds the current video, which must be v.mp4, and reports it playing.
        assertEquals(video.getAbsolutePath(), VideoPlayerManager.getInstance().getCurrentVideo().getPath());
        assertTrue(VideoPlayerManager.getInstance().isPlaying());

        // Back hides the controls, then asks again, then leaves the player for the preview.
        for (int i = 0; i < 3; i++) {
            player.onBackPressed();
        }
        assertTrue(player.isFinishing());
        // Only the player finishes; the preview under it stays open.
        assertFalse(preview.isFinishing());
    }

    @Test
    public void viewIntentOpensImageWithSiblingsOrAloneWithoutOperations() throws Exception {
        // Viewing c3 by file URI loads its folder siblings: 3 pages, with c3 at index 1 in
        // newest-first order.
        PhotoPreviewIntentActivity preview = start(PhotoPreviewIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(c3)));
        ViewPager2 pager = preview.findViewById(R.id.preview_view_pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());

        // A file in the app's cache, outside the media store; one byte is enough, since only the
        // page count and the refused operations are checked.
        File outside = new File(RuntimeEnvironment.getApplication().getCacheDir(), "outside.jpg");
        try (FileOutputStream out = new FileOutputStream(outside)) {
            out.write(1);
        }
        preview = start(PhotoPreviewIntentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside)));
        pager = preview.findViewById(R.id.preview_view_pager);
        assertEquals(1, pager.getAdapter().getItemCount());
        // Opened alone, the image gets no bottom bar, and delete is refused with a toast while the
        // file stays.
        assertEquals(View.GONE, preview.findViewById(R.id.bottombar_layout).getVisibility());
        click(preview.findViewById(R.id.imagePager_delete));
        assertEquals(preview.getString(R.string.can_not_operation), ShadowToast.getTextOfLatestToast());
        assertTrue(outside.exists());
    }

    @Test
    public void trashPreviewRestoresAndDeletesForGoodThenCloses() throws Exception {
        List<ImageEntity> photos = MediaRepository.getInstance().getAllImages();
        // Takes the first two of getAllImages into the trash with an empty second argument.
        TrashManager.getInstance().moveToTrash(photos.subList(0, 2), "");
        MainActivity gallery = start(MainActivity.class, null);
        List<ImageEntity> trash = TrashManager.getInstance().getTrashItems();
        PhotoPreviewTrashActivity.openPreviewActivity(gallery, trash, 0);
        PhotoPreviewTrashActivity preview = start(PhotoPreviewTrashActivity.class, shadowOf(gallery).getNextStartedActivity());
        File first = new File(trash.get(0).getPath());
        // The trash order is read rather than assumed; later checks choose between c2 and c3 from
        // it.
        boolean firstIsC2 = first.getName().endsWith("c2.jpg");

        click(preview.findViewById(R.id.imagePager_more));
        GalleryHomeTest.clickMenu("Restore");
        // Restore puts the first item back at its old path and into the repository.
        assertTrue((firstIsC2 ? c2 : c3).exists());
        assertTrue(MediaRepository.getInstance().findImageByPath((firstIsC2 ? c2 : c3).getAbsolutePath()) != null);
        assertFalse(preview.isFinishing());
        // The first image left, the pager shows the next one's date.
        assertEquals(TimeUtil.formatTime(trash.get(1).getDateTaken()),
                ((TextView) preview.findViewById(R.id.preview_time)).getText().toString());

        click(preview.findViewById(R.id.imagePager_more));
        GalleryHomeTest.clickMenu("Delete permanently");
        assertTrue(TrashManager.getInstance().getTrashItems().isEmpty());
        // Delete permanently removes the other trashed file; with the trash empty, the preview
        // finishes.
        assertFalse((firstIsC2 ? c3 : c2).exists());
        assertTrue(preview.isFinishing());
    }

    private PhotoPreviewActivity openFromThumbnail() throws Exception {
        CameraActivity camera = start(CameraActivity.class, null);
        View thumbnail = new View(camera);
        thumbnail.setSelected(true);
        // openGalleryPreview gets a new view marked selected as the thumbnail, along with the
        // camera activity.
        GalleryShortcut.openGalleryPreview(thumbnail, camera);
        awaitBackground();
        // Read from the application's shadow, where this start is recorded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return start(PhotoPreviewActivity.class, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup runs create, start and resume; the wait then lets the first page load reach the
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        awaitBackground();
        return controller.get();
    }

    /** Clicks after the fast-click guard's half second. */
    private static void click(View view) throws Exception {
        // Moving the clock before the tap, not after, means even a test's first tap clears the
        // guard.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        view.performClick();
        awaitBackground();
    }


    private static void awaitBackground() throws Exception {
        // A single round, unlike GalleryHomeTest's: work that UI callbacks queue back onto the
        // executor during this round isn't waited for.
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Without a duration the clock doesn't move, so only what is already due runs; delayed
        // work such as the slideshow's waits for the tests' explicit idles.
        ShadowLooper.idleMainLooper();
    }
}
