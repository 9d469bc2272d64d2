/*
 * Turns one burst frame into a saved JPEG on GalleryRefresher's thread: it copies the pixels into
 * an ARGB bitmap, flips it with the shooter's matrix, draws the watermark when no auto-level clip
 * data is given, saves it under the name BurstTask chose, records it in savedPhotos and posts its
 * thumbnail. The last frame flushes savedPhotos, and every frame ends by releasing the semaphore
 * BurstTask waits on.
 */
package com.android.camera.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.camera.entity.AutoLevelClipData;

import java.nio.IntBuffer;

import app.camera.prefs.PhotoSaver;
import capture.CapturedImage;

class ShotProcessor implements Runnable {
    final ShotCallback shotCallback;
    final int width;
    final int height;
    final IntBuffer buffer;

    ShotProcessor(ShotCallback shotCallback, int width, int height, IntBuffer buffer) {
        this.shotCallback = shotCallback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // The overlay's auto-level clip data is passed to the save; when it is present the
        // watermark is skipped.
        AutoLevelClipData clipData = shotCallback.burstTask.shooter.renderOverlay.getAutoLevelClipData(true);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), shotCallback.burstTask.shooter.flipMatrix, false);
        if (clipData == null && shotCallback.burstTask.shooter.watermarkLayout != null && shotCallback.burstTask.shooter.watermarkLayout.canDraw()) {
            Canvas canvas = new Canvas(bitmap);
            shotCallback.burstTask.shooter.watermarkLayout.drawCanvas(canvas);
        }

        long currentTimeMillis = System.currentTimeMillis();
        // directory ends with a separator, so a name prefix_3 becomes directory plus prefix_3.jpg.
        String path = shotCallback.burstTask.directory.concat(shotCallback.name).concat(".jpg");
        int[] size = PhotoSaver.saveCroppedBitmap(bitmap, path, shotCallback.burstTask.shooter.exifWriter, currentTimeMillis,
                clipData);
        // saveCroppedBitmap returns the saved width and height, in that order.
        CapturedImage photo = new CapturedImage(path, size[0], size[1]);
        // Locks the shooter, the same monitor that savePendingPhotos and startBurst hold around
        // savedPhotos.
        synchronized (shotCallback.burstTask.shooter) {
            shotCallback.burstTask.shooter.savedPhotos.add(photo);
        }
        shotCallback.burstTask.shooter.cameraActivity.runOnUiThread(new ThumbnailTask(this, path));

        // The last shot of the burst saves all collected photos
        if (shotCallback.burstTask.shooter.lastShotIndex == shotCallback.burstTask.shooter.shotIndex) {
            shotCallback.burstTask.shooter.savePendingPhotos();
        }

        // Always released, so the waiting BurstTask can go on.
        shotCallback.burstTask.shooter.shotSemaphore.release();
    }
}
