/*
 * Converts dp to pixels using the display density, and reports screen width or height in pixels.
 */
package com.meldatia.tool;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp与px换算、屏幕尺寸
 */
public class DensityUtil {

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 1.5
        // is 15.5, which gives 15, and 3 dp gives 4.5 + 0.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dipToPx and dpToPx both forward to dip2px.
     */
    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    /**
     * 屏幕尺寸（像素）：which为1时返回宽度，否则返回高度
     */
    public static int getScreenSize(Context context, int which) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Any value other than 1, including 0 or 2, selects the height.
        return which == 1 ? metrics.widthPixels : metrics.heightPixels;
    }
}
