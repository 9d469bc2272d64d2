/*
 * Builds a mail intent from settings held on one instance and starts it through a chooser, while
 * the hosting activity carries the result flow. The chained setters and the lists from
 * getAttachments and getTags are read only when submit runs, so they can be filled in any order
 * before it. pickImage and submit start activities for results. The activity must hand its
 * onActivityResult arguments to handleImageResult and handleSendResult, and each of them claims
 * only its own request code. A picked Uri reaches the attachment list only if the caller's
 * callback adds it.
 */
package support;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lb.library.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends feedback as an e-mail through the device's mail app: the text, the chosen tags, the app's
 * name and version, and the attached images, which are copied to the cache and shared through the
 * file provider.
 */
public class FeedbackManager {

    /**
     * These two request codes tell this class's results apart in the activity's onActivityResult,
     * so they must differ from any other request code that activity uses.
     */
    private static final int REQUEST_IMAGE = 0x3301;
    private static final int REQUEST_SEND = 0x3302;

    private final Activity mActivity;
    /**
     * submit reads this list by index, so the i-th Uri becomes the cache file attachment_i.jpg.
     */
    private final List<Uri> mAttachments = new ArrayList<>();
    private final List<String> mTags = new ArrayList<>();
    private String mAppName;
    private String mVersionName;
    private String mAuthority;
    private String mEmail;
    private String mContent;

    public FeedbackManager(Activity activity) {
        mActivity = activity;
    }

    public FeedbackManager setAppName(String appName) {
        mAppName = appName;
        return this;
    }

    public FeedbackManager setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public FeedbackManager setFileProviderAuthority(String authority) {
        mAuthority = authority;
        return this;
    }

    public FeedbackManager setEmail(String email) {
        mEmail = email;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot sit inside a setter chain; submit
     * sends null content as an empty text.
     */
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * The attached images, in the order they were picked; callers change this list itself.
     */
    public List<Uri> getAttachments() {
        return mAttachments;
    }

    /**
     * The chosen tags; callers change this list itself.
     */
    public List<String> getTags() {
        return mTags;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * True when the result is the image picker's; a picked image goes to the callback.
     */
    public boolean handleImageResult(int requestCode, int resultCode, Intent data, ImagePicker.Callback<Uri> callback) {
        if (requestCode != REQUEST_IMAGE) {
            return false;
        }
        // A cancelled or empty pick still returns true, so the result counts as handled, but the
        // callback is not called.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.onResult(data.getData());
        }
        return true;
    }

    /**
     * True when the result is the mail app's. Mail apps give no useful result code, so any return
     * counts as sent.
     */
    public boolean handleSendResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_SEND;
    }

    /**
     * Opens the mail app with the feedback. An attachment that cannot be read is left out.
     */
    public void submit() {
        ArrayList<Uri> streams = new ArrayList<>();
        File dir = new File(mActivity.getCacheDir(), "feedback");
        // The mkdirs result is not checked; if the folder cannot be made, opening the output file
        // throws an IOException below and that attachment is dropped.
        dir.mkdirs();
        for (int i = 0; i < mAttachments.size(); i++) {
            // Names follow the index, so each submit overwrites the copies from the previous one,
            // and every copy gets a .jpg name whatever type was picked.
            File file = new File(dir, "attachment_" + i + ".jpg");
            try (InputStream in = mActivity.getContentResolver().openInputStream(mAttachments.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The Uri is added only after the whole copy has succeeded, so streams holds just
                // the readable attachments, in picking order.
                streams.add(FileProvider.getUriForFile(mActivity, mAuthority, file));
            } catch (IOException | RuntimeException e) {
                // RuntimeException is caught as well, so a failing content resolver, or a provider
                // that does not cover the file, drops only this attachment; the partial copy is
                // deleted.
                file.delete();
            }
        }

        // The blank line separates the user's text from the details block; with the tags "bug" and
        // "ui" that block begins "Tags: bug, ui".
        StringBuilder text = new StringBuilder(mContent == null ? "" : mContent).append("\n\n");
        if (!mTags.isEmpty()) {
            text.append("Tags: ").append(String.join(", ", mTags)).append('\n');
        }
        // StringBuilder appends a null app name or version as the text "null".
        text.append("App: ").append(mAppName).append(' ').append(mVersionName).append('\n')
                .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE);

        // Zero or one readable attachment uses ACTION_SEND, and two or more use
        // ACTION_SEND_MULTIPLE, which is why EXTRA_STREAM is filled differently below.
        Intent intent = new Intent(streams.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, mAppName + " Feedback " + mVersionName);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (streams.isEmpty()) {
            // With no attachments, the message/rfc822 type matches apps that accept mail messages.
            intent.setType("message/rfc822");
        } else {
            intent.setType("image/*");
            // The read grant covers the Uris in the ClipData, so every stream goes there as well
            // as into EXTRA_STREAM; otherwise the receiving app could not open the cache copies.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ClipData clip = ClipData.newRawUri(null, streams.get(0));
            for (int i = 1; i < streams.size(); i++) {
                clip.addItem(new ClipData.Item(streams.get(i)));
            }
            intent.setClipData(clip);
            // ACTION_SEND_MULTIPLE expects an ArrayList of Uris, while ACTION_SEND expects a
            // single Uri.
            if (streams.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
            }
        }
        // The chooser has no title, and its result comes back under REQUEST_SEND.
        mActivity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_SEND);
    }
}
