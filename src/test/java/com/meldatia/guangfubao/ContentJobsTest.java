/*
 * Robolectric end-to-end tests that drive the app's activities against the server started by
 * Api.server() before each test. A typical test logs in through Api.logIn, opens MainAc at a tab,
 * taps rows or views by their text, and takes the screen that was started with Api.nextActivity.
 * It then checks toasts, action bar titles, WebView URLs and visible rows. Network-backed results
 * are awaited through Api.until with a condition rather than asserted at once. Where a form is
 * submitted, the assertions read the record from the JsonObject returned by Api.logIn, so they
 * expect that object to hold what the app sent.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldatia.entity.News;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Content and info jobs: news, company info, outlets, service process and survey, alliance, messages, update check. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * This runs before every test, so each test's requests go to the server started here.
     */
    @Before
    public void startApi() {
        Api.server();
    }

    @Test
    public void readNewsAndLearningArticlesAndShareOne() {
        MainAc main = Api.mainAtTab(3);
        // Waits for the news list to load, because the first article tapped below is only
        // clickable once its row exists.
        Api.until(() -> Api.rowShowing(main, "组件清洗的学问") != null);
        // its view made again, as a detach and attach do: still one header over the news
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment free = fm.findFragmentByTag(main.getString(R.string.title_activity_free));
        fm.beginTransaction().detach(free).commitNow();
        fm.beginTransaction().attach(free).commitNow();
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_free)).getHeaderViewsCount());
        Api.tapText(main, "光伏电站怎样选址");
        NewsDetailAc detail = Api.nextActivity(main, NewsDetailAc.class);
        // The WebView load happens asynchronously after the detail screen starts, so the test
        // waits for the URL instead of reading it once; the id in the URL is that of the tapped
        // article.
        Api.until(() -> "http://203.0.113.10/appwap/crawler11_23/content/?id=301".equals(Api.lastLoadedUrl(detail, R.id.wv_newsDetail)));
        assertEquals("光伏电站怎样选址", Api.actionBarTitle(detail));
        // Opens the share popup, and the check below finds a share target among the rows of the
        // most recent dialog.
        detail.findViewById(R.id.img_open_popupmenu).performClick();
        assertNotNull(Api.rowShowing(Api.latestDialogView(), "微信"));

        // The trade entry on the news tab opens the policy list, whose action bar title is checked
        // once its rows arrive.
        main.findViewById(R.id.in_free_trade).performClick();
        MarketInformationAc policy = Api.nextActivity(main, MarketInformationAc.class);
        Api.until(() -> Api.rowShowing(policy, "分布式光伏并网指引") != null);
        assertEquals("补贴政策", Api.actionBarTitle(policy));
        assertNotNull(Api.rowShowing(policy, "户用光伏补贴新政解读"));

        // Switches to the home tab, where the learning articles load; the tapped article's detail
        // URL carries both an id and a type.
        Api.switchTab(main, 0);
        Api.until(() -> Api.rowShowing(main, "家庭电站装多大合适") != null);
        Api.tapText(main, "光伏发电原理入门");
        IndexLearnDetailAc learn = Api.nextActivity(main, IndexLearnDetailAc.class);
        assertEquals("http://203.0.113.10/appwap/news11_24/detail/?id=41&type=1", Api.lastLoadedUrl(learn, R.id.wv_newsDetail));
    }

    @Test
    public void companyInformationAndAgreements() {
        Api.logIn("13800000031");
        MainAc main = Api.mainAtTab(4);
        Api.tapText(main, "关于我们");
        AboutUsAc about = Api.nextActivity(main, AboutUsAc.class);
        // Only checks that the version text contains the version, so any prefix or suffix around
        // it still passes.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("V 1.0"));

        Api.tapText(about, "公司简介");
        CompanyProfileAc profile = Api.nextActivity(about, CompanyProfileAc.class);
        assertEquals("http://203.0.113.85/appwap/information/descr", Api.lastLoadedUrl(profile, R.id.wb_company));
        profile.findViewById(R.id.btn_contact_us).performClick();
        // Idling the main looper lets the work posted by the contact click run before the shown
        // WebView is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The company screen holds several WebViews; visibleUrl picks the one that is actually
        // shown rather than the first one found.
        assertEquals("http://203.0.113.85/appwap/information/relation", visibleUrl(profile));

        // Under Robolectric the about screen stays usable after starting another activity, so its
        // entries are tapped one after another.
        Api.tapText(about, "公司动态");
        NewsAc news = Api.nextActivity(about, NewsAc.class);
        Api.until(() -> Api.rowShowing(news, "新一批服务网点开业") != null);
        Api.tapText(news, "公司参加光伏展会");
        WebViewAc page = Api.nextActivity(news, WebViewAc.class);
        assertEquals("公司参加光伏展会", Api.actionBarTitle(page));
        assertEquals("http://203.0.113.10/appwap/cnews/detail/?id=1", Api.lastLoadedUrl(page, R.id.webview));

        Api.tapText(about, "加入我们");
        assertEquals("http://203.0.113.10/appwap/about/lists", Api.lastLoadedUrl(Api.nextActivity(about, WebViewAc.class), R.id.webview));
        Api.tapText(about, "问答圈");
        // The question circle is only checked by the class of the started intent, without building
        // that activity.
        assertEquals(AskCircleAc.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        Api.tapText(about, "用户协议");
        assertEquals("http://www.company.example/privacy.html", Api.lastLoadedUrl(Api.nextActivity(about, WebViewAc.class), R.id.webview));
    }

    @Test
    public void findServiceOutlets() {
        MainAc main = Api.mainAtTab(0);
        Api.tapText(main, "网点服务");
        NetWorkActivity outlets = Api.nextActivity(main, NetWorkActivity.class);
        // Waits for the outlet list; the second outlet and its region text are then expected in
        // the same list.
        Api.until(() -> Api.rowShowing(outlets, "南京鼓楼服务网点") != null);
        assertNotNull(Api.rowShowing(outlets, "杭州西湖服务网点"));
        assertNotNull(Api.rowShowing(outlets, "浙江省杭州市"));
    }

    @Test
    public void serviceProcessAndFreeSiteSurvey() throws IOException {
        JsonObject user = Api.logIn("13800000033");
        MainAc main = Api.mainAtTab(0);
        main.findViewById(R.id.rl_flow).performClick();
        ProcessActivity process = Api.nextActivity(main, ProcessActivity.class);
        // The process steps load from the server, and tapping the signing step before registering
        // online only shows a toast.
        Api.until(() -> Api.rowShowing(process, "方案设计") != null);
        Api.tapText(process, "签约安装");
        assertEquals("请先线上登记", ShadowToast.getTextOfLatestToast());
        Api.tapText(process, "免费勘测");
        AnZhuangDingDanDetailAc form = Api.nextActivity(process, AnZhuangDingDanDetailAc.class);

        form.findViewById(R.id.btn_next1_zixun).performClick();
        // The consult button starts a dial intent with the hotline number.
        assertEquals("tel:400 000 0000", shadowOf(form).getNextStartedActivity().getDataString());
        // The form is validated in a fixed order (region, contact, phone, detail address), and
        // each click reports only the first missing field. So each field is filled just after its
        // own toast has been checked.
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.in_address).findViewById(R.id.tv_selector).performClick();
        Api.pickRegion(form, "浙江省", "杭州市", "西湖区");
        // The region picker writes province, city and district into the selector, joined by single
        // spaces.
        assertEquals("浙江省 杭州市 西湖区", ((TextView) form.findViewById(R.id.in_address).findViewById(R.id.tv_selector)).getText().toString());
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        Api.type(form, R.id.in_contract, R.id.et_input, "王先生");
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        Api.type(form, R.id.in_phone, R.id.et_input, "13800000033");
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        Api.type(form, R.id.in_details, R.id.et_input, "西湖区文三路1号");
        // Exactly one picture is added, which is why the stored record below is expected to count
        // one photo.
        Api.addPicture(form);

        form.findViewById(R.id.btn_next1_mfaz).performClick();
        // Submission is asynchronous; the form finishes itself on success, and only then is the
        // success toast checked.
        Api.until(() -> form.isFinishing());
        assertEquals("添加信息成功！", ShadowToast.getTextOfLatestToast());
        JsonObject survey = user.getAsJsonArray("yuyue").get(0).getAsJsonObject();
        // The area field holds the code the app sent for the picked district, not its name.
        assertEquals("330106", survey.get("area").getAsString());
        assertEquals("西湖区文三路1号", survey.get("addr").getAsString());
        assertEquals(1, survey.get("photos").getAsInt());
    }

    @Test
    public void alliance() {
        JsonObject user = Api.logIn("13800000043");
        MainAc main = Api.mainAtTab(0);
        Api.tapText(main, "享联盟");
        EnjoyActivity enjoy = Api.nextActivity(main, EnjoyActivity.class);

        enjoy.findViewById(R.id.rl_enjoy_1).performClick();
        EnjoyBitActivity stars = Api.nextActivity(enjoy, EnjoyBitActivity.class);
        // One company in the star list has no details yet and only shows a toast; the other opens
        // a licence page titled with its name.
        Api.until(() -> Api.rowShowing(stars, "南京光明电力") != null);
        Api.tapText(stars, "南京光明电力");
        assertEquals("该公司信息正在完善中，敬请期待!", ShadowToast.getTextOfLatestToast());
        Api.tapText(stars, "杭州阳光新能源");
        EnjoyBitImgActivity licence = Api.nextActivity(stars, EnjoyBitImgActivity.class);
        assertEquals("杭州阳光新能源", Api.actionBarTitle(licence));
        enjoy.findViewById(R.id.rl_enjoy_3).performClick();
        assertEquals("https://wap.youzan.com/salesman/home/tutorial/index?kdt_id=KDT_ID_PLACEHOLDER",
                Api.lastLoadedUrl(Api.nextActivity(enjoy, EnjoyBit3Activity.class), R.id.web_bit3));

        enjoy.findViewById(R.id.rl_enjoy_4).performClick();
        EnjoyBit4Activity apply = Api.nextActivity(enjoy, EnjoyBit4Activity.class);
        // The type selector opens a dialog, and the tapped option there sets the application type.
        apply.findViewById(R.id.in_enjoy_bit2_type).findViewById(R.id.tv_company_add_content).performClick();
        Api.tapText(Api.latestDialogView(), "安装");
        Api.type(apply, R.id.in_enjoy_bit2_name, R.id.et_dianzhan_add_content, "李女士");
        // Committing with a name but no phone stops at the contact-method check.
        apply.findViewById(R.id.tv_enjoy_bit2_commit).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        Api.type(apply, R.id.in_enjoy_bit2_phone, R.id.et_dianzhan_add_content, "13800000043");
        apply.findViewById(R.id.in_enjoy_bit2_address).findViewById(R.id.tv_company_add_content).performClick();
        Api.pickRegion(apply, "江苏省", "南京市", "鼓楼区");
        apply.findViewById(R.id.tv_enjoy_bit2_commit).performClick();
        Api.until(() -> apply.isFinishing());
        assertEquals("您的申请已提交", ShadowToast.getTextOfLatestToast());
        // The stored application carries the contact name, the type chosen in the dialog and the
        // code of the picked district.
        JsonObject table = user.getAsJsonArray("stars").get(0).getAsJsonObject();
        assertEquals("李女士", table.get("lkname").getAsString());
        assertEquals("2", table.get("stype").getAsString());
        assertEquals("320106", table.get("area").getAsString());
    }

    @Test
    public void messagesAndMyQuestions() {
        Api.logIn("13800000044");
        MainAc main = Api.mainAtTab(4);
        // Waits for the nickname so the profile request has finished before the message center is
        // opened.
        Api.until(() -> ((TextView) main.findViewById(R.id.tv_user_nick)).getText().length() > 0);
        Api.tapText(main, "消息中心");
        InfoCenterAc center = Api.nextActivity(main, InfoCenterAc.class);

        center.findViewById(R.id.in_info_my).performClick();
        // A controller is kept instead of the bare activity, so the list can be paused and resumed
        // after a conversation is read.
        ActivityController<MyMessage1Ac> screen = Api.nextActivityController(center, MyMessage1Ac.class);
        MyMessage1Ac messages = screen.get();
        Api.until(() -> Api.rowShowing(messages, "我 : 申请建设加盟") != null);
        View unread = Api.rowShowing(messages, "晴川 : 已收到，工作人员将联系您");
        // The reply row starts with its unread marker shown.
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_unread).getVisibility());
        Api.tapText(messages, "项目合作");
        DuiHuaDetailAC talk = Api.nextActivity(messages, DuiHuaDetailAC.class);
        assertNotNull(Api.rowShowing(talk, "我 : 我有屋顶想合作建电站"));
        assertNotNull(Api.rowShowing(talk, "晴川 : 已收到，工作人员将联系您"));
        talk.findViewById(R.id.btn_rollback).performClick();
        // Pausing and resuming makes the list refresh; the wait below expects the read
        // conversation's marker to become GONE.
        screen.pause().resume();
        Api.until(() -> Api.rowShowing(messages, "晴川 : 已收到，工作人员将联系您").findViewById(R.id.tv_unread).getVisibility() == View.GONE);

        center.findViewById(R.id.in_info_question).performClick();
        MyQuestionAc questions = Api.nextActivity(center, MyQuestionAc.class);
        Api.until(() -> Api.rowShowing(questions, "组件多久清洗一次") != null);
        assertNotNull(Api.rowShowing(questions, "阴天还发电吗"));
        Api.tapText(questions, "阴天还发电吗");
        AskCircleDetailsAc answer = Api.nextActivity(questions, AskCircleDetailsAc.class);
        assertEquals("能发电，约为晴天的一到三成", ((TextView) answer.findViewById(R.id.tv_question_answer)).getText().toString());
        // Tapping the unanswered filter replaces the list, so the answered question's row is
        // expected to disappear (rowShowing returns null).
        Api.rowShowing(questions, "未回答").performClick();
        Api.until(() -> Api.rowShowing(questions, "并网要多久") != null);
        assertEquals(null, Api.rowShowing(questions, "阴天还发电吗"));
    }

    @Test
    public void updateCheckOnHomeTab() {
        MainAc main = Api.mainAtTab(0);
        // The update check runs when the home tab opens and shows its dialog asynchronously.
        Api.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the message is compared: the prompt followed by the current and the
        // latest version.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("检测到新版本，是否立即更新？\n当前版本 : 1.0\n最新版本 : 1.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, and it must run before the
        // started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        // The download opens as an ACTION_VIEW intent on the package URL instead of being fetched
        // in-app.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10/download/guangfubao.apk", download.getDataString());
    }

    @Test
    public void newsListEndsAndAnUnknownArticleIsRefused() {
        // Starts the policy list directly with the policy type extra, bypassing the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInformationAc.class)
                .putExtra("type", MarketInformationAc.TYPE_POLICY);
        MarketInformationAc policy = Robolectric.buildActivity(MarketInformationAc.class, intent).setup().get();
        Api.until(() -> Api.rowShowing(policy, "分布式光伏并网指引") != null);
        // A load-more drag on the last page brings the no-more-data toast, and the rows already
        // shown must stay.
        pullUp(policy.findViewById(R.id.abrfv_chatlist));
        Api.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Api.rowShowing(policy, "户用光伏补贴新政解读"));

        // An article id the server does not know: the detail screen refuses it with a toast and
        // loads no URL.
        News gone = new Gson().fromJson("{\"id\": \"999\", \"type\": \"34\", \"title\": \"已删除的文章\"}", News.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsDetailAc.class).putExtra("bean", gone);
        NewsDetailAc detail = Robolectric.buildActivity(NewsDetailAc.class, open).setup().get();
        Api.until(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Api.lastLoadedUrl(detail, R.id.wv_newsDetail));
    }

    @Test
    public void formsAskToLogInAndAnUnknownAccountIsSentToLogIn() {
        // Run without a log-in, the alliance application and the survey form each start the log-in
        // screen instead of proceeding.
        EnjoyActivity enjoy = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
        enjoy.findViewById(R.id.rl_enjoy_4).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        Api.startedIntent(enjoy, LoginAc.class);
        AnZhuangDingDanDetailAc form = Robolectric.buildActivity(AnZhuangDingDanDetailAc.class).setup().get();
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        Api.startedIntent(form, LoginAc.class);

        // A user id the server does not know makes the message screen finish itself, show a toast
        // and send the user to log in.
        PreferenceStore.UserPrefs.setUserId("999999");
        MyMessage1Ac messages = Robolectric.buildActivity(MyMessage1Ac.class).setup().get();
        Api.until(() -> messages.isFinishing());
        assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
        Api.startedIntent(messages, LoginAc.class);
    }

    // ---- helpers ----

    /** The page in the WebView that is shown (the other fragments are hidden). */
    private static String visibleUrl(Activity a) {
        // Walks every view under the decor view, so WebViews nested inside fragments are found
        // too.
        for (View v : Api.allViews(a.getWindow().getDecorView())) {
            // isShown is false when any ancestor is hidden, which skips the WebViews of hidden
            // fragments; if none is shown, null is returned.
            if (v instanceof WebView && v.isShown()) {
                return shadowOf((WebView) v).getLastLoadedUrl();
            }
        }
        return null;
    }

    /** A drag upwards over the pull-to-refresh view: load more. */
    private static void pullUp(View pull) {
        // One uptime is used as the down time of all three events, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        // The x stays at the horizontal middle for the whole drag.
        float x = pull.getWidth() / 2f;
        // Starts 10 px above the bottom edge; for a height of 800 the drag runs from 790 up to
        // 490.
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 50 ms after the down and 300 px higher, which makes it an upward pull
        // that asks for more rows.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        // Lifting at the moved point ends the drag so the view can act on it.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
