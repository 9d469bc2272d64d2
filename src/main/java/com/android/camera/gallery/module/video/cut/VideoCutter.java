/*
 * Copies the samples of a video's audio and video tracks between two times into a new MP4 with
 * MediaExtractor and MediaMuxer, inside a task given to GalleryRefresher.execute, then inserts the
 * file into the media store and posts a DataChangedEvent. Progress and the result reach the
 * listener through a main-looper Handler. Reading starts at the sync sample at or before the
 * start, so the output can begin earlier than asked, and its timestamps are shifted so the first
 * sample is at zero. The static flag tells whether a cut is running; cancel is per instance and is
 * checked between samples.
 */
package com.android.camera.gallery.module.video.cut;

import android.content.ContentValues;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.camera.util.task.GalleryRefresher;
import com.lb.library.ContextHolder;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.nio.ByteBuffer;

import eventbus.EventCenter;
import events.DataChangedEvent;

/**
 * Copies a time range of a video into a new MP4 file without re-encoding: the range starts at the
 * key frame at or before its start. The new file is added to the media store. One cut runs at a
 * time, in the background.
 */
public class VideoCutter {

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;
    private static volatile boolean sCutting;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancel and read by the worker's loop; nothing here clears it, so it stays set for
     * this instance.
     */
    private volatile boolean mCancelled;

    public static boolean isCutting() {
        return sCutting;
    }

    /**
     * Cuts startTime to endTime (ms) of the video into destPath; the listener hears the progress
     * and the result.
     */
    public void cut(ImageEntity video, String destPath, long startTime, long endTime, VideoCutListener listener) {
        sCutting = true;
        GalleryRefresher.execute(() -> {
            String result = null;
            try {
                if (copyRange(video.getPath(), destPath, startTime * 1000, endTime * 1000, listener)) {
                    register(new File(destPath));
                    result = destPath;
                }
            } catch (Exception e) {
                // Any failure, including one in register, removes the file; the listener then gets
                // null.
                new File(destPath).delete();
            } finally {
                sCutting = false;
            }
            // A cancelled cut posts no completion, so the listener hears nothing more.
            if (!mCancelled) {
                String path = result;
                mHandler.post(() -> listener.onVideoCutComplete(path));
            }
        });
    }

    /**
     * Stops the running cut; its file is removed and the listener hears nothing more.
     */
    public void cancel() {
        mCancelled = true;
    }

    private boolean copyRange(String srcPath, String destPath, long startUs, long endUs, VideoCutListener listener)
            throws Exception {
        new File(destPath).getParentFile().mkdirs();
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track index; -1 marks tracks left
            // unselected, whose samples are never written.
            int[] muxerTracks = new int[extractor.getTrackCount()];
            int bufferSize = DEFAULT_BUFFER_SIZE;
            for (int i = 0; i < muxerTracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                muxerTracks[i] = -1;
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer must hold the largest sample of any kept track, and is never
                    // under 1 MiB.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (mime.startsWith("video/") && format.containsKey("rotation-degrees")) {
                    // The muxer has a single orientation hint, taken from the video track's
                    // rotation, so the output carries the source's rotation.
                    muxer.setOrientationHint(format.getInteger("rotation-degrees"));
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            // Samples are copied without decoding, so the copy must begin on a sync sample;
            // seeking to the previous one ensures that.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = -1;
            int lastPercent = -1;
            while (!mCancelled) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                // A negative size means no samples remain; the first sample of any track past
                // endUs ends the copy for every track.
                if (info.size < 0 || timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                int track = muxerTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // Times are shifted by the first sample read, which may precede startUs: with
                    // a key frame at 8.0 s and a start at 9.5 s, the output opens with the 8.0 s
                    // frame at time 0.
                    info.presentationTimeUs = timeUs - firstUs;
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(track, buffer, info);
                }
                // Percent of the requested range, with samples before startUs counting as 0: for
                // 10 s to 30 s, a sample at 25 s gives 15 / 20, so 75. Math.max(1, …) keeps a
                // zero-length range from dividing by zero.
                int percent = (int) (100 * Math.max(0, timeUs - startUs) / Math.max(1, endUs - startUs));
                // Posting only when the whole percent changes avoids one main-thread post per
                // sample.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    float progress = percent / 100f;
                    mHandler.post(() -> listener.onVideoCutProgress(progress));
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        // A cancel ends the loop; the muxer has been stopped and released above before the partial
        // file is deleted.
        if (mCancelled) {
            new File(destPath).delete();
            return false;
        }
        return true;
    }

    private static void register(File file) {
        File folder = file.getParentFile();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // The bucket id is the hash code of the lower-cased folder path, and the display name is
        // the folder's own name.
        values.put(MediaStore.Video.VideoColumns.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, folder.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, now);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        ContextHolder.getInstance().getContext().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        EventCenter.getInstance().post(new DataChangedEvent());
    }
}
