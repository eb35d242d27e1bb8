/*
 * Robolectric tests that drive the app's installation booking, order payment, after-sales, loan
 * and shop screens, with requests going to the local ApiServer. Each test logs in with its own
 * mobile number. It then taps and types through the screens with the Api helpers and waits on the
 * main looper for server replies. Its assertions check both what the screens show and what the
 * server recorded on the user object that logIn returned. The private helpers at the end build
 * screens, carts and photos the same way the app's own screens would pass them on.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.meldatia.alertdialog.MakeAppointmentPromptAdg;
import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.fragment.CostListFragment;
import com.meldatia.fragment.ReservationFragment;
import com.meldatia.guangfubao.wxapi.WXPayEntryActivity;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.server.Orders;
import com.meldatia.server.Shop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

/** Installation booking, orders and after-sales; the loan application; the old shop's cart, orders and favourites. */
@RunWith(RobolectricTestRunner.class)
public class BookingLoanOrderJobsTest {

    /**
     * Must run before any screen is built, because the app's requests only reach the ApiServer
     * once the proxy properties point at its port.
     */
    @Before
    public void setUp() {
        Api.server();
    }

    /**
     * One long test, because state builds up on the same user: the booking lands at yuyue index 0,
     * then the two added orders at indexes 1 and 2, which later assertions index into.
     */
    @Test
    public void bookAnInstallationPayItsStepsAndAskForAfterSales() {
        JsonObject u = Api.logIn("13800000170");
        HengYuanZaiXianAc stations = Robolectric.buildActivity(HengYuanZaiXianAc.class).setup().get();
        // The station list fills from a server reply, so the test waits for the first row before
        // checking a second one synchronously.
        Api.until(() -> Api.rowShowing(stations, "10千瓦家庭屋顶电站") != null);
        assertNotNull(Api.rowShowing(stations, "20千瓦别墅屋顶电站"));
        stations.onFooterLoad(null); // pulled up past the last page: the rows stay
        Api.until(() -> Api.latestToastIs("没有更多数据"));
        assertNotNull(Api.rowShowing(stations, "10千瓦家庭屋顶电站"));
        Api.tapText(stations, "10千瓦家庭屋顶电站");
        YuYueAnZhuangEditDataAc form = Api.nextActivity(stations, YuYueAnZhuangEditDataAc.class);
        assertEquals("10千瓦家庭屋顶电站", Api.text(form, R.id.tv_actionbar_title));

        // Submitting the blank form opens ReminderDialogBox as its own activity; the name is the
        // first field checked.
        form.findViewById(R.id.btn_submit_hyzx_eddata).performClick();
        assertEquals("姓名不能为空！", Api.nextActivity(form, ReminderDialogBox.class).getIntent().getStringExtra("message"));
        Api.type(form, R.id.et_name_hyzx_eddata, "王建国");
        Api.type(form, R.id.et_mobile_hyzx_eddata, "13800000171");
        Api.type(form, R.id.et_addr_hyzx_eddata, "文三路1号");
        Api.type(form, R.id.et_wapian_hyzx_eddata, "琉璃瓦");
        // Picks the self-funded type, recorded as "zifei", and answers yes to the room-card
        // question.
        form.findViewById(R.id.rb_no_free_hyzx_eddata).performClick();
        form.findViewById(R.id.rb_yes_roomcard_hyzx_eddata).performClick();
        // The region spinner is filled from a reply; submitting before it has a selection would
        // send no region, while the later quyu assertion expects the West Lake district.
        Api.until(() -> ((Spinner) form.findViewById(R.id.spinner_quyu_hyzx_eddata)).getSelectedItem() != null);
        // Only three of the four photo slots are filled here, so the next submit must fail on the
        // ID-card check, proving both ID sides are required.
        takePhoto(form, R.id.img_wapianimage1);
        takePhoto(form, R.id.img_wapianimage2);
        takePhoto(form, R.id.img_idcardimage1_hyzx_eddata);
        form.findViewById(R.id.btn_submit_hyzx_eddata).performClick();
        assertEquals("身份证照片不能为空！(须正反面各一张)", Api.nextActivity(form, ReminderDialogBox.class).getIntent().getStringExtra("message"));
        takePhoto(form, R.id.img_idcardimage2_hyzx_eddata);
        form.findViewById(R.id.btn_submit_hyzx_eddata).performClick();
        // Success finishes the form and starts two screens in order, the reminder box then MainAc;
        // nextActivity pops the box first, so the following getNextStartedActivity sees MainAc.
        Api.until(form::isFinishing);
        assertEquals("预约成功！您可以在我的预约 中查看", Api.nextActivity(form, ReminderDialogBox.class).getIntent().getStringExtra("message"));
        assertEquals(MainAc.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The booking is read back from the user object; 4 photos are the two roof slots plus both
        // ID sides.
        JsonObject booking = u.getAsJsonArray("yuyue").get(0).getAsJsonObject();
        assertEquals("浙江省杭州市西湖区", booking.get("quyu").getAsString());
        assertEquals("zifei", booking.get("types").getAsString());
        assertEquals("10kW", booking.get("power1").getAsString());
        assertEquals(4, booking.get("photos").getAsInt());

        // Both orders are appended to yuyue after the booking. Going by the last test's comment,
        // the final argument is the installed wattage, left empty where none is set yet.
        Orders.addOrder(u, "西湖区王宅8千瓦电站", "2", "3.5", "");
        Orders.addOrder(u, "滨江区李宅6千瓦电站", "4", "3.5", "6000");
        FragmentActivity orders = Api.hostFragment(new CostListFragment());
        Api.until(() -> Api.rowShowing(orders, "滨江区李宅6千瓦电站") != null);
        // Tapping the row's fl_cost cell, not its text, opens the order detail.
        Api.rowShowing(orders, "西湖区王宅8千瓦电站").findViewById(R.id.fl_cost).performClick();
        YuYueDingDanXiangQingAc detail = Api.nextActivity(orders, YuYueDingDanXiangQingAc.class);
        assertEquals("出资安装", Api.text(detail, R.id.tv_type));
        assertEquals("浙江省杭州市西湖区", Api.text(detail, R.id.tv_province_yyzxxiangqing));
        assertEquals("支付首付款", Api.text(detail, R.id.tv_step1));
        detail.findViewById(R.id.tv_step1).performClick();
        ConfirmOrderActivity pay = Api.nextActivity(detail, ConfirmOrderActivity.class);
        // The payment screen loads the order from the server; waiting for the unit-price line
        // ensures the deposit and total are filled before typing.
        Api.until(() -> "单价：3.5元/瓦".equals(Api.text(pay, R.id.tv_order_second_single)));
        assertEquals("已支付定金1000.0元", Api.text(pay, R.id.tv_order_second_earnest));
        Api.type(pay, R.id.et_order_second_install_num, "5000");
        // 5000 W × 3.5 = 17500, and the asserted 8750.00 is half of that.
        assertEquals("实付：8750.00元", Api.text(pay, R.id.tv_sale));
        pay.findViewById(R.id.tv_commit).performClick();
        Api.tapText(Api.latestDialogView(), "支付宝支付");
        // The Alipay path ends in a 支付取消 toast here, and the order at index 1 keeps ordertype "2",
        // so a cancelled payment leaves the step unpaid.
        Api.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", u.getAsJsonArray("yuyue").get(1).getAsJsonObject().get("ordertype").getAsString());
        // Step 4 of the same detail opens another payment whose amount comes from the server (800)
        // rather than from a typed wattage.
        detail.findViewById(R.id.tv_step4).performClick();
        ConfirmOrderActivity gridFee = Api.nextActivity(detail, ConfirmOrderActivity.class);
        Api.until(() -> "实付：800元".equals(Api.text(gridFee, R.id.tv_sale)));
        gridFee.findViewById(R.id.tv_commit).performClick();
        Api.tapText(Api.latestDialogView(), "微信支付");
        // Building WXPayEntryActivity from the started intent runs its setup, which raises the
        // 用户取消 toast at once, so no wait is needed before the assertion.
        Api.nextActivity(gridFee, WXPayEntryActivity.class);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

        // Li's order, index 2, offers step 3, the after-sales request.
        Api.rowShowing(orders, "滨江区李宅6千瓦电站").findViewById(R.id.tv_step3).performClick();
        OrderCustomerActivity service = Api.nextActivity(orders, OrderCustomerActivity.class);
        Api.until(() -> "售后说明：\n电站自并网之日起享受一年免费维修服务。".equals(Api.text(service, R.id.tv_tip)));
        assertEquals("维修服务：335天", Api.text(service, R.id.tv_order_end_limit));
        // An empty complaint is refused with a toast and the screen stays open.
        service.findViewById(R.id.tv_commit_customer).performClick();
        assertEquals("请输入投诉建议", ShadowToast.getTextOfLatestToast());
        Api.type(service, R.id.edit_question_content, "逆变器夜间报警");
        service.findViewById(R.id.tv_commit_customer).performClick();
        Api.until(service::isFinishing);
        assertEquals("售后信息已提交，请等待！", ShadowToast.getTextOfLatestToast());
        // The complaint text is stored under applies of the order at index 2.
        assertEquals("逆变器夜间报警", u.getAsJsonArray("yuyue").get(2).getAsJsonObject()
                .getAsJsonArray("applies").get(0).getAsJsonObject().get("content").getAsString());

        // The appointment screen's button starts MakeAppointmentPromptAdg; nextActivity asserts
        // that class.
        MyMakeAppointment appointment = Robolectric.buildActivity(MyMakeAppointment.class).setup().get();
        appointment.findViewById(R.id.btn_my_make_appointment).performClick();
        Api.nextActivity(appointment, MakeAppointmentPromptAdg.class);
    }

    @Test
    public void applyForALoanInShanghaiOnly() throws IOException {
        JsonObject u = Api.logIn("13800000180");
        LoanIntroduceActivity intro = Robolectric.buildActivity(LoanIntroduceActivity.class).setup().get();
        // The free-installation entry of the intro screen opens LoanAc.
        intro.findViewById(R.id.in_introduce_free).performClick();
        LoanAc loan = Api.nextActivity(intro, LoanAc.class);
        assertEquals("光福贷", Api.text(loan, R.id.tv_actionbar_title));
        // Next with no region chosen only raises a toast.
        loan.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());

        loan.findViewById(R.id.in_address).findViewById(R.id.tv_selector).performClick();
        // A region outside Shanghai is rejected and the selector text reset to empty, so a second
        // pick is needed.
        Api.pickRegion(loan, "浙江省", "杭州市", "西湖区");
        assertEquals("光福宝目前仅接受上海地区订单，敬请谅解！", ShadowToast.getTextOfLatestToast());
        assertEquals("", Api.text(loan, R.id.in_address, R.id.tv_selector));
        loan.findViewById(R.id.in_address).findViewById(R.id.tv_selector).performClick();
        // The picker takes three taps (province, city, district); for Shanghai the city level is
        // again 上海市.
        Api.pickRegion(loan, "上海市", "上海市", "黄浦区");
        assertEquals("上海市 上海市 黄浦区", Api.text(loan, R.id.in_address, R.id.tv_selector));
        Api.type(loan, R.id.in_contract, "赵丽");
        Api.type(loan, R.id.in_phone, "13800000181");
        Api.type(loan, R.id.in_details, "南京东路1号");
        // addPicture taps the grid's last (add) cell and returns one PNG path, which accounts for
        // photos being 1.
        Api.addPicture(loan);
        loan.findViewById(R.id.btn_next1_mfaz).performClick();
        Api.until(loan::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject applied = u.getAsJsonArray("yuyue").get(0).getAsJsonObject();
        assertEquals("贷款", applied.get("types").getAsString());
        // area holds the chosen district's code, not the names shown in the selector.
        assertEquals("310101", applied.get("area").getAsString());
        assertEquals(1, applied.get("photos").getAsInt());

        // Reopening the application from the user's loan reservations shows the same LoanAc
        // read-only: the detail input disabled and the bottom button bar hidden.
        FragmentActivity mine = Api.hostFragment(reservations("贷款"));
        Api.until(() -> Api.rowShowing(mine, "赵丽") != null);
        Api.tapText(mine, "赵丽");
        LoanAc shown = Api.nextActivity(mine, LoanAc.class);
        assertEquals("上海市 上海市 黄浦区", Api.text(shown, R.id.in_address, R.id.tv_selector));
        assertEquals("南京东路1号", Api.text(shown, R.id.in_details, R.id.et_input));
        assertFalse(shown.findViewById(R.id.in_details).findViewById(R.id.et_input).isEnabled());
        assertFalse(shown.findViewById(R.id.rl_btn_bottom).isShown());
    }

    @Test
    public void fillTheCartCheckOutAndSeeMyOrdersAndFavourites() {
        JsonObject u = Api.logIn("13800000190");
        // Zhang's address is added first and is the one the confirm screen shows at first. Li's is
        // picked later, and its codes appear as 江苏省南京市鼓楼区 on the order detail.
        Shop.addAddress(u, "张三", "13800000191", "330000", "330100", "330106", "文三路1号");
        Shop.addAddress(u, "李四", "13800000192", "320000", "320100", "320106", "中山路2号");
        // The first product's quantity of 2 comes from one + tap in addToCart; the other two stay
        // at 1.
        addToCart("501", "组件", "JAM60S10", "JAM60S10-320W", "960.00", 2);
        addToCart("502", "逆变器", "GW-NS", "GW5000-NS", "3600.00", 1);
        addToCart("503", "配电箱", "NXB", "NXB-63光伏并网箱", "450.00", 1);
        assertEquals("2", u.getAsJsonArray("cart").get(0).getAsJsonObject().get("num").getAsString());

        // The cart loads in onCreate and onResume; loadedTwice waits for both, so the second reply
        // cannot replace rows mid-test.
        WoDeGouWuCheAc cart = loadedTwice(WoDeGouWuCheAc.class, R.id.lv_guangfuhui_wdgwc);
        assertNotNull(Api.rowShowing(cart, "GW5000-NS"));
        // Edit mode reveals each row's delete control; the removal only happens once the alert is
        // confirmed.
        cart.findViewById(R.id.tv_edit_wdgwc).performClick();
        Api.rowShowing(cart, "配电箱").findViewById(R.id.ll_delete_wdgwc).performClick();
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        Api.until(() -> "已从购物车移除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Api.rowShowing(cart, "配电箱"));
        assertEquals(2, u.getAsJsonArray("cart").size());
        // The quantity cell opens NumSelectAc for a result, and its + raises 2 to 3.
        Api.rowShowing(cart, "组件").findViewById(R.id.tv_num1_wdgwc).performClick();
        NumSelectAc count = Api.nextActivity(cart, NumSelectAc.class);
        assertEquals("2", Api.text(count, R.id.et_num_wdgwc));
        count.findViewById(R.id.iv_jia_ed_wdgwc).performClick();
        count.findViewById(R.id.btn_queding_ed_wdgwc).performClick();
        assertEquals(3, shadowOf(count).getResultIntent().getIntExtra("num", 0));
        // Robolectric does not route results between activities, so the test hands NumSelectAc's
        // result intent to the cart against the request the cart started.
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(count).getResultIntent());
        cart.findViewById(R.id.tv_edit_wdgwc).performClick();
        Api.rowShowing(cart, "JAM60S10-320W").findViewById(R.id.rl_check_wdgwc).performClick();
        Api.rowShowing(cart, "GW5000-NS").findViewById(R.id.rl_check_wdgwc).performClick();
        // 3 × 960.00 + 3600.00 = 6480.00 over the two checked rows, hence the count "2".
        assertEquals("6480.00", Api.text(cart, R.id.tv_sum_wdgwc));
        assertEquals("2", Api.text(cart, R.id.tv_jiesuannum_wdgwc));
        cart.findViewById(R.id.rl_jiesuan_wdgwc).performClick();
        // The controller is kept so the screen can be paused and resumed around the address
        // result.
        ActivityController<QueRenDingDanAc> confirming = Robolectric.buildActivity(QueRenDingDanAc.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        QueRenDingDanAc confirm = confirming.get();
        Api.until(() -> "张三".equals(Api.text(confirm, R.id.tv_name_qrdd)));
        assertEquals("6480.00", Api.text(confirm, R.id.tv_sum_qrdd));
        confirm.findViewById(R.id.ll_mrshdz_qrdd).performClick();
        Intent pick = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        XuanZeShouHuoDiZhiAc addresses = Api.nextActivity(confirm, XuanZeShouHuoDiZhiAc.class);
        Api.until(() -> Api.rowShowing(addresses, "收货人：李四") != null);
        Api.tapText(addresses, "收货人：李四");
        // The result is delivered between pause and resume, as the system orders them, so whatever
        // the screen does in onResume runs after it has Li's address.
        confirming.pause();
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        confirming.resume();
        Api.until(() -> "李四".equals(Api.text(confirm, R.id.tv_name_qrdd)));
        confirm.findViewById(R.id.rl_tjdd_qrdd).performClick();
        FuKuanXiangQingAc1 pay = Api.nextActivity(confirm, FuKuanXiangQingAc1.class);
        assertEquals("6480.00", Api.text(pay, R.id.tv_sum_fkxq));
        pay.findViewById(R.id.ll_zhifubao).performClick();
        // Placing the order empties the cart whatever the payment outcome: the cart is empty after
        // Alipay reports 支付失败.
        Api.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, u.getAsJsonArray("cart").size());

        WoDeDingDan orders = Robolectric.buildActivity(WoDeDingDan.class).setup().get();
        Api.until(() -> Api.rowShowing(orders, "待支付") != null);
        JsonObject placed = u.getAsJsonArray("shopOrders").get(0).getAsJsonObject();
        assertEquals("6480.00", placed.get("totalprice").getAsString());
        // The row's total quantity is 3 modules + 1 inverter = 4.
        assertEquals("4", Api.text(Api.rowShowing(orders, "待支付"), R.id.tv_sumnum_wddd));
        Api.rowShowing(orders, "待支付").findViewById(R.id.tv_topay).performClick();
        FuKuanXiangQingAc1 again = Api.nextActivity(orders, FuKuanXiangQingAc1.class);
        again.findViewById(R.id.ll_weixin).performClick();
        Api.nextActivity(again, WXPayEntryActivity.class);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

        // Tapping the order id opens the detail, which shows the address picked at confirmation.
        Api.tapText(orders, placed.get("orderid").getAsString());
        DingDanDetail detail = Api.nextActivity(orders, DingDanDetail.class);
        assertEquals("江苏省南京市鼓楼区中山路2号", Api.text(detail, R.id.tv_addr_ddxq));
        assertNotNull(Api.rowShowing(detail, "GW5000-NS"));

        // Two favourites are added directly; the list screen also loads twice, as the cart does.
        Orders.favour(u, "501");
        Orders.favour(u, "503");
        WoDeShouCangAc favourites = loadedTwice(WoDeShouCangAc.class, R.id.lv_guangfuhui_wdsc);
        assertNotNull(Api.rowShowing(favourites, "NXB-63光伏并网箱"));
        // In edit mode a tap selects a row and clear deletes the selection, leaving 1 favourite on
        // the server.
        favourites.findViewById(R.id.tv_bianji_wdsc).performClick();
        Api.tapText(favourites, "JAM60S10-320W");
        favourites.findViewById(R.id.iv_clear_wdsc).performClick();
        Api.until(() -> u.getAsJsonArray("favourites").size() == 1);
        assertNull(Api.rowShowing(favourites, "JAM60S10-320W"));
        assertNotNull(Api.rowShowing(favourites, "NXB-63光伏并网箱"));
    }

    @Test
    public void installationFormsAndPaymentsKeepTheirLimits() {
        JsonObject u = Api.logIn("13800000172");
        // The intent carries what the previous booking step passes: self-funded type, region
        // codes, contact, power and room card.
        AnZhuangDingDanDetailPage2Ac roof = Robolectric.buildActivity(AnZhuangDingDanDetailPage2Ac.class, new Intent()
                .putExtra("type", "自费").putExtra("province", "330000").putExtra("city", "330100")
                .putExtra("area", "330106").putExtra("name", "王建国").putExtra("mobile", "13800000173")
                .putExtra("power1", "10kW").putExtra("roomcard", "1")).setup().get();
        assertEquals("自费安装", Api.text(roof, R.id.tv_actionbar_title));
        // A single roof photo triggers the minimum of four.
        takePhoto(roof, R.id.wapianimage1_azdd);
        roof.findViewById(R.id.btn_submit_mfaz).performClick();
        assertEquals("屋顶照片最少4张", Api.nextActivity(roof, ReminderDialogBox.class).getIntent().getStringExtra("message"));
        takePhoto(roof, R.id.wapianimage2_azdd);
        takePhoto(roof, R.id.wapianimage3_azdd);
        // The add button opens a further slot, so photos 1, 2, 3 and 5 make the four.
        roof.findViewById(R.id.iv_addimg_mfaz).performClick();
        takePhoto(roof, R.id.wapianimage5_azdd);
        roof.findViewById(R.id.btn_submit_mfaz).performClick();
        Api.until(() -> "添加信息成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, u.getAsJsonArray("yuyue").get(0).getAsJsonObject().get("photos").getAsInt());

        JsonObject due = Orders.addOrder(u, "西湖区王宅8千瓦电站", "2", "3.5", "");
        // An order of ordertype "2" opened at step type 1.
        ConfirmOrderActivity pay = confirmOrder(1, due);
        // 3000 W is below the 4000 W minimum: the total shows "--" and commit is refused with a
        // toast.
        Api.type(pay, R.id.et_order_second_install_num, "3000");
        assertEquals("实付：--元", Api.text(pay, R.id.tv_sale));
        pay.findViewById(R.id.tv_commit).performClick();
        assertEquals("装机量不得小于4000瓦", ShadowToast.getTextOfLatestToast());
        // The server-side order moves to "3" while the screen still holds the "2" it was opened
        // with, so paying for 4000 W is answered with 订单状态已变更.
        due.addProperty("ordertype", "3");
        Api.type(pay, R.id.et_order_second_install_num, "4000");
        pay.findViewById(R.id.tv_commit).performClick();
        Api.tapText(Api.latestDialogView(), "微信支付");
        Api.until(() -> "订单状态已变更，请刷新".equals(ShadowToast.getTextOfLatestToast()));

        // A unit price of 0 makes commit refuse the payment.
        ConfirmOrderActivity unquoted = confirmOrder(2, Orders.addOrder(u, "滨江区李宅6千瓦电站", "3", "0", ""));
        unquoted.findViewById(R.id.tv_commit).performClick();
        assertEquals("当前支付费用不付合要求！", ShadowToast.getTextOfLatestToast());
        // half of 4000 W at 1.15 元/W, without binary rounding
        ConfirmOrderActivity half = confirmOrder(2, Orders.addOrder(u, "滨江区赵宅4千瓦电站", "3", "1.15", "4000"));
        assertEquals("实付：2300.00元", Api.text(half, R.id.tv_sale));
    }

    @Test
    public void bookingEntriesAskForALogInFirst() {
        // No logIn in this test, so no user is stored; LoanAc's next step toasts 请登录 and starts
        // LoginAc.
        LoanAc loan = Robolectric.buildActivity(LoanAc.class, new Intent().putExtra("type", "贷款")).setup().get();
        loan.findViewById(R.id.btn_next1_mfaz).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAc.class.getName(), shadowOf(loan).getNextStartedActivity().getComponent().getClassName());

        AnZhuangDingDanAc entry = Robolectric.buildActivity(AnZhuangDingDanAc.class).setup().get();
        // The free-installation entry asks through an alert first; confirming it without a login
        // leads to LoginAc.
        entry.findViewById(R.id.ll_mfzl_azdd).performClick();
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LoginAc.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        // After logIn, the self-funded entry passes 自费 as the type of the next screen.
        Api.logIn("13800000173");
        entry.findViewById(R.id.ll_czzj_azdd).performClick();
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("自费", Api.nextActivity(entry, AnZhuangDingDanDetailAc.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void shopOrdersFollowTheirStates() {
        JsonObject u = Api.logIn("13800000193");
        ShoppingCartAc shoppingCart = Robolectric.buildActivity(ShoppingCartAc.class).setup().get();
        // With nothing selected, tv_manager asks for goods to check out; after tv_confirm the same
        // control asks for goods to delete.
        shoppingCart.findViewById(R.id.tv_manager).performClick();
        assertEquals("请选择需要结算商品!", ShadowToast.getTextOfLatestToast());
        shoppingCart.findViewById(R.id.tv_confirm).performClick();
        shoppingCart.findViewById(R.id.tv_manager).performClick();
        assertEquals("请选择需删除商品!", ShadowToast.getTextOfLatestToast());

        ArrayList<GuangFuHui> goods = new ArrayList<GuangFuHui>();
        goods.add(good("502", "逆变器", "GW-NS", "GW5000-NS", "3600.00"));
        // The confirm screen receives the goods as the serializable qrddList extra; with no
        // address it toasts, and submitting then opens the reminder box.
        QueRenDingDanAc confirm = Robolectric.buildActivity(QueRenDingDanAc.class,
                new Intent().putExtra("qrddList", goods)).setup().get();
        Api.until(() -> "暂无默认收货地址".equals(ShadowToast.getTextOfLatestToast()));
        confirm.findViewById(R.id.rl_tjdd_qrdd).performClick();
        assertEquals("购买失败，收货地址没有找到", Api.nextActivity(confirm, ReminderDialogBox.class).getIntent().getStringExtra("message"));

        Shop.addAddress(u, "张三", "13800000194", "330000", "330100", "330106", "文三路1号");
        // Status "1" shows as 待收货 and is still in progress; status "2" can be deleted.
        String paid = Orders.addShopOrder(u, "1", "502", 1).get("orderid").getAsString();
        String done = Orders.addShopOrder(u, "2", "503", 2).get("orderid").getAsString();
        WoDeDingDan orders = Robolectric.buildActivity(WoDeDingDan.class).setup().get();
        Api.until(() -> Api.rowShowing(orders, paid) != null && Api.rowShowing(orders, done) != null);
        assertEquals("待收货", Api.text(Api.rowShowing(orders, paid), R.id.tv_orderstatus));
        // Deleting the in-progress order is refused; asking for a return moves its status to 退款中.
        Api.rowShowing(orders, paid).findViewById(R.id.tv_del_wddd).performClick();
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        Api.until(() -> "订单进行中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        Api.rowShowing(orders, paid).findViewById(R.id.tv_return).performClick();
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        Api.until(() -> "退款中".equals(Api.text(Api.rowShowing(orders, paid), R.id.tv_orderstatus)));
        // Deleting the finished order removes its row and its server entry, leaving one order.
        Api.rowShowing(orders, done).findViewById(R.id.tv_del_wddd).performClick();
        Api.pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        Api.until(() -> Api.rowShowing(orders, done) == null);
        assertEquals(1, u.getAsJsonArray("shopOrders").size());
    }

    // ---- helpers ----

    /** The payment screen of an installation order's step, as its list starts it. */
    private static ConfirmOrderActivity confirmOrder(int type, JsonObject order) {
        // A bare FragmentActivity serves as the caller of start2, which starts the payment screen
        // with the step type, order id and order type; a non-empty link name means the order reply
        // has arrived.
        Activity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfirmOrderActivity.start2(list, type, order.get("id").getAsString(), order.get("ordertype").getAsString());
        ConfirmOrderActivity pay = Api.nextActivity(list, ConfirmOrderActivity.class);
        Api.until(() -> !"".equals(Api.text(pay, R.id.tv_link_name)));
        return pay;
    }

    /** Opens a list screen that loads in onCreate and again in onResume, once both replies have set their list adapter. */
    private static <T extends Activity> T loadedTwice(Class<T> cls, int list) {
        // Stops short of resume, so only onCreate's load runs. Its adapter is recorded, then
        // resume starts the second load, and the wait for a different adapter instance means that
        // reply has also landed.
        ActivityController<T> controller = Robolectric.buildActivity(cls).create().start().postCreate(null);
        ListView view = (ListView) controller.get().findViewById(list);
        Api.until(() -> view.getAdapter() != null);
        Object first = view.getAdapter();
        controller.resume().visible();
        Api.until(() -> view.getAdapter() != first);
        return controller.get();
    }

    /** A product of the old shop as its screens pass it on. */
    private static GuangFuHui good(String pid, String type, String model, String model1, String price) {
        GuangFuHui bean = new GuangFuHui();
        bean.setPid(pid);
        bean.setType(type);
        bean.setModel(model);
        bean.setModel1(model1);
        bean.setPrice(price);
        return bean;
    }

    /** Adds a product to the cart from its add-to-cart screen, tapping + until the quantity is reached. */
    private static void addToCart(String pid, String type, String model, String model1, String price, int num) {
        // The quantity starts at 1, so num - 1 taps reach num; num of 1 taps nothing. Confirming
        // finishes the screen with RESULT_OK.
        GuangFuHui bean = good(pid, type, model, model1, price);
        TianJiaGouWuCheAc add = Robolectric.buildActivity(TianJiaGouWuCheAc.class,
                new Intent().putExtra("bean", bean)).setup().get();
        for (int i = 1; i < num; i++) {
            add.findViewById(R.id.iv_pluss_tjgwc).performClick();
        }
        add.findViewById(R.id.rl_queren_tjgwc).performClick();
        Api.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /**
     * ReservationFragment reads the type from its arguments; 贷款 lists loan applications.
     */
    private static ReservationFragment reservations(String type) {
        ReservationFragment f = new ReservationFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    /** Taps the photo slot, picks 拍照 and hands back the camera's picture. */
    private static void takePhoto(Activity form, int slot) {
        // The slot opens a chooser dialog whose 拍照 starts the camera for a result. Robolectric
        // also records that start among plain started activities, so it is popped there too, and
        // later nextActivity calls see only screens started afterwards. An 8×8 bitmap is returned
        // under data.
        form.findViewById(slot).performClick();
        Api.tapText(Api.latestDialogView(), "拍照");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }
}
