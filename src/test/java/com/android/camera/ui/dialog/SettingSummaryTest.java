/*
 * Stores values through the CameraPrefs singleton and checks the summary text, or string resource,
 * that each settings dialog's static getter derives from them. Unknown stored values must fall
 * back to a fixed choice. Before each test, setUp waits until the GalleryRefresher executor has
 * run an empty task.
 */
package com.android.camera.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.camera.util.task.GalleryRefresher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.camera.prefs.CameraPrefs;
import photo.selfie.beauty.hd.camera.R;

/** The summaries that the settings rows show for stored values. */
@RunWith(RobolectricTestRunner.class)
public class SettingSummaryTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // get blocks until the executor has run this task, so a stuck executor fails the test with
        // a timeout after 10 seconds instead of hanging it.
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dateAndTimeFormats() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        prefs.setDateFormat("dd/MM/yyyy");
        // The stored pattern is shown lower-cased, "dd/MM/yyyy" becoming "dd/mm/yyyy", while
        // "auto" and the empty string map to fixed labels.
        assertEquals("dd/mm/yyyy", DateFormatDialog.getDateFormatSummary(context));
        prefs.setDateFormat("auto");
        assertEquals("Auto", DateFormatDialog.getDateFormatSummary(context));
        prefs.setDateFormat("");
        assertEquals("None", DateFormatDialog.getDateFormatSummary(context));

        // Time format is an int: 12 reads "12-hour", 1 reads "Auto" and 0 reads "None".
        prefs.setTimeFormat(12);
        assertEquals("12-hour", TimeFormatDialog.getTimeFormatSummary(context));
        prefs.setTimeFormat(1);
        assertEquals("Auto", TimeFormatDialog.getTimeFormatSummary(context));
        prefs.setTimeFormat(0);
        assertEquals("None", TimeFormatDialog.getTimeFormatSummary(context));
    }

    @Test
    public void unknownValuesShowTheDefaultChoice() {
        CameraPrefs prefs = CameraPrefs.getInstance();
        // Seven is not one of the GPS format choices, so the getter returns the default label. The
        // same holds for a colour not among the stamp colours, which reads white, and for
        // sensitivity "9", which reads "Lowest".
        prefs.setGpsFormat(7);
        assertEquals(R.string.setting_format_default, GPSFormatDialog.getGpsFormatStringRes());
        prefs.setStampTextColor(0x80FFFF00);
        assertEquals(R.string.setting_stamp_color_white, StampTextColorDialog.getStampTextColorStringRes());
        prefs.setVoiceControlSensitivity("9");
        assertEquals("Lowest", VoiceSensitivityDialog.getSensitivitySummary(context.getResources()));
    }
}
