/*
 * Drives the VIP membership, customer service and push flows through real activities under
 * Robolectric, starting each one from the tab or screen a user would tap. A test server is started
 * before every test. Each test signs in through Api, then moves from screen to screen with next,
 * which checks the class of the next started activity and builds it from the captured intent.
 * Payment outcomes come from the static fields PayTask.resultStatus and WXAPIFactory.payErrCode.
 * Tests set these to a paid or failed answer, and the after-hook puts them back to not-paid
 * values. Assertions read on-screen text, toasts and the JSON user record that the server updates.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.RefreshListener;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.meldatia.dialog.SelectorDialog;
import com.meldatia.entity.DingDan;
import com.meldatia.guangfubao.chat.ConversationActivity;
import com.meldatia.guangfubao.chat.ConversationFragmentEx;
import com.meldatia.guangfubao.wxapi.WXPayEntryActivity;
import com.meldatia.service.PayReceiver;
import com.meldatia.tool.PreferenceUtil;
import com.meldatia.view.picture.PictureView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** VIP membership, customer service and push, from where a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class VipServicePushJobsTest {

    @Before
    public void startApi() {
        // Runs before every test so each one gets a fresh server. The JSON objects returned by
        // Api.logIn are read back after requests, so later assertions see what the server stored
        // for that user.
        Api.server();
    }

    @After
    public void unpaid() {
        // Resets the static payment answers after every test. The second test sets them to paid,
        // and without this reset a later test would see a payment succeed that it never set up.
        PayTask.resultStatus = "6001";
        WXAPIFactory.payErrCode = -2;
    }

    @Test
    public void vipMembershipViewAndRenew() {
        JsonObject u = Api.logIn("13800004101");
        // Setting viptype, realname and the two dates on the returned record makes the server
        // report a member, and the membership screen later shows each of these fields in its own
        // row.
        u.addProperty("viptype", "1");
        u.addProperty("realname", "张三");
        u.addProperty("vipstarttime", "2024-01-01");
        u.addProperty("vipendtime", "2025-01-01");
        // Tab index 4 holds tv_user_vip. shown waits for it because the tab's fragment adds the
        // view after the activity is set up.
        MainAc main = Api.mainAtTab(4);
        final TextView vip = (TextView) shown(main, R.id.tv_user_vip);
        // Waiting for the member label makes sure the click takes the member path, not the 购买会员
        // path that the next test covers.
        Api.until(() -> "VIP会员".equals(vip.getText().toString()));
        vip.performClick();

        MyVIP myVip = next(MyVIP.class);
        // row looks up tv_vip_desc inside each included row, so every field is checked in its own
        // row rather than at the first match in the activity.
        assertEquals("13800004101", row(myVip, R.id.in_account));
        assertEquals("张三", row(myVip, R.id.in_name));
        assertEquals("2024-01-01", row(myVip, R.id.in_start_time));
        assertEquals("2025-01-01", row(myVip, R.id.in_end_time));
        TextView renew = (TextView) myVip.findViewById(R.id.tv_commit);
        assertEquals("会员续费", renew.getText().toString());
        renew.performClick();

        OpenVIPAc open = next(OpenVIPAc.class);
        WebView web = (WebView) open.findViewById(R.id.webView);
        // The loaded URL carries the signed-in user's uid as a query parameter, so the page knows
        // which account is renewing.
        assertEquals("http://203.0.113.10/appwap/vip/index1?uid=" + u.get("uid").getAsString(),
                shadowOf(web).getLastLoadedUrl());
        // the page's own links stay in it; another site's open in the browser, away from the payment bridge
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://203.0.113.10/appwap/vip/index2"));
        // A true return means the client handles the URL itself instead of loading it in the
        // WebView. The next line shows this happens by starting an activity whose data is that
        // URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
        assertEquals(Uri.parse("http://www.example.com/"), shadowOf(app()).getNextStartedActivity().getData());
        // the page's plan button calls agf.openvip("price,month")
        ((OpenVIPAc.PayJsBridge) shadowOf(web).getJavascriptInterface("agf")).openvip("268,12");

        // The bridge splits "268,12" into price and months. The payment screen shows 268, and the
        // red-packet option is hidden for this order.
        FuKuanXiangQingAc1 pay = next(FuKuanXiangQingAc1.class);
        assertEquals("268", Api.text(pay, R.id.tv_sum_fkxq));
        assertEquals(View.GONE, pay.findViewById(R.id.ctv_hongbao).getVisibility());
        // PayTask.resultStatus has not been set to a paid answer in this test, so the tap ends
        // with the 支付失败 toast.
        pay.findViewById(R.id.ll_zhifubao).performClick();
        Api.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.ll_weixin).performClick();
        // payErrCode is -2 here, which the result activity shows as 用户取消 before finishing itself.
        WXPayEntryActivity result = next(WXPayEntryActivity.class);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void vipRules_phoneCheckPlanPriceAndPaidAnswers() {
        // a non-VIP without a bound phone is asked to bind one before buying
        Api.logIn("13800004102").addProperty("mobile", "");
        // The label 购买会员 marks a non-member. Because the record's mobile was blanked, clicking it
        // shows the binding prompt instead of the purchase page.
        MainAc main = Api.mainAtTab(4);
        final TextView vip = (TextView) shown(main, R.id.tv_user_vip);
        Api.until(() -> "购买会员".equals(vip.getText().toString()));
        vip.performClick();
        // The prompt is a dialog, not a new screen, so the check collects the texts under the
        // latest dialog's decor view. The next line then confirms that no activity was started.
        Api.until(() -> ShadowDialog.getLatestDialog() != null
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("前去绑定"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // the server signs only a plan's own price
        FuKuanXiangQingAc1 pay = payScreen("1", "12");
        // The order of price 1 for 12 months does not match a plan, so the server refuses to sign
        // it. The order of 30 for 1 month below is accepted.
        pay.findViewById(R.id.ll_zhifubao).performClick();
        Api.until(() -> "会员套餐或金额有误".equals(ShadowToast.getTextOfLatestToast()));

        // only the billing stand-ins' test hooks answer paid
        pay = payScreen("30", "1");
        // With resultStatus set to 9000, the same tap on the same kind of screen ends with 支付成功
        // instead of 支付失败.
        PayTask.resultStatus = "9000";
        pay.findViewById(R.id.ll_zhifubao).performClick();
        Api.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        final boolean[] refreshed = {false};
        // The receiver is registered on the application and only flips the flag, so the wait below
        // passes only if the paid result broadcasts a refresh.
        new PayReceiver(new RefreshListener() {
            @Override
            public void onRefresh() {
                refreshed[0] = true;
            }
        }).register(app());
        WXAPIFactory.payErrCode = 0;
        // Clears the earlier 支付成功 toast, so the next assertion cannot pass on the previous
        // payment's message.
        ShadowToast.reset();
        pay.findViewById(R.id.ll_weixin).performClick();
        next(WXPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Api.until(() -> refreshed[0]);

        // payErrCode -1 gives 错误, a third outcome besides 0 (paid) and -2 (cancelled).
        WXAPIFactory.payErrCode = -1;
        pay.findViewById(R.id.ll_weixin).performClick();
        next(WXPayEntryActivity.class);
        assertEquals("错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceFaqFeedbackChatAndHotline() throws IOException {
        JsonObject u = Api.logIn("13800004201");
        // Tab 2 holds in_luck_order, which opens customer service for a signed-in user.
        MainAc main = Api.mainAtTab(2);
        shown(main, R.id.in_luck_order).performClick();
        CustomAc custom = next(CustomAc.class);

        // FAQ from the asset
        custom.findViewById(R.id.in_question_quality).performClick();
        QuestionActivity faq = next(QuestionActivity.class);
        assertEquals("质量", Api.text(faq, R.id.tv_actionbar_title));
        ListView list = (ListView) faq.findViewById(R.id.lv_question);
        // Header views are subtracted from the adapter count, so exactly three question rows from
        // the asset are counted.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        String rows = shownTexts(list);
        assertTrue(rows, rows.contains("光伏组件的质保期是多久？") && rows.contains("逆变器报警怎么办？"));

        // fault feedback: an empty form is refused, then a station is searched, picked and reported with a photo
        custom.findViewById(R.id.in_station_crush).performClick();
        CustomFeedAc feed = next(CustomFeedAc.class);
        assertEquals("电站损坏", Api.text(feed, R.id.tv_actionbar_title));
        // An empty form is refused before any request, so the toast is read at once without
        // waiting.
        feed.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入电站名称", ShadowToast.getTextOfLatestToast());
        Api.type(feed, R.id.edit_station_search, "余杭");
        // Searching with the typed name returns two stations in a SelectorDialog. Picking position
        // 1 replaces the search text with that station's full name.
        feed.findViewById(R.id.fl_feed_name_right).performClick();
        Api.until(() -> ShadowDialog.getLatestDialog() instanceof SelectorDialog);
        ListView stations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector);
        assertEquals(2, stations.getAdapter().getCount());
        shadowOf(stations).performItemClick(1);
        assertEquals("余杭李家光伏电站", Api.text(feed, R.id.edit_station_search));
        Api.type(feed, R.id.edit_phone, "13800004201");
        Api.type(feed, R.id.edit_suggestion, "组件被冰雹砸坏");
        // One attached photo is sent as a count, which is why the stored feedback holds photos 1.
        Api.addPicture(feed);
        assertEquals(1, ((PictureView) feed.findViewById(R.id.pv_picture)).getData().size());
        feed.findViewById(R.id.tv_commit).performClick();
        Api.until(() -> "您的建议提交成功，请等待！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feed.isFinishing());
        // Each submission is appended to the user's feedback array. pid 502 is the picked station,
        // and fault 2 goes with the station-damage entry this form was opened from.
        JsonObject sent = u.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("502", sent.get("pid").getAsString());
        assertEquals("2", sent.get("fault").getAsString());
        assertEquals("组件被冰雹砸坏", sent.get("describe").getAsString());
        assertEquals(1, sent.get("photos").getAsInt());

        // online chat: the token from the server, the chat server, then the conversation screen
        custom.findViewById(R.id.tv_custom_online).performClick();
        // The chat screen starts only after the token request returns, hence the wait. The intent
        // is matched through the package manager instead of being read from its component.
        Api.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals("在线客服", Api.text(conversation, R.id.tv_actionbar_title));
        assertTrue(conversation.getSupportFragmentManager().findFragmentById(R.id.rong_content)
                instanceof ConversationFragmentEx);

        // the hotline: confirm, then the dialer
        custom.findViewById(R.id.tv_custom_phone).performClick();
        // The hotline tap shows a confirmation first, and only its positive button starts the dial
        // intent.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400 000 0000"), dial.getData());
    }

    @Test
    public void customerServiceRules_loginGateSearchAndServerChecks() {
        // customer service needs a logged-in user
        MainAc main = Api.mainAtTab(2);
        // With nobody logged in, the service entry opens LoginAc instead of CustomAc.
        shown(main, R.id.in_luck_order).performClick();
        next(LoginAc.class);

        Api.logIn("13800004202");
        // After logging in, the form is built directly with type no_electric, skipping the service
        // screen.
        CustomFeedAc feed = Robolectric.buildActivity(CustomFeedAc.class,
                new Intent(app(), CustomFeedAc.class).putExtra("type", "no_electric")).setup().get();
        feed.findViewById(R.id.fl_feed_name_right).performClick();
        // Searching with an empty station name is refused locally by a toast and opens no dialog.
        assertEquals("请输入电站名称", ShadowToast.getTextOfLatestToast());
        Api.type(feed, R.id.edit_station_search, "核电");
        feed.findViewById(R.id.fl_feed_name_right).performClick();
        // A name that matches no station comes back as 暂无该电站, so this toast needs a wait.
        Api.until(() -> "暂无该电站".equals(ShadowToast.getTextOfLatestToast()));

        // Submit checks run in order: station name, then phone, then suggestion. The station name
        // was typed above, so the first refusal is for the phone.
        feed.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入用户手机号", ShadowToast.getTextOfLatestToast());
        Api.type(feed, R.id.edit_phone, "12345");
        feed.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        Api.type(feed, R.id.edit_suggestion, "不发电");
        feed.findViewById(R.id.tv_commit).performClick();
        // The phone format refusal only arrives asynchronously after submit, unlike the earlier
        // checks, which show their toasts at once.
        Api.until(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // A refused form stays open so the user can correct it.
        assertFalse(feed.isFinishing());
    }

    @Test
    public void pushAliasAndOpenedNotificationShowsStationTab() {
        Api.logIn("13800004601");
        Robolectric.buildActivity(MainAc.class).setup();
        // After login, MainAc sets the push alias and records success under the alias preference,
        // which is the flag this waits for.
        Api.until(() -> PreferenceUtil.getBoolean2(app(), "alias", false));

        // An opened-notification broadcast for this package brings up MainAc on tab 1.
        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED));
        MainAc opened = next(MainAc.class);
        assertEquals(1, Api.tabs(opened).getCurrentTab());
    }

    @Test
    public void pushRules_noAliasLoggedOutAndCustomMessagesIgnored() {
        Robolectric.buildActivity(MainAc.class).setup();
        Api.until(() -> true);
        // With nobody logged in, no alias is set and the flag keeps its false default.
        assertFalse(PreferenceUtil.getBoolean2(app(), "alias", false));

        // A custom-message broadcast starts no activity, unlike an opened notification.
        app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "hi"));
        Api.until(() -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for the next started activity, which must be cls, and builds it from its intent. */
    private static <T extends Activity> T next(Class<T> cls) {
        Api.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Compares class names, so a flow that opens the wrong screen fails here with both names
        // in the message.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The view once the tab's fragment has put it on screen. */
    private static View shown(final Activity a, final int id) {
        // findViewById returns null until the fragment's layout is attached, so the wait is needed
        // before reading the view.
        Api.until(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    private static FuKuanXiangQingAc1 payScreen(String price, String month) {
        DingDan order = new DingDan();
        // Builds a pay-type-2 order with any price and month count, passed as the bean extra.
        // Tests can then reach the payment screen without going through the web page.
        order.setPayType(2);
        order.setTotalprice(price);
        order.setMonth(month);
        return Robolectric.buildActivity(FuKuanXiangQingAc1.class,
                new Intent(app(), FuKuanXiangQingAc1.class).putExtra("bean", order)).setup().get();
    }

    private static Intent push(String action) {
        // The package category and setPackage keep the broadcast inside this app. The notification
        // id extra is included because the receiver reads it with the action.
        return new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
    }

    private static String row(Activity a, int id) {
        // Each VIP row is an included layout that reuses tv_vip_desc, so the id is looked up
        // inside the row and not across the whole activity.
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_vip_desc)).getText().toString();
    }

    /** The texts of the view and its children, one a line. */
    private static String shownTexts(View v) {
        StringBuilder sb = new StringBuilder();
        // Appends this view's text, then recurses depth-first into its children, so texts nested
        // in a dialog's layout are found from the decor view.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(shownTexts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
