/*
 * Robolectric tests that drive the app's older screens one by one, each from the screen or
 * fragment a user would start on, and check what they show, which activity they start next and
 * what the test server kept. Every test starts with Api.server() called afresh and signs in
 * through Api.logIn where a user is needed; the JsonObject that logIn returns is read later to see
 * stored data. Small helpers build activities, tap out a triangle on a map, open the station
 * detail with its extras and assert that texts are on screen. Most checks wait with Api.until,
 * because the screens fill themselves from server replies after setup returns.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
import com.meldatia.alertdialog.InvestmentSuccessAdg;
import com.meldatia.alertdialog.MakeAppointmentPromptAdg;
import com.meldatia.alertdialog.MakeAppointmentSuccessAdg;
import com.meldatia.alertdialog.RechargeSuccessAdg;
import com.meldatia.entity.Raise;
import com.meldatia.fragment.AboutFragment;
import com.meldatia.fragment.ContactUsFrg;
import com.meldatia.fragment.CooperationAc;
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

/** The remaining old screens nothing opens, each from its own first screen. */
@RunWith(RobolectricTestRunner.class)
public class RemainingJobsTest {
    /** An 8 x 8 picture. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC";

    /**
     * Runs before every test, so each test meets Api.server() set up anew rather than state a
     * previous test left behind.
     */
    @Before
    public void startApi() {
        Api.server();
    }

    /**
     * The measuring test sets the "location" property to Shanghai; clearing it after every test
     * keeps later tests from reading that position.
     */
    @After
    public void noLocation() {
        System.clearProperty("location");
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views exist and are laid out before the caller looks them up.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits for the map view's size, taps a triangle on it and calculates with the data source of the dialog's button. */
    static void measureTriangle(Activity a, int mapId, int calculate, int source) {
        final View map = a.findViewById(mapId);
        // Taps on a view with no size yet would land outside it, so the taps wait until layout has
        // given the map a width.
        Api.until(() -> map.getWidth() > 0);
        // The three taps mark a right triangle with two 100 px legs, at (100,100), (200,100) and
        // (200,200); a test that needs two points or fewer would stop before these.
        Api.tapAt(map, 100, 100);
        Api.tapAt(map, 200, 100);
        Api.tapAt(map, 200, 200);
        a.findViewById(calculate).performClick();
        Api.pressAlertButton(source);
    }

    /** The old station detail as a caller opens it (the station as "bean", sharing on), once its details came. */
    static PhotovoltaicPowerStationAc oldStation(String id, String name) {
        // The screen reads the station from the "bean" extra, so only its id and name are filled
        // in here; the other details come from the server.
        Raise bean = new Raise();
        bean.setId(id);
        bean.setName(name);
        // "flag" is set to true, which the tests below treat as sharing being on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotovoltaicPowerStationAc.class)
                .putExtra("bean", bean).putExtra("flag", true);
        final PhotovoltaicPowerStationAc station = Robolectric.buildActivity(PhotovoltaicPowerStationAc.class, intent).setup().get();
        // The like count is among the last values filled from the server reply, so non-empty text
        // there means the detail has loaded.
        Api.until(() -> Api.text(station, R.id.zan_tv).length() > 0);
        return station;
    }

    /** Each text is shown in the view tree. */
    static void shows(View root, String... texts) {
        // Idling the main looper first runs any posted UI work, so texts set through handlers are
        // on screen before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (String t : texts) {
            // The text itself is the failure message, so a failed run names the text that was
            // missing.
            assertNotNull(t, Api.textViewShowing(root, t));
        }
    }

    /**
     * Searches the whole window from its decor view, so texts in the title bar count as well as
     * those in the content.
     */
    static void shows(Activity a, String... texts) {
        shows(a.getWindow().getDecorView(), texts);
    }

    @Test
    public void complaintsAndSuggestions() {
        // The returned user object is read again after the submit, since the server stores the
        // complaint under this user's "complaints" array.
        JsonObject user = Api.logIn("13900002001");
        FragmentActivity about = Api.hostFragment(new AboutFragment());
        // Row 3 of the About list opens the complaints form.
        shadowOf((ListView) about.findViewById(R.id.li_about_us)).performItemClick(3); // 投诉建议
        ComplaintsSuggestionsAc form = Api.nextActivity(about, ComplaintsSuggestionsAc.class);
        assertEquals("投诉建议", Api.text(form, R.id.tv_actionbar_title));

        // Validation checks the name before the content: an empty submit reports the missing name,
        // and once a name is typed the same button reports the missing content.
        form.findViewById(R.id.btn_submit_data).performClick();
        assertEquals("请输入姓名", Api.reminderMessage(form));
        Api.type(form, R.id.et_name, "张三");
        form.findViewById(R.id.btn_submit_data).performClick();
        assertEquals("请填写建议或投诉类容", Api.reminderMessage(form));

        Api.type(form, R.id.et_recommendation_or_omplaint, "客服电话总是占线");
        // Ticking this box chooses the male option, so the stored "sex" field reads as male.
        form.findViewById(R.id.ck_bank_card).performClick(); // 先生
        form.findViewById(R.id.btn_submit_data).performClick();
        Api.until(() -> Api.latestToastIs("提交成功"));
        JsonObject kept = user.getAsJsonArray("complaints").get(0).getAsJsonObject();
        assertEquals("张三", kept.get("name").getAsString());
        assertEquals("男", kept.get("sex").getAsString());
        assertEquals("客服电话总是占线", kept.get("content").getAsString());
    }

    @Test
    public void helpCentreQuestionsAndOldMessages() {
        // Opening the help centre loads the help index page into its web view; the agreement
        // button then loads a second page into the same view rather than starting a new screen.
        HelpCenter help = open(HelpCenter.class);
        assertEquals("帮助中心", Api.text(help, R.id.tv_actionbar_title));
        assertEquals("http://203.0.113.10/appwap/about/index/88", Api.lastLoadedUrl(help, R.id.wb_help_center));
        help.findViewById(R.id.btn_service_agreement).performClick();
        assertEquals("http://203.0.113.10/appwap/about/index/119", Api.lastLoadedUrl(help, R.id.wb_help_center));
        QueationWebViewAc faq = open(QueationWebViewAc.class);
        assertEquals("常见问题", Api.text(faq, R.id.tv_actionbar_title));
        assertTrue(Api.lastLoadedUrl(faq, R.id.webview).startsWith("http://203.0.113.10/appwap/about/issue"));

        // the Q&A circle and its search
        AskCircleAc circle = open(AskCircleAc.class);
        // The question list starts with three rows; the same ListView object is kept to read its
        // rows after the search narrows it.
        ListView questions = Api.listWithRows(circle, R.id.lv_questions, 3);
        circle.findViewById(R.id.btn_search).performClick();
        Intent searchIntent = shadowOf(circle).getNextStartedActivity();
        SearchAc search = Robolectric.buildActivity(SearchAc.class, searchIntent).setup().get();
        // With the field empty the search button sends nothing and the screen stays open, which
        // the later wait on isFinishing relies on.
        search.findViewById(R.id.bt_sousuo).performClick(); // nothing typed: nothing sent
        Api.type(search, R.id.et_sousuo, "清洗");
        search.findViewById(R.id.bt_sousuo).performClick();
        // A typed keyword makes the search screen set a result and finish; waiting for that
        // ensures the result code and intent are final.
        Api.until(() -> search.isFinishing());
        // The two activities were built separately, so the search result is passed to the circle
        // by hand with receiveResult, as the system would do for startActivityForResult.
        shadowOf(circle).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Api.listWithRows(circle, R.id.lv_questions, 1);
        // After the keyword about cleaning the list holds one row, the matching question.
        assertEquals("组件多久清洗一次", Api.text(questions.getAdapter().getView(0, null, questions), R.id.tv_item));

        MyReplyAc reply = open(MyReplyAc.class);
        reply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入回复内容", Api.reminderMessage(reply));

        // the old message list and one message's page
        Api.logIn("13900002101");
        // A different user signs in here, whose inbox holds two messages; the first row shows the
        // newest release notice.
        MyMessageAc messages = open(MyMessageAc.class);
        ListView list = Api.listWithRows(messages, R.id.lv_my_message_list, 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("光伏宝2.0版本上线", Api.text(first, R.id.tv_message));
        // Tapping the second row opens the detail page, which loads that message's page by its id
        // of 2.
        shadowOf(list).performItemClick(1);
        MyMessageDetailsAc details = Api.nextActivity(messages, MyMessageDetailsAc.class);
        assertEquals("http://203.0.113.10/appwap/message/info/2", Api.lastLoadedUrl(details, R.id.wb_my_message_details));
    }

    @Test
    public void oldMeasuringAndCalculatingTools() {
        // The map screens centre on this position; clearing happens after the test.
        System.setProperty("location", Api.SHANGHAI);
        FragmentActivity home = Api.hostFragment(new Fragment_Home_One());
        home.findViewById(R.id.ll_ask_circle).performClick(); // 投资测绘
        final TouZiCeSuanAc survey = Api.nextActivity(home, TouZiCeSuanAc.class);
        // The positive button dismisses the how-to picture that appears when the survey screen
        // opens.
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE); // the how-to picture
        survey.findViewById(R.id.btn_measure).performClick();
        survey.findViewById(R.id.btn_jisuan).performClick();
        assertTrue(Api.latestToastIs("最少需要3个点才能测量"));
        // Pressing calculate before any point is placed yields the three-point warning; after the
        // triangle the negative button selects the NASA data source.
        measureTriangle(survey, R.id.mapView, R.id.btn_jisuan, DialogInterface.BUTTON_NEGATIVE); // NASA
        Api.until(() -> Api.text(survey, R.id.tv_ener).length() > 0);
        // a triangle of 100 px sides at zoom 18 in Shanghai: m², then area / 10, × 8 / 10, NASA 1262.7 h × 292 × it / 10000
        assertEquals("1656.0", Api.text(survey, R.id.tv_area));
        // Worked through: 1656.0 m² / 10 gives 165.6 capacity; 165.6 × 8 / 10 = 132.48, shown as
        // 132.5; 1262.7 h × 292 × 165.6 / 10000 = 6105.81 energy.
        assertEquals("165.6", Api.text(survey, R.id.tv_totalCapa));
        assertEquals("132.5", Api.text(survey, R.id.tv_inve));
        assertEquals("6105.81", Api.text(survey, R.id.tv_ener));

        // An empty calculator refuses to compute; 100 m² typed gives 10.00kW, the same one tenth
        // of the area as in the survey.
        CalcultorActivity calculator = open(CalcultorActivity.class);
        calculator.findViewById(R.id.tv_result).performClick();
        assertTrue(Api.latestToastIs("请输入屋顶面积或者装机量"));
        Api.type(calculator, R.id.edit_area, "100");
        calculator.findViewById(R.id.tv_result).performClick();
        assertEquals("10.00kW", Api.calculatorResult(Api.nextActivity(calculator, CalculatorResultActivity.class), R.id.in_install_num));
        calculator.findViewById(R.id.img_search).performClick();
        final InvestMapAc investMap = Api.nextActivity(calculator, InvestMapAc.class);
        investMap.findViewById(R.id.btn_measure).performClick();
        // Here the positive button picks Meteonorm, so the power comes from that source's 1215.4
        // hours instead of NASA's.
        measureTriangle(investMap, R.id.map_invest, R.id.btn_result, DialogInterface.BUTTON_POSITIVE); // Meteonorm
        Api.until(() -> Api.text(investMap, R.id.tv_power_num).length() > 0);
        // The same pixel triangle gives a different area on this map, so the two measuring screens
        // are checked apart.
        assertEquals("95.29", Api.text(investMap, R.id.tv_area_num));
        assertEquals("338.22", Api.text(investMap, R.id.tv_power_num)); // Meteonorm 1215.4 h

        // the Meteonorm city scatter: a tap on my city's marker shows its hours
        GuangZhaoZhiShuType source = open(GuangZhaoZhiShuType.class);
        source.findViewById(R.id.ll_meteonorm).performClick();
        GuangZhaoZhiShuAc1 scatter = Api.nextActivity(source, GuangZhaoZhiShuAc1.class);
        final View map = scatter.findViewById(R.id.bmapView);
        Api.until(() -> map.getWidth() > 0);
        // A tap at the map's centre hits the Shanghai marker, because the location property
        // centres the map there; the marker's pop-up view sits inside the map view.
        Api.tapAt(map, map.getWidth() / 2, map.getHeight() / 2);
        assertEquals("上海市", Api.text(map, R.id.tv_city_bdinflater));
        assertEquals("3.52h", Api.text(map, R.id.tv_rzsj_nasa));
        assertEquals("121.49 , 31.25", Api.text(map, R.id.tv_jingweidu_bdinflater));
        // The other option opens the NASA version of the scatter screen.
        source.findViewById(R.id.ll_nasa).performClick();
        Api.nextActivity(source, GuangZhaoZhiShuAc.class);
    }

    @Test
    public void epcWhiteListAndCooperation() {
        // The white list starts with three companies.
        EPCAc epc = open(EPCAc.class);
        assertEquals("施工运维白名单", Api.text(epc, R.id.tv_actionbar_title));
        ListView list = Api.listWithRows(epc, R.id.lv_jsepc, 3);
        EditText search = (EditText) epc.findViewById(R.id.et_search);
        search.performClick();
        // An empty search field gives a prompt to enter search data instead of running a search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Api.latestToastIs("请输入搜索数据"));
        search.setText("江苏");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching the province name narrows the list to one company, whose name and address are
        // read from the first row.
        Api.listWithRows(epc, R.id.lv_jsepc, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("江苏光能工程有限公司", Api.text(row, R.id.tv_white_title));
        assertEquals("江苏省南京市", Api.text(row, R.id.tv_white_content));
        // The cancel control clears the search, and the list goes back to all three rows.
        epc.findViewById(R.id.fl_cancel).performClick(); // closing the search shows the whole list again
        Api.listWithRows(epc, R.id.lv_jsepc, 3);

        final CooperationAc partners = open(CooperationAc.class);
        final GridView grid = (GridView) partners.findViewById(R.id.gv_work_terms);
        // The partners grid gets its adapter only after the server replies, so the count is read
        // after the wait.
        Api.until(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void sunshineCollectionWebGame() {
        // Opened from the second home fragment while signed out, the game page loads without a
        // user id.
        FragmentActivity home = Api.hostFragment(new Fragment_Home_Two());
        home.findViewById(R.id.ll_game_sunning).performClick(); // 阳光采集
        WebGameAc game = Api.nextActivity(home, WebGameAc.class);
        assertEquals("阳光采集", Api.text(game, R.id.tv_actionbar_title));
        assertEquals("http://203.0.113.10/appwap/game/ygcj/index", Api.lastLoadedUrl(game, R.id.web_game));

        // signed in, the game page knows me; the page shares through the "jsObj" bridge
        JsonObject user = Api.logIn("13900002401");
        // Opened again after signing in, the URL carries the user's uid as a query parameter.
        game = open(WebGameAc.class);
        WebView web = (WebView) game.findViewById(R.id.web_game);
        // The bridge under the name "jsObj" is the one the page calls; calling share on it
        // directly opens the same share dialog a page script would.
        assertEquals("http://203.0.113.10/appwap/game/ygcj/index?uid=" + user.get("uid").getAsString(),
                shadowOf(web).getLastLoadedUrl());
        ((ShareJsBridge) shadowOf(web).getJavascriptInterface("jsObj")).share("我采集了100缕阳光", "一起来玩阳光采集",
                "http://203.0.113.10/appwap/game/ygcj/share", "http://203.0.113.10/upload/game/ygcj.png");
        // Choosing WeChat passes the page's url and title on to ShareSDK, which records them in
        // lastShare.
        Api.tapText(Api.latestDialogView(), "微信");
        assertEquals("http://203.0.113.10/appwap/game/ygcj/share", ShareSDK.lastShare.get("url"));
        assertEquals("我采集了100缕阳光", ShareSDK.lastShare.get("title"));

        // a link to another site opens in the browser, not in the view that carries the bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/"));
        // The client returns true for an outside link, so the web view does not load it, and the
        // screen starts a view intent carrying that link instead.
        assertEquals(Uri.parse("http://www.example.com/"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void oldStationDetail() {
        Api.logIn("13900002501");
        // Signed in with this user, station 501 loads its name, totals, weather and curve page
        // from the server.
        final PhotovoltaicPowerStationAc station = oldStation("501", "余杭张家光伏电站");
        assertEquals("余杭张家光伏电站", Api.text(station, R.id.tv_actionbar_title));
        assertEquals("10230", Api.text(station, R.id.tv_total_generating_capacity));
        assertEquals("8.4", Api.text(station, R.id.tv_installed_capacity));
        assertEquals("26.9", Api.text(station, R.id.tv_day_power_generation));
        assertEquals("晴", Api.text(station, R.id.tv_weather));
        assertEquals("26 ℃", Api.text(station, R.id.tv_local_climate));
        assertEquals("http://203.0.113.10/appwap/station/line?id=501", Api.lastLoadedUrl(station, R.id.web_market_information_details));

        // like and follow: the server keeps them, so the page shows them when it opens again
        station.findViewById(R.id.fl_dianzan).performClick();
        Api.until(() -> Api.latestToastIs("点赞成功"));
        // The like raises the count from empty to 1.
        assertEquals("1", Api.text(station, R.id.zan_tv));
        station.findViewById(R.id.fl_attention).performClick();
        Api.until(() -> Api.latestToastIs("收藏成功"));
        // Opening the detail again reads the count from the server, so 1 here shows that the like
        // was stored and not only drawn.
        assertEquals("1", Api.text(oldStation("501", "余杭张家光伏电站"), R.id.zan_tv));

        // the real-scene photos and one photo's page
        station.findViewById(R.id.btn_real_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView photos = (GridView) station.findViewById(R.id.gv_station_real_map);
        // The real-scene tab fills its grid without waiting for a server reply, so one idle of the
        // looper is enough before counting the two photos.
        assertEquals(2, photos.getAdapter().getCount());
        // Position 1 is the second photo, so the detail's caption is the station name followed by
        // the second real-scene label.
        photos.performItemClick(null, 1, 1);
        StationRealMapDetailsAc photo = Api.nextActivity(station, StationRealMapDetailsAc.class);
        assertEquals("余杭张家光伏电站 实景2", Api.text(photo, R.id.tv_introduce));

        // a visit is booked on the station's appointment page once the phone number is checked
        station.findViewById(R.id.btn_appointment_to_visit).performClick();
        // The button first checks the phone number with the server, so the next activity appears
        // only after that reply; peek waits without taking the intent.
        Api.until(() -> shadowOf(station).peekNextStartedActivity() != null);
        Intent visit = shadowOf(station).getNextStartedActivity();
        assertEquals(MarketInformationDetailsAc.class.getName(), visit.getComponent().getClassName());
        // The visit is booked in the generic web detail screen, given the station's appointment
        // page through the "url" extra.
        assertEquals("http://203.0.113.10/appwap/station/subscribe?id=501", visit.getStringExtra("url"));

        // the data report is ordered on the report form
        station.findViewById(R.id.fl_export).performClick();
        // The export asks for confirmation first; only after the positive button and an idle does
        // the report form open.
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        Api.nextActivity(station, PerfactInfoAc.class);
    }

    @Test
    public void staticPagesAndOldHomeScreens() throws Exception {
        FreeIntroduceActivity free = open(FreeIntroduceActivity.class);
        // Both introduction screens use the same button id, and they differ only in the "type"
        // extra they pass to the order detail: one free, one self-paid.
        shows(free, "融和贷", "0投入　月月节省电费");
        free.findViewById(R.id.in_introduce_free).performClick();
        assertEquals("免费", Api.nextActivity(free, AnZhuangDingDanDetailAc.class).getIntent().getStringExtra("type"));
        CostIntroduceActivity cost = open(CostIntroduceActivity.class);
        shows(cost, "出资自建", "一次投资　收获25年高额回报");
        cost.findViewById(R.id.in_introduce_free).performClick();
        assertEquals("自费", Api.nextActivity(cost, AnZhuangDingDanDetailAc.class).getIntent().getStringExtra("type"));
        shows(open(FreeElectricActivity.class), "免费用电", "今日剩余010体验名额");
        shows(open(HighYieldAc.class), "高收益", "高收益电站：一次投资，25年稳定发电收益");
        shows(open(PowerStationNameAc.class), "电站名", "实景图", "曲线图");
        shows(open(MakeAppointmentPromptAdg.class), "预约提示");
        shows(open(MakeAppointmentSuccessAdg.class), "预约成功");
        shows(open(RechargeSuccessAdg.class), "充值成功");
        InvestmentSuccessAdg invested = open(InvestmentSuccessAdg.class);
        // The confirm button on the investment success screen closes it.
        invested.findViewById(R.id.btn_Determine).performClick();
        assertTrue(invested.isFinishing());
        shows(Api.hostFragment(new ContactUsFrg()), "公司名称：光伏宝", "客服热线：400 000 0000");

        // a product picture at the screen's width
        final ChanPinImgLargeAc picture = Robolectric.buildActivity(ChanPinImgLargeAc.class,
                new Intent().putExtra("url", "http://203.0.113.10/upload/product/1.png")).setup().get();
        // The picture is added as a child of this layout once it has loaded, so a single child
        // means the image arrived.
        final ViewGroup pictures = (ViewGroup) picture.findViewById(R.id.ll_image_large);
        Api.until(() -> pictures.getChildCount() == 1);

        // a screenshot with a face on it, shared as a picture
        File shot = File.createTempFile("shot", ".png");
        // The decoded picture is written to a temp file because the screenshot screen takes a file
        // path, not image data.
        Files.write(shot.toPath(), Base64.getDecoder().decode(PNG));
        ShowScreenShotAc screenshot = Robolectric.buildActivity(ShowScreenShotAc.class,
                new Intent().putExtra("filePath", shot.getPath())).setup().get();
        shows(screenshot, "态度截屏");
        // Face position 2 puts the d_02 drawable into the face preview.
        shadowOf((GridView) screenshot.findViewById(R.id.gv_face)).performItemClick(2);
        assertEquals(R.drawable.d_02, shadowOf(((ImageView) screenshot.findViewById(R.id.iv_face_show)).getDrawable()).getCreatedFromResId());
        screenshot.findViewById(R.id.img_share).performClick();
        // The share dialog appears after a short delay, so the looper is advanced 100 ms and then
        // waited on until the WeChat option shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Api.until(() -> ShadowDialog.getLatestDialog() != null && Api.textViewShowing(Api.latestDialogView(), "微信") != null);
        // Choosing QQ shares the screenshot as a picture, so lastShare holds an image path to a
        // png rather than a link.
        Api.tapText(Api.latestDialogView(), "QQ");
        assertTrue(ShareSDK.lastShare.get("imagePath").toString().endsWith(".png"));

        // "my cooperation" tiles; the linked-station choice
        UserEnjonActivity cooperation = open(UserEnjonActivity.class);
        shows(cooperation, "我的合作", "居民代理加盟", "光伏汇项目", "我有项目");
        Api.tapText(cooperation, "运维加盟");
        // The operations franchise tile opens the league form with its own "league_table" value.
        assertEquals("hezuo_yunwei", Api.nextActivity(cooperation, PersonLeagueAc.class).getIntent().getStringExtra("league_table"));
        AttentionStationAc link = open(AttentionStationAc.class);
        shows(link, "关联电站", "我家已安装光伏", "模拟电站体验");
        link.findViewById(R.id.ll_have_station).performClick();
        Api.nextActivity(link, BuildStationAc.class);
        link.findViewById(R.id.ll_analog_station).performClick();
        // The simulated-station choice opens the attention screen with a fixed station id.
        assertEquals("223", Api.nextActivity(link, AttentionPowerAc.class).getIntent().getStringExtra("id"));
        DisplayStationActivity display = open(DisplayStationActivity.class);
        shows(display, "居民电站", "工商业电站", "关注电站");
        // Back on this screen finishes it.
        display.onBackPressed();
        assertTrue(display.isFinishing());

        // the old home screens
        shows(Api.hostFragment(new Fragment_Home_One()), "投资测绘", "光伏众筹", "线上招标");
        shows(Api.hostFragment(new Fragment_Home_Two()), "问答圈", "阳光采集", "用户贷款");
        // Signed out, the old main screen lists three projects, and the personal centre sends the
        // user to sign in and closes the main screen.
        MainAc_dep old = open(MainAc_dep.class);
        shows(old, "首页", "个人中心", "居民电站", "出资自建");
        ListView projects = Api.listWithRows(old, R.id.lv_gfh, 3);
        assertEquals("项目名称：杭州西湖厂房屋顶", Api.text(projects.getAdapter().getView(0, null, projects), R.id.tv_projectname));
        old.findViewById(R.id.btn_personal_center).performClick(); // not signed in
        Api.nextActivity(old, LoginAc.class);
        assertTrue(old.isFinishing());

        // Signed in, the personal centre shows the user's phone number, checked after waiting
        // because it comes from the server.
        Api.logIn("13900002601");
        final MainAc_dep signedIn = open(MainAc_dep.class);
        signedIn.findViewById(R.id.btn_personal_center).performClick();
        Api.until(() -> Api.textViewShowing(signedIn.getWindow().getDecorView(), "13900002601") != null);
        shows(signedIn, "个人中心", "我的消息", "退出登录");
        // The password fragment reads the mobile from the stored preferences, so it is set first
        // for the number to show.
        PreferenceStore.UserPrefs.setMobile("13900002601");
        shows(Api.hostFragment(new LoginPasswordFrg()), "13900002601", "更换手机号", "提交");
        FragmentActivity news = Api.hostFragment(new InfoFragment());
        Api.listWithRows(news, R.id.lv_xinwen_xw, 2);
    }

    @Test
    public void signInGatesOfTheOldScreens() {
        // the server turns away a complaint without a signed-in user
        ComplaintsSuggestionsAc form = open(ComplaintsSuggestionsAc.class);
        // Both fields are filled, so the submit passes local validation and the refusal can only
        // come from the server.
        Api.type(form, R.id.et_name, "李四");
        Api.type(form, R.id.et_recommendation_or_omplaint, "希望增加夜间客服");
        form.findViewById(R.id.btn_submit_data).performClick();
        // On the server's refusal the form finishes itself, shows the sign-in toast and starts the
        // login screen.
        Api.until(() -> form.isFinishing());
        assertTrue(Api.latestToastIs("您尚未登录，请登录"));
        Api.nextActivity(form, LoginAc.class);

        // the old station detail shows to anyone, but liking, following and visiting ask to sign in
        PhotovoltaicPowerStationAc station = oldStation("503", "萧山王家光伏电站");
        assertEquals("10.2", Api.text(station, R.id.tv_installed_capacity));
        // Station 503 loads while signed out, but each of the three buttons starts the login
        // screen; nextActivity takes each started intent in turn, so the loop checks them one by
        // one.
        for (int id : new int[]{R.id.fl_dianzan, R.id.fl_attention, R.id.btn_appointment_to_visit}) {
            station.findViewById(id).performClick();
            Api.nextActivity(station, LoginAc.class);
        }
        assertTrue(Api.latestToastIs("请登录"));
    }

    @Test
    public void oldStationUnknownOrWithoutABoundPhone() {
        // An id the server does not know ends with the toast saying the station does not exist.
        Raise bean = new Raise();
        bean.setId("999");
        bean.setName("不存在的电站");
        Robolectric.buildActivity(PhotovoltaicPowerStationAc.class,
                new Intent().putExtra("bean", bean)).setup();
        Api.until(() -> Api.latestToastIs("电站不存在"));

        Api.logIn(""); // signed in by a platform, no phone
        PhotovoltaicPowerStationAc station = oldStation("501", "余杭张家光伏电站");
        // With no phone bound, the visit button shows a dialog asking to bind one, and its button
        // opens the bind-mobile screen.
        station.findViewById(R.id.btn_appointment_to_visit).performClick();
        Api.until(() -> Api.latestToastIs("您还未绑定手机号，请前去绑定"));
        Api.tapText(Api.latestDialogView(), "前去绑定");
        Api.nextActivity(station, BindMobileAc.class);
    }
}
