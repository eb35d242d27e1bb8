/*
 * Static screen helpers: unit conversion, WebView settings, keyboard control, a foreground check,
 * number formatting with Locale.US, and the area of a polygon drawn on a Baidu map. Formatting
 * parses strings through TextFormatUtil, so text that is not a number shows as "0.00", while blank
 * text shows as "--".
 */
package com.meldatia.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * 界面工具：尺寸、WebView设置、键盘、数值显示、地图面积
 */
public class UiUtil {
    /**
     * Equatorial radius in metres; it turns degree offsets into metres, so calculateArea returns
     * square metres.
     */
    private static final double EARTH_RADIUS = 6378137; // 米

    public static int dpToPx(int dp, Context context) {
        return DensityUtil.dpToPx(context, dp);
    }

    /**
     * 网页设置：支持JavaScript和本地存储，按屏幕宽度显示
     */
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode scales the page out to fit the WebView's
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * 是否已是完整的网址（否则调用方在前面加上传目录）
     */
    public static boolean containsUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    /**
     * 数值字符串保留两位小数，空时为"--"
     */
    public static String formatNumber(String value) {
        if (TextFormatUtil.isBlank(value)) {
            return "--";
        }
        // Non-blank text that is not a number parses to 0 and shows as "0.00"; "3.1" shows as
        // "3.10".
        return formatAmount(TextFormatUtil.parseDouble(value));
    }

    public static String formatPowerValue(String value) {
        return formatNumber(value);
    }

    /**
     * 保留两位小数
     */
    public static String formatAmount(double value) {
        // Locale.US keeps the dot as the decimal separator whatever the device language.
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatAmountValue(double value) {
        return formatAmount(value);
    }

    public static float toFloat(String value) {
        return (float) TextFormatUtil.parseDouble(value);
    }

    /**
     * 地图上各点围成的多边形面积（平方米，两位小数）；以第一个点为原点投影到平面后计算
     */
    public static String calculateArea(List<LatLng> points) {
        double area = 0;
        // Fewer than three points enclose nothing and give "0.00".
        if (points.size() >= 3) {
            LatLng origin = points.get(0);
            // Longitude offsets are scaled by the cosine of the first point's latitude, a flat
            // projection centred on that point.
            double cosLat = Math.cos(Math.toRadians(origin.latitude));
            int n = points.size();
            for (int i = 0; i < n; i++) {
                LatLng a = points.get(i);
                // The modulo wraps the last point back to the first, closing the polygon.
                LatLng b = points.get((i + 1) % n);
                double ax = Math.toRadians(a.longitude - origin.longitude) * EARTH_RADIUS * cosLat;
                double ay = Math.toRadians(a.latitude - origin.latitude) * EARTH_RADIUS;
                double bx = Math.toRadians(b.longitude - origin.longitude) * EARTH_RADIUS * cosLat;
                double by = Math.toRadians(b.latitude - origin.latitude) * EARTH_RADIUS;
                // Shoelace sum: each edge adds twice the signed area of the triangle it forms with
                // the origin point.
                area += ax * by - bx * ay;
            }
        }
        // The absolute value makes clockwise and counter-clockwise point orders give the same
        // area, and halving turns the shoelace sum into the area.
        return String.format(Locale.US, "%.2f", Math.abs(area) / 2);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token lets this close the keyboard whichever view has focus.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * show为true时为view弹出键盘，否则收起
     */
    public static void toggleKeyboard(Activity activity, boolean show, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus comes first because the input method shows only for the focused view.
            view.requestFocus();
            manager.showSoftInput(view, 0);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A missing process list, or no process named after the package, counts as background.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Only the process named after the package is checked, not other processes of the
                // app.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
