/*
 * Serves files through the AndroidX FileProvider but keeps its failures from reaching callers.
 * Each overridden setup, read, open and delete call runs the parent version inside a catch-all,
 * prints the stack trace only when LogConfig.enabled is set, and returns a fixed fallback. Insert
 * and update never reach the parent and report nothing done.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            // Any exception from the parent's setup is swallowed, so later calls may then fail
            // inside their own catch blocks and return their fallbacks.
            super.attachInfo(context, info);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
            // On failure the generic binary type is reported rather than an exception, so a failed
            // lookup still yields a usable MIME type.
            return "application/octet-stream";
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adding rows is not supported; null signals that nothing was inserted.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
            // Callers must handle null, since a failed open yields no descriptor instead of an
            // exception.
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle bundle, CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, bundle, cancellationSignal);
        } catch (Exception e) {
            if (LogConfig.enabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
