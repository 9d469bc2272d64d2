/*
 * Checks the home screen's update check against a local UpdateServer announcing a chosen version
 * code: one above the installed app's must lead to a dialog, the same one must not. openHomeScreen
 * starts the server, sets update.url before MainActivity is built, and waits for the check;
 * tearDown clears the property and stops the server.
 */
package com.prisario.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.core.content.pm.PackageInfoCompat;

import com.android.camera.activity.MainActivity;
import com.android.camera.util.task.GalleryRefresher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import update.UpdateServer;

/** The home screen's update check against the stand-in update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private UpdateServer mServer;

    @After
    public void tearDown() {
        System.clearProperty("update.url");
        // mServer is null only if the test failed before openHomeScreen created it.
        if (mServer != null) {
            mServer.close();
        }
    }

    @Test
    public void offersNewerVersion() throws Exception {
        openHomeScreen(installedVersionCode() + 1);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        openHomeScreen(installedVersionCode());
        // Robolectric resets the latest dialog between tests, so null means this home screen
        // showed none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opens the home screen against a server describing versionCode and waits for the check. */
    private void openHomeScreen(long versionCode) throws Exception {
        mServer = new UpdateServer(versionCode);
        System.setProperty("update.url", mServer.getUrl());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check runs on the app's background thread and hands its result to the main looper.
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    private static long installedVersionCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLongVersionCode combines versionCode with versionCodeMajor, so the comparison holds
        // whichever of them the build sets.
        return PackageInfoCompat.getLongVersionCode(
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
    }
}
