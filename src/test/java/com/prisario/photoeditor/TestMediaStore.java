package com.prisario.photoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The media store's images table for tests: photos written as real PNG files, newest first. */
public class TestMediaStore extends ContentProvider {

    private static final List<Object[]> ROWS = new ArrayList<>();

    /** Registers the provider with no photos. */
    public static void install() {
        ROWS.clear();
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h PNG in folder (its bucket) and adds it first. */
    public static String addPhoto(File folder, String name, int w, int h) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        ROWS.add(0, new Object[]{file.getAbsolutePath(), folder.getAbsolutePath().hashCode(), folder.getName()});
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            if (selection == null || String.valueOf(row[1]).equals(selectionArgs[0])) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (MediaStore.MediaColumns.DATA.equals(projection[i])) {
                        values[i] = row[0];
                    } else if (MediaStore.Images.ImageColumns.BUCKET_ID.equals(projection[i])) {
                        values[i] = row[1];
                    } else if (MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME.equals(projection[i])) {
                        values[i] = row[2];
                    }
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
