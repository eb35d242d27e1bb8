/*
 * Checks how BaseActivity and BaseFragment send each reply to a hook, using Robolectric and two
 * small subclasses that log every hook call, in order, to a list. The activity test makes one real
 * round trip to the Api server and then feeds JSON replies in by hand. The other tests pass JSON
 * straight to the response handlers, so each assertion reads the log in the order the replies
 * arrived.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meldatia.base.BaseActivity;
import com.meldatia.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How BaseActivity and BaseFragment route a reply by its "status", as every screen relies on. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRoutingTest {
    /**
     * Opens the protected request and reply entry points of BaseActivity and logs each hook call
     * as one string. A test can then check which hook ran, and with which request code.
     */
    public static class Screen extends BaseActivity {
        final List<String> calls = new ArrayList<String>();

        /**
         * Prefixes the path with the test server base and sends an empty form. The first test
         * shows that the type given here returns as the what of the success hook.
         */
        void request(String path, int type) {
            requestPostWithType("http://203.0.113.10" + path, new HashMap<String, String>(), "t", type);
        }

        void reply(String json, int what) {
            onHttpResponse(json, "u", what);
        }

        @Override
        protected void onSuccess2(String result, String info, int what) {
            calls.add("success " + what + " " + result);
        }

        @Override
        protected void onPhoneUnbound() {
            calls.add("unbound");
        }
    }

    /**
     * Logs onFailure and onError under the same what, so a test can see that a non-200 status
     * reaches both hooks as two entries.
     */
    public static class Part extends BaseFragment {
        final List<String> calls = new ArrayList<String>();

        void reply(String json, int what) {
            onResponse(json, "u", what);
        }

        @Override
        protected void onSuccess(String result, String remark, int what) {
            calls.add("success " + what);
        }

        @Override
        protected void onFailure(String remark, int status, int what) {
            calls.add("failure " + status + " " + what);
        }

        @Override
        protected void onError(String remark, int what) {
            calls.add("error " + what);
        }
    }

    @Before
    public void startApi() {
        Api.server();
    }

    @Test
    public void activityGetsDataOf200AndOtherStatusesAsTheirOwnPaths() {
        final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.request("/app/information/getIndex", 7);
        // The request finishes on another thread, so the test polls until the first hook has
        // logged.
        Api.until(() -> !screen.calls.isEmpty());
        assertTrue(screen.calls.get(0), screen.calls.get(0).startsWith("success 7 {\"list\":"));

        screen.request("/app/no/such/path", 8);
        Api.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/app/no/such/path"));

        // The log entry for this reply sits at index 1 because index 0 holds the earlier success.
        // Status 302 goes to onPhoneUnbound and never to onSuccess2.
        screen.reply("{\"status\":302,\"info\":\"\",\"data\":{}}", 9);
        assertEquals("unbound", screen.calls.get(1));

        screen.reply("{\"status\":502,\"info\":\"\",\"data\":{}}", 9);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginAc.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void activityReadsInfoBeforeStatus() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // This reply has no info field, so routing stops at the parse-error toast even though
        // status is 200. An empty body afterwards reaches no hook either.
        screen.reply("{\"status\":200,\"data\":{}}", 1);
        assertTrue(screen.calls.isEmpty());
        assertEquals("数据解析异常", ShadowToast.getTextOfLatestToast());
        screen.reply("", 1);
        assertTrue(screen.calls.isEmpty());
    }

    @Test
    public void fragmentSendsOtherStatusesToBothHooksAnd502ClosesItsHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Part part = new Part();
        host.getSupportFragmentManager().beginTransaction().add(part, "p").commitNow();

        part.reply("{\"status\":200,\"info\":\"ok\",\"data\":\"x\"}", 3);
        part.reply("{\"status\":404,\"info\":\"no\",\"data\":{}}", 4);
        // Status 301 adds nothing to the log, so the expected list has exactly three entries: one
        // for 200 and two for 404.
        part.reply("{\"status\":301,\"info\":\"\",\"data\":{}}", 5);
        assertEquals("[success 3, failure 404 4, error 4]", part.calls.toString());

        part.reply("{\"status\":502,\"info\":\"\",\"data\":{}}", 6);
        assertEquals(LoginAc.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
        // Once the login screen has been taken from the queue, nothing else is queued, so status
        // 502 starts LoginAc only once.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
