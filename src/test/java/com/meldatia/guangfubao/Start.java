/*
 * Drives the app's start-up in Robolectric the way a user would tap through it, and prints what
 * each screen shows instead of asserting anything. It builds SplashAc, agrees in the privacy
 * dialog and grants the four permissions listed in StartJobsTest.PERMISSIONS. Each later activity
 * is then built from the intent the previous one started, found with StartJobsTest.next. print
 * walks each screen's visible view tree and collects its non-empty texts, and settle repeatedly
 * idles the main looper with short sleeps so that work posted from other threads is handled before
 * anything is printed.
 */
package com.meldatia.guangfubao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldatia.view.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, its host, as a user taps through it: consent, permissions, the
 * welcome pages, then the main screen and each tab, printing the visible texts of each screen.
 * Not a test: run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Set before any activity is built, so whatever reads this property sees the position from
        // the start; the value is a latitude,longitude pair.
        System.setProperty("location", "31.23,121.47");
        Api.server();
        SplashAc splash = Robolectric.buildActivity(SplashAc.class).setup().get();
        print("启动页 + 隐私政策", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        // Answers the request as the system would, with one granted result for each of the four
        // entries in PERMISSIONS; the two arrays must stay the same length.
        splash.onRequestPermissionsResult(547, StartJobsTest.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs the work posted in reaction to the answer, so the start of the welcome screen is
        // recorded before next reads it.
        ShadowLooper.idleMainLooper();

        WelcomeAc welcome = Robolectric.buildActivity(WelcomeAc.class, StartJobsTest.next(splash)).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        // Visits every page the adapter reports and idles after each change so the page views
        // exist before they are printed.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            print("欢迎页 " + (i + 1), pager);
        }
        welcome.findViewById(R.id.btn_open).performClick();

        Intent next = StartJobsTest.next(welcome);
        final MainAc main = Robolectric.buildActivity(MainAc.class, next).setup().get();
        FragmentTabHost tabs = Api.tabs(main);
        // Tab indexes 0 to 4; a tab may start another screen instead of showing, and that intent
        // is picked up after the loop.
        for (int i = 0; i < 5; i++) {
            tabs.setCurrentTab(i);
            settle();
            print("主页 tab " + (i + 1), main.getWindow().getDecorView());
        }
        // Null when no tab started another screen, in which case no login page is printed.
        Intent login = shadowOf(main).getNextStartedActivity();
        if (login != null) {
            Activity screen = Robolectric.buildActivity(LoginAc.class, login).setup().get();
            settle();
            print("个人中心 → 未登录，打开登录页", screen.getWindow().getDecorView());
        }
    }

    /** Lets the stand-in's replies arrive. */
    static void settle() {
        // Twenty-five rounds of 20 ms, about half a second of real time, with the main looper
        // drained in each round.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The sleep clears the interrupt flag when it throws, and the remaining rounds are
                // skipped.
                return;
            }
        }
    }

    static void print(String title, View root) {
        StringBuilder out = new StringBuilder("== " + title + "\n");
        texts(root, out);
        System.out.print(out);
    }

    static void texts(View v, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so neither it nor any of its children
        // is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts are included; output is
        // depth-first, each parent before its children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
