/*
 * Drives the poster-template screens from the home screen's templates button against a local
 * TemplateServer: the category list and its preview strips, the category and detail screens,
 * downloading and unzipping an archive, the offline case, and picking a replacement template for
 * an open poster. The server starts once per class and reaches the app through the template.url
 * system property. Every screen is opened through start(), which keeps its controller for
 * tearDown, and each action is followed by awaitBackground or awaitGlide before results are read.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.activity.MainActivity;
import com.android.camera.util.task.GalleryRefresher;
import com.prisario.photoeditor.dialog.DialogTemplateDownload;
import com.prisario.photoeditor.entity.TemplateBean.Template;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.editor.download.DownloadListener;
import lib.editor.download.DownloadRegistry;

import photo.selfie.beauty.hd.camera.R;
import template.TemplateServer;

/** The poster templates, from the home screen's templates button, against the stand-in template server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TemplateListActivityTest {
    /**
     * Shared by every test in the class, so request counts add up across tests; tests therefore
     * take a count before acting and compare against that baseline rather than zero.
     */
    private static TemplateServer sServer;
    /**
     * Controllers of the activities a test started, in start order; JUnit makes a new instance per
     * test, so the list never carries over.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new TemplateServer();
        // Read when the app starts, so it is set before the first test's Application.
        System.setProperty("template.url", sServer.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("template.url");
        sServer.close();
    }

    @After
    public void tearDown() {
        // Closes in reverse, so screens opened later, such as a poster or a picker, go before the
        // ones that opened them.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            mControllers.get(i).close();
        }
    }

    @Test
    public void templatesButtonListsCategoriesWithPreviews() throws Exception {
        RecyclerView list = openList().findViewById(R.id.recycler_view);
        String[] titles = {"Birthday", "Love", "Travel"};
        // Three categories, each a title row followed by a strip row, give 6 items: title i sits
        // at position 2i and its strip at 2i+1, so Love's title is at 2 and its strip at 3.
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) item(list, i * 2)).getText().toString());
            RecyclerView strip = (RecyclerView) item(list, i * 2 + 1);
            assertEquals(2, strip.getAdapter().getItemCount());
            for (int j = 0; j < 2; j++) {
                ImageView preview = item(strip, j).findViewById(R.id.iv_preview);
                awaitGlide(preview);
                assertNotNull(preview.getDrawable());
            }
        }
    }

    @Test
    public void categoryOpensItsTemplatesAndCategoryButtonListsCategories() throws Exception {
        TemplateListActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        item(list, 2).performClick();
        TemplateDetailsActivity details = start(TemplateDetailsActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Love", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = details.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_category).performClick();
        TemplateCategoryActivity categories = start(TemplateCategoryActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView names = categories.findViewById(R.id.list_view);
        assertEquals(3, names.getAdapter().getCount());
        assertEquals("Travel", names.getAdapter().getItem(2).toString());
    }

    @Test
    public void choosingDownloadsAndUnzipsOnceShowingProgress() throws Exception {
        TemplateListActivity activity = openList();
        // Position 1 is the Birthday strip; the test expects its first card's archive to be
        // zip/birthday_1.zip.
        View card = item((RecyclerView) item(activity.findViewById(R.id.recycler_view), 1), 0);
        List<String> heard = new ArrayList<>();
        // Registered on the archive's full download URL before the click, so every event of that
        // download lands in heard, in order.
        DownloadRegistry.registerListener(DownloadConfig.BASE_URL + "zip/birthday_1.zip", new DownloadListener() {
            @Override
            public void onDownloadStart(String path) {
                heard.add("start");
            }

            @Override
            public void onDownloadProgress(String path, long currentLength, long totalLength) {
                heard.add(currentLength + "/" + totalLength);
            }

            @Override
            public void onDownloadEnd(String path, int result) {
                heard.add("end " + result);
            }
        });
        // Baseline taken first, since earlier tests in the class may already have fetched this
        // archive.
        int requests = sServer.getRequestCount("zip/birthday_1.zip");
        card.performClick();
        awaitBackground();
        // Length of the file the server sends, read from the same relative path: the expected
        // single progress event covers the whole archive, e.g. n/n for an n-byte file, followed by
        // result code 0.
        long size = new File("stubs/template/files/zip/birthday_1.zip").length();
        assertEquals(List.of("start", size + "/" + size, "end 0"), heard);
        // The download dialog closes once the download has ended.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof DialogTemplateDownload);
        }
        assertEquals(requests + 1, sServer.getRequestCount("zip/birthday_1.zip"));
        assertTrue(new File(DownloadConfig.TEMPLATE_DIR, "birthday_1.zip").isFile());
        // The archive is kept and also unpacked into a folder named after it, which must hold
        // TemplateActivity.IMAGE_NAME.
        assertTrue(new File(DownloadConfig.TEMPLATE_DIR, "birthday_1/" + TemplateActivity.IMAGE_NAME).isFile());

        // A second tap on the downloaded card must not fetch the archive again, so the count stays
        // one above the baseline.
        card.performClick();
        awaitBackground();
        assertEquals(requests + 1, sServer.getRequestCount("zip/birthday_1.zip"));
    }

    @Test
    public void withoutNetworkSaysSoAndDownloadsNothing() throws Exception {
        TemplateListActivity activity = openList();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports no connection, so the tap is
        // expected to toast instead of requesting love_1.zip from the strip at position 3.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = sServer.getRequestCount("zip/love_1.zip");
        item((RecyclerView) item(activity.findViewById(R.id.recycler_view), 3), 0).performClick();
        awaitBackground();
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, sServer.getRequestCount("zip/love_1.zip"));
        assertFalse(new File(DownloadConfig.TEMPLATE_DIR, "love_1.zip").exists());
    }

    @Test
    public void downloadedTemplateOpensPosterAndChangeReturnsTheNewOne() throws Exception {
        TemplateListActivity activity = openList();
        // choose downloads the first Birthday template and then opens it, which starts the poster
        // screen.
        TemplateActivity poster = start(TemplateActivity.class, choose(activity, 1));
        assertEquals("Birthday", ((Toolbar) poster.findViewById(R.id.toolbar)).getTitle().toString());
        ImageView shown = poster.findViewById(R.id.iv_template);
        awaitGlide(shown);
        assertNotNull(shown.getDrawable());

        poster.findViewById(R.id.btn_change).performClick();
        Intent change = shadowOf(poster).getNextStartedActivity();
        TemplateListActivity picker = start(TemplateListActivity.class, change);
        awaitBackground();
        // Position 5 is the Travel strip. Opened from the poster's change intent, the list is
        // expected to finish with the chosen template as its result rather than start a screen, so
        // choose's returned intent goes unused.
        choose(picker, 5);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("travel", ((Template) result.getSerializableExtra("key_template")).getType());
        // Delivers the picker's result to the poster as if it had returned, which is expected to
        // retitle the poster after the new template's category.
        shadowOf(poster).receiveResult(change, Activity.RESULT_OK, result);
        assertEquals("Travel", ((Toolbar) poster.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** Downloads the first template of the strip at position, chooses it, returns what that started. */
    private Intent choose(TemplateListActivity activity, int position) throws Exception {
        // The first tap downloads the template; the second, after the download has been awaited,
        // acts on the downloaded card. The returned intent is null if that tap started nothing.
        View card = item((RecyclerView) item(activity.findViewById(R.id.recycler_view), position), 0);
        card.performClick();
        awaitBackground();
        card.performClick();
        awaitBackground();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the home screen's templates button and starts the screen it opens. */
    private TemplateListActivity openList() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        awaitBackground();
        main.findViewById(R.id.main_templates_box).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The home button must pass PosterParams, which the list screen receives by being started
        // with this same intent.
        assertNotNull(intent.getParcelableExtra(PosterParams.EXTRA_KEY));
        TemplateListActivity list = start(TemplateListActivity.class, intent);
        awaitBackground();
        return list;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setup takes the activity through create, start, resume and visible; the controller is
        // recorded so tearDown can close it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        awaitBackground();
        return controller.get();
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // throws NullPointerException for a row off screen; the tall screen in @Config gives the
        // lists room for the positions the tests use.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the app's background thread finish its queue, then runs what it posted, layouts included. */
    private static void awaitBackground() throws Exception {
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        // idleFor also moves the main looper's clock 100 ms ahead, so messages posted with a delay
        // up to that run too, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Glide loads on its own threads and hands the image to the main thread. */
    private static void awaitGlide(ImageView view) throws Exception {
        // Polls at most 100 times, 50 ms apart, about 5 seconds in all; sleeping gives Glide's
        // threads time and idle runs what they posted. It never fails by itself: callers assert
        // the drawable afterwards.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
