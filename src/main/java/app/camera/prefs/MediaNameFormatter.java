package app.camera.prefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class MediaNameFormatter {

    public static String VIDEO_NAME_FORMAT = "'VID'_yyyyMMdd_HHmmss";
    public static String IMAGE_NAME_FORMAT = "'IMG'_yyyyMMdd_HHmmss";

    /**
     * This state is static and shared by every pattern and every caller.
     */
    private static int nameSequence = 0;
    private static String lastBaseName = "";

    public static String generateName(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String currentName = format.format(Long.valueOf(time));
        // A name equal to the previous one gets "_" plus a counter, as in IMG_<stamp>_1, then
        // _2 and so on. A different name resets the counter to 0.
        if (currentName.equals(lastBaseName)) {
            nameSequence += 1;
            return currentName + "_" + nameSequence;
        }
        nameSequence = 0;
        lastBaseName = currentName;
        return currentName;
    }
}
