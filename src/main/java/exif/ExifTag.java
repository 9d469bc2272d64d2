/*
 * An immutable name-value pair; the package-private constructor means only the exif package
 * creates these, through ExifData.buildTag.
 */
package exif;

/**
 * One EXIF tag and its text value.
 */
public class ExifTag {
    final String name;
    final String value;

    ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
