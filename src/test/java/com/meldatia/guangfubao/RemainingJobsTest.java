package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import app.user.PreferenceStore;

import com.google.gson.JsonObject;
import com.meldatia.alertdialog.MakeAppointmentPromptAdg;
import com.meldatia.alertdialog.MakeAppointmentSuccessAdg;
import com.meldatia.alertdialog.RechargeSuccessAdg;
import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.entity.Raise;
import com.meldatia.fragment.AboutFragment;
import com.meldatia.fragment.ContactUsFrg;
import com.meldatia.fragment.CooperationAc;
import com.meldatia.fragment.Fragment_GuangFuHui;
import com.meldatia.fragment.Fragment_Home_One;
import com.meldatia.fragment.Fragment_Home_Two;
import com.meldatia.fragment.InfoFragment;
import com.meldatia.fragment.LoginPasswordFrg;
import com.meldatia.tool.ShareJsBridge;

import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The remaining old screens nothing opens (B20-B26), each from its own first screen. */
@RunWith(RobolectricTestRunner.class)
public class RemainingJobsTest {
    /** An 8 x 8 picture. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC";

    @Before
    public void startApi() {
        Api.server();
    }

    @After
    public void noLocation() {
        System.clearProperty("location");
    }

    static JsonObject logIn(String mobile) {
        JsonObject user = Api.server().addUser(mobile, "e10adc3949ba59abbe56e057f20f883e");
        PreferenceStore.UserPrefs.setUserId(user.get("uid").getAsString());
        PreferenceStore.UserPrefs.setToken(user.get("token").getAsString());
        return user;
    }

    /** A fragment no screen hosts, shown in a plain support FragmentActivity. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return ToolJobsTest.next(from, cls);
    }

    static String text(Activity a, int id) {
        return ToolJobsTest.text(a, id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The message of the reminder box the screen opened. */
    static String reminder(Activity a) {
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals(ReminderDialogBox.class.getName(), box.getComponent().getClassName());
        return box.getStringExtra("message");
    }

    static String url(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    static ListView rows(final Activity a, int id, final int count) {
        final ListView list = (ListView) a.findViewById(id);
        Api.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the map view's size, taps a triangle on it and calculates with the data source of the dialog's button. */
    static void measureTriangle(Activity a, int mapId, int calculate, int source) {
        final View map = a.findViewById(mapId);
        Api.until(() -> map.getWidth() > 0);
        ToolJobsTest.tapMap(map, 100, 100);
        ToolJobsTest.tapMap(map, 200, 100);
        ToolJobsTest.tapMap(map, 200, 200);
        a.findViewById(calculate).performClick();
        ToolJobsTest.chooseInDialog(source);
    }

    /** Taps the shown label in the view tree: its nearest clickable parent. */
    static void tapIn(View root, String label) {
        View v = ToolJobsTest.find(root, label);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The dialog shown last, as a view tree. */
    static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The old station detail as a caller opens it (the station as "bean", sharing on), once its details came. */
    static PhotovoltaicPowerStationAc oldStation(String id, String name) {
        Raise bean = new Raise();
        bean.setId(id);
        bean.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotovoltaicPowerStationAc.class)
                .putExtra("bean", bean).putExtra("flag", true);
        final PhotovoltaicPowerStationAc station = Robolectric.buildActivity(PhotovoltaicPowerStationAc.class, intent).setup().get();
        Api.until(() -> text(station, R.id.zan_tv).length() > 0);
        return station;
    }

    /** Each text is shown in the view tree. */
    static void shows(View root, String... texts) {
        shadowOf(Looper.getMainLooper()).idle();
        for (String t : texts) {
            assertNotNull(t, ToolJobsTest.find(root, t));
        }
    }

    static void shows(Activity a, String... texts) {
        shows(a.getWindow().getDecorView(), texts);
    }

    @Test
    public void b20_complaintsAndSuggestions() {
        JsonObject user = logIn("13900002001");
        FragmentActivity about = host(new AboutFragment());
        shadowOf((ListView) about.findViewById(R.id.li_about_us)).performItemClick(3); // 投诉建议
        ComplaintsSuggestionsAc form = next(about, ComplaintsSuggestionsAc.class);
        assertEquals("投诉建议", text(form, R.id.tv_actionbar_title));

        form.findViewById(R.id.btn_submit_data).performClick();
        assertEquals("请输入姓名", reminder(form));
        type(form, R.id.et_name, "张三");
        form.findViewById(R.id.btn_submit_data).performClick();
        assertEquals("请填写建议或投诉类容", reminder(form));

        type(form, R.id.et_recommendation_or_omplaint, "客服电话总是占线");
        form.findViewById(R.id.ck_bank_card).performClick(); // 先生
        form.findViewById(R.id.btn_submit_data).performClick();
        Api.until(() -> toast("提交成功"));
        JsonObject kept = user.getAsJsonArray("complaints").get(0).getAsJsonObject();
        assertEquals("张三", kept.get("name").getAsString());
        assertEquals("男", kept.get("sex").getAsString());
        assertEquals("客服电话总是占线", kept.get("content").getAsString());
    }

    @Test
    public void b21_helpCentreQuestionsAndOldMessages() {
        HelpCenter help = open(HelpCenter.class);
        assertEquals("帮助中心", text(help, R.id.tv_actionbar_title));
        assertEquals("http://203.0.113.10/appwap/about/index/88", url(help, R.id.wb_help_center));
        help.findViewById(R.id.btn_service_agreement).performClick();
        assertEquals("http://203.0.113.10/appwap/about/index/119", url(help, R.id.wb_help_center));
        QueationWebViewAc faq = open(QueationWebViewAc.class);
        assertEquals("常见问题", text(faq, R.id.tv_actionbar_title));
        assertTrue(url(faq, R.id.webview).startsWith("http://203.0.113.10/appwap/about/issue"));

        // the Q&A circle and its search
        AskCircleAc circle = open(AskCircleAc.class);
        ListView questions = rows(circle, R.id.lv_questions, 3);
        circle.findViewById(R.id.btn_search).performClick();
        Intent searchIntent = shadowOf(circle).getNextStartedActivity();
        SearchAc search = Robolectric.buildActivity(SearchAc.class, searchIntent).setup().get();
        search.findViewById(R.id.bt_sousuo).performClick(); // nothing typed: nothing sent
        type(search, R.id.et_sousuo, "清洗");
        search.findViewById(R.id.bt_sousuo).performClick();
        Api.until(() -> search.isFinishing());
        shadowOf(circle).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        rows(circle, R.id.lv_questions, 1);
        assertEquals("组件多久清洗一次", ToolJobsTest.text(questions.getAdapter().getView(0, null, questions), R.id.tv_item));

        MyReplyAc reply = open(MyReplyAc.class);
        reply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入回复内容", reminder(reply));

        // the old message list and one message's page
        logIn("13900002101");
        MyMessageAc messages = open(MyMessageAc.class);
        ListView list = rows(messages, R.id.lv_my_message_list, 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("爱光伏2.0版本上线", ToolJobsTest.text(first, R.id.tv_message));
        shadowOf(list).performItemClick(1);
        MyMessageDetailsAc details = next(messages, MyMessageDetailsAc.class);
        assertEquals("http://203.0.113.10/appwap/message/info/2", url(details, R.id.wb_my_message_details));
    }

    @Test
    public void b22_oldMeasuringAndCalculatingTools() {
        System.setProperty("location", ToolJobsTest.SHANGHAI);
        FragmentActivity home = host(new Fragment_Home_One());
        home.findViewById(R.id.ll_ask_circle).performClick(); // 投资测绘
        final TouZiCeSuanAc survey = next(home, TouZiCeSuanAc.class);
        ToolJobsTest.chooseInDialog(DialogInterface.BUTTON_POSITIVE); // the how-to picture
        survey.findViewById(R.id.btn_measure).performClick();
        survey.findViewById(R.id.btn_jisuan).performClick();
        assertTrue(toast("最少需要3个点才能测量"));
        measureTriangle(survey, R.id.mapView, R.id.btn_jisuan, DialogInterface.BUTTON_NEGATIVE); // NASA
        Api.until(() -> text(survey, R.id.tv_ener).length() > 0);
        // a triangle of 100 px sides at zoom 18 in Shanghai: m², then area / 10, × 8 / 10, NASA 1262.7 h × 292 × it / 10000
        assertEquals("1656.0", text(survey, R.id.tv_area));
        assertEquals("165.6", text(survey, R.id.tv_totalCapa));
        assertEquals("132.5", text(survey, R.id.tv_inve));
        assertEquals("6105.81", text(survey, R.id.tv_ener));

        CalcultorActivity calculator = open(CalcultorActivity.class);
        calculator.findViewById(R.id.tv_result).performClick();
        assertTrue(toast("请输入屋顶面积或者装机量"));
        type(calculator, R.id.edit_area, "100");
        calculator.findViewById(R.id.tv_result).performClick();
        Api.until(() -> shadowOf(calculator).peekNextStartedActivity() != null);
        assertEquals("10.00kW", ToolJobsTest.resultRow(next(calculator, CalculatorResultActivity.class), R.id.in_install_num));
        calculator.findViewById(R.id.img_search).performClick();
        final InvestMapAc investMap = next(calculator, InvestMapAc.class);
        investMap.findViewById(R.id.btn_measure).performClick();
        measureTriangle(investMap, R.id.map_invest, R.id.btn_result, DialogInterface.BUTTON_POSITIVE); // Meteonorm
        Api.until(() -> text(investMap, R.id.tv_power_num).length() > 0);
        assertEquals("95.29", text(investMap, R.id.tv_area_num));
        assertEquals("338.22", text(investMap, R.id.tv_power_num)); // Meteonorm 1215.4 h

        // the Meteonorm city scatter: a tap on my city's marker shows its hours
        GuangZhaoZhiShuType source = open(GuangZhaoZhiShuType.class);
        source.findViewById(R.id.ll_meteonorm).performClick();
        GuangZhaoZhiShuAc1 scatter = next(source, GuangZhaoZhiShuAc1.class);
        final View map = scatter.findViewById(R.id.bmapView);
        Api.until(() -> map.getWidth() > 0);
        ToolJobsTest.tapMap(map, map.getWidth() / 2, map.getHeight() / 2);
        assertEquals("上海市", ToolJobsTest.text(map, R.id.tv_city_bdinflater));
        assertEquals("3.52h", ToolJobsTest.text(map, R.id.tv_rzsj_nasa));
        assertEquals("121.49 , 31.25", ToolJobsTest.text(map, R.id.tv_jingweidu_bdinflater));
        source.findViewById(R.id.ll_nasa).performClick();
        next(source, GuangZhaoZhiShuAc.class);
    }

    @Test
    public void b23_epcWhiteListAndCooperation() {
        EPCAc epc = open(EPCAc.class);
        assertEquals("施工运维白名单", text(epc, R.id.tv_actionbar_title));
        ListView list = rows(epc, R.id.lv_jsepc, 3);
        EditText search = (EditText) epc.findViewById(R.id.et_search);
        search.performClick();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(toast("请输入搜索数据"));
        search.setText("江苏");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rows(epc, R.id.lv_jsepc, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("江苏光能工程有限公司", ToolJobsTest.text(row, R.id.tv_white_title));
        assertEquals("江苏省南京市", ToolJobsTest.text(row, R.id.tv_white_content));
        epc.findViewById(R.id.fl_cancel).performClick(); // closing the search shows the whole list again
        rows(epc, R.id.lv_jsepc, 3);

        final CooperationAc partners = open(CooperationAc.class);
        final GridView grid = (GridView) partners.findViewById(R.id.gv_work_terms);
        Api.until(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void b24_sunshineCollectionWebGame() {
        FragmentActivity home = host(new Fragment_Home_Two());
        home.findViewById(R.id.ll_game_sunning).performClick(); // 阳光采集
        WebGameAc game = next(home, WebGameAc.class);
        assertEquals("阳光采集", text(game, R.id.tv_actionbar_title));
        assertEquals("http://203.0.113.10/appwap/game/ygcj/index", url(game, R.id.web_game));

        // signed in, the game page knows me; the page shares through the "jsObj" bridge
        JsonObject user = logIn("13900002401");
        game = open(WebGameAc.class);
        WebView web = (WebView) game.findViewById(R.id.web_game);
        assertEquals("http://203.0.113.10/appwap/game/ygcj/index?uid=" + user.get("uid").getAsString(),
                shadowOf(web).getLastLoadedUrl());
        ((ShareJsBridge) shadowOf(web).getJavascriptInterface("jsObj")).share("我采集了100缕阳光", "一起来玩阳光采集",
                "http://203.0.113.10/appwap/game/ygcj/share", "http://203.0.113.10/upload/game/ygcj.png");
        tapIn(dialog(), "微信");
        assertEquals("http://203.0.113.10/appwap/game/ygcj/share", ShareSDK.lastShare.get("url"));
        assertEquals("我采集了100缕阳光", ShareSDK.lastShare.get("title"));
    }

    @Test
    public void b25_oldStationDetail() {
        logIn("13900002501");
        final PhotovoltaicPowerStationAc station = oldStation("501", "余杭张家光伏电站");
        assertEquals("余杭张家光伏电站", text(station, R.id.tv_actionbar_title));
        assertEquals("10230", text(station, R.id.tv_total_generating_capacity));
        assertEquals("8.4", text(station, R.id.tv_installed_capacity));
        assertEquals("26.9", text(station, R.id.tv_day_power_generation));
        assertEquals("26 ℃", text(station, R.id.tv_local_climate));
        assertEquals("http://203.0.113.10/appwap/station/line?id=501", url(station, R.id.web_market_information_details));

        // like and follow: the server keeps them, so the page shows them when it opens again
        station.findViewById(R.id.fl_dianzan).performClick();
        Api.until(() -> toast("点赞成功"));
        assertEquals("1", text(station, R.id.zan_tv));
        station.findViewById(R.id.fl_attention).performClick();
        Api.until(() -> toast("收藏成功"));
        assertEquals("1", text(oldStation("501", "余杭张家光伏电站"), R.id.zan_tv));

        // the real-scene photos and one photo's page
        station.findViewById(R.id.btn_real_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = (GridView) station.findViewById(R.id.gv_station_real_map);
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 1, 1);
        StationRealMapDetailsAc photo = next(station, StationRealMapDetailsAc.class);
        assertEquals("余杭张家光伏电站 实景2", text(photo, R.id.tv_introduce));

        // a visit is booked on the station's appointment page once the phone number is checked
        station.findViewById(R.id.btn_appointment_to_visit).performClick();
        Api.until(() -> shadowOf(station).peekNextStartedActivity() != null);
        Intent visit = shadowOf(station).getNextStartedActivity();
        assertEquals(MarketInformationDetailsAc.class.getName(), visit.getComponent().getClassName());
        assertEquals("http://203.0.113.10/appwap/station/subscribe?id=501", visit.getStringExtra("url"));

        // the data report is ordered on the report form
        station.findViewById(R.id.fl_export).performClick();
        ToolJobsTest.chooseInDialog(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        next(station, PerfactInfoAc.class);
    }

    @Test
    public void b26_staticPagesAndOldHomeScreens() throws Exception {
        FreeIntroduceActivity free = open(FreeIntroduceActivity.class);
        shows(free, "融和贷", "0投入　月月节省电费");
        free.findViewById(R.id.in_introduce_free).performClick();
        assertEquals("免费", next(free, AnZhuangDingDanDetailAc.class).getIntent().getStringExtra("type"));
        CostIntroduceActivity cost = open(CostIntroduceActivity.class);
        shows(cost, "出资自建", "一次投资　收获25年高额回报");
        cost.findViewById(R.id.in_introduce_free).performClick();
        assertEquals("自费", next(cost, AnZhuangDingDanDetailAc.class).getIntent().getStringExtra("type"));
        shows(open(FreeElectricActivity.class), "免费用电", "今日剩余010体验名额");
        shows(open(HighYieldAc.class), "高收益", "高收益电站：一次投资，25年稳定发电收益");
        shows(open(PowerStationNameAc.class), "电站名", "实景图", "曲线图");
        shows(open(MakeAppointmentPromptAdg.class), "预约提示");
        shows(open(MakeAppointmentSuccessAdg.class), "预约成功");
        shows(open(RechargeSuccessAdg.class), "充值成功");
        shows(host(new ContactUsFrg()), "公司名称：爱光伏", "客服热线：400 000 0000");

        // a product picture at the screen's width
        final ChanPinImgLargeAc picture = Robolectric.buildActivity(ChanPinImgLargeAc.class,
                new Intent().putExtra("url", "http://203.0.113.10/upload/product/1.png")).setup().get();
        final ViewGroup pictures = (ViewGroup) picture.findViewById(R.id.ll_image_large);
        Api.until(() -> pictures.getChildCount() == 1);

        // a screenshot with a face on it, shared as a picture
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), Base64.getDecoder().decode(PNG));
        ShowScreenShotAc screenshot = Robolectric.buildActivity(ShowScreenShotAc.class,
                new Intent().putExtra("filePath", shot.getPath())).setup().get();
        shows(screenshot, "态度截屏");
        shadowOf((GridView) screenshot.findViewById(R.id.gv_face)).performItemClick(2);
        assertEquals(R.drawable.d_02, shadowOf(((ImageView) screenshot.findViewById(R.id.iv_face_show)).getDrawable()).getCreatedFromResId());
        screenshot.findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Api.until(() -> ShadowDialog.getLatestDialog() != null && ToolJobsTest.find(dialog(), "微信") != null);
        tapIn(dialog(), "QQ");
        assertTrue(ShareSDK.lastShare.get("imagePath").toString().endsWith(".png"));

        // "my cooperation" tiles; the linked-station choice
        UserEnjonActivity cooperation = open(UserEnjonActivity.class);
        shows(cooperation, "我的合作", "居民代理加盟", "光伏汇项目", "我有项目");
        ToolJobsTest.tap(cooperation, "运维加盟");
        assertEquals("hezuo_yunwei", next(cooperation, PersonLeagueAc.class).getIntent().getStringExtra("league_table"));
        AttentionStationAc link = open(AttentionStationAc.class);
        shows(link, "关联电站", "我家已安装光伏", "模拟电站体验");
        link.findViewById(R.id.ll_have_station).performClick();
        next(link, BuildStationAc.class);
        link.findViewById(R.id.ll_analog_station).performClick();
        assertEquals("223", next(link, AttentionPowerAc.class).getIntent().getStringExtra("id"));
        shows(open(DisplayStationActivity.class), "居民电站", "工商业电站", "关注电站");

        // the old home screens
        shows(host(new Fragment_Home_One()), "投资测绘", "光伏众筹", "线上招标");
        shows(host(new Fragment_Home_Two()), "问答圈", "阳光采集", "用户贷款");
        MainAc_dep old = open(MainAc_dep.class);
        shows(old, "首页", "个人中心", "居民电站", "出资自建");
        ListView projects = rows(old, R.id.lv_gfh, 3);
        assertEquals("项目名称：杭州西湖厂房屋顶", ToolJobsTest.text(projects.getAdapter().getView(0, null, projects), R.id.tv_projectname));
        old.findViewById(R.id.btn_personal_center).performClick(); // not signed in
        next(old, LoginAc.class);
        assertTrue(old.isFinishing());

        logIn("13900002601");
        final MainAc_dep signedIn = open(MainAc_dep.class);
        signedIn.findViewById(R.id.btn_personal_center).performClick();
        Api.until(() -> ToolJobsTest.find(signedIn.getWindow().getDecorView(), "13900002601") != null);
        shows(signedIn, "个人中心", "我的消息", "退出登录");
        PreferenceStore.UserPrefs.setMobile("13900002601");
        shows(host(new LoginPasswordFrg()), "13900002601", "更换手机号", "提交");
        shows(host(new Fragment_GuangFuHui()), "返回");
        FragmentActivity news = host(new InfoFragment());
        rows(news, R.id.lv_xinwen_xw, 2);
    }

    @Test
    public void signInGatesOfTheOldScreens() {
        // the server turns away a complaint without a signed-in user
        ComplaintsSuggestionsAc form = open(ComplaintsSuggestionsAc.class);
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_recommendation_or_omplaint, "希望增加夜间客服");
        form.findViewById(R.id.btn_submit_data).performClick();
        Api.until(() -> form.isFinishing());
        assertTrue(toast("您尚未登录，请登录"));
        next(form, LoginAc.class);

        // the old station detail shows to anyone, but liking, following and visiting ask to sign in
        PhotovoltaicPowerStationAc station = oldStation("503", "萧山王家光伏电站");
        assertEquals("10.2", text(station, R.id.tv_installed_capacity));
        for (int id : new int[]{R.id.fl_dianzan, R.id.fl_attention, R.id.btn_appointment_to_visit}) {
            station.findViewById(id).performClick();
            next(station, LoginAc.class);
        }
        assertTrue(toast("请登录"));
    }

    @Test
    public void oldStationUnknownOrWithoutABoundPhone() {
        Raise bean = new Raise();
        bean.setId("999");
        bean.setName("不存在的电站");
        Robolectric.buildActivity(PhotovoltaicPowerStationAc.class,
                new Intent().putExtra("bean", bean)).setup();
        Api.until(() -> toast("电站不存在"));

        JsonObject user = Api.server().addUser("", "e10adc3949ba59abbe56e057f20f883e"); // signed in by a platform, no phone
        PreferenceStore.UserPrefs.setUserId(user.get("uid").getAsString());
        PreferenceStore.UserPrefs.setToken(user.get("token").getAsString());
        PhotovoltaicPowerStationAc station = oldStation("501", "余杭张家光伏电站");
        station.findViewById(R.id.btn_appointment_to_visit).performClick();
        Api.until(() -> toast("您还未绑定手机号，请前去绑定"));
        tapIn(dialog(), "前去绑定");
        next(station, BindMobileAc.class);
    }
}
