/*
 * Turns a millisecond time into text with a SimpleDateFormat pattern and the Chinese locale;
 * format, formatMillis and formatTime all give the same minute-precision form.
 */
package app.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time given in milliseconds (callers multiply the server's seconds by 1000).
 */
public class DateUtils {

    /**
     * A new formatter is built on each call, so no SimpleDateFormat state is shared between
     * threads.
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis) {
        return formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatMillis(long millis) {
        return format(millis);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }
}
