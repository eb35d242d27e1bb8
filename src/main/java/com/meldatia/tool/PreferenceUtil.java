/*
 * Reads and writes booleans in the private "app_settings" SharedPreferences file, separate from
 * the user's data.
 */
package com.meldatia.tool;

import android.content.Context;

/**
 * 应用开关的存储（isFirstIn、hasLogin、alias），与用户信息分开保存，退出登录不清除
 */
public class PreferenceUtil {
    /**
     * Both methods use this same file, so a value stored by putBoolean is read back by
     * getBoolean2.
     */
    private static final String FILE_NAME = "app_settings";

    /**
     * Returns defValue when the key has never been written.
     */
    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply changes the in-memory copy at once and writes to disk in the background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
