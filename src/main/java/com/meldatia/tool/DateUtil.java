/*
 * Turns server times, given as decimal strings of unix seconds, into formatted strings and elapsed
 * whole days. Each call builds its own SimpleDateFormat, and the device's default time zone
 * applies.
 */
package com.meldatia.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：服务器时间为字符串形式的unix秒数
 */
public class DateUtil {
    /**
     * 86,400,000 ms. The long literal keeps the product in long arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 按pattern格式化unix秒数，如"yyyy-MM-dd"
     */
    public static String formatSeconds(String pattern, String seconds) {
        // Surrounding whitespace is trimmed, and the seconds are multiplied by 1000 for Date's
        // milliseconds. A non-numeric string throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }

    /**
     * unix秒数格式化到分钟："yyyy-MM-dd HH:mm"
     */
    public static String formatTimestampMinutes(String seconds) {
        return formatSeconds("yyyy-MM-dd HH:mm", seconds);
    }

    /**
     * 从unix秒数到现在经过的整天数
     */
    public static long daysSince(String seconds) {
        // Integer division drops partial days: 36 hours ago gives 1, and a future time under a day
        // away gives 0.
        return (System.currentTimeMillis() - Long.parseLong(seconds.trim()) * 1000) / DAY_MILLIS;
    }

    /**
     * 当前时间："yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime() {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 今天的日期："yyyy-MM-dd"
     */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
