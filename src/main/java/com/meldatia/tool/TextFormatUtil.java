/*
 * Static helpers that parse number strings leniently, reading bad input as 0, and format them with
 * a dot decimal separator, scaled to tens of thousands for large counts. One helper looks up this
 * process's name.
 */
package com.meldatia.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.Locale;

/**
 * 文本判断与数字格式化
 */
public class TextFormatUtil {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isBlank(String text) {
        // The text is trimmed first, so "  " counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 保留两位小数，如金额
     */
    public static String formatDecimal(double value) {
        // Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 不足一万时为整数；一万及以上以"万"为单位保留两位小数（调用方据小数点选"万"的单位）
     */
    public static String formatRounded(double value) {
        // 12345 becomes 1.2345 and shows as "1.23".
        if (value >= 10000) {
            return formatDecimal(value / 10000);
        }
        // Values below 10000 round to a whole number: 1234.5 gives "1235".
        return String.valueOf(Math.round(value));
    }

    /**
     * 同formatRounded，数值为字符串，如累计发电量
     */
    public static String formatCountString(String value) {
        return formatRounded(parseDouble(value));
    }

    /**
     * 价格保留两位小数
     */
    public static String formatPriceString(String price) {
        return formatDecimal(parseDouble(price));
    }

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }

    public static int parseRoundedInt(String value) {
        return roundToInt(parseDouble(value));
    }

    /**
     * 解析数字，空串或不是数字时为0
     */
    public static double parseDouble(String value) {
        try {
            // Null throws NullPointerException and bad text throws NumberFormatException; both are
            // RuntimeExceptions, so both give 0.
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Processes are matched by pid; a null list or no match gives null.
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
