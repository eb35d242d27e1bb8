package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.meldatia.server.Shop;
import com.meldatia.tool.BitmapUtil;
import com.meldatia.view.FragmentTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shop and points jobs A34–A40: web shop, materials catalogue, points, meter report, invite, points mall, addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void startApi() throws ReflectiveOperationException {
        Api.server();
        // FileProvider keeps the roots it resolved first, but each test has its own files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void a34_orderPremiumProductsInTheWebShop() {
        logIn("13800000340");
        MainAc main = main(0);
        tap(main, "臻品订购");
        OrderActivity order = next(main, OrderActivity.class);
        Api.until(() -> row(order, "屋顶光伏套餐A") != null);
        assertNotNull(row(order, "储能套餐"));

        order.findViewById(R.id.in_free_build).performClick();
        PraiseWebAc goods = next(order, PraiseWebAc.class);
        assertEquals("https://h5.youzan.com/v2/goods/1ydyxy13jvqop?redirect_count=1", url(goods));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.iv_praise_survey).getVisibility());
        order.findViewById(R.id.in_loan_build).performClick();
        PraiseWebAc combo = next(order, PraiseWebAc.class);
        assertEquals("https://shop.example/v2/feature/HHWnO1ASiA?sf=wx_sm&is_share=1", url(combo));
        assertEquals(View.GONE, combo.findViewById(R.id.iv_praise_survey).getVisibility());

        tab(main, 4);
        Api.until(() -> ((TextView) main.findViewById(R.id.tv_user_nick)).getText().length() > 0);
        Api.until(() -> row(main, "臻品订购") != null);
        tap(main, "臻品订购");
        MyReservationAc mine = next(main, MyReservationAc.class);
        assertEquals("https://h5.youzan.com/v2/showcase/usercenter?alias=fKc1BHPNJs", url(mine));
    }

    @Test
    public void a35_browseTheMainMaterialsCatalogue() {
        MainAc main = main(0);
        tap(main, "主材精选");
        GFHTypeAc types = next(main, GFHTypeAc.class);
        types.findViewById(R.id.ll_zujian).performClick();
        GuangFuHuiAc merchants = next(types, GuangFuHuiAc.class);
        assertEquals("组件", title(merchants));
        Api.until(() -> row(merchants, "晶澳太阳能") != null);
        assertNotNull(row(merchants, "天合光能"));

        tap(merchants, "晶澳太阳能");
        GFHNextAc products = next(merchants, GFHNextAc.class);
        Api.until(() -> row(products, "JAM60S10") != null);
        assertNotNull(row(products, "JAM72S01"));

        tap(products, "JAM60S10");
        ChanPinXiangQingAc detail = next(products, ChanPinXiangQingAc.class);
        Api.until(() -> row(detail, "340W") != null);
        assertEquals("1.85元/W", text(detail, R.id.tv_jiage_gfh_cpxq));
        row(detail, "330W").performClick();
        Api.until(() -> "1.90元/W".equals(text(detail, R.id.tv_jiage_gfh_cpxq)));
        assertEquals("330W", text(detail, R.id.tv_xinghao_gfh_cpxq));
    }

    @Test
    public void a36_pointsBalanceTasksAndHistory() {
        JsonObject u = logIn("13800000360");
        Shop.earn(u, "2");
        Shop.earn(u, "3");
        MainAc main = main(2);
        main.findViewById(R.id.in_luck_points).performClick();
        PointsAc points = next(main, PointsAc.class);
        Api.until(() -> "70".equals(text(points, R.id.tv_points_num)));
        assertNotNull(row(points, "关联电站"));

        tap(points, "分享电站");
        assertEquals("您还未关联电站，请关联电站！", ShadowToast.getTextOfLatestToast());
        assertEquals(BuildStationAc.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());

        points.findViewById(R.id.in_points_history).performClick();
        PointsHistoryAc history = next(points, PointsHistoryAc.class);
        Api.until(() -> row(history, "邀请好友") != null);
        assertNotNull(row(history, "+50"));
        history.findViewById(R.id.tv_points_history_type).performClick();
        tap(dialog(), "使用积分");
        Api.until(() -> row(history, "邀请好友") == null);
        assertEquals("使用积分", text(history, R.id.tv_points_history_type));
    }

    @Test
    public void a37_reportABidirectionalMeterForPoints() throws IOException {
        JsonObject u = logIn("13800000370");
        u.addProperty("station", "301");
        MainAc main = main(2);
        main.findViewById(R.id.in_luck_points).performClick();
        PointsAc points = next(main, PointsAc.class);
        Api.until(() -> "30".equals(text(points, R.id.tv_points_num)));
        tap(points, "上传双向电表");
        CommitAmmeterAc form = next(points, CommitAmmeterAc.class);

        form.findViewById(R.id.in_points_history_code).findViewById(R.id.tv_dianzhan_add_tip).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.in_points_history_phone, "13900000370");
        form.findViewById(R.id.in_points_history_code).findViewById(R.id.tv_dianzhan_add_tip).performClick();
        Api.until(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.in_points_history_code, Api.server().smsCode("13900000370"));
        type(form, R.id.in_points_history_contract, "王五");
        type(form, R.id.in_points_history_degree, "330102199001011234");
        type(form, R.id.in_points_history_electric, "5230");
        type(form, R.id.in_points_history_sell, "4100");
        form.findViewById(R.id.tv_points_history_commit).performClick();
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        takePhoto(form, R.id.tv_points_history_img1);
        takePhoto(form, R.id.tv_points_history_img2);
        form.findViewById(R.id.tv_points_history_commit).performClick();
        Api.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("4100", u.getAsJsonObject("meter").get("sellPower").getAsString());
        assertEquals("301", u.getAsJsonObject("meter").get("station").getAsString());
    }

    @Test
    public void a38_inviteFriends() {
        JsonObject u = logIn("13800000380");
        MainAc main = main(4);
        Api.until(() -> row(main, "邀请好友") != null);
        tap(main, "邀请好友");
        YaoQingHaoYouWebViewAc invite = next(main, YaoQingHaoYouWebViewAc.class);
        invite.findViewById(R.id.tv_share_friend).performClick();
        row(dialog(), "微信").performClick();
        assertEquals("http://203.0.113.10/temporaryRegister/?identifier=" + u.get("uid").getAsString(),
                ShareSDK.lastShare.get("url"));
    }

    @Test
    public void a39_redeemPointsInTheMallAndSeeMallOrders() {
        JsonObject u = logIn("13800000390");
        Shop.earn(u, "1");
        Shop.earn(u, "2");
        Shop.earn(u, "4");
        Shop.addAddress(u, "张三", "13800000391", "330000", "330100", "330106", "文三路1号");
        Shop.addAddress(u, "李四", "13800000392", "320000", "320100", "320106", "中山路2号");
        MainAc main = main(2);
        main.findViewById(R.id.in_luck_store).performClick();
        HealthMallAc mall = next(main, HealthMallAc.class);
        Api.until(() -> row(mall, "光伏组件清洗刷") != null);
        assertNotNull(row(mall, "500积分"));

        tap(mall, "光伏组件清洗刷");
        PointsDetailsAc detail = next(mall, PointsDetailsAc.class);
        Api.until(() -> "80积分".equals(text(detail, R.id.in_points_details_sale, R.id.tv_points_details_content)));
        detail.findViewById(R.id.rl_points_buy).performClick();
        Api.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ConfirmOrderAc confirm = next(detail, ConfirmOrderAc.class);
        Api.until(() -> row(confirm, "收\t货\t人：张三") != null);

        row(confirm, "收\t货\t人：张三").performClick();
        Intent pick = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        WoDeShouHuoDiZhiAc addresses = next(confirm, WoDeShouHuoDiZhiAc.class);
        Api.until(() -> row(addresses, "收货人：李四") != null);
        row(addresses, "收货人：李四").performClick();
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("江苏省南京市鼓楼区中山路2号", text(confirm, R.id.tv_address_content));
        confirm.findViewById(R.id.tv_sale).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));

        MallOrderActivity orders = next(confirm, MallOrderActivity.class);
        Api.until(() -> row(orders, "光伏组件清洗刷") != null);
        tap(orders, "光伏组件清洗刷");
        OrderDetailsAc order = next(orders, OrderDetailsAc.class);
        Api.until(() -> "李四　　13800000392".equals(text(order, R.id.tv_goods_master)));
        assertEquals("江苏省南京市鼓楼区中山路2号", text(order, R.id.tv_goods_address));
        assertEquals("80积分", text(order, R.id.tv_bottom_score_price));
    }

    @Test
    public void a40_manageShippingAddresses() {
        logIn("13800000400");
        MainAc main = main(4);
        Api.until(() -> row(main, "通用设置") != null);
        tap(main, "通用设置");
        SettingAc setting = next(main, SettingAc.class);
        setting.findViewById(R.id.in_info_address).performClick();
        ActivityController<WoDeShouHuoDiZhiAc> listing = Robolectric.buildActivity(WoDeShouHuoDiZhiAc.class,
                started(setting, WoDeShouHuoDiZhiAc.class)).setup();
        WoDeShouHuoDiZhiAc list = listing.get();
        Api.until(() -> row(list, "暂无收货地址") != null);

        list.findViewById(R.id.tv_add_address).performClick();
        next(list, AddAddressAc.class).findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入收货姓名", ShadowToast.getTextOfLatestToast());
        addAddress(list, "张三", "13800000401", "浙江省", "杭州市", "西湖区", "文三路1号");
        addAddress(list, "李四", "13800000402", "江苏省", "南京市", "鼓楼区", "中山路2号");
        listing.pause().resume();
        Api.until(() -> row(list, "收货人：李四") != null);
        assertNotNull(row(list, "浙江省杭州市西湖区文三路1号"));

        row(list, "收货人：张三").findViewById(R.id.iv_change).performClick();
        AddAddressAc edit = next(list, AddAddressAc.class);
        assertEquals("修改地址", title(edit));
        type(edit, R.id.address_details, "文三路9号");
        edit.findViewById(R.id.tv_commit).performClick();
        Api.until(edit::isFinishing);
        listing.pause().resume();
        Api.until(() -> row(list, "浙江省杭州市西湖区文三路9号") != null);

        row(list, "收货人：李四").findViewById(R.id.iv_default_address).performClick();
        Api.until(() -> isDefault(row(list, "收货人：李四")) && !isDefault(row(list, "收货人：张三")));
        row(list, "收货人：张三").findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.until(() -> row(list, "收货人：张三") == null);
        assertNotNull(row(list, "收货人：李四"));
    }

    @Test
    public void mallRefusesGoodsThePointsOrStockDoNotCoverAndOrdersNeedAnAddress() {
        JsonObject u = logIn("13800000391");
        Shop.earn(u, "2");
        Shop.earn(u, "4");
        buy("502");
        assertEquals("积分不足，无法兑换该商品", ShadowToast.getTextOfLatestToast());
        buy("503");
        assertEquals("该商品已兑换完", ShadowToast.getTextOfLatestToast());

        ConfirmOrderAc confirm = next(buy("501"), ConfirmOrderAc.class);
        confirm.findViewById(R.id.tv_sale).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meterUploadThatFailsSaysSoAndAWrongSmsCodeIsRefused() throws IOException {
        JsonObject u = logIn("13800000371");
        CommitAmmeterAc form = Robolectric.buildActivity(CommitAmmeterAc.class, new Intent()
                .putExtra("stationName", "张伟的居民电站").putExtra("id", "301")).setup().get();
        type(form, R.id.in_points_history_phone, "13900000371");
        type(form, R.id.in_points_history_code, "0000");
        type(form, R.id.in_points_history_contract, "王五");
        type(form, R.id.in_points_history_degree, "330102199001011234");
        type(form, R.id.in_points_history_electric, "5230");
        type(form, R.id.in_points_history_sell, "4100");
        takePhoto(form, R.id.tv_points_history_img1);
        takePhoto(form, R.id.tv_points_history_img2);
        form.findViewById(R.id.tv_points_history_commit).performClick();
        Api.until(() -> "请先获取短信验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(u.get("meter"));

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
        PointsDetailsAc detail = Robolectric.buildActivity(PointsDetailsAc.class, new Intent().putExtra("id", id)).setup().get();
        Api.until(() -> !"——".equals(text(detail, R.id.in_points_details_sale, R.id.tv_points_details_content)));
        ShadowToast.reset();
        detail.findViewById(R.id.rl_points_buy).performClick();
        Api.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(detail).peekNextStartedActivity() != null);
        return detail;
    }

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
        return text(a, R.id.tv_actionbar_title);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int group, int id) {
        return ((TextView) a.findViewById(group).findViewById(id)).getText().toString();
    }

    private static String url(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) a.findViewById(R.id.wb_praise)).getLastLoadedUrl();
    }

    private static void type(Activity a, int group, String text) {
        View field = a.findViewById(group).findViewById(R.id.et_dianzhan_add_content);
        if (field == null) {
            field = a.findViewById(group).findViewById(R.id.edit_input);
        }
        ((EditText) field).setText(text);
    }

    /** Taps the photo slot and hands back a picture the camera wrote where it was asked to. */
    private static void takePhoto(Activity form, int slot) throws IOException {
        form.findViewById(slot).performClick();
        Intent camera = shadowOf(form).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(BitmapUtil.getPhotoDir(form), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    /** Adds an address through the form, as a user does. */
    private static void addAddress(Activity list, String name, String phone, String... place) {
        list.findViewById(R.id.tv_add_address).performClick();
        AddAddressAc form = next(list, AddAddressAc.class);
        type(form, R.id.address_name, name);
        type(form, R.id.address_phone, phone);
        form.findViewById(R.id.address_area).findViewById(R.id.edit_input).performClick();
        pickRegion(form, place[0], place[1], place[2]);
        type(form, R.id.address_details, place[3]);
        form.findViewById(R.id.tv_commit).performClick();
        Api.until(form::isFinishing);
    }

    /** Walks the region picker the form opens for a result and hands its answer back. */
    private static void pickRegion(Activity form, String... names) {
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        XuanZeDiQuAc picker = next(form, XuanZeDiQuAc.class);
        for (final String name : names) {
            Api.until(() -> row(picker, name) != null);
            tap(picker, name);
        }
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static boolean isDefault(View row) {
        return shadowOf(row.findViewById(R.id.iv_default_address).getBackground()).getCreatedFromResId()
                == R.drawable.defalut_addres;
    }

    /** The list row (or view) that shows the text, scrolling the lists to it; null while none does. */
    private static View row(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        View found = row(root, text);
        for (View v : all(root)) {
            if (found == null && v instanceof ListView && v.isShown()) {
                for (int i = 0; found == null && i < ((ListView) v).getCount(); i++) {
                    ((ListView) v).setSelection(i);
                    shadowOf(Looper.getMainLooper()).idle();
                    found = row(root, text);
                }
            }
        }
        return found;
    }

    private static View row(View root, String text) {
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

    /** Taps the list row (or the view) that shows the text. */
    private static void tap(Activity a, String text) {
        tap(row(a, text));
    }

    private static void tap(View root, String text) {
        tap(row(root, text));
    }

    private static void tap(View row) {
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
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
