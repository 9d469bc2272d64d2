/*
 * Keeps the device save folder, which init sets, and an SD card path set from elsewhere;
 * getSavePath picks between them by the save-to-card preference. writeFile and saveJpeg write the
 * photo bytes, and saveJpeg then copies the EXIF tags into the written file. isOnSdCard checks a
 * path by its prefix.
 */
package com.android.camera.util.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.android.camera.util.storage.save.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.camera.prefs.CameraPrefs;

import exif.ExifData;
import exif.ExifTag;

/**
 * Where the camera saves its photos, and the path of a mounted SD card.
 */
public class StoragePaths {

    /**
     * Path of the mounted SD card, or null.
     */
    public static String sdCardPath;

    /**
     * A stored path that starts with the old prefix is read with the new one.
     */
    public static String oldPathPrefix;
    public static String newPathPrefix;

    private static String savePath;

    public static void init(Context context) {
        // DCIM/Camera in public external storage, made at once; mkdirs returns false when the
        // folder already exists, and that result is ignored.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        savePath = dir.getAbsolutePath();
    }

    /**
     * The card's camera folder while a card is mounted and the camera saves to it, else the
     * device's.
     */
    public static String getSavePath() {
        // Both a card path and the preference are needed; before init, and with no card, this
        // returns null.
        if (!TextUtils.isEmpty(sdCardPath) && CameraPrefs.getInstance().isSaveInSdcard()) {
            return new File(sdCardPath, Environment.DIRECTORY_DCIM + "/Camera").getAbsolutePath();
        }
        return savePath;
    }

    /**
     * The folder photos are saved in, made when missing.
     */
    public static String getSaveDirectory() {
        // When init has not run, this makes the same folder init would, then makes the chosen
        // folder, which may be the card's.
        if (savePath == null) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            savePath = dir.getAbsolutePath();
        }
        new File(getSavePath()).mkdirs();
        return getSavePath();
    }

    /**
     * The root of the storage the photos go to.
     */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Writes the bytes; the callback, when given, hears whether it worked.
     */
    public static boolean writeFile(String path, byte[] data, SaveCallback callback) {
        boolean success;
        File file = new File(path);
        // Parent folders are made first, so a write into a new album folder does not fail.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            success = true;
        } catch (IOException e) {
            // A failed write is reported through the result instead of thrown.
            success = false;
        }
        if (callback != null) {
            callback.onSaved(path, success);
        }
        return success;
    }

    /**
     * Writes a JPEG and then the tags of the EXIF, when given.
     */
    public static boolean saveJpeg(String path, byte[] data, ExifData exif) {
        // No callback is passed, so the caller gets the result only from the return value.
        if (!writeFile(path, data, null)) {
            return false;
        }
        if (exif != null && !exif.getTags().isEmpty()) {
            try {
                // The tags are set on the saved file afterwards; if that fails, the method still
                // returns true, because the photo itself was written.
                ExifInterface out = new ExifInterface(path);
                for (ExifTag tag : exif.getTags()) {
                    out.setAttribute(tag.getName(), tag.getValue());
                }
                out.saveAttributes();
            } catch (IOException e) {
                // the photo is kept without the tags
            }
        }
        return true;
    }

    /**
     * Whether the path lies on the mounted SD card.
     */
    public static boolean isOnSdCard(String path) {
        // A plain string prefix test; null for either path gives false.
        return sdCardPath != null && path != null && path.startsWith(sdCardPath);
    }
}
