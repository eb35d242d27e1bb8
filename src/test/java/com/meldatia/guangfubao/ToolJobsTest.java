/*
 * Runs the tool screens through Robolectric: the cost calculator via quote, the investment map
 * with tapped points, the sunshine lookup with its map and search, and the home city on the main
 * page. Tests that need a position set the "location" system property as latitude,longitude, and
 * noLocation clears it after each test so no later test inherits one; without it the fix fails.
 * Screens started with startActivity are built from the captured intent, and their results are
 * delivered back with receiveResult.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.user.PreferenceStore;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.meldatia.entity.HomeAddressEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tools: cost calculator, investment map, sunshine lookup, home city. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    @Before
    public void startApi() {
        Api.server();
    }

    @After
    public void noLocation() {
        System.clearProperty("location");
    }

    /** Types the roof and taps the quote button; true if the result screen opened once the reply came. */
    static boolean quote(IsolarDrawActivity draw, String roof, String area, String capacity) {
        // The roof type is chosen by tapping its label; area and capacity are then set directly,
        // and an empty capacity leaves the calculator to derive one from the area.
        Api.tapText(draw, roof);
        ((EditText) draw.findViewById(R.id.edit_area)).setText(area);
        ((EditText) draw.findViewById(R.id.edit_num)).setText(capacity);
        draw.findViewById(R.id.tv_result).performClick();
        // The wait is for the loading dialog to close, so the reply has been handled before the
        // started-activity check.
        Api.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading wheel
        // Only peeked, so the caller can still take the result screen with Api.nextActivity.
        return shadowOf(draw).peekNextStartedActivity() != null;
    }

    @Test
    public void costCalculatorAndFreeQuote() {
        // Api.mainAtTab(3) opens the main screen on tab index 3, where 造价测算 is tapped.
        MainAc main = Api.mainAtTab(3);
        Api.tapText(main, "造价测算");
        final IsolarDrawActivity draw = Api.nextActivity(main, IsolarDrawActivity.class);
        assertEquals("造价测算", Api.text(draw, R.id.tv_actionbar_title));
        draw.findViewById(R.id.tv_result).performClick();
        // With no area the result button only toasts 请输入屋顶面积.
        assertEquals("请输入屋顶面积", ShadowToast.getTextOfLatestToast());

        assertTrue(quote(draw, "瓦面坡屋顶", "100", ""));
        CalculatorResultActivity result = Api.nextActivity(draw, CalculatorResultActivity.class);
        // From 100 m² of tiled pitched roof: 12.50 kW is 8 m² a kW, 6.25万元 is 5000 元 a kW, 13750 度
        // is 1100 h × 12.5 kW, and 11000 元 is 0.8 元 a kWh.
        assertEquals("12.50kW", Api.calculatorResult(result, R.id.in_install_num));
        assertEquals("6.25万元", Api.calculatorResult(result, R.id.in_cost));
        assertEquals("13750.00度", Api.calculatorResult(result, R.id.in_electric_year));
        assertEquals("11000.00元", Api.calculatorResult(result, R.id.in_income_year));
        assertEquals("25.02万元", Api.calculatorResult(result, R.id.in_income_total));

        result.findViewById(R.id.tv_join).performClick();
        // Joining from the result screen without a login starts LoginAc with a 请登录 toast.
        assertEquals(LoginAc.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void investmentMappingOnAMap() {
        // Api.SHANGHAI as the location puts the map first on Shanghai.
        System.setProperty("location", Api.SHANGHAI);
        MainAc main = Api.mainAtTab(0);
        Api.tapText(main, "造价测算");
        final IsolarDrawActivity draw = Api.nextActivity(main, IsolarDrawActivity.class);
        Api.tapText(draw, "投资测绘");
        // Taps on the map need it laid out, so the wait is for a non-zero width.
        Api.until(() -> draw.findViewById(R.id.map_invest) != null && draw.findViewById(R.id.map_invest).getWidth() > 0);
        View map = draw.findViewById(R.id.map_invest);

        // the map is on my location (Shanghai); the search icon moves it to Hangzhou
        draw.findViewById(R.id.img_open_popupmenu).performClick();
        // The search screen is started without a result request, but its intent is still used to
        // build it and to deliver its answer.
        Intent searchIntent = shadowOf(draw).getNextStartedActivity();
        SearchAddressAc search = Robolectric.buildActivity(SearchAddressAc.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("杭州");
        Api.tapText(search, "搜索");
        Api.tapText(search, "杭州市");
        shadowOf(draw).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        Api.tapText(draw, "测量");
        // The three taps make a right triangle with 100 px legs.
        Api.tapAt(map, 100, 100);
        Api.tapAt(map, 200, 100);
        Api.tapAt(map, 200, 200);
        Api.tapText(draw, "计算");
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE); // Meteonorm
        // The power field fills last, after the chosen data source has answered.
        Api.until(() -> Api.text(draw, R.id.tv_power_num).length() > 0);
        // a triangle of 100 px sides at zoom 20 in Hangzhou (Meteonorm 1163.8 h)
        assertEquals("96.26", Api.text(draw, R.id.tv_area_num));
        assertEquals("9.63", Api.text(draw, R.id.tv_capa_num)); // area / 10
        assertEquals("7.70", Api.text(draw, R.id.tv_inve_num)); // capacity × 8 / 10
        assertEquals("327.26", Api.text(draw, R.id.tv_power_num)); // hours × 292 × capacity / 10000
    }

    @Test
    public void sunshineHoursPriceAndSubsidy() {
        // Beijing's coordinates as the fix.
        System.setProperty("location", "39.9042,116.4074");
        MainAc main = Api.mainAtTab(0);
        Api.tapText(main, "日照时间：1460.2h"); // the hours block of the home page
        final GuangZhaoZhiShuAc sun = Api.nextActivity(main, GuangZhaoZhiShuAc.class);
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE); // the tip
        final View map = sun.findViewById(R.id.bmapView);
        // The info window is built into the map view once the lookup returns, so its fields are
        // found through the map.
        Api.until(() -> map.findViewById(R.id.tv_rzsj_nasa) != null);
        assertEquals("北京市", Api.text(map, R.id.tv_privnce_bdinflater));
        assertEquals("1460.2h", Api.text(map, R.id.tv_rzsj_nasa));
        // Beijing has a local subsidy of 0.30 元/kWh, shown in tv_subsidy2.
        assertEquals("北京市补贴：0.30元/kWh", Api.text(map, R.id.tv_subsidy2));
        // a tap beside the window reaches the map, which asks for the point tapped
        final String beijing = Api.text(map, R.id.tv_jingweidu_bdinflater);
        // The tap near the bottom-left corner misses the info window; the wait needs the window
        // rebuilt with changed coordinates.
        Api.tapAt(map, 10, map.getHeight() - 10);
        Api.until(() -> map.findViewById(R.id.tv_rzsj_nasa) != null
                && !Api.text(map, R.id.tv_jingweidu_bdinflater).equals(beijing));

        sun.findViewById(R.id.img_open_popupmenu).performClick();
        Intent searchIntent = shadowOf(sun).getNextStartedActivity();
        final SearchAddressAc search = Robolectric.buildActivity(SearchAddressAc.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("广东");
        Api.tapText(search, "搜索");
        final ListView list = (ListView) search.findViewById(R.id.lv_search_terms);
        Api.until(() -> list.getAdapter() != null);
        // Searching 广东 gives two results, one of them 深圳市.
        assertEquals(2, list.getAdapter().getCount());
        Api.tapText(search, "深圳市");
        // Picking a result finishes the search screen with its answer, which is then handed to the
        // lookup.
        assertTrue(search.isFinishing());
        shadowOf(sun).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The lookup recentres on Shenzhen and rebuilds the window with that city.
        Api.until(() -> map.findViewById(R.id.tv_rzsj_nasa) != null
                && Api.text(map, R.id.tv_city_bdinflater).equals("深圳市"));

        ((View) map.findViewById(R.id.tv_rzsj_nasa).getParent()).performClick();
        GuangZhaoDataDetails details = Api.nextActivity(sun, GuangZhaoDataDetails.class);
        assertEquals("广东省", Api.text(details, R.id.tv_province));
        assertEquals("22.55 , 114.07", Api.text(details, R.id.tv_jingweidu));
        assertEquals("1301.1h", Api.text(details, R.id.tv_nasa));
        assertEquals("1248.3h", Api.text(details, R.id.tv_mn));
        assertEquals("0.4530元/kWh", Api.text(details, R.id.tv_price));
        // Shenzhen shows both NASA and Meteonorm hours, a price and the national subsidy, but no
        // local subsidy, so tv_subsidy2 is hidden.
        assertEquals("国家补贴：0.42元/kWh", Api.text(details, R.id.tv_subsidy1));
        assertFalse(details.findViewById(R.id.tv_subsidy2).isShown());
    }

    @Test
    public void homeCityAndItsSunshineHours() {
        // With a login and the Shanghai fix the home page shows Shanghai and its hours.
        System.setProperty("location", Api.SHANGHAI);
        Api.logIn("13900001229");
        final MainAc main = Api.mainAtTab(0);
        Api.until(() -> Api.text(main, R.id.tv_sunning_time).length() > 0);
        assertEquals("上海市", Api.text(main, R.id.tv_city));
        assertEquals("日照时间：1262.7h", Api.text(main, R.id.tv_sunning_time));

        main.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        final AddressSelectorAc selector = Robolectric.buildActivity(AddressSelectorAc.class, pick).setup().get();
        final GridView hot = (GridView) selector.findViewById(R.id.gv_hot);
        // The hot-city grid loads five cities; the recent grid starts empty for this user.
        Api.until(() -> hot.getAdapter().getCount() == 5);
        assertEquals(0, ((GridView) selector.findViewById(R.id.gv_nearby)).getAdapter().getCount());
        Api.tapText(selector, "苏州市");
        // Tapping a city finishes the selector; its result is handed to the main screen, which
        // then shows the hours for Suzhou.
        Api.until(() -> selector.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Api.until(() -> Api.text(main, R.id.tv_sunning_time).equals("日照时间：1338.9h"));
        assertEquals("苏州市", Api.text(main, R.id.tv_city));

        // the city is now in my history, and clearing empties it
        main.findViewById(R.id.tv_city).performClick();
        final AddressSelectorAc again = Api.nextActivity(main, AddressSelectorAc.class);
        final GridView history = (GridView) again.findViewById(R.id.gv_nearby);
        Api.until(() -> history.getAdapter().getCount() == 1);
        assertEquals("苏州市", history.getAdapter().getItem(0));
        Api.tapText(again, "清除最近访问");
        Api.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After 清除成功 the recent grid is empty and the clear label's text is blank.
        assertEquals(0, history.getAdapter().getCount());
        assertEquals("", Api.text(again, R.id.tv_clear));
    }

    @Test
    public void calculatorRoofTypesTypedCapacityAndLimits() {
        IsolarDrawActivity draw = Robolectric.buildActivity(IsolarDrawActivity.class).setup().get();
        EditText area = (EditText) draw.findViewById(R.id.edit_area);
        area.setText("12.34");
        area.append("5");
        assertEquals("12.34", area.getText().toString()); // two decimals at most

        // a flat roof needs 10 m² a kW; a typed capacity counts instead; an area of 0 gets no quote
        assertTrue(quote(draw, "混凝土平顶", "100", ""));
        assertEquals("10.00kW", Api.calculatorResult(Api.nextActivity(draw, CalculatorResultActivity.class), R.id.in_install_num));
        assertTrue(quote(draw, "混凝土平顶", "100", "5"));
        CalculatorResultActivity typed = Api.nextActivity(draw, CalculatorResultActivity.class);
        assertEquals("5.00kW", Api.calculatorResult(typed, R.id.in_install_num));
        // A typed 5 kW on a flat roof costs 2.75万元, 5500 元 a kW, against 5000 元 a kW for the tiled
        // roof in costCalculatorAndFreeQuote.
        assertEquals("2.75万元", Api.calculatorResult(typed, R.id.in_cost));
        assertFalse(quote(draw, "混凝土平顶", "0", ""));
    }

    @Test
    public void investMapNeedsThreePointsAndFallsBackToNasa() {
        System.setProperty("location", "29.6626,91.1119"); // Lhasa: NASA hours only
        final IsolarDrawActivity draw = Robolectric.buildActivity(IsolarDrawActivity.class).setup().get();
        Api.tapText(draw, "投资测绘");
        Api.until(() -> draw.findViewById(R.id.map_invest) != null && draw.findViewById(R.id.map_invest).getWidth() > 0);
        View map = draw.findViewById(R.id.map_invest);
        Api.tapText(draw, "测量");
        Api.tapAt(map, 100, 100);
        Api.tapAt(map, 200, 100);
        Api.tapAt(map, 200, 200);
        // Undo drops the third point, leaving two, and 计算 with two points only toasts 请绘制图形.
        Api.tapText(draw, "撤销");
        Api.tapText(draw, "计算");
        assertEquals("请绘制图形", ShadowToast.getTextOfLatestToast());

        // Tapping the third point again restores the triangle.
        Api.tapAt(map, 200, 200);
        Api.tapText(draw, "计算");
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE); // Meteonorm
        Api.until(() -> "此处没有Meteonorm数据".equals(ShadowToast.getTextOfLatestToast()));
        // With no Meteonorm hours the power stays 0.
        assertEquals("0", Api.text(draw, R.id.tv_power_num));
        Api.tapText(draw, "计算");
        Api.pressAlertButton(DialogInterface.BUTTON_NEGATIVE); // NASA
        // NASA hours exist at this point, so the power moves off 0.
        Api.until(() -> !Api.text(draw, R.id.tv_power_num).equals("0"));
        assertEquals("552.14", Api.text(draw, R.id.tv_power_num)); // 1953.4 h × 292 × 9.68 kW / 10000
    }

    @Test
    public void sunshineLookupWhereThereIsNoDataOrNoPlace() {
        System.setProperty("location", "30.6799,104.0679"); // Chengdu: not in the sunshine table
        GuangZhaoZhiShuAc sun = Robolectric.buildActivity(GuangZhaoZhiShuAc.class).setup().get();
        // For a point outside the sunshine table the lookup only toasts and builds no info window.
        Api.until(() -> "暂无该地区的光照数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(sun.findViewById(R.id.tv_rzsj_nasa));

        SearchAddressAc search = Robolectric.buildActivity(SearchAddressAc.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_search)).setText("火星");
        Api.tapText(search, "搜索");
        // A search with no match toasts 未搜索到你所查询的信息!.
        Api.until(() -> "未搜索到你所查询的信息!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sunshineLookupWithAFailedFixDoesNotGoToZeroZero() {
        // no "location" property: the fix fails and carries no place
        GuangZhaoZhiShuAc sun = Robolectric.buildActivity(GuangZhaoZhiShuAc.class).setup().get();
        // Idling lets the failed fix be handled before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        View map = sun.findViewById(R.id.bmapView);
        // The map centre is the geographic point under the middle pixel of the map view.
        LatLng centre = ((TextureMapView) map).getMap().getProjection()
                .fromScreenLocation(new Point(map.getWidth() / 2, map.getHeight() / 2));
        // At least one coordinate lies more than one degree from zero, so the map is not left at
        // 0,0.
        assertTrue(Math.abs(centre.latitude) > 1 || Math.abs(centre.longitude) > 1);
    }

    @Test
    public void homeCityNeedsAFixALoginAKnownCityAndALiveAccount() {
        final MainAc main = Api.mainAtTab(0);
        // Without a fix the city reads ——, the hours stay empty and tapping the city asks for a
        // login.
        Api.until(() -> Api.text(main, R.id.tv_city).equals("——")); // no location fix
        assertEquals("", Api.text(main, R.id.tv_sunning_time));
        main.findViewById(R.id.tv_city).performClick();
        assertEquals(LoginAc.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Api.logIn("13900001229");
        main.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Gson's lenient parsing accepts the unquoted keys; the city is one the app does not know.
        HomeAddressEntity unknown = new Gson().fromJson("{province: '火星省', city: '火星市', county: '一区'}", HomeAddressEntity.class);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("HomeAddress", unknown));
        // An unknown city toasts 无该城市信息 and leaves the city as ——.
        Api.until(() -> "无该城市信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("——", Api.text(main, R.id.tv_city));

        PreferenceStore.UserPrefs.setUserId("999999"); // an account the server does not have
        main.findViewById(R.id.tv_city).performClick();
        final AddressSelectorAc stale = Api.nextActivity(main, AddressSelectorAc.class);
        // With id 999999 the selector closes at once, toasts a login request and starts LoginAc.
        Api.until(() -> stale.isFinishing());
        assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAc.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }
}
