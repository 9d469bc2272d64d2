/*
 * Robolectric tests for the multi-fit editor, started from the batch-edit selection screen with
 * three of four Trip photos. They check each strip item's drawing, the effect of each navigation
 * menu, saving, the low-space refusal and the back sequence. setUp records each photo's path, and
 * open builds the editor from the intent the confirm button sends. nav and click advance or idle
 * the clock around taps, and drawn binds a fresh view holder to read the bitmap shadow's drawing
 * text. find, also used by CollageActivityTest, searches views by text or content description.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.storage.StoragePaths;
import com.prisario.gallery.TestMediaStore;
import com.prisario.gallery.activity.AlbumImageTest;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.ShareParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import photo.selfie.beauty.hd.camera.R;

/** The multi-fit editor, reached from the home screen's batch-edit button with three photos. */
@RunWith(RobolectricTestRunner.class)
public class MultiFitActivityTest {

    /**
     * Paths returned by addPhoto, at index 0 for a.png up to 3 for d.png, though the files are
     * added last to first.
     */
    private final String[] paths = new String[4];

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        File trip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trip");
        // d.png, 50 x 50, is the fourth photo, added later through the add menu.
        paths[3] = TestMediaStore.addPhoto(trip, "d.png", 50, 50);
        paths[2] = TestMediaStore.addPhoto(trip, "c.png", 20, 20);
        paths[1] = TestMediaStore.addPhoto(trip, "b.png", 30, 40);
        paths[0] = TestMediaStore.addPhoto(trip, "a.png", 40, 30);
        PhotoSelectActivityTest.awaitBackground();
        AlbumImageTest.forgetLastTap();
    }

    @Test
    public void showsEachPhotoFittedAndMenusChangeTheResult() throws Exception {
        MultiFitActivity editor = open();
        RecyclerView strip = editor.findViewById(R.id.recyclerView);
        // One strip item per selected photo.
        assertEquals(3, strip.getAdapter().getItemCount());
        // a.png is 40 x 30: fitted whole inside the 5% border of a 256-pixel square, on white.
        assertTrue(drawn(strip, 0).contains("draw color -1"));
        // The 5% border of 256 is 12.8, leaving 230.4; 40 x 30 scales by 5.76 to 230.4 x 172.8,
        // centred at y = (256 - 172.8) / 2 = 41.6; draw color -1 is white.
        assertTrue(drawn(strip, 0).contains("a.png with ColorMatrixColorFilter at (12.800003,41.600006) with height=172.79999 and width=230.4"));
        // b.png is 30 x 40, so the same numbers fall on the other axis.
        assertTrue(drawn(strip, 1).contains("b.png with ColorMatrixColorFilter at (41.600006,12.800003) with height=230.4 and width=172.79999"));
        assertTrue(drawn(strip, 2).contains("c.png"));

        nav(editor, 0);
        click(editor, "Blue");
        // The Blue background draws that colour in place of white.
        assertTrue(drawn(strip, 0).contains("draw color " + 0xFF1E88E5));
        click(editor, "Blur");
        click(editor, "c");
        // After Blur, choosing c draws c.png over the whole 256 square as the background.
        assertTrue(drawn(strip, 0).contains("c.png at (0.0,0.0) with height=256.0 and width=256.0"));

        nav(editor, 2);
        click(editor, "Fill");
        // Fill crops a.png to its middle 30 x 30, starting at (40 - 30) / 2 = 5, and fills the
        // 230.4 square inside the border; No border then widens it to all 256.
        assertTrue(drawn(strip, 0).contains("a.png with ColorMatrixColorFilter at (12.8,12.8) with height=230.4 and width=230.4 taken from Rect(5, 0 - 35, 30)"));
        click(editor, "No border");
        assertTrue(drawn(strip, 0).contains("a.png with ColorMatrixColorFilter at (0.0,0.0) with height=256.0 and width=256.0 taken from Rect(5, 0 - 35, 30)"));

        nav(editor, 1);
        click(editor, "Gold");
        // Navigation index 1 is the frame menu.
        assertEquals("Gold", editor.multiFitConfigure.getFrame().getName());

        nav(editor, 4);
        click(editor, "Sepia");
        assertEquals("Sepia", editor.multiFitConfigure.getFilter().getName());
        // Sepia sits at position 2 of its filter set.
        assertEquals(2, editor.multiFitConfigure.getFilterSetPosition());

        nav(editor, 3);
        // The add menu loads photos in background work, which is awaited before d.png is clicked
        // by its path.
        PhotoSelectActivityTest.awaitBackground();
        click(editor, paths[3]);
        // The added photo becomes a fourth strip item and the fourth selected photo.
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(paths[3], editor.getSelectPhotos().get(3).getData());
    }

    @Test
    public void saveWritesThePicturesAndOpensTheShareScreen() throws Exception {
        MultiFitActivity editor = open();
        // Plenty of space at the save path so the free-space check passes.
        ShadowStatFs.registerStats(StoragePaths.getSavePath(), 100000, 100000, 100000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.saveButton).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareParams params = share.getParcelableExtra(ShareParams.KEY_PARAMS);
        // The share screen is given the save folder as its path.
        assertEquals(StoragePaths.getSavePath(), params.getSharePath());
        PhotoSelectActivityTest.awaitBackground();

        // One MultiFit_ file per selected photo, each non-empty and registered with the media
        // scanner.
        File[] saved = new File(StoragePaths.getSavePath()).listFiles((dir, name) -> name.startsWith("MultiFit_"));
        assertEquals(3, saved.length);
        for (File file : saved) {
            assertTrue(file.length() > 0);
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        }
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertEquals("3 pictures saved", ((TextView) shareScreen.findViewById(R.id.share_status)).getText().toString());
    }

    @Test
    public void saveIsRefusedWhenSpaceIsLow() throws Exception {
        MultiFitActivity editor = open();
        // Only 100 available blocks at the save path, so save stops with a toast and starts no
        // screen.
        ShadowStatFs.registerStats(StoragePaths.getSavePath(), 1000, 100, 100);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.findViewById(R.id.saveButton).performClick();
        assertEquals("Not enough free space to save", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backClosesTheMenuThenAsksBeforeLeaving() throws Exception {
        MultiFitActivity editor = open();
        nav(editor, 0);
        // The first back only empties the open menu and shows no dialog.
        editor.onBackPressed();
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.menu_container)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        // With no menu open, back asks in a dialog and keeps the editor open until Leave is
        // chosen.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(editor.isFinishing());
        find(dialog.getWindow().getDecorView(), "Leave").performClick();
        assertTrue(editor.isFinishing());
        // Leaving returns the three selected photos as a parcelable list under key_selected_photo.
        ArrayList<Photo> photos = shadowOf(editor).getResultIntent().getParcelableArrayListExtra("key_selected_photo");
        assertEquals(3, photos.size());
    }

    /** What the strip's item at position draws. */
    private static String drawn(RecyclerView strip, int position) {
        RecyclerView.Adapter adapter = strip.getAdapter();
        // A fresh holder bound at the position reads that item without laying out the strip.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(strip, 0);
        adapter.bindViewHolder(holder, position);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) holder.itemView).getDrawable()).getBitmap();
        return shadowOf(bitmap).getDescription();
    }

    /** Selects the first three photos on the batch-edit selection screen and starts the editor it opens. */
    private static MultiFitActivity open() throws Exception {
        PhotoSelectActivity select = PhotoSelectActivityTest.openFromHome(R.id.main_batch_edit);
        RecyclerView grid = select.findViewById(R.id.photo_grid);
        for (int i = 0; i < 3; i++) {
            // Ticks the first three grid cells in child order.
            grid.getChildAt(i).performClick();
        }
        select.findViewById(R.id.select_confirm).performClick();
        Intent started = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(MultiFitActivity.class, started).setup().get();
    }

    /** Taps the navigation entry at index, after the tap interval. */
    private static void nav(MultiFitActivity editor, int index) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((ViewGroup) editor.findViewById(R.id.navigationLayout)).getChildAt(index).performClick();
    }

    /** Taps the item of the open menu whose text is text. */
    private static void click(MultiFitActivity editor, String text) {
        View found = find(editor.findViewById(R.id.menu_container), text);
        found.performClick();
        // Idling the main looper for 100 ms lets updates the click posted run before the strip is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View find(View view, String text) {
        // Matches a TextView by its text or any view by its content description, which is how a
        // photo is found by its path.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.equals(view.getContentDescription())) {
            return view;
        }
        // The search is depth first in child order; the first match wins, and null means nothing
        // in the tree matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
