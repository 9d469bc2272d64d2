/*
 * Drives the feedback form end to end. It opens the form from a plain host through
 * ActivityFeedback.open, types text, picks a tag and attaches files through the content picker. It
 * then submits to a mail chooser and cancels it. The submit button enables only for a real
 * message, tag clicks feed the selected-tags line, and the attachment list grows by one per picked
 * file. Cancelling the chooser ends in a confirm dialog that finishes the activity.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.util.task.GalleryRefresher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import photo.selfie.beauty.hd.camera.R;

/** The feedback form, opened through its own open method. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @Test
    public void formCollectsTextTagsAndImagesAndSendsThemByMail() throws Exception {
        // Waits for the executor to run an empty task, then idles the main looper so anything
        // already posted runs before the host is built.
        GalleryRefresher.getExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // open only records a start intent on the host. Building the feedback activity from that
        // intent carries whatever extras open sets.
        ActivityFeedback.open(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        TextView submit = activity.findViewById(R.id.feedback_submit);
        EditText input = activity.findViewById(R.id.feedback_input);
        assertFalse(submit.isEnabled());
        // Single letters separated by spaces and a newline keep submit disabled, so the check is
        // stricter than non-blank; a short sentence enables it.
        input.setText(" a b\n c d ");
        assertFalse(submit.isEnabled());
        input.setText("Zoom is slow");
        assertTrue(submit.isEnabled());

        ViewGroup tags = activity.findViewById(R.id.feedback_tags);
        // The fourth child of the tag group is Crash. Clicking it selects it and writes "#Crash"
        // into the selected-tags line.
        TextView crash = (TextView) tags.getChildAt(3);
        assertEquals("Crash", crash.getText().toString());
        crash.performClick();
        assertTrue(crash.isSelected());
        assertEquals("#Crash", ((TextView) activity.findViewById(R.id.feedback_flex_selected_tags)).getText().toString());

        RecyclerView attachments = activity.findViewById(R.id.feedback_attachment_recycler);
        File picked = new File(activity.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The last adapter item is the add cell. Each click starts ACTION_GET_CONTENT for a
        // result, and feeding back RESULT_OK with the file URI adds one attachment. Two picks take
        // the count from 1 to 3, and clicking item 0 removes one image, leaving 2.
        for (int i = 0; i < 2; i++) {
            clickItem(attachments, attachments.getAdapter().getItemCount() - 1);
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        assertEquals(3, attachments.getAdapter().getItemCount());
        clickItem(attachments, 0);
        assertEquals(2, attachments.getAdapter().getItemCount());

        submit.performClick();
        // Submit wraps an ACTION_SEND in a chooser. The attachment goes out through the file
        // provider authority, and opening its stream proves the URI resolves to the copied file.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("feedback@camera.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Zoom is slow") && text.contains("Crash") && text.contains("Camera 2.7.1"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("photo.selfie.beauty.hd.camera.fileprovider", stream.getAuthority());
        assertNotNull(activity.getContentResolver().openInputStream(stream));

        // A cancelled chooser result is what brings up the dialog; its OK button closes it and
        // finishes the activity.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Unspecified measure specs, then a fixed 1000 by 300 layout, make the RecyclerView bind its
     * holders. Without the layout, findViewHolderForAdapterPosition would find none.
     */
    private static void clickItem(RecyclerView recyclerView, int position) {
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 300);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
