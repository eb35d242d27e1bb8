package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldatia.entity.News;
import com.meldatia.view.FragmentTabHost;
import com.meldatia.view.picture.PictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Content and info jobs A30–A33, A43–A45: news, company info, outlets, service process and survey, alliance, messages, update check. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Before
    public void startApi() {
        Api.server();
    }

    @Test
    public void a30_readNewsAndLearningArticlesAndShareOne() {
        MainAc main = main(3);
        Api.until(() -> row(main, "组件清洗的学问") != null);
        tapRow(main, "光伏电站怎样选址");
        NewsDetailAc detail = next(main, NewsDetailAc.class);
        Api.until(() -> "http://203.0.113.10/appwap/crawler11_23/content/?id=301".equals(url(detail, R.id.wv_newsDetail)));
        assertEquals("光伏电站怎样选址", title(detail));
        detail.findViewById(R.id.img_open_popupmenu).performClick();
        assertNotNull(row(dialog(), "微信"));

        main.findViewById(R.id.in_free_trade).performClick();
        MarketInformationAc policy = next(main, MarketInformationAc.class);
        Api.until(() -> row(policy, "分布式光伏并网指引") != null);
        assertEquals("补贴政策", title(policy));
        assertNotNull(row(policy, "户用光伏补贴新政解读"));

        tab(main, 0);
        Api.until(() -> row(main, "家庭电站装多大合适") != null);
        tapRow(main, "光伏发电原理入门");
        IndexLearnDetailAc learn = next(main, IndexLearnDetailAc.class);
        assertEquals("http://203.0.113.10/appwap/news11_24/detail/?id=41&type=1", url(learn, R.id.wv_newsDetail));
    }

    @Test
    public void a31_companyInformationAndAgreements() {
        logIn("13800000031");
        MainAc main = main(4);
        tapRow(main, "关于我们");
        AboutUsAc about = next(main, AboutUsAc.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("V 1.0"));

        tapRow(about, "公司简介");
        CompanyProfileAc profile = next(about, CompanyProfileAc.class);
        assertEquals("http://203.0.113.85/appwap/information/descr", url(profile, R.id.wb_company));
        profile.findViewById(R.id.btn_contact_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://203.0.113.85/appwap/information/relation", visibleUrl(profile));

        tapRow(about, "公司动态");
        NewsAc news = next(about, NewsAc.class);
        Api.until(() -> row(news, "新一批服务网点开业") != null);
        tapRow(news, "公司参加光伏展会");
        WebViewAc page = next(news, WebViewAc.class);
        assertEquals("公司参加光伏展会", title(page));
        assertEquals("http://203.0.113.10/appwap/cnews/detail/?id=1", url(page, R.id.webview));

        tapRow(about, "加入我们");
        assertEquals("http://203.0.113.10/appwap/about/lists", url(next(about, WebViewAc.class), R.id.webview));
        tapRow(about, "问答圈");
        assertEquals(AskCircleAc.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        tapRow(about, "用户协议");
        assertEquals("http://www.company.example/privacy.html", url(next(about, WebViewAc.class), R.id.webview));
    }

    @Test
    public void a32_findServiceOutlets() {
        MainAc main = main(0);
        tapRow(main, "网点服务");
        NetWorkActivity outlets = next(main, NetWorkActivity.class);
        Api.until(() -> row(outlets, "南京鼓楼服务网点") != null);
        assertNotNull(row(outlets, "杭州西湖服务网点"));
        assertNotNull(row(outlets, "浙江省杭州市"));
    }

    @Test
    public void a33_serviceProcessAndFreeSiteSurvey() throws IOException {
        JsonObject user = logIn("13800000033");
        MainAc main = main(0);
        main.findViewById(R.id.rl_flow).performClick();
        ProcessActivity process = next(main, ProcessActivity.class);
        Api.until(() -> row(process, "方案设计") != null);
        tapRow(process, "签约安装");
        assertEquals("请先线上登记", ShadowToast.getTextOfLatestToast());
        tapRow(process, "免费勘测");
        AnZhuangDingDanDetailAc form = next(process, AnZhuangDingDanDetailAc.class);

        form.findViewById(R.id.btn_next1_zixun).performClick();
        assertEquals("tel:400 000 0000", shadowOf(form).getNextStartedActivity().getDataString());
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.in_address).findViewById(R.id.tv_selector).performClick();
        pickRegion(form, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省 杭州市 西湖区", ((TextView) form.findViewById(R.id.in_address).findViewById(R.id.tv_selector)).getText().toString());
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.in_contract, R.id.et_input, "王先生");
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.in_phone, R.id.et_input, "13800000033");
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.in_details, R.id.et_input, "西湖区文三路1号");
        addPhoto(form);

        form.findViewById(R.id.btn_next1_mfaz).performClick();
        Api.until(() -> form.isFinishing());
        assertEquals("添加信息成功！", ShadowToast.getTextOfLatestToast());
        JsonObject survey = user.getAsJsonArray("yuyue").get(0).getAsJsonObject();
        assertEquals("330106", survey.get("area").getAsString());
        assertEquals("西湖区文三路1号", survey.get("addr").getAsString());
        assertEquals(1, survey.get("photos").getAsInt());
    }

    @Test
    public void a43_alliance() {
        JsonObject user = logIn("13800000043");
        MainAc main = main(0);
        tapRow(main, "享联盟");
        EnjoyActivity enjoy = next(main, EnjoyActivity.class);

        enjoy.findViewById(R.id.rl_enjoy_1).performClick();
        EnjoyBitActivity stars = next(enjoy, EnjoyBitActivity.class);
        Api.until(() -> row(stars, "南京光明电力") != null);
        tapRow(stars, "南京光明电力");
        assertEquals("该公司信息正在完善中，敬请期待!", ShadowToast.getTextOfLatestToast());
        tapRow(stars, "杭州阳光新能源");
        EnjoyBitImgActivity licence = next(stars, EnjoyBitImgActivity.class);
        assertEquals("杭州阳光新能源", title(licence));
        enjoy.findViewById(R.id.rl_enjoy_3).performClick();
        assertEquals("https://wap.youzan.com/salesman/home/tutorial/index?kdt_id=KDT_ID_PLACEHOLDER",
                url(next(enjoy, EnjoyBit3Activity.class), R.id.web_bit3));

        enjoy.findViewById(R.id.rl_enjoy_4).performClick();
        EnjoyBit4Activity apply = next(enjoy, EnjoyBit4Activity.class);
        apply.findViewById(R.id.in_enjoy_bit2_type).findViewById(R.id.tv_company_add_content).performClick();
        tapRow(row(dialog(), "安装"));
        type(apply, R.id.in_enjoy_bit2_name, R.id.et_dianzhan_add_content, "李女士");
        apply.findViewById(R.id.tv_enjoy_bit2_commit).performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.in_enjoy_bit2_phone, R.id.et_dianzhan_add_content, "13800000043");
        apply.findViewById(R.id.in_enjoy_bit2_address).findViewById(R.id.tv_company_add_content).performClick();
        pickRegion(apply, "江苏省", "南京市", "鼓楼区");
        apply.findViewById(R.id.tv_enjoy_bit2_commit).performClick();
        Api.until(() -> apply.isFinishing());
        assertEquals("您的申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject table = user.getAsJsonArray("stars").get(0).getAsJsonObject();
        assertEquals("李女士", table.get("lkname").getAsString());
        assertEquals("2", table.get("stype").getAsString());
        assertEquals("320106", table.get("area").getAsString());
    }

    @Test
    public void a44_messagesAndMyQuestions() {
        logIn("13800000044");
        MainAc main = main(4);
        Api.until(() -> ((TextView) main.findViewById(R.id.tv_user_nick)).getText().length() > 0);
        tapRow(main, "消息中心");
        InfoCenterAc center = next(main, InfoCenterAc.class);

        center.findViewById(R.id.in_info_my).performClick();
        ActivityController<MyMessage1Ac> screen = Robolectric.buildActivity(MyMessage1Ac.class, started(center, MyMessage1Ac.class)).setup();
        MyMessage1Ac messages = screen.get();
        Api.until(() -> row(messages, "我 : 申请建设加盟") != null);
        View unread = row(messages, "晴川 : 已收到，工作人员将联系您");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_unread).getVisibility());
        tapRow(messages, "项目合作");
        Api.until(() -> shadowOf(messages).peekNextStartedActivity() != null);
        DuiHuaDetailAC talk = next(messages, DuiHuaDetailAC.class);
        assertNotNull(row(talk, "我 : 我有屋顶想合作建电站"));
        assertNotNull(row(talk, "晴川 : 已收到，工作人员将联系您"));
        talk.findViewById(R.id.btn_rollback).performClick();
        screen.pause().resume();
        Api.until(() -> row(messages, "晴川 : 已收到，工作人员将联系您").findViewById(R.id.tv_unread).getVisibility() == View.GONE);

        center.findViewById(R.id.in_info_question).performClick();
        MyQuestionAc questions = next(center, MyQuestionAc.class);
        Api.until(() -> row(questions, "组件多久清洗一次") != null);
        assertNotNull(row(questions, "阴天还发电吗"));
        tapRow(questions, "阴天还发电吗");
        AskCircleDetailsAc answer = next(questions, AskCircleDetailsAc.class);
        assertEquals("能发电，约为晴天的一到三成", ((TextView) answer.findViewById(R.id.tv_question_answer)).getText().toString());
        row(questions, "未回答").performClick();
        Api.until(() -> row(questions, "并网要多久") != null);
        assertEquals(null, row(questions, "阴天还发电吗"));
    }

    @Test
    public void a45_updateCheckOnHomeTab() {
        MainAc main = main(0);
        Api.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("检测到新版本，是否立即更新？\n当前版本 : 1.0\n最新版本 : 1.1"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://203.0.113.10/download/guangfubao.apk", download.getDataString());
    }

    @Test
    public void newsListEndsAndAnUnknownArticleIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketInformationAc.class)
                .putExtra("type", MarketInformationAc.TYPE_POLICY);
        MarketInformationAc policy = Robolectric.buildActivity(MarketInformationAc.class, intent).setup().get();
        Api.until(() -> row(policy, "分布式光伏并网指引") != null);
        pullUp(policy.findViewById(R.id.abrfv_chatlist));
        Api.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(row(policy, "户用光伏补贴新政解读"));

        News gone = new Gson().fromJson("{\"id\": \"999\", \"type\": \"34\", \"title\": \"已删除的文章\"}", News.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsDetailAc.class).putExtra("bean", gone);
        NewsDetailAc detail = Robolectric.buildActivity(NewsDetailAc.class, open).setup().get();
        Api.until(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, url(detail, R.id.wv_newsDetail));
    }

    @Test
    public void formsAskToLogInAndAnUnknownAccountIsSentToLogIn() {
        EnjoyActivity enjoy = Robolectric.buildActivity(EnjoyActivity.class).setup().get();
        enjoy.findViewById(R.id.rl_enjoy_4).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        started(enjoy, LoginAc.class);
        AnZhuangDingDanDetailAc form = Robolectric.buildActivity(AnZhuangDingDanDetailAc.class).setup().get();
        form.findViewById(R.id.btn_next1_mfaz).performClick();
        started(form, LoginAc.class);

        PreferenceStore.UserPrefs.setUserId("999999");
        MyMessage1Ac messages = Robolectric.buildActivity(MyMessage1Ac.class).setup().get();
        Api.until(() -> messages.isFinishing());
        assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
        started(messages, LoginAc.class);
    }

    // ---- helpers ----

    private static MainAc main(int tab) {
        MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
        tab(main, tab);
        return main;
    }

    private static void tab(MainAc main, int index) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject logIn(String mobile) {
        JsonObject u = Api.server().addUser(mobile, "e10adc3949ba59abbe56e057f20f883e");
        PreferenceStore.UserPrefs.setUserId(u.get("uid").getAsString());
        PreferenceStore.UserPrefs.setToken(u.get("token").getAsString());
        return u;
    }

    /** The screen the activity started last, built from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_actionbar_title)).getText().toString();
    }

    private static String url(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The page in the WebView that is shown (the other fragments are hidden). */
    private static String visibleUrl(Activity a) {
        for (View v : all(a.getWindow().getDecorView())) {
            if (v instanceof WebView && v.isShown()) {
                return shadowOf((WebView) v).getLastLoadedUrl();
            }
        }
        return null;
    }

    /** A drag upwards over the pull-to-refresh view: load more. */
    private static void pullUp(View pull) {
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    private static void type(Activity a, int group, int field, String text) {
        ((EditText) a.findViewById(group).findViewById(field)).setText(text);
    }

    /** Walks the region picker the form opens for a result and hands its answer back. */
    private static void pickRegion(Activity form, String... names) {
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        XuanZeDiQuAc picker = next(form, XuanZeDiQuAc.class);
        for (final String name : names) {
            Api.until(() -> row(picker, name) != null);
            tapRow(picker, name);
        }
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the photo grid's add cell and hands back one photo as the picture screen does. */
    private static void addPhoto(Activity form) throws IOException {
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.pv_picture);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PictureActivity.class.getName(), request.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "roof.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo.getPath());
        Intent data = new Intent().putStringArrayListExtra("picture_path", paths);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** The list row (or view) that shows the text, scrolling the lists down to it; null while none does. */
    private static View row(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return row(a.getWindow().getDecorView(), text);
    }

    private static View row(View root, String text) {
        View found = shown(root, text);
        for (View v : all(root)) {
            if (found == null && v instanceof ListView && v.isShown()) {
                ListView list = (ListView) v;
                for (int p = 0; found == null && p < list.getCount(); p++) {
                    list.setSelection(p);
                    shadowOf(Looper.getMainLooper()).idle();
                    found = shown(root, text);
                }
            }
        }
        return found;
    }

    private static View shown(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                View child = v;
                while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
                    child = (View) child.getParent();
                }
                return child.getParent() instanceof AdapterView ? child : v;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity a, String text) {
        tapRow(row(a, text));
    }

    private static void tapRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<View>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The dialog shown last, as a view tree. */
    private static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
