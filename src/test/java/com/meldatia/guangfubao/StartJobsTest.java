/*
 * Checks the first start of the app with Robolectric: privacy consent, the permission answer, the
 * welcome pager, a later start, a refused permission, and the main screen's tabs and back key.
 * Before each test, startApi gets the API server from Api.server. next skips the
 * permission-request intents Robolectric records among screen starts, and
 * agreeAndAnswerPermissions takes a fresh SplashAc through consent and gives all four permissions
 * the same answer. Start reuses both helpers and PERMISSIONS.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.meldatia.tool.PreferenceUtil;
import com.meldatia.view.FragmentTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start, from the launcher through consent, permissions and the welcome pages to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Given back as the permissions of the result; agreeAndAnswerPermissions asserts CAMERA was
     * the first permission requested, so it leads the list.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void startApi() {
        Api.server();
    }

    /** The next screen the activity started, passing over the system's permission dialog. */
    static Intent next(android.app.Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Requesting permissions shows up as a started intent with ACTION_REQUEST_PERMISSIONS; any
        // number of them are dropped, and null is returned once nothing else was started.
        while (i != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
            i = shadowOf(activity).getNextStartedActivity();
        }
        return i;
    }

    /**
     * Every permission gets the same answer, so a mixed grant and refusal cannot be built with
     * this helper.
     */
    static SplashAc agreeAndAnswerPermissions(int answer) {
        SplashAc splash = Robolectric.buildActivity(SplashAc.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_privacy_agree).performClick();
        // Proves consenting led to a permission request before the result is delivered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        splash.onRequestPermissionsResult(547, PERMISSIONS, new int[]{answer, answer, answer, answer});
        // Runs whatever the activity posted in reaction to the answer, such as a toast or the next
        // screen's start.
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void firstRunGoesThroughConsentAndWelcomeToTheMainScreenThenStraightOn() {
        SplashAc splash = agreeAndAnswerPermissions(PackageManager.PERMISSION_GRANTED);
        Intent welcome = next(splash);
        assertEquals(WelcomeAc.class.getName(), welcome.getComponent().getClassName());

        WelcomeAc pages = Robolectric.buildActivity(WelcomeAc.class, welcome).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.vp_welcome);
        // Three welcome pages; the pager moves to the last one before the open button is tapped.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        pages.findViewById(R.id.btn_open).performClick();
        assertEquals(MainAc.class.getName(), next(pages).getComponent().getClassName());
        // With isFirstIn now false, a second start is expected to skip consent and the welcome
        // pages.
        assertFalse(PreferenceUtil.getBoolean2(pages, "isFirstIn", true));

        SplashAc again = Robolectric.buildActivity(SplashAc.class).setup().get();
        // Right after the second start nothing has been started yet; the main screen starts only
        // after the looper advances, and 3 seconds of looper time reach it.
        assertNull(next(again));
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainAc.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void aRefusedPermissionEndsInTheAppSettings() {
        SplashAc splash = agreeAndAnswerPermissions(PackageManager.PERMISSION_DENIED);
        // A refusal shows this toast, opens the app's system settings page and finishes the
        // splash.
        assertEquals("请打开应用权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(splash).getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsItsTabsAndKeepsTheUserCentreBehindLogin() {
        // Built without an intent, as if opened directly.
        MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
        FragmentTabHost tabs = Api.tabs(main);
        // Passes a condition to Api.until: two rows in the hot case list show the first tab has
        // loaded.
        Api.until(() -> ((ListView) main.findViewById(R.id.lv_hot_case)).getAdapter().getCount() == 2);
        // Tabs 1 to 3 switch freely while logged out.
        for (int i = 1; i < 4; i++) {
            tabs.setCurrentTab(i);
            ShadowLooper.idleMainLooper();
            assertEquals(i, tabs.getCurrentTab());
        }
        // Asking for tab index 4 while logged out leaves tab 3 showing and starts the login screen
        // instead.
        tabs.setCurrentTab(4);
        assertEquals(3, tabs.getCurrentTab());
        assertEquals(LoginAc.class.getName(), next(main).getComponent().getClassName());

        // KeyEvent action 0 is ACTION_DOWN; the first back press only shows the toast, the second
        // finishes the activity.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
