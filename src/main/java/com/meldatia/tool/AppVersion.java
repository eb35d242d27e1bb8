/*
 * Reads the app's own version from PackageManager, falling back to 0 or null when the lookup
 * fails. It also forwards screen-size queries to DensityUtil.
 */
package com.meldatia.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本信息与屏幕尺寸
 */
public class AppVersion {

    /**
     * 当前版本号（versionCode），取不到时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup gives 0 rather than an exception.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名（versionName），取不到时为null
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * 屏幕尺寸（像素），同DensityUtil.getScreenSize：1为宽，其他为高
     */
    public static int getScreenSize(Context context, int which) {
        return DensityUtil.getScreenSize(context, which);
    }

    /**
     * The same as getScreenSize despite the name: which 1 gives the width, and any other value,
     * such as 2, gives the height.
     */
    public static int getScreenWidth(Context context, int which) {
        return DensityUtil.getScreenSize(context, which);
    }

    /**
     * Another direct forward to DensityUtil.getScreenSize, with the same meaning for which.
     */
    public static int getDimension(Context context, int which) {
        return DensityUtil.getScreenSize(context, which);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package name; the null on NameNotFoundException is turned
            // into 0 or null by the two callers.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
