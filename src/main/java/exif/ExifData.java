/*
 * Wraps one ExifInterface, loaded by readExif, for reading tags. Separately, it collects tags made
 * by buildTag and a thumbnail for the save step to write. Only orientation, make and model are
 * handled: nameOf maps the three int constants to ExifInterface names and treats every other tag
 * as unknown.
 */
package exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The EXIF of a photo: read from JPEG bytes, with the tags and thumbnail to write into the saved
 * file. Reading and writing go through androidx ExifInterface.
 */
public class ExifData {

    public static final int TAG_ORIENTATION = 0x0112;
    public static final int TAG_MAKE = 0x010F;
    public static final int TAG_MODEL = 0x0110;

    /**
     * Null until readExif succeeds; each later call replaces it.
     */
    private ExifInterface exif;
    private final List<ExifTag> tags = new ArrayList<>();
    private Bitmap thumbnail;

    public void readExif(byte[] jpeg) throws IOException {
        exif = new ExifInterface(new ByteArrayInputStream(jpeg));
    }

    /**
     * The tag's value, or null when the photo has none.
     */
    public Integer getTagIntValue(int tag) {
        String name = nameOf(tag);
        // A value that is present but not a number yields 0 from getAttributeInt, not null.
        if (exif == null || name == null || exif.getAttribute(name) == null) {
            return null;
        }
        return exif.getAttributeInt(name, 0);
    }

    /**
     * Degrees for an EXIF orientation value; 0 for any other value.
     */
    public static int getRotationForOrientationValue(short orientation) {
        // Only the three rotate values map to degrees; normal, flipped and transposed values all
        // give 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * A tag to write, or null for a tag this class does not write.
     */
    public ExifTag buildTag(int tag, String value) {
        String name = nameOf(tag);
        // Returns null both for an unknown tag and for a null value.
        return name == null || value == null ? null : new ExifTag(name, value);
    }

    public void setTag(ExifTag tag) {
        tags.add(tag);
    }

    public List<ExifTag> getTags() {
        // Returns a read-only view of the live list, so tags added later still appear in it.
        return Collections.unmodifiableList(tags);
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    private static String nameOf(int tag) {
        switch (tag) {
            case TAG_ORIENTATION:
                return ExifInterface.TAG_ORIENTATION;
            case TAG_MAKE:
                return ExifInterface.TAG_MAKE;
            case TAG_MODEL:
                return ExifInterface.TAG_MODEL;
            default:
                return null;
        }
    }
}
