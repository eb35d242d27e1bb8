/*
 * Exercises the station features under Robolectric against a server started before each test:
 * linking a home station, applying for monitoring access, listing, adding and editing monitored
 * stations, handling fault reminders, drilling through station maps and the lock-screen card. The
 * helpers act for the user's hands. pickerList waits for a selector dialog, field and edit reach
 * into form rows, and photo feeds a camera capture through the picture picker. Because each screen
 * is a separate Robolectric activity, result delivers a finished screen's result back to its
 * caller by hand. Map taps go through tapAt, which turns coordinates into pixels and spaces taps
 * using the static lastTap. Tests that fix coordinates set the "location" system property, which
 * is cleared after each test.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import com.google.gson.JsonObject;
import com.meldatia.service.screen.ScreenService;
import com.meldatia.view.picture.PictureActivity;
import com.meldatia.view.picture.PictureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My station, monitoring access, monitored stations, fault reminders, station maps, lock-screen card. */
@RunWith(RobolectricTestRunner.class)
public class MyStationJobsTest {

    @Before
    public void startApi() {
        // Runs before every test, so each one signs in against a freshly started server.
        Api.server();
    }

    @After
    public void leaveNoFix() {
        // Some tests set this property to fix the coordinates that location-based screens receive.
        // Clearing it after every test, including one that failed midway, keeps one test's
        // coordinates from reaching the next.
        System.clearProperty("location");
    }

    /** The list of the picker dialog shown last, once it holds that many rows. */
    private static ListView pickerList(int rows) {
        // The conditions are chained so each lookup runs only once the one before it is non-null.
        // The wait ends only when the row count equals rows exactly, so a wrong count keeps it
        // waiting rather than returning the list.
        Api.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector)).getAdapter() != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector)).getAdapter().getCount() == rows);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selector);
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void result(Activity from, Activity to) {
        // The screen must already have finished, which is where its result code and data come
        // from. Passing the intent that started it lets Robolectric find the request that `to`
        // made, so the right request code is delivered.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The text view of a form row (a picker field). */
    private static TextView field(Activity a, int row) {
        // Picker rows keep their value in a text view inside the included row layout, so the
        // lookup goes through the row id first.
        return (TextView) a.findViewById(row).findViewById(R.id.tv_company_add_content);
    }

    /** The input of a form row. */
    private static EditText edit(Activity a, int row) {
        // Typed rows keep their input inside the included row layout, reached through the row id
        // in the same way.
        return (EditText) a.findViewById(row).findViewById(R.id.et_dianzhan_add_content);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Adds a photo through the app's picker: its camera cell, and the camera's answer as a device sends it. */
    private static void photo(Activity screen) throws Exception {
        PictureView pictures = (PictureView) screen.findViewById(R.id.pv_picture);
        // The last cell of the picture grid is the add cell, hence getCount() − 1. No view is
        // passed because the click is handled by position.
        pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
        PictureActivity picker = Api.nextActivity(screen, PictureActivity.class);
        ((GridView) picker.findViewById(R.id.gv_list)).performItemClick(null, 0, 0);
        // Picking grid cell 0 in the picker must start the camera intent, which the assertion
        // checks.
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo where the picker's FileProvider address points
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT uri's path starts with /external_files/. Stripping it leaves the name
        // relative to the app's external files directory, where the file must exist before the
        // picker reads it.
        File file = new File(picker.getExternalFilesDir(null), output.getPath().replaceFirst("^/external_files/", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            // A 16×16 PNG is enough to count as a taken photo.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera's result carries no data, since the image is already written at the output
        // address. The picker's own result is then passed back to the screen.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        result(picker, screen);
    }

    /**
     * Time of the last map tap in milliseconds. It is static, so the spacing holds across tests in
     * one run.
     */
    private static long lastTap;

    /** A tap in the middle of the map view, a second after the last one (the map ignores quicker taps). */
    private static void tapMiddle(View map) throws InterruptedException {
        tapAt(map, centre(map));
    }

    /** A tap where the point shows on the map, a second after the last one. */
    private static void tapAt(View map, LatLng point) throws InterruptedException {
        // Sleeps for whatever is left of 1100 ms since the last tap. With no earlier tap, lastTap
        // is 0, the difference is negative, and Math.max turns it into 0.
        Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        LatLng middle = centre(map);
        // The map point at the top-left pixel. Its difference from the centre gives the degrees
        // covered by half the width and by half the height.
        LatLng corner = ((TextureMapView) map).getMap().getProjection().fromScreenLocation(new Point(0, 0));
        // Maps the point to pixels, treating the projection as linear: x = width/2 × (1 + Δlon /
        // (centre lon − corner lon)). With width 1000, centre 121.5, corner 121.4 and point
        // 121.55, x = 500 × 1.5 = 750. The corner lies north of the centre, so the latitude ratio
        // changes sign and a northern point lands above the middle: height 800, centre 31.2,
        // corner 31.3 and point 31.25 give y = 400 × 0.5 = 200.
        Api.tapAt(map, (float) (map.getWidth() / 2.0 * (1 + (point.longitude - middle.longitude) / (middle.longitude - corner.longitude))),
                (float) (map.getHeight() / 2.0 * (1 + (point.latitude - middle.latitude) / (middle.latitude - corner.latitude))));
    }

    /** The point in the middle of the map view. */
    private static LatLng centre(View map) {
        // Reads the centre through the same projection that tapAt uses, so tapping here hits the
        // middle pixel.
        return ((TextureMapView) map).getMap().getProjection().fromScreenLocation(new Point(map.getWidth() / 2, map.getHeight() / 2));
    }

    @Test
    public void linkMyHomeStationSeeItsYieldAndUnlink() {
        Api.logInNewUser();
        // The controller is kept so the main screen can be paused and resumed, which makes it
        // reload after the link.
        ActivityController<MainAc> mainCtl = Robolectric.buildActivity(MainAc.class).setup();
        MainAc main = mainCtl.get();
        Api.switchTab(main, 2);
        main.findViewById(R.id.in_luck_attention).performClick();
        BuildStationAc build = Api.nextActivity(main, BuildStationAc.class);
        Api.click(build, R.id.tv_luck_search);
        // An empty search is refused with a toast, and no screen opens.
        assertTrue(Api.latestToastIs("请输入搜索内容"));
        ((EditText) build.findViewById(R.id.edit_search_station)).setText("张");
        Api.click(build, R.id.tv_luck_search);
        LuckSearchAc search = Api.nextActivity(build, LuckSearchAc.class);
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        // The keyword matches two stations; row 0 is the one linked.
        Api.until(() -> results.getAdapter().getCount() == 2);
        Api.pickRow(results, 0);
        ConfirmAttentionAc confirm = Api.nextActivity(search, ConfirmAttentionAc.class);
        Api.click(confirm, R.id.tv_luck_confirm);
        Api.until(() -> Api.latestToastIs("关联成功"));
        // Confirming the link starts the main screen again.
        assertEquals(MainAc.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // back on the 福利 tab its header tells the linked station's yield of the day
        mainCtl.pause().resume();
        // The header reloads on resume, so the wait covers that reload; the same yield appears
        // later as 18.60 on the station screen.
        Api.until(() -> Api.text(main, R.id.tv_inf_luck_title).startsWith("您关联的5.2kW家庭光伏电站"));
        assertTrue(Api.text(main, R.id.tv_inf_luck_title).contains("当天发电量18.6度"));
        main.findViewById(R.id.in_luck_attention).performClick();
        AttentionPowerAc station = Api.nextActivity(main, AttentionPowerAc.class);
        Api.until(() -> Api.text(station, R.id.tv_actionbar_title).equals("张伟的居民电站"));
        assertEquals("已关联", Api.text(station.findViewById(R.id.in_appointment), R.id.tv_details_title));
        assertEquals("18.60度", Api.text(station.findViewById(R.id.in_station_data_power), R.id.tv_details_data_top_num));

        station.findViewById(R.id.in_appointment).performClick();
        // Confirming the dialog that opens from the linked row removes the link, and the station
        // screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Api.until(() -> Api.latestToastIs("取消关联"));
        assertTrue(station.isFinishing());
    }

    @Test
    public void applyForMonitoringPermission() {
        Api.logInNewUser();
        // On tab 1, an account without monitoring permission is asked whether to apply, and
        // confirming opens the request form.
        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_control_operate).performClick();
        Api.confirmAlert("您还未申请监控接入权限，是否前去申请？");
        RequestDZAc apply = Api.nextActivity(main, RequestDZAc.class);

        // An empty submit stops at the name, the first field checked.
        Api.click(apply, R.id.bt_confirm);
        assertTrue(Api.latestToastIs("请输入用户姓名"));
        ((EditText) apply.findViewById(R.id.in_request_user_name).findViewById(R.id.et_dianzhan_add_content)).setText("陈晨");
        apply.findViewById(R.id.in_request_company_name).findViewById(R.id.tv_company_add_content).performClick();
        // Company and job are each chosen from a two-row picker.
        Api.pickRow(pickerList(2), 1);
        apply.findViewById(R.id.in_request_company_job).findViewById(R.id.tv_company_add_content).performClick();
        Api.pickRow(pickerList(2), 0);
        EditText phone = (EditText) apply.findViewById(R.id.in_request_user_phone).findViewById(R.id.et_dianzhan_add_content);
        // A 7-digit number is refused, and the 11-digit one after it passes.
        phone.setText("1380000");
        Api.click(apply, R.id.bt_confirm);
        assertTrue(Api.latestToastIs("请输入正确手机号"));
        phone.setText("13800000011");
        Api.click(apply, R.id.bt_confirm);
        // A successful submit shows an alert that must be confirmed before the form finishes.
        Api.confirmAlert("申请已提交，我们会尽快审核，请耐心等待");
        assertTrue(apply.isFinishing());

        // the application is under review now
        main.findViewById(R.id.ll_control_operate).performClick();
        // Tapping the entry again now reports the pending review instead of opening the form.
        Api.until(() -> Api.latestToastIs("您的申请正在审核中，请耐心等待"));
    }

    @Test
    public void listSearchAddAndEditMonitoredStations() throws Exception {
        // Permission "1" lets the entry open the station list directly.
        Api.logInNewUser().addProperty("permission", "1");
        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_control_operate).performClick();
        StationsAc stations = Api.nextActivity(main, StationsAc.class);
        ListView list = (ListView) stations.findViewById(R.id.lv_station);
        // The wait needs at least seven rows rather than an exact count.
        Api.until(() -> list.getAdapter().getCount() >= 7);
        com.meldatia.view.SearchView search = (com.meldatia.view.SearchView) stations.findViewById(R.id.search_station);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.performClick();
        // Searching with an empty box is refused with a toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Api.latestToastIs("请输入搜索数据"));
        keyword.setText("张");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword narrows the list to two rows.
        Api.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("张丽的居民电站", Api.rowText(list, 1, R.id.tv_station_list_mane));

        // a new station: the location stand-in gives its coordinates
        System.setProperty("location", "31.20,121.59");
        // The add button's intent is built into a screen by the test itself, so the new screen
        // runs with the same extras.
        Api.click(stations, R.id.img_open_popupmenu);
        Intent addIntent = shadowOf(stations).getNextStartedActivity();
        AddStationAc add = Robolectric.buildActivity(AddStationAc.class, addIntent).setup().get();
        // Coordinates read back longitude first, with Java's double formatting: "31.20,121.59"
        // becomes 121.59,31.2.
        Api.until(() -> Api.text(add, R.id.tv_station_lan).equals("121.59,31.2"));
        field(add, R.id.in_add_station_type).performClick();
        Api.pickRow(pickerList(3), 1);
        // Row 1 of the type picker is refused with a toast, and the field keeps the resident type.
        assertTrue(Api.latestToastIs("抱歉，工商业电站还未开放哦！"));
        assertEquals("居民电站", text(field(add, R.id.in_add_station_type)));
        field(add, R.id.in_add_station_name).performClick();
        Api.pickRow(pickerList(2), 0);
        field(add, R.id.in_add_station_brand).performClick();
        Api.pickRow(pickerList(2), 0);
        edit(add, R.id.in_add_user_name).setText("陈晨");
        // The arrow beside the name looks up users by the name typed. Picking row 0 fills the
        // serial field.
        add.findViewById(R.id.in_add_user_name).findViewById(R.id.iv_add_station_right).performClick();
        Api.pickRow(pickerList(2), 0);
        assertEquals("GW6500-H01", edit(add, R.id.in_add_station_sn).getText().toString());
        // The unit label on the serial row opens a help screen whose title follows the page shown.
        add.findViewById(R.id.in_add_station_sn).findViewById(R.id.tv_unit).performClick();
        SnAc help = Api.nextActivity(add, SnAc.class);
        ((ViewPager) help.findViewById(R.id.vp_img)).setCurrentItem(1);
        assertEquals("艾伏", Api.text(help, R.id.tv_actionbar_title));

        field(add, R.id.in_add_station_address).performClick();
        XuanZeDiQuAc2 region = Api.nextActivity(add, XuanZeDiQuAc2.class);
        ListView regions = (ListView) region.findViewById(R.id.lv_area_wdshdz);
        // Each pick reloads the list with the next level. The wait checks row 0's name so that a
        // pick never lands on the previous level's rows.
        for (String name : new String[]{"上海市", "上海城区", "浦东新区"}) {
            Api.until(() -> regions.getAdapter() != null && regions.getAdapter().getCount() > 0 && name.equals(Api.rowText(regions, 0, R.id.tv_areaname_wdshdz)));
            Api.pickRow(regions, 0);
        }
        // The region screen finishes after the last level, and its result fills the address with
        // the three names joined by spaces.
        result(region, add);
        assertEquals("上海市 上海城区 浦东新区", text(field(add, R.id.in_add_station_address)));
        field(add, R.id.in_add_station_second_address).performClick();
        VillagesTownsAc village = Api.nextActivity(add, VillagesTownsAc.class);
        ListView villages = (ListView) village.findViewById(R.id.lv_villages_towns);
        for (String name : new String[]{"张江镇", "环东村"}) {
            Api.until(() -> villages.getAdapter() != null && villages.getAdapter().getCount() > 0
                    && name.equals(Api.rowText(villages, 0, R.id.tv_areaname_wdshdz)));
            Api.pickRow(villages, 0);
        }
        result(village, add);
        assertEquals("张江镇 环东村", text(field(add, R.id.in_add_station_second_address)));

        // A commit with one photo is refused; the second photo lets it through.
        photo(add);
        Api.click(add, R.id.tv_commit);
        assertTrue(Api.latestToastIs("最少上传两张图片"));
        photo(add);
        Api.click(add, R.id.tv_commit);
        Api.until(() -> Api.latestToastIs("添加成功!"));
        result(add, stations);
        // The list reloads after the result, and the new station is read from its last row.
        Api.until(() -> list.getAdapter().getCount() >= 8);
        int row = list.getAdapter().getCount() - 1;
        assertEquals("陈晨的居民电站", Api.rowText(list, row, R.id.tv_station_list_mane));

        // the station just added opens read-only; 修改 unlocks it, a map pick moves it
        Api.pickRow(list, row);
        // Opening an existing station uses the same screen, loaded with its saved coordinates,
        // name and two photos, and with its inputs disabled.
        AddStationAc edit = Api.nextActivity(stations, AddStationAc.class);
        Api.until(() -> Api.text(edit, R.id.tv_station_lan).equals("121.59,31.2"));
        assertEquals("陈晨", edit(edit, R.id.in_add_user_name).getText().toString());
        assertEquals(2, ((PictureView) edit.findViewById(R.id.pv_picture)).getData().size());
        assertTrue(!edit(edit, R.id.in_add_station_price).isEnabled());
        // tv_confirm unlocks the fields for editing.
        Api.click(edit, R.id.tv_confirm);
        edit(edit, R.id.in_add_station_price).setText("0.98");
        // New coordinates for the location screen to pick up and return.
        System.setProperty("location", "31.21,121.60");
        Api.click(edit, R.id.tv_station_lan_update);
        RequestLcationAc where = Api.nextActivity(edit, RequestLcationAc.class);
        Api.until(() -> true);
        Api.click(where, R.id.btn_confirm);
        result(where, edit);
        // "31.21,121.60" reads back as 121.6,31.21.
        assertEquals("121.6,31.21", Api.text(edit, R.id.tv_station_lan));
        Api.click(edit, R.id.tv_commit);
        Api.until(() -> Api.latestToastIs("修改成功!"));
        // The same row is reopened after the result, so the price and coordinates are checked as
        // the server returns them, not as they were left in the form.
        result(edit, stations);
        Api.until(() -> true);
        Api.pickRow(list, row);
        AddStationAc again = Api.nextActivity(stations, AddStationAc.class);
        Api.until(() -> Api.text(again, R.id.tv_station_lan).equals("121.6,31.21"));
        assertEquals("0.98", edit(again, R.id.in_add_station_price).getText().toString());
    }

    @Test
    public void filterAndHandleFaultReminders() throws Exception {
        Api.logInNewUser().addProperty("permission", "1");
        MainAc main = Api.mainAtTab(1);
        View entry = main.findViewById(R.id.ll_remind_operate);
        Api.until(() -> entry.getVisibility() == View.VISIBLE);
        // Parses the open reminder count from text such as "3个" into 3, so the end of the test can
        // expect "2个".
        final int open = Integer.parseInt(Api.text(main, R.id.tv_remind_station_num).replace("个", ""));
        entry.performClick();
        RemindTypeAc types = Api.nextActivity(main, RemindTypeAc.class);
        ListView typeList = (ListView) types.findViewById(R.id.lv_remind);
        // Four station types are listed, and row 0 is the resident one.
        Api.until(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 4);
        assertEquals("居民电站", Api.rowText(typeList, 0, R.id.tv_remind_station));
        Api.pickRow(typeList, 0);
        // The controller is kept so the list can be resumed to reload after the reminder is
        // handled.
        ActivityController<RemindsAc> remindsCtl = Api.nextActivityController(types, RemindsAc.class);
        RemindsAc reminds = remindsCtl.get();
        ListView list = (ListView) reminds.findViewById(R.id.lv_history);
        Api.until(() -> list.getAdapter().getCount() == 3);
        Api.click(reminds, R.id.tv_time);
        // Time filter row 0 narrows the three reminders to one.
        Api.pickRow(pickerList(3), 0);
        Api.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("张丽的居民电站", Api.rowText(list, 0, R.id.tv_remind_title));
        assertEquals("未处理", Api.rowText(list, 0, R.id.tv_remind_statue));

        Api.pickRow(list, 0);
        // The controller is kept so the details can be resumed to reload once the handling is
        // submitted.
        ActivityController<RemindDetailsAc> detailsCtl = Api.nextActivityController(reminds, RemindDetailsAc.class);
        RemindDetailsAc details = detailsCtl.get();
        Api.until(() -> Api.text(details, R.id.tv_remind_station_name).equals("张丽的居民电站"));
        assertEquals("逆变器离线", Api.text(details.findViewById(R.id.in_remind_question), R.id.tv_remind_content));
        assertEquals("13800000002", Api.text(details.findViewById(R.id.in_remind_phone), R.id.tv_remind_content));
        Api.click(details, R.id.tv_remind_change);
        RemindStationAc handle = Api.nextActivity(details, RemindStationAc.class);
        // Commit checks run in order: the handling text, then the result, then a photo, so each
        // toast needs the earlier inputs filled.
        Api.click(handle, R.id.tv_commit);
        assertTrue(Api.latestToastIs("请输入处理事项"));
        edit(handle, R.id.in_add_station_manage).setText("重启逆变器，通信已恢复");
        field(handle, R.id.in_add_deal_result).performClick();
        Api.pickRow(pickerList(2), 0);
        Api.click(handle, R.id.tv_commit);
        assertTrue(Api.latestToastIs("请上传检测图片"));
        photo(handle);
        Api.click(handle, R.id.tv_commit);
        Api.until(() -> Api.latestToastIs("提交成功"));
        assertTrue(handle.isFinishing());

        // back on the details the record shows in the history; back on the list, the new state
        detailsCtl.pause().resume();
        // After the resume the history holds the submitted record, and the state row reads 已解决.
        ListView history = (ListView) details.findViewById(R.id.lv_history);
        Api.until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("已解决", Api.text(details.findViewById(R.id.in_remind_state), R.id.tv_remind_content));
        Api.pickRow(history, 0);
        CustomHistoryAc record = Api.nextActivity(details, CustomHistoryAc.class);
        Api.until(() -> Api.text(record, R.id.tv_custom_history_control_content).equals("重启逆变器，通信已恢复"));
        assertEquals("处理状态：已解决", Api.text(record, R.id.tv_custom_history_result));
        // The record keeps the one photo added during handling.
        assertEquals(1, ((PictureView) record.findViewById(R.id.pv_picture)).getData().size());
        // Resuming the reminder list reloads it, and the handled row now shows the new state.
        remindsCtl.pause().resume();
        Api.until(() -> "已解决".equals(Api.rowText(list, 0, R.id.tv_remind_statue)));
        // the station tab counts one open reminder less
        MainAc again = Api.mainAtTab(1);
        Api.until(() -> Api.text(again, R.id.tv_remind_station_num).equals((open - 1) + "个"));
    }

    @Test
    public void drillDownTheStationMapAndSearchIt() throws Exception {
        Api.logInNewUser();
        ResidentMapAc mapAc = Robolectric.buildActivity(ResidentMapAc.class).setup().get();
        TextureMapView map = (TextureMapView) mapAc.findViewById(R.id.map_resident);
        // The map opens at zoom 9, the top level, where going back is refused.
        Api.until(() -> map.getMap().getMapStatus().zoom == 9f);
        Api.click(mapAc, R.id.iv_back);
        assertTrue(Api.latestToastIs("已是最顶部层级"));
        // a tap on the marker in the middle opens the level below it: city, county, town, stations
        for (float zoom : new float[]{10f, 11f, 13f, 16f}) {
            // Each tap on the centre marker steps down one level: zoom 10, 11, 13, then 16 for
            // single stations. Waiting for each zoom lets the next tap find that level's markers.
            tapMiddle(map);
            Api.until(() -> map.getMap().getMapStatus().zoom == zoom);
        }
        // At station level the map centres on the station's latitude, 31.21.
        assertEquals(31.21, centre(map).latitude, 1e-6);
        tapMiddle(map);
        // The station card is a DialogFragment added under the tag "resident".
        Api.until(() -> mapAc.getSupportFragmentManager().findFragmentByTag("resident") != null);
        Dialog card = ((DialogFragment) mapAc.getSupportFragmentManager().findFragmentByTag("resident")).getDialog();
        Api.until(() -> text(card.findViewById(R.id.tv_title)).equals("张伟的居民电站"));
        assertEquals("今日发电量：19度", text(card.findViewById(R.id.tv_today_electric)));
        card.findViewById(R.id.tv_look_details).performClick();
        Intent details = shadowOf(mapAc).getNextStartedActivity();
        assertEquals(PhotovoltaicPowerStationAc2.class.getName(), details.getComponent().getClassName());
        // The details screen receives the station id as a string extra, "301".
        assertEquals("301", details.getStringExtra("id"));

        // 闵行区 has a 张江镇 too (seed): tapped after 浦东新区's, it shows its own stations
        Api.click(mapAc, R.id.iv_back);
        // One back press from station level returns to zoom 9.
        Api.until(() -> map.getMap().getMapStatus().zoom == 9f);
        for (float zoom : new float[]{10f, 11f}) {
            tapMiddle(map);
            Api.until(() -> map.getMap().getMapStatus().zoom == zoom);
        }
        // Instead of the centre marker, this taps the other town's marker at its own coordinates.
        // The centre of 31.16 at zoom 16 shows that town's stations were opened, not those of the
        // first town.
        tapAt(map, new LatLng(31.11, 121.38));
        Api.until(() -> map.getMap().getMapStatus().zoom == 13f);
        tapMiddle(map);
        Api.until(() -> map.getMap().getMapStatus().zoom == 16f);
        assertEquals(31.16, centre(map).latitude, 1e-6);

        Api.click(mapAc, R.id.img_search);
        ResidentSearchAc search = Api.nextActivity(mapAc, ResidentSearchAc.class);
        // Searching with an empty box is refused with a toast.
        Api.click(search, R.id.iv_search);
        assertTrue(Api.latestToastIs("请输入电站名称"));
        ((EditText) search.findViewById(R.id.edit_search)).setText("李");
        Api.click(search, R.id.iv_search);
        ListView results = (ListView) search.findViewById(R.id.lv_resident_search);
        Api.until(() -> results.getAdapter().getCount() == 1);
        assertEquals("李强的居民电站", Api.rowText(results, 0, R.id.tv_power_station));
        Api.pickRow(results, 0);
        // Picking a result finishes the search screen. Its result zooms the map to 17, centred on
        // that station's longitude of 121.71.
        result(search, mapAc);
        assertEquals(17f, map.getMap().getMapStatus().zoom, 0);
        assertEquals(121.71, centre(map).longitude, 1e-6);
    }

    @Test
    public void findAStationWithAFaultOnTheMap() throws Exception {
        Api.logInNewUser();
        // Fixes the coordinates that the map centres on when it opens.
        System.setProperty("location", "31.22,121.54");
        UnusualStationAc mapAc = Robolectric.buildActivity(UnusualStationAc.class).setup().get();
        TextureMapView map = (TextureMapView) mapAc.findViewById(R.id.map_search);
        View card = mapAc.findViewById(R.id.in_unusual_detail);
        Api.until(() -> Math.abs(centre(map).latitude - 31.22) < 1e-6);
        // The search is typed only once the latest dialog has closed.
        Api.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // every station is on the map, before the search
        ((EditText) mapAc.findViewById(R.id.edit_search)).setText("张丽");
        Api.click(mapAc, R.id.rl_right);
        // The card appears once a search matches a faulty station.
        Api.until(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("张丽的居民电站", Api.text(mapAc, R.id.tv_remind_title));
        assertTrue(Api.text(mapAc, R.id.tv_remind_content).startsWith("逆变器离线 | "));

        // a tap beside the marker hides the card, a tap on it shows it again
        Api.tapAt(map, 5, 5);
        // A tap near the top-left corner, away from any marker, hides the card. tapMiddle then
        // lands on the found marker, which now sits at the centre.
        assertEquals(View.GONE, card.getVisibility());
        tapMiddle(map);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        RemindDetailsAc details = Api.nextActivity(mapAc, RemindDetailsAc.class);
        Api.until(() -> Api.text(details, R.id.tv_remind_station_name).equals("张丽的居民电站"));
        // The details screen gets the station type as its "type" extra.
        assertEquals("station_resident", details.getIntent().getStringExtra("type"));
    }

    @Test
    public void lockScreenCardShowsTodaysGeneration() {
        // The linked station is set directly on the account as id 303.
        Api.logInNewUser().addProperty("station", "303");
        // Once the service is created, a screen-off broadcast leads to the card screen being
        // started from the application.
        Robolectric.buildService(ScreenService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Api.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenStationAc.class.getName(), intent.getComponent().getClassName());
        // The card is built from the started intent, so it keeps its extras.
        ScreenStationAc card = Robolectric.buildActivity(ScreenStationAc.class, intent).setup().get();
        Api.until(() -> Api.text(card, R.id.tv_total_station_name).equals("电站名称：李强的居民电站"));
        View today = card.findViewById(R.id.in_screen_station);
        // Today's yield is shown on top, with the total yield below it.
        assertEquals("27.9度", Api.text(today, R.id.tv_details_data_top_num));
        assertEquals("8842.1度", Api.text(today, R.id.tv_details_data_bottom_num));
        assertEquals("总装机量：8.0kW", Api.text(card, R.id.tv_total_station_num));
        assertEquals("　小雨　16℃", Api.text(card, R.id.tv_total_station_weather));
        Api.click(card, R.id.iv_screen_cancel);
        assertTrue(card.isFinishing());
    }

    /** A refused application, a filter nothing matches, an unknown user, a card with no linked station. */
    @Test
    public void refusalsAndEmptyAnswers() {
        JsonObject user = Api.logInNewUser();
        // Permission "2" marks a refused application: the entry offers to reapply and opens the
        // request form.
        user.addProperty("permission", "2");
        MainAc main = Api.mainAtTab(1);
        main.findViewById(R.id.ll_control_operate).performClick();
        Api.confirmAlert("您的监控接入申请未通过，是否重新申请？");
        Api.nextActivity(main, RequestDZAc.class);

        user.addProperty("permission", "1");
        // With permission back to "1", the reminder list is started directly for the poor-station
        // type, which lists one reminder.
        Intent poor = new Intent(RuntimeEnvironment.getApplication(), RemindsAc.class)
                .putExtra("type", "station_poor").putExtra("title", "扶贫电站");
        RemindsAc reminds = Robolectric.buildActivity(RemindsAc.class, poor).setup().get();
        ListView list = (ListView) reminds.findViewById(R.id.lv_history);
        Api.until(() -> list.getAdapter().getCount() == 1);
        Api.click(reminds, R.id.tv_result);
        // Result filter row 1 matches nothing, so a toast appears and the list empties instead of
        // keeping the old row.
        Api.pickRow(pickerList(3), 1);
        Api.until(() -> Api.latestToastIs("暂无数据"));
        assertEquals(0, list.getAdapter().getCount());

        // With isAdd set, the form opens as a new station. A name that matches no user gets a
        // toast instead of a picker.
        AddStationAc add = Robolectric.buildActivity(AddStationAc.class,
                new Intent(RuntimeEnvironment.getApplication(), AddStationAc.class).putExtra("isAdd", true)).setup().get();
        edit(add, R.id.in_add_user_name).setText("无此人");
        add.findViewById(R.id.in_add_user_name).findViewById(R.id.iv_add_station_right).performClick();
        Api.until(() -> Api.latestToastIs("未找到该用户"));

        // Started with no extras and no linked station on the account, the card shows its empty
        // view and hides the station data.
        ScreenStationAc card = Robolectric.buildActivity(ScreenStationAc.class).setup().get();
        Api.until(() -> card.findViewById(R.id.rl_none).getVisibility() == View.VISIBLE
                && card.findViewById(R.id.in_screen_station).getVisibility() == View.GONE);
    }
}
