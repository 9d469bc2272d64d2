/*
 * Serves the "media" authority from an in-memory SQLite database with an images table and a video
 * table of the same columns. insert, query, update and delete pick the table from the URI. For a
 * single-row URI they replace the caller's selection with a match on _id. add writes a file and
 * inserts its row through the application's content resolver, and addPhoto builds on add with a
 * real PNG and a rising date taken.
 */
package com.prisario.gallery;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The media store for tests: the images and videos tables of the "media" provider in an in-memory
 * database, registered with Robolectric, plus helpers that write a file and add its row.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * Columns for the path, bucket id and name, dates taken and modified, and location.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id INTEGER,"
            + " bucket_display_name TEXT, datetaken INTEGER, date_modified INTEGER, latitude REAL, longitude REAL)";
    /**
     * Static, so it keeps counting across tests in the same JVM and photos added by later tests
     * are always newer.
     */
    private static long lastTaken;
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.buildContentProvider(TestMediaStore.class).create("media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each install starts with empty tables.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    /** Writes a small file into the folder and adds it to the media store. */
    public static File add(File folder, String name, long dateTaken) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These few bytes are only content; tests that need real pixels overwrite the file
            // afterwards, as addPhoto does.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Bucket id is the String hashCode of the lower-cased absolute folder path.
        // AlbumImageTest.bucketId uses the same formula to query, and folders differing only in
        // case share a bucket.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // Date taken is in milliseconds but date modified in seconds: 3 days, 259200000 ms, is
        // stored as 259200.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken / 1000);
        // A name ending in .mp4 goes to the video table, and every other name goes to images.
        Uri table = name.endsWith(".mp4") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
        return file;
    }

    /** Writes a w x h PNG into the folder and adds it, taken after every photo added before. */
    public static String addPhoto(File folder, String name, int w, int h) throws IOException {
        // The first call stores 1000 ms and the second 2000 ms. add writes its placeholder bytes,
        // and ImageIO then replaces them with a PNG, even when the name ends in .jpg.
        File file = add(folder, name, ++lastTaken * 1000);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /**
     * Robolectric's native graphics set up the JNI class references that they share on the first
     * file decode, and abort the JVM when threads race there, as Glide's do. A test in native
     * graphics mode calls this first, so that the first decode is on its own thread.
     */
    public static void decodeOnTestThread() throws IOException {
        File file = File.createTempFile("decode", ".png");
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", file);
        // Only the side effect of the first decode matters, so the bitmap is dropped and the
        // temporary file deleted.
        BitmapFactory.decodeFile(file.getPath());
        file.delete();
    }

    private static String table(Uri uri) {
        // Any URI with a "video" path segment maps to the video table, and everything else to
        // images.
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    private static boolean isItem(Uri uri) {
        // Collection URIs such as external/images/media end in "media", and any other last segment
        // is taken as a row id.
        return !uri.getLastPathSegment().equals("media");
    }

    private static String where(Uri uri, String selection) {
        return isItem(uri) ? "_id=?" : selection;
    }

    private static String[] args(Uri uri, String[] args) {
        // For a row URI the id is the only argument, matching the "_id=?" from where; the caller's
        // args are ignored.
        return isItem(uri) ? new String[]{uri.getLastPathSegment()} : args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the table URI; SQLiteDatabase.insert returns -1 when the
        // insert fails.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args(uri, args));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
