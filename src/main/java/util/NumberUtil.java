/*
 * Wraps NumberFormat.getIntegerInstance, built anew on every call so it follows the current
 * default locale.
 */
package util;

import java.text.NumberFormat;

/**
 * Formats numbers for display.
 */
public class NumberUtil {

    /**
     * The number with the default locale's grouping, for example 12,345.
     */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }
}
