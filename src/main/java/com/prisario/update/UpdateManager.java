/*
 * Runs a one-shot update check. checkUpdate hands fetch to a background thread, and fetch
 * downloads the description and passes it to parse, which builds an Update. That Update is
 * compared with the installed versionCode, and showOffer runs on the UI thread only while the
 * screen is still alive. The single instance holds only the auto-check switch, which one thread
 * may set while another reads it.
 */
package com.prisario.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PackageInfoCompat;

import com.android.camera.util.task.GalleryRefresher;
import com.prisario.photoeditor.model.download.DownloadHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import photo.selfie.beauty.hd.camera.R;

/**
 * The home screen's update check. It reads the update description at
 * {@link DownloadHelper#getUpdateUrl()} and offers the update when the described versionCode is
 * newer than the installed one. The description is
 * {@code <update><versionCode>2</versionCode><versionName>2.0</versionName><url>...</url></update>}.
 */
public class UpdateManager {
    /**
     * Created when the class loads, so every caller shares one mAutoCheck.
     */
    private static final UpdateManager INSTANCE = new UpdateManager();
    /**
     * Applies separately to connecting and to each read, so one check can take longer than this in
     * total.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * volatile, so a change made on one thread is seen by the check on another; it starts true.
     */
    private volatile boolean mAutoCheck = true;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** Turns the automatic check on the home screen on or off for the rest of this process. */
    public void setAutoCheck(boolean autoCheck) {
        mAutoCheck = autoCheck;
    }

    /**
     * Checks on a fresh start only. A screen recreated from saved state has already checked. The
     * description is fetched on the app's background thread and the offer is shown on the UI thread.
     */
    public void checkUpdate(final Activity activity, Bundle savedState) {
        // Returns before any thread work is started, so a skipped check costs nothing.
        if (!mAutoCheck || savedState != null) {
            return;
        }
        // The app's background thread runs CameraApp's set-up first, so the address is known.
        GalleryRefresher.execute(new Runnable() {
            @Override
            public void run() {
                final Update update = fetch(DownloadHelper.getUpdateUrl());
                // Only a strictly newer code is offered: a described 2 against an installed 1 is
                // offered, 2 against 2 is not, and a failed fetch is never offered.
                if (update == null || update.versionCode <= getVersionCode(activity)) {
                    return;
                }
                // The dialog must be built on the UI thread, and the activity may have closed
                // while the fetch ran.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog shown on a finishing or destroyed activity would fail to attach
                        // its window.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            showOffer(activity, update);
                        }
                    }
                });
            }
        });
    }

    private static void showOffer(final Activity activity, final Update update) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(activity.getString(R.string.update_message, update.versionName))
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    try {
                        // The url text is parsed as is and handed to whatever app handles
                        // ACTION_VIEW for it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.url)));
                    } catch (ActivityNotFoundException e) {
                        // Nothing on the device opens the link; the offer just closes.
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The installed versionCode, or Long.MAX_VALUE (nothing is newer) if it cannot be read. */
    private static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    /** Reads the description, or returns null when there is no address or it cannot be read. */
    private static Update fetch(String address) {
        // A null address ends the check before any connection is opened.
        if (address == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as no update.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(in);
            }
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Returns null when the versionCode, versionName or url element is missing. */
    private static Update parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        String versionCode = null;
        String versionName = null;
        String url = null;
        // Scans every start tag in the document at any depth, so the fields are found whether or
        // not they sit under update; an element that repeats keeps its last value.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "versionCode":
                    // nextText reads the element's text and throws XmlPullParserException if the
                    // element contains child elements; trim drops the surrounding whitespace and
                    // newlines.
                    versionCode = parser.nextText().trim();
                    break;
                case "versionName":
                    versionName = parser.nextText().trim();
                    break;
                case "url":
                    url = parser.nextText().trim();
                    break;
                default:
                    break;
            }
        }
        if (versionCode == null || versionName == null || url == null) {
            return null;
        }
        return new Update(Long.parseLong(versionCode), versionName, url);
    }

    /** One update description. */
    private static final class Update {
        final long versionCode;
        final String versionName;
        final String url;

        Update(long versionCode, String versionName, String url) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.url = url;
        }
    }
}
