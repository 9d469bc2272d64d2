// Stands in for the device's demuxer (android.media.MediaExtractor), which Robolectric cannot run
// on a real file: a Robolectric shadow that serves one video track of a given length, a sample
// every 100 ms and a key frame every second, each sample holding its own time.
package device;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Used with @Config(shadows = DeviceMediaExtractor.class); addVideo makes a path readable. */
@Implements(MediaExtractor.class)
public class DeviceMediaExtractor {

    public static final long SAMPLE_US = 100_000;
    private static final long KEY_FRAME_US = 1_000_000;
    private static final Map<String, Long> sVideos = new HashMap<>();

    private long mDurationUs;
    private long mTimeUs;

    /** Makes the file at path a video of durationMs; other paths cannot be read. */
    public static void addVideo(String path, long durationMs) {
        sVideos.put(path, durationMs * 1000);
    }

    @Resetter
    public static void reset() {
        sVideos.clear();
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        Long duration = sVideos.get(path);
        if (duration == null) {
            throw new IOException("Cannot read " + path);
        }
        mDurationUs = duration;
        mTimeUs = 0;
    }

    @Implementation
    protected int getTrackCount() {
        return 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setLong(MediaFormat.KEY_DURATION, mDurationUs);
        return format;
    }

    /**
     * Empty here: samples always come from track 0, selected or not, whereas MediaExtractor gives
     * none until a track is selected.
     */
    @Implementation
    protected void selectTrack(int index) {
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        // The mode is ignored: every seek lands on the key frame at or before timeUs, e.g. 2.7 s
        // goes to 2 s.
        mTimeUs = timeUs / KEY_FRAME_US * KEY_FRAME_US;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (mTimeUs >= mDurationUs) {
            return -1;
        }
        buffer.putLong(offset, mTimeUs);
        return Long.BYTES;
    }

    @Implementation
    protected long getSampleTime() {
        return mTimeUs < mDurationUs ? mTimeUs : -1;
    }

    @Implementation
    protected int getSampleTrackIndex() {
        return mTimeUs < mDurationUs ? 0 : -1;
    }

    @Implementation
    protected int getSampleFlags() {
        return mTimeUs % KEY_FRAME_US == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected boolean advance() {
        mTimeUs += SAMPLE_US;
        return mTimeUs < mDurationUs;
    }

    @Implementation
    protected void release() {
    }
}
