/*
 * Checks the photo picker under Robolectric: setUp fills a test media store with three photos in
 * two folders, and each test reaches PhotoSelectActivity by clicking a home-screen button and
 * starting the intent that click produced. The tests cover the parameters each button passes, the
 * selection limit with its toast and counter, album filtering and the hand-over to
 * MultiFitActivity, calling awaitBackground wherever loading is involved.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.activity.MainActivity;
import com.android.camera.util.task.GalleryRefresher;
import com.prisario.gallery.TestMediaStore;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import photo.selfie.beauty.hd.camera.R;

/** The selection screen, opened by the home screen's editor buttons, over photos in the media store. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /**
     * Paths returned by addPhoto, indexed in the order added, so tests can match grid items and
     * handed-over photos against them; paths[2] is the only photo in Home.
     */
    private final String[] paths = new String[3];

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        paths[0] = TestMediaStore.addPhoto(new File(pictures, "Trip"), "a.png", 40, 30);
        paths[1] = TestMediaStore.addPhoto(new File(pictures, "Trip"), "b.png", 30, 40);
        paths[2] = TestMediaStore.addPhoto(new File(pictures, "Home"), "c.png", 20, 20);
        // Lets background work queued while the photos were added finish before a test opens a
        // screen.
        awaitBackground();
    }

    @Test
    public void homeButtonsOpenSelectionWithTheirLimits() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.main_collage_box, R.id.main_beautify, R.id.main_freestyle, R.id.main_stitch, R.id.main_batch_edit};
        // The three arrays are read by the same index, so they must stay in step: main_beautify,
        // for example, is expected to send select type 0 with at most 1 photo.
        int[] types = {1, 0, 2, 3, 4};
        int[] limits = {18, 1, 9, 9, 9};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // one its own click started, though the same home activity is reused.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(PhotoSelectActivity.class.getName(), started.getComponent().getClassName());
            PhotoSelectParams params = started.getParcelableExtra(PhotoSelectParams.KEY_PARAMS);
            assertEquals(types[i], params.getSelectType());
            assertEquals(limits[i], params.getMaxCount());
        }
    }

    @Test
    public void selectionPastTheLimitIsRefusedAndAlbumsShowTheirPhotos() throws Exception {
        PhotoSelectActivity select = openFromHome(R.id.main_beautify);
        RecyclerView grid = select.findViewById(R.id.photo_grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        // With a limit of 1, the first tap selects and the second is refused, leaving a toast and
        // the counter at 1/1.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertEquals("You can select only 1 photo", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1 selected", ((TextView) select.findViewById(R.id.select_count)).getText().toString());

        RecyclerView albums = select.findViewById(R.id.album_list);
        assertEquals("Home (1)", ((TextView) albums.getChildAt(1)).getText().toString());
        // The second album row is Home, holding only paths[2]; picking it reloads the grid in the
        // background.
        albums.getChildAt(1).performClick();
        awaitBackground();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(paths[2], grid.getChildAt(0).getContentDescription());
    }

    @Test
    public void batchConfirmOpensMultiFitWithThePhotos() throws Exception {
        PhotoSelectActivity select = openFromHome(R.id.main_batch_edit);
        RecyclerView grid = select.findViewById(R.id.photo_grid);
        // Three taps stay under the batch limit of 9, so all are accepted; the test expects
        // paths[2] at grid position 0 and therefore first in the list MultiFit receives.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        select.findViewById(R.id.select_confirm).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(MultiFitActivity.class.getName(), started.getComponent().getClassName());
        MultiFitParams params = started.getParcelableExtra(MultiFitParams.KEY_PARAMS);
        assertEquals(3, params.getPhotos().size());
        assertEquals(paths[2], params.getPhotos().get(0).getData());
    }

    /** Clicks the home screen's button and starts the selection screen it asked for. */
    static PhotoSelectActivity openFromHome(int button) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, started).setup().get();
        awaitBackground();
        return select;
    }

    static void awaitBackground() throws Exception {
        // get waits until the empty task has run and throws TimeoutException after 10 seconds, so
        // a stuck task fails the test instead of hanging it; idling the main looper then runs what
        // the background work posted.
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }
}
