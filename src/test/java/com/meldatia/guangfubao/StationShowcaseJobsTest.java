/*
 * Walks the station showcase screens with Robolectric, from the second main tab through
 * industrial, poverty-relief and residential station lists to details, charts and order forms.
 * Each test gets the API server in startApi, usually logs in a new user, and moves from screen to
 * screen by clicking a view and taking the started activity through the Api helpers. Several tests
 * change fields of the returned user object, such as viptype, between requests and expect the next
 * screens to reflect them. The private helpers build the common paths: roofStations reaches the
 * roof station list, roofStationDetail opens its first station, and chartOf opens that station's
 * chart screen. Popups, the share dialog and the web form's post are reached directly through
 * Robolectric shadows or a plain HTTP request.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.meldatia.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** The station showcase: lists, filters, search, details and charts, like, follow, visits, data report, ranking. */
@RunWith(RobolectricTestRunner.class)
public class StationShowcaseJobsTest {

    /**
     * Kept so that post can reach the same server on its port.
     */
    private ApiServer server;

    @Before
    public void startApi() {
        server = Api.server();
    }

    @After
    public void noLocation() {
        // System properties are shared by the whole JVM, so the position set by the residential
        // test must not leak into later tests.
        System.clearProperty("location");
    }

    /** The class of the screen the activity starts next, once it does. */
    private static String started(Activity from) {
        // peek leaves the intent in place, so the condition can be checked repeatedly; get then
        // takes it, and the next call sees the following start.
        Api.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** A tab of a PagerSlidingTabStrip. */
    private static void tapTab(Activity a, int position) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** The list of the popup shown last. */
    private static ListView popupList(int id) {
        // The application's latest popup, so this must run after the click that opens it; an id of
        // 0 means the content view is the list itself.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) (id == 0 ? popup.getContentView() : popup.getContentView().findViewById(id));
        // Builds the list's rows so pickRow has item views to click.
        shadowOf(list).populateItems();
        return list;
    }

    /** Tab 2 "工商业电站" → 项目 "厂房屋顶电站" → its stations. */
    private static PowerStationAc roofStations() {
        // Index 1 is the second main tab.
        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_dzs_gongshangye).performClick();
        DianZhanXiuListAc classes = Api.nextActivity(main, DianZhanXiuListAc.class);
        // Waits for exactly two project rows, then opens the first, 厂房屋顶电站.
        Api.pickRow(Api.listWithRows(classes, R.id.lv_power_station, 2), 0);
        return Api.nextActivity(classes, PowerStationAc.class);
    }

    /** The detail of the first roof station (宁波纺织厂屋顶电站, bookable). */
    private static PhotovoltaicPowerStationAc2 roofStationDetail() {
        PowerStationAc stations = roofStations();
        Api.pickRow(Api.listWithRows(stations, R.id.lv_power_station, 2), 0);
        PhotovoltaicPowerStationAc2 detail = Api.nextActivity(stations, PhotovoltaicPowerStationAc2.class);
        // The detail is only returned once the title shows the station's name, meaning its data
        // has arrived.
        Api.until(() -> Api.text(detail, R.id.tv_actionbar_title).equals("宁波纺织厂屋顶电站"));
        return detail;
    }

    /** 监控图表, once the detail has loaded. */
    private static StationChartAc chartOf(PhotovoltaicPowerStationAc2 detail) {
        // "电站详情" is the title before loading, so the chart tile is clicked only after the detail
        // has been filled.
        Api.until(() -> !Api.text(detail, R.id.tv_actionbar_title).equals("电站详情"));
        detail.findViewById(R.id.in_chart).performClick();
        return Api.nextActivity(detail, StationChartAc.class);
    }

    @Test
    public void browseIndustrialAndPovertyStations() {
        Api.logInNewUser();
        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_dzs_gongshangye).performClick();
        DianZhanXiuListAc company = Api.nextActivity(main, DianZhanXiuListAc.class);
        assertEquals("工商业电站", Api.text(company, R.id.tv_actionbar_title));
        // The hidden web view must have loaded the timing-station page from the API host.
        assertEquals("http://203.0.113.10/timingStation/index/", shadowOf((WebView) company.findViewById(R.id.web_hide)).getLastLoadedUrl());
        ListView projects = Api.listWithRows(company, R.id.lv_power_station, 2);
        assertEquals("厂房屋顶电站", Api.rowText(projects, 0, R.id.tv_power_station));
        assertEquals("2座", Api.rowText(projects, 0, R.id.tv_power_station_num));
        assertEquals("车棚电站", Api.rowText(projects, 1, R.id.tv_power_station));
        // 区域: the stations of 浙江
        tapTab(company, 1);
        Api.until(() -> Api.rowText(projects, 0, R.id.tv_power_station).equals("浙江"));
        Api.pickRow(projects, 0);
        PowerStationAc zhejiang = Api.nextActivity(company, PowerStationAc.class);
        assertEquals("浙江", Api.text(zhejiang, R.id.tv_actionbar_title));
        ListView stations = Api.listWithRows(zhejiang, R.id.lv_power_station, 2);
        assertEquals("宁波纺织厂屋顶电站", Api.rowText(stations, 0, R.id.tv_power_station));
        assertEquals("杭州物流园车棚电站", Api.rowText(stations, 1, R.id.tv_power_station));

        // 扶贫电站 → 区域 安徽 → 金寨县 → its station → the detail
        main.findViewById(R.id.ll_dzs_fupin).performClick();
        DianZhanXiuListAc poor = Api.nextActivity(main, DianZhanXiuListAc.class);
        ListView poorList = Api.listWithRows(poor, R.id.lv_power_station, 2);
        tapTab(poor, 1);
        Api.until(() -> Api.rowText(poorList, 0, R.id.tv_power_station).equals("安徽"));
        Api.pickRow(poorList, 0);
        DianZhanXiuListAc anhui = Api.nextActivity(poor, DianZhanXiuListAc.class);
        assertEquals("安徽", Api.text(anhui, R.id.tv_actionbar_title));
        ListView counties = Api.listWithRows(anhui, R.id.lv_power_station, 2);
        assertEquals("金寨县", Api.rowText(counties, 0, R.id.tv_power_station));
        assertEquals("岳西县", Api.rowText(counties, 1, R.id.tv_power_station));
        Api.pickRow(counties, 0);
        PowerStationAc jinzhai = Api.nextActivity(anhui, PowerStationAc.class);
        // Jinzhai has exactly one station, which is opened.
        Api.pickRow(Api.listWithRows(jinzhai, R.id.lv_power_station, 1), 0);
        PhotovoltaicPowerStationAc2 detail = Api.nextActivity(jinzhai, PhotovoltaicPowerStationAc2.class);
        Api.until(() -> Api.text(detail, R.id.tv_actionbar_title).equals("金寨县梅山村扶贫电站"));
    }

    @Test
    public void browseResidentialStationsWithFilters() {
        Api.logInNewUser();
        // Set before the main screen is built, so the nearby filter measures distances from this
        // position.
        System.setProperty("location", "30.42,120.30");
        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_dzs_jumin).performClick();
        ResidentStationActivity resident = Api.nextActivity(main, ResidentStationActivity.class);
        Api.until(() -> true);

        // the header tile 668智能电站 lists its villages
        GridView grid = (GridView) resident.findViewById(R.id.grid_resident);
        shadowOf(grid).populateItems();
        // Position and id 2, the third tile; populateItems first so the grid has item views to
        // click.
        grid.performItemClick(null, 2, 2);
        ResidentStationListActivity model = Api.nextActivity(resident, ResidentStationListActivity.class);
        assertEquals("668智能电站", Api.text(model, R.id.tv_actionbar_title));
        ListView villages = Api.listWithRows(model, R.id.lv_resident, 2);
        assertEquals("余杭光伏村", Api.rowText(villages, 0, R.id.tv_power_station));
        assertEquals("萧山光伏村", Api.rowText(villages, 1, R.id.tv_power_station));
        Api.pickRow(villages, 0);
        PowerStationAc village = Api.nextActivity(model, PowerStationAc.class);
        ListView households = Api.listWithRows(village, R.id.lv_power_station, 2);
        assertEquals("余杭张家光伏电站", Api.rowText(households, 0, R.id.tv_power_station));
        assertEquals("满发小时数：3.2h", Api.rowText(households, 0, R.id.tv_power_station_num));

        // 区域 → 附近 → 500米: only the station 140 m from here, not the one 650 m away
        resident.findViewById(R.id.text_area).performClick();
        // Province row 1 then city row 1; each call takes the latest popup, so both lists belong
        // to the same area popup.
        Api.pickRow(popupList(R.id.province), 1);
        Api.pickRow(popupList(R.id.city), 1);
        ListView list = (ListView) resident.findViewById(R.id.lv_station);
        Api.until(() -> list.getAdapter().getCount() == 1);
        // Once a filter is applied the header grid of tiles is hidden and only the station list
        // remains.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("余杭张家光伏电站", Api.rowText(list, 0, R.id.tv_power_station));
        // 1000米 takes both
        resident.findViewById(R.id.text_area).performClick();
        // Only the city choice changes to row 2, widening the distance, and both stations come
        // back.
        Api.pickRow(popupList(R.id.city), 2);
        Api.until(() -> list.getAdapter().getCount() == 2);

        // 杭州市 萧山区, then the inverter 华为
        resident.findViewById(R.id.text_area).performClick();
        Api.pickRow(popupList(R.id.province), 2);
        Api.pickRow(popupList(R.id.city), 1);
        Api.until(() -> list.getAdapter().getCount() == 1 && Api.rowText(list, 0, R.id.tv_power_station).equals("萧山王家光伏电站"));
        resident.findViewById(R.id.tv_inverter).performClick();
        // The inverter popup's content view is the list itself, hence id 0; row 2 leaves no
        // station in this district.
        Api.pickRow(popupList(0), 2);
        Api.until(() -> list.getAdapter().getCount() == 0);

        resident.findViewById(R.id.tv_inverter).performClick();
        // Row 0 of the inverter list brings the district's single station back.
        Api.pickRow(popupList(0), 0);
        Api.until(() -> list.getAdapter().getCount() == 1);
        Api.pickRow(list, 0);
        // The started intent is read directly instead of building the detail, to check the type
        // and id extras passed to it.
        Intent detail = shadowOf(resident).getNextStartedActivity();
        assertEquals(PhotovoltaicPowerStationAc2.class.getName(), detail.getComponent().getClassName());
        assertEquals("station_resident_next", detail.getStringExtra("type"));
        assertEquals("503", detail.getStringExtra("id"));
    }

    @Test
    public void searchStationsInsideAList() {
        Api.logInNewUser();
        PowerStationAc stations = roofStations();
        stations.findViewById(R.id.img_search).performClick();
        SearchStationsAc search = Api.nextActivity(stations, SearchStationsAc.class);
        search.findViewById(R.id.iv_search).performClick();
        // An empty search field only gives a toast and starts nothing.
        assertTrue(Api.latestToastIs("请输入搜索内容"));
        EditText input = (EditText) search.findViewById(R.id.edit_search);
        input.setText("上海");
        search.findViewById(R.id.iv_search).performClick();
        // A term without a match is reported by toast and the list gets no row.
        Api.until(() -> Api.latestToastIs("未搜索到相关电站"));
        input.setText("宁波");
        search.findViewById(R.id.iv_search).performClick();
        // The same list view is reused for the later search, which is why that search waits on its
        // first row.
        ListView found = Api.listWithRows(search, R.id.lv_search_station, 1);
        assertEquals("宁波纺织厂屋顶电站", Api.rowText(found, 0, R.id.tv_power_station));
        Api.pickRow(found, 0);
        PhotovoltaicPowerStationAc2 detail = Api.nextActivity(search, PhotovoltaicPowerStationAc2.class);
        Api.until(() -> Api.text(detail, R.id.tv_actionbar_title).equals("宁波纺织厂屋顶电站"));
        // a VIP-only station offers VIP; after the phone check the membership screen opens
        input.setText("苏州");
        search.findViewById(R.id.iv_search).performClick();
        Api.until(() -> Api.rowText(found, 0, R.id.tv_power_station).equals("苏州电子厂屋顶电站"));
        Api.pickRow(found, 0);
        // Confirms the VIP offer; started then waits, since the membership screen appears only
        // later.
        Api.confirmAlert("此版块需开通 VIP 才能查看，是否开通 VIP ？");
        assertEquals(OpenVIPAc.class.getName(), started(search));
    }

    @Test
    public void viewStationDetailsPhotosChartsAndShareIt() {
        Api.logInNewUser();
        PhotovoltaicPowerStationAc2 detail = roofStationDetail();
        // Value and label share one text, separated by a line break.
        assertEquals("520kW\n总装机量", Api.text(detail, R.id.tv_total_station_num));
        assertEquals("日满发小时数\n3.4h", Api.text(detail, R.id.tv_station_rate));
        View power = detail.findViewById(R.id.in_station_data_power);
        assertEquals("1768.00度", Api.text(power, R.id.tv_details_data_top_num));

        detail.findViewById(R.id.in_icon).performClick();
        DisplayIconAc photos = Api.nextActivity(detail, DisplayIconAc.class);
        Api.until(() -> ((ViewPager) photos.findViewById(R.id.page_icon)).getAdapter() != null);
        assertEquals("宁波纺织厂屋顶电站", Api.text(photos, R.id.tv_actionbar_title));

        StationChartAc chart = chartOf(detail);
        WebView web = (WebView) chart.findViewById(R.id.fl_center).findViewById(R.id.web_market_information_details);
        // The chart page's URL carries the station id 601, the same id seen in the share and
        // booking below.
        assertEquals("http://203.0.113.10/appwap/station/bar?id=601", shadowOf(web).getLastLoadedUrl());

        // shared to WeChat as its mini-program page
        detail.findViewById(R.id.img_share).performClick();
        // Finds the entry labelled 微信 in the latest dialog; asserted non-null before it is tapped.
        View weChat = Api.rowShowing(Api.latestDialogView(), "微信");
        assertNotNull(weChat);
        Api.tap(weChat);
        // The share parameters are read from ShareSDK.lastShare after the tap; title, url and
        // mini-program path all name station 601.
        Platform.ShareParams shared = ShareSDK.lastShare;
        assertEquals("电站秀 : 宁波纺织厂屋顶电站", shared.get("title"));
        assertEquals("http://wap.station-share.example/industryStation/infos?id=601", shared.get("url"));
        assertEquals("/pages/details/details?isShare=true&id=601&name=instudry", shared.get("wxPath"));
    }

    @Test
    public void likeAStation() {
        Api.logInNewUser();
        StationChartAc chart = chartOf(roofStationDetail());
        // The count toggles: the first tap likes, 0 to 1, and the second cancels, back to 0.
        assertEquals("0", Api.text(chart, R.id.zan_tv));
        chart.findViewById(R.id.fl_dianzan).performClick();
        Api.until(() -> Api.latestToastIs("点赞成功"));
        assertEquals("1", Api.text(chart, R.id.zan_tv));
        chart.findViewById(R.id.fl_dianzan).performClick();
        Api.until(() -> Api.latestToastIs("取消点赞"));
        assertEquals("0", Api.text(chart, R.id.zan_tv));
    }

    @Test
    public void followAStationAndListFollowedStations() {
        // The returned user object is edited below; changes to viptype decide how the next screens
        // treat the VIP-only station.
        JsonObject user = Api.logInNewUser();
        PhotovoltaicPowerStationAc2 detail = roofStationDetail();
        View follow = detail.findViewById(R.id.in_appointment);
        follow.performClick();
        Api.until(() -> Api.latestToastIs("关注成功"));
        // The follow tile's label turns to 已关注 after the toast.
        assertEquals("已关注", Api.text(follow, R.id.tv_details_title));

        // a VIP-only station, followed while a VIP; the membership has ended since
        user.addProperty("viptype", "1");
        PowerStationAc stations = roofStations();
        Api.pickRow(Api.listWithRows(stations, R.id.lv_power_station, 2), 1);
        PhotovoltaicPowerStationAc2 vipStation = Api.nextActivity(stations, PhotovoltaicPowerStationAc2.class);
        Api.until(() -> Api.text(vipStation, R.id.tv_actionbar_title).equals("苏州电子厂屋顶电站"));
        vipStation.findViewById(R.id.in_appointment).performClick();
        Api.until(() -> Api.latestToastIs("关注成功"));
        user.addProperty("viptype", "0");

        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_dzs_attention).performClick();
        DZAttentionAc followed = Api.nextActivity(main, DZAttentionAc.class);
        ListView list = Api.listWithRows(followed, R.id.lv_power_station, 2);
        assertEquals("宁波纺织厂屋顶电站", Api.rowText(list, 0, R.id.tv_power_station));
        assertEquals("苏州电子厂屋顶电站", Api.rowText(list, 1, R.id.tv_power_station));
        Api.pickRow(list, 0);
        // The first followed row opens the industrial detail with id 601 and type station_company.
        Intent open = shadowOf(followed).getNextStartedActivity();
        assertEquals("601", open.getStringExtra("id"));
        assertEquals("station_company", open.getStringExtra("type"));
        // the VIP-only one asks for VIP; after the phone check the membership screen opens
        Api.pickRow(list, 1);
        Api.confirmAlert("此版块需开通 VIP 才能查看，是否开通 VIP ？");
        assertEquals(OpenVIPAc.class.getName(), started(followed));
    }

    @Test
    public void bookAVisitAndListMyBookings() throws Exception {
        JsonObject user = Api.logInNewUser();
        PowerStationAc stations = roofStations();
        // not bookable (a VIP-only station, opened as a VIP)
        user.addProperty("viptype", "1");
        // Row 1 is the VIP-only station, opened while the user is a VIP.
        Api.pickRow(Api.listWithRows(stations, R.id.lv_power_station, 2), 1);
        StationChartAc other = chartOf(Api.nextActivity(stations, PhotovoltaicPowerStationAc2.class));
        other.findViewById(R.id.fl_attention).performClick();
        // The refusal is immediate, so the toast is checked without waiting.
        assertTrue(Api.latestToastIs("该电站无法预约!"));
        user.addProperty("viptype", "0");

        StationChartAc chart = chartOf(roofStationDetail());
        chart.findViewById(R.id.fl_attention).performClick();
        MarketInformationDetailsAc form = Api.nextActivity(chart, MarketInformationDetailsAc.class);
        assertEquals("预约参观电站", Api.text(form, R.id.tv_actionbar_title));
        WebView web = (WebView) form.findViewById(R.id.web_market_information_details);
        assertEquals("http://203.0.113.10/appwap/station/subscribe?id=601", shadowOf(web).getLastLoadedUrl());
        // the page's form, sent as the page sends it
        post("/app/ResidentStation/subscribe", "uid=" + user.get("uid").getAsString() + "&id=601&subscribetime=2027-03-01");

        // tab 5 消息中心 → 参观电站
        MainAc main = Api.mainAtTab(4);
        // A non-empty nickname shows the user centre has loaded before its row is picked.
        Api.until(() -> Api.text(main, R.id.tv_user_nick).length() > 0);
        // Row 7 of the user centre opens the message centre.
        Api.pickRow((ListView) main.findViewById(R.id.lv_user_center), 7);
        InfoCenterAc center = Api.nextActivity(main, InfoCenterAc.class);
        center.findViewById(R.id.in_info_visit).performClick();
        CanGuanDianZhanAc visits = Api.nextActivity(center, CanGuanDianZhanAc.class);
        ListView list = Api.listWithRows(visits, R.id.lv_cgdz, 1);
        assertEquals("宁波纺织厂屋顶电站", Api.rowText(list, 0, R.id.tv_project_name));
        assertEquals("2027-03-01", Api.rowText(list, 0, R.id.tv_amount_money));
        // The booking's state is shown as the button text.
        assertEquals("未处理", Api.rowText(list, 0, R.id.btn_click_to_buy));
    }

    @Test
    public void orderAGenerationDataReport() {
        JsonObject user = Api.logInNewUser();
        StationChartAc chart = chartOf(roofStationDetail());
        chart.findViewById(R.id.fl_export).performClick();
        // Confirms the export prompt, after which the order form opens.
        Api.confirmAlert("确认导出数据?");
        PerfactInfoAc order = Api.nextActivity(chart, PerfactInfoAc.class);
        assertEquals("发电数据报告（100元/份）", Api.text(order, R.id.tv_perfact_input));
        order.findViewById(R.id.tv_sumbit).performClick();
        // Submitting with the name empty is refused first.
        assertTrue(Api.latestToastIs("请输入收货姓名"));
        ((EditText) order.findViewById(R.id.order_name).findViewById(R.id.edit_input)).setText("张三");
        ((EditText) order.findViewById(R.id.order_mail).findViewById(R.id.edit_input)).setText("zhang@example.com");
        ((EditText) order.findViewById(R.id.order_phone).findViewById(R.id.edit_input)).setText("13700001111");
        // The arrow opens the report type choice; picking the analysis report changes the price
        // from 100 to 300.
        order.findViewById(R.id.iv_arrow).performClick();
        order.findViewById(R.id.rb_report_analysis).performClick();
        assertEquals("发电数据分析报告（300元/份）", Api.text(order, R.id.tv_perfact_input));
        order.findViewById(R.id.tv_sumbit).performClick();

        FuKuanXiangQingAc1 pay = Api.nextActivity(order, FuKuanXiangQingAc1.class);
        assertEquals("300", Api.text(pay, R.id.tv_sum_fkxq));
        pay.findViewById(R.id.ll_zhifubao).performClick();
        // The payment fails here, yet the order stays stored with state "0".
        Api.until(() -> Api.latestToastIs("支付失败"));
        // The order is read back from the reports array of the same user object the login
        // returned.
        JsonObject kept = user.getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("300", kept.get("totalprice").getAsString());
        assertEquals("zhang@example.com", kept.get("email").getAsString());
        assertEquals("0", kept.get("state").getAsString());
    }

    @Test
    public void generationRanking() {
        MainAc main = Api.mainAtTab(2);
        ListView ranking = (ListView) main.findViewById(R.id.lv_info_luck);
        // Header rows come before the stations, so data rows start at index heads and the count
        // waits for four more.
        int heads = ranking.getHeaderViewsCount();
        Api.until(() -> ranking.getAdapter().getCount() == heads + 4);
        assertEquals("萧山王家光伏电站", Api.rowText(ranking, heads, R.id.tv_station_name));
        assertEquals("余杭张家光伏电站", Api.rowText(ranking, heads + 1, R.id.tv_station_name));
        // Position 0 is a header.
        Api.pickRow(ranking, 0); // a header row opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());
        Api.pickRow(ranking, heads);
        PhotovoltaicPowerStationAc2 detail = Api.nextActivity(main, PhotovoltaicPowerStationAc2.class);
        Api.until(() -> Api.text(detail, R.id.tv_actionbar_title).equals("萧山王家光伏电站"));
        assertEquals("35.70度", Api.text(detail.findViewById(R.id.in_station_data_power), R.id.tv_details_data_top_num));

        // the tab's banner: log in first, then a goods page of the shop
        ViewPager banner = find(main.findViewById(R.id.banner_luck), ViewPager.class);
        Api.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        // A measure and layout make the pager create its page views, so getChildAt(0) has a page
        // to click.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);
        banner.getChildAt(0).performClick();
        // Logged out, the banner asks for a login and starts LoginAc; after logging in the same
        // page opens the shop page.
        assertTrue(Api.latestToastIs("请登录"));
        assertEquals(LoginAc.class.getName(), started(main));
        Api.logInNewUser();
        banner.getChildAt(0).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(PraiseWebAc.class.getName(), shop.getComponent().getClassName());
        // The shop address must point at a goods page.
        assertTrue(shop.getStringExtra("goal_url").startsWith("https://h5.youzan.com/v2/goods/"));
    }

    /** The first view of the class inside the view. */
    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first, the view itself first; null when no view of the class is found.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void stationGates_loginVipOnlyAndTheDailyLimitOfTen() {
        // logged out: a station asks for the log-in
        PowerStationAc stations = roofStations();
        ListView list = Api.listWithRows(stations, R.id.lv_power_station, 2);
        Api.pickRow(list, 0);
        assertTrue(Api.latestToastIs("请登录!"));
        assertEquals(LoginAc.class.getName(), started(stations));

        Api.logInNewUser();
        // a VIP-only station asks a non-VIP user to become one
        Api.pickRow(list, 1);
        Api.confirmAlert("此版块需开通 VIP 才能查看，是否开通 VIP ？");
        assertEquals(OpenVIPAc.class.getName(), started(stations));
        // ten stations a day are free, the eleventh is refused with the offer of VIP
        for (int i = 0; i < 10; i++) {
            Api.pickRow(list, 0);
            assertEquals(PhotovoltaicPowerStationAc2.class.getName(), started(stations));
        }
        Api.pickRow(list, 0);
        Api.confirmAlert("非VIP用户每日最多查看10次");
        assertEquals(OpenVIPAc.class.getName(), started(stations));
    }

    /** Sends a form to the API stand-in as a web page would. */
    private void post(String path, String form) throws Exception {
        // Goes to the local loopback host on the server's port, as the web page's form would.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        // Writing to the output stream makes HttpURLConnection send a POST with the form as its
        // body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter reads the whole body as one token, which must contain a status of
        // 200; an empty body makes next throw.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"status\":200"));
    }
}
