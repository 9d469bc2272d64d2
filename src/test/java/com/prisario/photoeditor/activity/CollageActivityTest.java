/*
 * Robolectric tests that reach the collage editor from the camera home screen's buttons and from
 * the gallery, select photos, and check what the editor draws and what saving writes. setUp fills
 * a Trip album with four PNGs of known sizes and gives the save path ample space. open and select
 * tick the first grid cells and start the editor from the intent the confirm button sends. Drawing
 * is checked through the text the Robolectric bitmap shadow records. save runs the save button,
 * the share screen and the file checks, returning the written JPEG's size and deleting the file so
 * the next save again finds one.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.storage.StoragePaths;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.AlbumImageTest;
import com.prisario.gallery.activity.GalleryHomeTest;
import com.prisario.gallery.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import photo.selfie.beauty.hd.camera.R;

/** The editor of collage, freestyle, stitch and beautify, reached from the home screen's buttons and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        File trip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trip");
        // Four photos with width and height: d 40 x 10, c 40 x 20, b 80 x 60, a 40 x 30; the drawn
        // and saved sizes below are worked from these.
        TestMediaStore.addPhoto(trip, "d.png", 40, 10);
        TestMediaStore.addPhoto(trip, "c.png", 40, 20);
        TestMediaStore.addPhoto(trip, "b.png", 80, 60);
        TestMediaStore.addPhoto(trip, "a.png", 40, 30);
        PhotoSelectActivityTest.awaitBackground();
        AlbumImageTest.forgetLastTap();
        // Ample blocks at the save path so the free-space check passes; MultiFitActivityTest shows
        // a small count being refused.
        ShadowStatFs.registerStats(StoragePaths.getSavePath(), 100000, 100000, 100000);
    }

    @Test
    public void collageIsASquareGridOfCroppedPhotos() throws Exception {
        // Four photos on a 1080 square canvas make 540-pixel cells; b.png's 60 x 60 middle square
        // starts at (80 - 60) / 2 = 10, hence Rect(10, 0 - 70, 60).
        CollageActivity editor = open(R.id.main_collage_box, 4);
        // Two columns and two rows; b.png (80 x 60) is cropped to its middle square.
        assertTrue(drawn(editor).contains("b.png with ColorMatrixColorFilter at (540.0,0.0) with height=540.0 and width=540.0 taken from Rect(10, 0 - 70, 60)"));
        assertEquals("1080x1080", save(editor));
    }

    @Test
    public void stitchJoinsThePhotosAtOneWidth() throws Exception {
        // The height of 80 matches a.png (30), b.png scaled from 80 x 60 to 40 x 30, and c.png
        // (20), stacked at the shared width of 40.
        CollageActivity editor = open(R.id.main_stitch, 3);
        assertEquals("40x80", save(editor));
    }

    @Test
    public void freestylePhotoIsDragged() throws Exception {
        CollageActivity editor = open(R.id.main_freestyle, 3);
        ImageView image = editor.findViewById(R.id.collage_image);
        // Picture points are mapped through the image matrix into view coordinates, so the drag
        // covers 200 by 100 picture pixels whatever the view's scale.
        float[] from = {100, 100};
        float[] to = {300, 200};
        image.getImageMatrix().mapPoints(from);
        image.getImageMatrix().mapPoints(to);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        // a.png, laid at the top left, is the topmost photo under the finger.
        assertTrue(drawn(editor).contains("a.png with ColorMatrixColorFilter at (200.0,100.0) with height=405.0 and width=540.0"));
        // a.png moved from (0,0) to (200,100); both photos are scaled to 540 wide, and 40 x 30 and
        // 80 x 60 both give 405 high, while b.png stays at (270,270).
        assertTrue(drawn(editor).contains("b.png with ColorMatrixColorFilter at (270.0,270.0) with height=405.0 and width=540.0"));
        assertEquals("1080x1080", save(editor));
    }

    @Test
    public void beautifyAppliesTheChosenFilter() throws Exception {
        CollageActivity editor = open(R.id.main_beautify, 1);
        Bitmap before = picture(editor);
        // The clock moves a second so the navigation tap is not dropped by the tap interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((ViewGroup) editor.findViewById(R.id.navigationLayout)).getChildAt(0).performClick();
        MultiFitActivityTest.find(editor.findViewById(R.id.menu_container), "Sepia").performClick();
        assertEquals("Sepia", editor.configure.getFilter().getName());
        // The picture becomes a different Bitmap once the filter applies.
        assertNotSame(before, picture(editor));
        // The single photo saves at a.png's own 40 x 30.
        assertEquals("40x30", save(editor));
    }

    @Test
    public void galleryCollageEntriesEndInSavedCollages() throws Exception {
        // The gallery needs both storage permissions, which this test alone grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumImageTest.forgetLastTap();
        // Starts from the camera home screen, whose gallery button starts the gallery main screen.
        Activity home = Robolectric.buildActivity(com.android.camera.activity.MainActivity.class).setup().get();
        home.findViewById(R.id.main_gallery_btn).performClick();
        Activity gallery = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        PhotoSelectActivityTest.awaitBackground();
        // The album page's menu opens the selection screen for a collage.
        tap(gallery.findViewById(R.id.title_more));
        GalleryHomeTest.clickMenu("Collage");
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        PhotoSelectActivityTest.awaitBackground();
        // Four photos picked on the selection screen from the gallery menu make the same 1080
        // square collage.
        assertEquals("1080x1080", save(select(select, 4)));

        // The album screen's selection menu opens the editor with the two photos selected.
        tap(cell(gallery.findViewById(R.id.recyclerview), 0));
        // The first album cell opens the album screen, where Select turns on selection mode before
        // two cells are tapped.
        Activity album = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        PhotoSelectActivityTest.awaitBackground();
        tap(album.findViewById(R.id.image_main_iv_function_pup));
        GalleryHomeTest.clickMenu("Select");
        tap(cell(album.findViewById(R.id.recyclerview), 0));
        tap(cell(album.findViewById(R.id.recyclerview), 1));
        tap(album.findViewById(R.id.select_menu));
        GalleryHomeTest.clickMenu("Collage");
        // The selection menu's Collage entry starts the editor directly, with no selection screen
        // in between.
        CollageActivity editor = start(album);
        // Two photos: two columns of one row.
        assertTrue(drawn(editor).contains("at (540.0,0.0) with height=1080.0 and width=540.0"));
        assertEquals("1080x1080", save(editor));
    }

    private static void tap(View view) throws Exception {
        // The clock moves a second before each click so the tap interval never drops it, and the
        // wait lets what the click queued finish.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        PhotoSelectActivityTest.awaitBackground();
    }

    private static View cell(RecyclerView list, int position) {
        // Measure and layout at 480 x 800 bind the rows so the view holder for the position
        // exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the home button, selects the first count photos and starts the editor confirm opens. */
    private static CollageActivity open(int button, int count) throws Exception {
        return select(PhotoSelectActivityTest.openFromHome(button), count);
    }

    private static CollageActivity select(PhotoSelectActivity select, int count) {
        RecyclerView grid = select.findViewById(R.id.photo_grid);
        for (int i = 0; i < count; i++) {
            // Clicks grid children in child order, so the first count laid-out cells are picked.
            grid.getChildAt(i).performClick();
        }
        select.findViewById(R.id.select_confirm).performClick();
        return start(select);
    }

    private static CollageActivity start(Activity opener) {
        // The test fails unless the opener's last started intent is for CollageActivity.
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CollageActivity.class, started).setup().get();
    }

    private static Bitmap picture(CollageActivity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.collage_image)).getDrawable()).getBitmap();
    }

    private static String drawn(CollageActivity editor) {
        // The Robolectric bitmap shadow records drawing calls as text, which the tests search for
        // source, position, size and crop rectangle.
        return shadowOf(picture(editor)).getDescription();
    }

    /** Saves, checks that the share screen opens on one saved picture and that one JPEG was written and registered; its size. */
    private static String save(CollageActivity editor) throws Exception {
        // Save is clicked a second after any earlier tap so the tap interval does not drop it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.saveButton).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Background work is awaited before the share screen and the saved files are checked.
        PhotoSelectActivityTest.awaitBackground();
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals("1 picture saved", ((TextView) shareScreen.findViewById(R.id.share_status)).getText().toString());
        // Exactly one JPEG must be at the save path, and it must be known to the media scanner.
        File[] saved = new File(StoragePaths.getSavePath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the size without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        // Deleting the file lets a second save in the same test again find exactly one JPEG.
        assertTrue(saved[0].delete());
        return options.outWidth + "x" + options.outHeight;
    }
}
