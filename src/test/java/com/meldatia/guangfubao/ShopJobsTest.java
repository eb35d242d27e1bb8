/*
 * Walks the shop and points screens end to end under Robolectric, the way a user would. Each test
 * logs in or seeds a JsonObject user record through Api and Shop, opens screens by tapping, and
 * waits with Api.until for the replies from the Api server. Each test then checks either the text
 * on screen or the user record the server changed. The record is shared with the server, so a test
 * can change it mid-run (for example, linking a station) and reload a screen with pause().resume()
 * to see the effect. Helpers at the end stand in for the camera, the address form and the
 * default-address marker.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.meldatia.server.Shop;
import com.meldatia.tool.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop and points jobs: web shop, materials catalogue, points, meter report, invite, points mall, addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Runs before every test, so each test starts with Api.server() already called.
     */
    @Before
    public void startApi() {
        Api.server();
    }

    @Test
    public void orderPremiumProductsInTheWebShop() {
        Api.logIn("13800000340");
        MainAc main = Api.mainAtTab(0);
        Api.tapText(main, "臻品订购");
        OrderActivity order = Api.nextActivity(main, OrderActivity.class);
        Api.until(() -> Api.rowShowing(order, "屋顶光伏套餐A") != null);
        assertNotNull(Api.rowShowing(order, "储能套餐"));

        // The two packages open the same web activity with different pages. Only the first shows
        // the survey icon, so the test checks that icon's visibility on both.
        order.findViewById(R.id.in_free_build).performClick();
        PraiseWebAc goods = Api.nextActivity(order, PraiseWebAc.class);
        assertEquals("https://h5.youzan.com/v2/goods/1ydyxy13jvqop?redirect_count=1", Api.lastLoadedUrl(goods, R.id.wb_praise));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.iv_praise_survey).getVisibility());
        order.findViewById(R.id.in_loan_build).performClick();
        PraiseWebAc combo = Api.nextActivity(order, PraiseWebAc.class);
        assertEquals("https://shop.example/v2/feature/HHWnO1ASiA?sf=wx_sm&is_share=1", Api.lastLoadedUrl(combo, R.id.wb_praise));
        assertEquals(View.GONE, combo.findViewById(R.id.iv_praise_survey).getVisibility());

        Api.switchTab(main, 4);
        // The "me" tab fills in its rows only after the profile loads, so the test waits for the
        // nickname before it looks for the entry.
        Api.until(() -> ((TextView) main.findViewById(R.id.tv_user_nick)).getText().length() > 0);
        Api.until(() -> Api.rowShowing(main, "臻品订购") != null);
        Api.tapText(main, "臻品订购");
        MyReservationAc mine = Api.nextActivity(main, MyReservationAc.class);
        assertEquals("https://h5.youzan.com/v2/showcase/usercenter?alias=fKc1BHPNJs", Api.lastLoadedUrl(mine, R.id.wb_praise));
    }

    @Test
    public void browseTheMainMaterialsCatalogue() {
        MainAc main = Api.mainAtTab(0);
        Api.tapText(main, "主材精选");
        GFHTypeAc types = Api.nextActivity(main, GFHTypeAc.class);
        // The component type opens the merchant list and passes its name through as the action-bar
        // title.
        types.findViewById(R.id.ll_zujian).performClick();
        GuangFuHuiAc merchants = Api.nextActivity(types, GuangFuHuiAc.class);
        assertEquals("组件", Api.actionBarTitle(merchants));
        Api.until(() -> Api.rowShowing(merchants, "晶澳太阳能") != null);
        assertNotNull(Api.rowShowing(merchants, "天合光能"));

        Api.tapText(merchants, "晶澳太阳能");
        GFHNextAc products = Api.nextActivity(merchants, GFHNextAc.class);
        Api.until(() -> Api.rowShowing(products, "JAM60S10") != null);
        assertNotNull(Api.rowShowing(products, "JAM72S01"));

        Api.tapText(products, "JAM60S10");
        ChanPinXiangQingAc detail = Api.nextActivity(products, ChanPinXiangQingAc.class);
        Api.until(() -> Api.rowShowing(detail, "340W") != null);
        assertEquals("1.85元/W", Api.text(detail, R.id.tv_jiage_gfh_cpxq));
        // Picking the other power rating reloads the price, so the test waits for the new per-watt
        // price before it checks the model text.
        Api.rowShowing(detail, "330W").performClick();
        Api.until(() -> "1.90元/W".equals(Api.text(detail, R.id.tv_jiage_gfh_cpxq)));
        assertEquals("330W", Api.text(detail, R.id.tv_xinghao_gfh_cpxq));
    }

    @Test
    public void pointsBalanceTasksAndHistory() {
        JsonObject u = Api.logIn("13800000360");
        // The two seeded records give 70 points before any station is linked.
        Shop.earn(u, "2");
        Shop.earn(u, "3");
        MainAc main = Api.mainAtTab(2);
        main.findViewById(R.id.in_luck_points).performClick();
        ActivityController<PointsAc> pointsCtl = Api.nextActivityController(main, PointsAc.class);
        PointsAc points = pointsCtl.get();
        Api.until(() -> "70".equals(Api.text(points, R.id.tv_points_num)));
        assertNotNull(Api.rowShowing(points, "关联电站"));

        Api.tapText(points, "分享电站");
        // With no station linked, sharing is refused with a toast and sends the user to build a
        // station.
        assertEquals("您还未关联电站，请关联电站！", ShadowToast.getTextOfLatestToast());
        assertEquals(BuildStationAc.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());

        // a linked station earns 30; sharing it earns 10 more
        u.addProperty("station", "301");
        // The station is linked only in the server-side record, so a pause and resume is needed to
        // make the screen fetch the new total of 70 + 30 = 100.
        pointsCtl.pause().resume();
        Api.until(() -> "100".equals(Api.text(points, R.id.tv_points_num)));
        Api.tapText(points, "分享电站");
        AttentionPowerAc station = Api.nextActivity(points, AttentionPowerAc.class);
        Api.until(() -> Api.text(station, R.id.tv_actionbar_title).equals("张伟的居民电站"));
        station.findViewById(R.id.img_share).performClick();
        Api.tapText(Api.latestDialogView(), "微信");
        // The two seeds, the station and the share make four records. Waiting for the fourth keeps
        // the next reload from reading the old 100 before the share is booked.
        Api.until(() -> u.getAsJsonArray("integral").size() == 4); // the share's record
        pointsCtl.pause().resume();
        // The share adds 10, so 100 + 10 = 110.
        Api.until(() -> "110".equals(Api.text(points, R.id.tv_points_num)));

        points.findViewById(R.id.in_points_history).performClick();
        PointsHistoryAc history = Api.nextActivity(points, PointsHistoryAc.class);
        Api.until(() -> Api.rowShowing(history, "邀请好友") != null);
        assertNotNull(Api.rowShowing(history, "+50"));
        history.findViewById(R.id.tv_points_history_type).performClick();
        // Filtering the history to spent points hides every earning row, including the invite
        // reward.
        Api.tapText(Api.latestDialogView(), "使用积分");
        Api.until(() -> Api.rowShowing(history, "邀请好友") == null);
        assertEquals("使用积分", Api.text(history, R.id.tv_points_history_type));
    }

    @Test
    public void reportABidirectionalMeterForPoints() throws IOException {
        JsonObject u = Api.logIn("13800000370");
        u.addProperty("station", "301");
        MainAc main = Api.mainAtTab(2);
        main.findViewById(R.id.in_luck_points).performClick();
        PointsAc points = Api.nextActivity(main, PointsAc.class);
        // With a station linked and nothing else seeded, the balance is the 30 from the station
        // alone.
        Api.until(() -> "30".equals(Api.text(points, R.id.tv_points_num)));
        Api.tapText(points, "上传双向电表");
        CommitAmmeterAc form = Api.nextActivity(points, CommitAmmeterAc.class);

        // The get-code button first checks for a phone number, so with the field empty it only
        // shows a toast and sends nothing.
        form.findViewById(R.id.in_points_history_code).findViewById(R.id.tv_dianzhan_add_tip).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        Api.type(form, R.id.in_points_history_phone, "13900000370");
        form.findViewById(R.id.in_points_history_code).findViewById(R.id.tv_dianzhan_add_tip).performClick();
        Api.until(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the code the server issued for this phone, so the form passes the server's check.
        Api.type(form, R.id.in_points_history_code, Api.server().smsCode("13900000370"));
        Api.type(form, R.id.in_points_history_contract, "王五");
        Api.type(form, R.id.in_points_history_degree, "330102199001011234");
        Api.type(form, R.id.in_points_history_electric, "5230");
        Api.type(form, R.id.in_points_history_sell, "4100");
        form.findViewById(R.id.tv_points_history_commit).performClick();
        // Every text field is filled but no photo is attached yet, so the commit stops at the
        // photo check.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        takePhoto(form, R.id.tv_points_history_img1);
        takePhoto(form, R.id.tv_points_history_img2);
        form.findViewById(R.id.tv_points_history_commit).performClick();
        Api.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The upload lands on the server-side record, which carries the sell reading as typed and
        // the id of the station the form was opened for.
        assertEquals("4100", u.getAsJsonObject("meter").get("sellPower").getAsString());
        assertEquals("301", u.getAsJsonObject("meter").get("station").getAsString());
    }

    @Test
    public void inviteFriends() {
        JsonObject u = Api.logIn("13800000380");
        MainAc main = Api.mainAtTab(4);
        Api.until(() -> Api.rowShowing(main, "邀请好友") != null);
        Api.tapText(main, "邀请好友");
        YaoQingHaoYouWebViewAc invite = Api.nextActivity(main, YaoQingHaoYouWebViewAc.class);
        invite.findViewById(R.id.tv_share_friend).performClick();
        Api.rowShowing(Api.latestDialogView(), "微信").performClick();
        // Sharing the invite builds a register link that ends in the user's uid; the test reads it
        // from ShareSDK.lastShare.
        assertEquals("http://203.0.113.10/temporaryRegister/?identifier=" + u.get("uid").getAsString(),
                ShareSDK.lastShare.get("url"));
    }

    @Test
    public void redeemPointsInTheMallAndSeeMallOrders() {
        JsonObject u = Api.logIn("13800000390");
        Shop.earn(u, "1");
        Shop.earn(u, "2");
        Shop.earn(u, "4");
        // Each address is stored with province, city and district codes. The confirm screen later
        // shows them as names in front of the street.
        Shop.addAddress(u, "张三", "13800000391", "330000", "330100", "330106", "文三路1号");
        Shop.addAddress(u, "李四", "13800000392", "320000", "320100", "320106", "中山路2号");
        MainAc main = Api.mainAtTab(2);
        main.findViewById(R.id.in_luck_store).performClick();
        HealthMallAc mall = Api.nextActivity(main, HealthMallAc.class);
        Api.until(() -> Api.rowShowing(mall, "光伏组件清洗刷") != null);
        assertNotNull(Api.rowShowing(mall, "500积分"));

        Api.tapText(mall, "光伏组件清洗刷");
        PointsDetailsAc detail = Api.nextActivity(mall, PointsDetailsAc.class);
        Api.until(() -> "80积分".equals(Api.text(detail, R.id.in_points_details_sale, R.id.tv_points_details_content)));
        detail.findViewById(R.id.rl_points_buy).performClick();
        ConfirmOrderAc confirm = Api.nextActivity(detail, ConfirmOrderAc.class);
        // Before the user picks anything, the confirm screen shows the first address.
        Api.until(() -> Api.rowShowing(confirm, "收\t货\t人：张三") != null);

        Api.rowShowing(confirm, "收\t货\t人：张三").performClick();
        // Peeks the picker intent before nextActivity takes it from the queue, because
        // receiveResult needs the same intent to route the result back.
        Intent pick = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        WoDeShouHuoDiZhiAc addresses = Api.nextActivity(confirm, WoDeShouHuoDiZhiAc.class);
        Api.until(() -> Api.rowShowing(addresses, "收货人：李四") != null);
        Api.rowShowing(addresses, "收货人：李四").performClick();
        // Robolectric does not pass results between activities by itself, so the result the
        // address list set is handed to the confirm screen here.
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("江苏省南京市鼓楼区中山路2号", Api.text(confirm, R.id.tv_address_content));
        confirm.findViewById(R.id.tv_sale).performClick();
        // The redemption goes ahead only after the positive button of the confirm dialog is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        // After a successful redemption, the confirm screen opens the mall order list.
        MallOrderActivity orders = Api.nextActivity(confirm, MallOrderActivity.class);
        Api.until(() -> Api.rowShowing(orders, "光伏组件清洗刷") != null);
        Api.tapText(orders, "光伏组件清洗刷");
        OrderDetailsAc order = Api.nextActivity(orders, OrderDetailsAc.class);
        // The order keeps the address picked above, not the one shown first.
        Api.until(() -> "李四　　13800000392".equals(Api.text(order, R.id.tv_goods_master)));
        assertEquals("江苏省南京市鼓楼区中山路2号", Api.text(order, R.id.tv_goods_address));
        assertEquals("80积分", Api.text(order, R.id.tv_bottom_score_price));
    }

    @Test
    public void manageShippingAddresses() {
        Api.logIn("13800000400");
        MainAc main = Api.mainAtTab(4);
        Api.until(() -> Api.rowShowing(main, "通用设置") != null);
        Api.tapText(main, "通用设置");
        SettingAc setting = Api.nextActivity(main, SettingAc.class);
        setting.findViewById(R.id.in_info_address).performClick();
        ActivityController<WoDeShouHuoDiZhiAc> listing = Api.nextActivityController(setting, WoDeShouHuoDiZhiAc.class);
        WoDeShouHuoDiZhiAc list = listing.get();
        // A new user has no addresses, so the list starts with its empty-state row.
        Api.until(() -> Api.rowShowing(list, "暂无收货地址") != null);

        list.findViewById(R.id.tv_add_address).performClick();
        // Committing an empty form stops at the first check, the receiver name, with a toast.
        Api.nextActivity(list, AddAddressAc.class).findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入收货姓名", ShadowToast.getTextOfLatestToast());
        addAddress(list, "张三", "13800000401", "浙江省", "杭州市", "西湖区", "文三路1号");
        addAddress(list, "李四", "13800000402", "江苏省", "南京市", "鼓楼区", "中山路2号");
        // The list does not update on its own after the form closes, so pause and resume make it
        // load again.
        listing.pause().resume();
        Api.until(() -> Api.rowShowing(list, "收货人：李四") != null);
        assertNotNull(Api.rowShowing(list, "浙江省杭州市西湖区文三路1号"));

        Api.rowShowing(list, "收货人：张三").findViewById(R.id.iv_change).performClick();
        AddAddressAc edit = Api.nextActivity(list, AddAddressAc.class);
        // Opened from a row's edit icon, the shared form switches its title to edit mode.
        assertEquals("修改地址", Api.actionBarTitle(edit));
        Api.type(edit, R.id.address_details, "文三路9号");
        edit.findViewById(R.id.tv_commit).performClick();
        Api.until(edit::isFinishing);
        listing.pause().resume();
        Api.until(() -> Api.rowShowing(list, "浙江省杭州市西湖区文三路9号") != null);

        Api.rowShowing(list, "收货人：李四").findViewById(R.id.iv_default_address).performClick();
        // Setting a new default must also clear the old one, so the test waits until both rows
        // show the change.
        Api.until(() -> isDefault(Api.rowShowing(list, "收货人：李四")) && !isDefault(Api.rowShowing(list, "收货人：张三")));
        Api.rowShowing(list, "收货人：张三").findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation, and the row goes away only after the positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.until(() -> Api.rowShowing(list, "收货人：张三") == null);
        assertNotNull(Api.rowShowing(list, "收货人：李四"));
    }

    @Test
    public void mallRefusesGoodsThePointsOrStockDoNotCoverAndOrdersNeedAnAddress() {
        JsonObject u = Api.logIn("13800000391");
        // These seeds leave the balance below the cost of item 502 but not of item 501.
        Shop.earn(u, "2");
        Shop.earn(u, "4");
        // Item 502 costs more than the balance, and item 503 has no stock left. Each is refused
        // with its own toast while the detail screen stays open.
        buy("502");
        assertEquals("积分不足，无法兑换该商品", ShadowToast.getTextOfLatestToast());
        buy("503");
        assertEquals("该商品已兑换完", ShadowToast.getTextOfLatestToast());

        // Item 501 passes both checks and reaches the confirm screen, and this user has no saved
        // address.
        ConfirmOrderAc confirm = Api.nextActivity(buy("501"), ConfirmOrderAc.class);
        confirm.findViewById(R.id.tv_sale).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meterUploadThatFailsSaysSoAndAWrongSmsCodeIsRefused() throws IOException {
        JsonObject u = Api.logIn("13800000371");
        // Builds the form directly with the station name and id it would get from the points
        // screen, skipping the steps that lead to it.
        CommitAmmeterAc form = Robolectric.buildActivity(CommitAmmeterAc.class, new Intent()
                .putExtra("stationName", "张伟的居民电站").putExtra("id", "301")).setup().get();
        Api.type(form, R.id.in_points_history_phone, "13900000371");
        // No code was requested for this phone, so the server refuses the code, and no meter
        // record appears on the user.
        Api.type(form, R.id.in_points_history_code, "0000");
        Api.type(form, R.id.in_points_history_contract, "王五");
        Api.type(form, R.id.in_points_history_degree, "330102199001011234");
        Api.type(form, R.id.in_points_history_electric, "5230");
        Api.type(form, R.id.in_points_history_sell, "4100");
        takePhoto(form, R.id.tv_points_history_img1);
        takePhoto(form, R.id.tv_points_history_img2);
        form.findViewById(R.id.tv_points_history_commit).performClick();
        Api.until(() -> "请先获取短信验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(u.get("meter"));

        // With http.proxyPort set to 1, the test expects the upload to fail: the form closes and
        // shows the failure toast. The finally block calls Api.server() again even if the wait
        // throws.
        System.setProperty("http.proxyPort", "1");
        try {
            form.findViewById(R.id.tv_points_history_commit).performClick();
            Api.until(form::isFinishing);
        } finally {
            Api.server();
        }
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Opens a mall item and taps 兑换, waiting for a refusal or the order screen. */
    private static PointsDetailsAc buy(String id) {
        // The screen is opened straight from the item id, as the mall list would do.
        PointsDetailsAc detail = Robolectric.buildActivity(PointsDetailsAc.class, new Intent().putExtra("id", id)).setup().get();
        // The sale field shows a dash placeholder until the item loads, so waiting for it to
        // change ensures the buy tap works on real data.
        Api.until(() -> !"——".equals(Api.text(detail, R.id.in_points_details_sale, R.id.tv_points_details_content)));
        // Clearing toasts keeps an older toast from ending the next wait too soon.
        ShadowToast.reset();
        detail.findViewById(R.id.rl_points_buy).performClick();
        // Peeks instead of taking the started screen, so the caller can still get the order screen
        // through nextActivity.
        Api.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(detail).peekNextStartedActivity() != null);
        return detail;
    }

    /** Taps the photo slot and hands back a picture the camera wrote where it was asked to. */
    private static void takePhoto(Activity form, int slot) throws IOException {
        form.findViewById(slot).performClick();
        // The form starts the camera for a result and names the Uri it wants written to.
        Intent camera = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an 8 by 8 PNG under the photo directory, with the file named after the Uri's last
        // segment. The form then finds a picture where it told the camera to put one.
        try (OutputStream out = new FileOutputStream(new File(BitmapUtil.getPhotoDir(form), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, because the form reads the file it asked for.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Adds an address through the form, as a user does. */
    private static void addAddress(Activity list, String name, String phone, String... place) {
        list.findViewById(R.id.tv_add_address).performClick();
        AddAddressAc form = Api.nextActivity(list, AddAddressAc.class);
        Api.type(form, R.id.address_name, name);
        Api.type(form, R.id.address_phone, phone);
        form.findViewById(R.id.address_area).findViewById(R.id.edit_input).performClick();
        Api.pickRegion(form, place[0], place[1], place[2]);
        Api.type(form, R.id.address_details, place[3]);
        form.findViewById(R.id.tv_commit).performClick();
        // Waits for the form to close, which shows the server accepted the address.
        Api.until(form::isFinishing);
    }

    /**
     * Tells whether a row shows the default marker by checking which drawable resource the
     * marker's background was created from.
     */
    private static boolean isDefault(View row) {
        return shadowOf(row.findViewById(R.id.iv_default_address).getBackground()).getCreatedFromResId()
                == R.drawable.defalut_addres;
    }
}
