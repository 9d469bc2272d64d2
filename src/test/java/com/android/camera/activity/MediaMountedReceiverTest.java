/*
 * Robolectric test of the MediaMountedReceiver declared in the manifest, which records the path of
 * a mounted card in StoragePaths.sdCardPath. Because the registered filter has no data scheme,
 * broadcast finds the registered receiver by class and action and calls onReceive directly with a
 * file URI. The sequence checks that a second mount does not replace the recorded card and that
 * only ejecting that same path clears it.
 */
package com.android.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.android.camera.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The receiver that the manifest registers. Robolectric keeps its actions but drops its data
 * scheme, so the broadcasts are handed to that registered receiver directly.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaMountedReceiverTest {

    @Test
    public void recordsMountedCardAndClearsItOnEject() {
        // The path is a static shared between tests, so it is cleared first to start from no card.
        StoragePaths.sdCardPath = null;
        broadcast(Intent.ACTION_MEDIA_MOUNTED, "/storage/card");
        assertEquals("/storage/card", StoragePaths.sdCardPath);
        broadcast(Intent.ACTION_MEDIA_MOUNTED, "/storage/other");
        assertEquals("/storage/card", StoragePaths.sdCardPath);
        // Ejecting a path other than the recorded one leaves the record alone.
        broadcast(Intent.ACTION_MEDIA_EJECT, "/storage/other");
        assertEquals("/storage/card", StoragePaths.sdCardPath);
        broadcast(Intent.ACTION_MEDIA_EJECT, "/storage/card");
        assertNull(StoragePaths.sdCardPath);
    }

    static void broadcast(String action, String path) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("file://" + path));
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof MediaMountedReceiver && wrapper.getIntentFilter().hasAction(action)) {
                receiver.onReceive(app, intent);
            }
        }
    }
}
