/*
 * Exercises the wallet screens: recharge, withdrawal, bank cards, bills, red packets, paying from
 * the balance, real-name data and the trading password. Each screen is built directly as an
 * activity, or as a fragment in a host. Every test creates a new signed-in account whose JSON
 * record the Wallet helpers seed with a balance, cards, bills and an MD5 trading password. It then
 * drives the form and asserts on the toast, the screen and the changed record. SMS codes are read
 * from the ApiServer kept in server. idle runs main-looper work that a click has posted before the
 * test takes its next step.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldatia.entity.DingDan;
import com.meldatia.fragment.EditDataFrg;
import com.meldatia.fragment.RechargeFrg;
import com.meldatia.fragment.TradingPasswordFrg;
import com.meldatia.fragment.WithdrawalsFrg;
import com.meldatia.server.ApiServer;
import com.meldatia.server.Wallet;
import com.meldatia.tool.ImageUtil;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.StoragePaths;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Wallet jobs: each starts at its own screen (nothing in the app opens them). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Kept so tests can read the SMS code the server issued for a mobile number.
     */
    private ApiServer server;

    @Before
    public void startApi() {
        server = Api.server();
    }

    /** A new signed-in account. */
    private static JsonObject account() {
        JsonObject u = Api.logInNewUser();
        // The mobile is copied into UserPrefs because screens such as the trading-password form
        // read it from there; that form shows it in tv_phone_number.
        UserPrefs.setMobile(u.get("mobile").getAsString());
        return u;
    }

    /** A new signed-in account with a balance and the trading password 123456. */
    private static JsonObject signIn(String balance) {
        JsonObject u = account();
        u.addProperty("balance", balance);
        // Stores the MD5 of the digits, the same form the tests later compare against
        // deal_password after changing it.
        Wallet.setTradingPassword(u, Md5Util.md5("123456"));
        return u;
    }

    private static String balance(JsonObject u) {
        return u.get("balance").getAsString();
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as a card row's selection after a click, so
        // the next typing or click sees that state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The six digits typed into the pay-password grid. */
    private static void gridPassword(Activity a, String pwd) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.gridPasswordView1)).getChildAt(1)).setText(pwd);
    }

    @Test
    public void rechargeWithCardCodeAndTradingPassword() {
        JsonObject u = signIn("100");
        Wallet.addCard(u, "6222020000001111", "张三", "中国工商银行", "1");
        // Two cards give two rows, in the order they were added, so row 1 is the second card.
        Wallet.addCard(u, "6217000000002222", "张三", "中国建设银行", "1");
        final FragmentActivity a = Api.hostFragment(new RechargeFrg());
        Api.until(() -> Api.rowCount(a, R.id.lv_my_withdrawals) == 2);
        assertEquals("100元", Api.text(a, R.id.tv_account_balance));
        assertEquals("6217000000002222", Api.text(Api.listRow(a, R.id.lv_my_withdrawals, 1), R.id.cb_bank_card_number));

        // Tapping a card number selects that card. Without a selection, sending the code is
        // refused, as the last form test shows.
        Api.listRow(a, R.id.lv_my_withdrawals, 1).findViewById(R.id.cb_bank_card_number).performClick();
        idle();
        Api.type(a, R.id.et_cash_withdrawal, "50");
        a.findViewById(R.id.tv_send_code).performClick();
        final String mobile = u.get("mobile").getAsString();
        // The code goes to the account's mobile, and the test types back exactly what the server
        // issued for it.
        Api.until(() -> server.smsCode(mobile) != null);
        Api.type(a, R.id.et_get_code, server.smsCode(mobile));
        a.findViewById(R.id.btn_confirmation_of_payment).performClick();
        // After the code, the trading-password dialog must get 123456. The recharge of 50 then
        // turns 100 into 150 and books a 充值 bill first in the list.
        Api.enterTradingPassword("123456");
        Api.until(() -> a.isFinishing());

        assertEquals("充值成功", Api.latestToast());
        assertEquals("150", balance(u));
        assertEquals("充值", Wallet.bills(u).get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void withdrawToABoundCard() {
        JsonObject u = signIn("300");
        Wallet.addCard(u, "6222020000003333", "李四", "中国银行", "1");
        // The balance is shown with the 元 suffix, as in recharge, and the single bound card fills
        // one row.
        final FragmentActivity a = Api.hostFragment(new WithdrawalsFrg());
        Api.until(() -> Api.rowCount(a, R.id.lv_my_withdrawals) == 1);
        assertEquals("300元", Api.text(a, R.id.tv_account_balance));

        Api.listRow(a, R.id.lv_my_withdrawals, 0).findViewById(R.id.cb_bank_card_number).performClick();
        idle();
        Api.type(a, R.id.et_cash_withdrawal, "120");
        // Withdrawal needs no SMS code, only the trading password. The 120 is taken at submission,
        // so 300 leaves 180 at once.
        a.findViewById(R.id.btn_submit).performClick();
        Api.enterTradingPassword("123456");
        Api.until(() -> a.isFinishing());

        assertEquals("提现申请已提交", Api.latestToast());
        assertEquals("180", balance(u));
    }

    @Test
    public void bankCardsAddDeleteAndBills() {
        JsonObject u = signIn("0");
        // The real name and ID card in UserPrefs prefill the add-card form. The card of type 2
        // shows as 取现绑定卡 in the list.
        UserPrefs.setRealName("王五");
        UserPrefs.setIdCard("310101199001011234");
        JsonObject card = Wallet.addCard(u, "6222020000004444", "王五", "中国银行", "2");
        // Books a +500 recharge and then a -200 withdrawal, so a newest-first list shows the
        // withdrawal in row 0.
        Wallet.book(u, new BigDecimal("500"), "充值", "20160001", card);
        Wallet.book(u, new BigDecimal("-200"), "提现", "30160001", card);
        ActivityController<ZhangHuGuanLiAc> controller = Robolectric.buildActivity(ZhangHuGuanLiAc.class).setup();
        final ZhangHuGuanLiAc ac = controller.get();
        Api.until(() -> Api.rowCount(ac, R.id.lv_bank_card_account_info_list) == 1);
        assertEquals("取现绑定卡", Api.text(Api.listRow(ac, R.id.lv_bank_card_account_info_list, 0), R.id.tv_branch_name));

        // add a card: the phone check opens the form
        ac.findViewById(R.id.btn_add_bank_card).performClick();
        // The add button checks the phone before starting AddBankCardAc. The list screen is then
        // paused and stopped, so its later restart reloads the cards.
        Api.until(() -> shadowOf(ac).peekNextStartedActivity() != null);
        controller.pause().stop();
        final AddBankCardAc add = Robolectric.buildActivity(AddBankCardAc.class, shadowOf(ac).getNextStartedActivity())
                .setup().get();
        assertEquals("王五", Api.text(add, R.id.et_username));
        add.findViewById(R.id.tv_bank_name).performClick();
        // The bank picker is a popup window, not a dialog. Its three banks load after it opens,
        // and position 1 is the bank the new row later shows.
        ListView banks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popu_menu);
        Api.until(() -> banks.getAdapter().getCount() == 3);
        banks.performItemClick(null, 1, 1);
        Api.type(add, R.id.et_bank_card_number, "6217000000005555");
        Api.type(add, R.id.et_phone, "13900001111");
        add.findViewById(R.id.btn_submit).performClick();
        Api.until(() -> add.isFinishing());
        assertEquals("绑定成功", Api.latestToast());

        // Restarting the list screen reloads the cards: two now, with the new card at row 1 marked
        // 充值绑定卡.
        controller.restart().start().resume();
        Api.until(() -> Api.rowCount(ac, R.id.lv_bank_card_account_info_list) == 2);
        View added = Api.listRow(ac, R.id.lv_bank_card_account_info_list, 1);
        assertEquals("中国建设银行", Api.text(added, R.id.tv_bank_name));
        assertEquals("王五", Api.text(added, R.id.tv_account_name));
        assertEquals("充值绑定卡", Api.text(added, R.id.tv_branch_name));

        // delete it with the trading password
        added.findViewById(R.id.iv_delete).performClick();
        // Deleting asks for the trading password. Afterwards the stored wallet holds one card, the
        // one seeded above.
        Api.enterTradingPassword("123456");
        Api.until(() -> "删除成功".equals(Api.latestToast()));
        assertEquals(1, u.getAsJsonObject("wallet").getAsJsonArray("cards").size());

        // the bills, newest first
        ac.findViewById(R.id.fl_zdmx).performClick();
        Api.until(() -> Api.rowCount(ac, R.id.lv_billing_details_list) == 2);
        View bill = Api.listRow(ac, R.id.lv_billing_details_list, 0);
        // Amounts carry their sign: -200 for the withdrawal and +500 for the recharge.
        assertEquals("-200", Api.text(bill, R.id.tv_bill_amount));
        assertEquals("提现", Api.text(bill, R.id.tv_state));
        assertEquals("+500", Api.text(Api.listRow(ac, R.id.lv_billing_details_list, 1), R.id.tv_bill_amount));
    }

    @Test
    public void redPacketsListedAndOnePicked() {
        account();
        final MyPurseAc purse = Robolectric.buildActivity(MyPurseAc.class).setup().get();
        // A new account gets three red packets from the server, totalling 30. Row 0 is worth 20
        // and row 1 has 7 days shown.
        Api.until(() -> Api.rowCount(purse, R.id.lv_my_redenvelope) == 3);
        assertEquals("30", Api.text(purse, R.id.tv_totle_money));
        assertEquals("20", Api.text(Api.listRow(purse, R.id.lv_my_redenvelope, 0), R.id.tv_money));
        assertEquals("7", Api.text(Api.listRow(purse, R.id.lv_my_redenvelope, 1), R.id.tv_day));

        final ChanceMyPurseAc pick = Robolectric.buildActivity(ChanceMyPurseAc.class).setup().get();
        Api.until(() -> Api.rowCount(pick, R.id.lv_my_redenvelope) == 3);
        // Picking row 1 and confirming stores its id 202 and amount 10 in static fields of
        // StoragePaths. The screen then finishes with result code 8997.
        Api.listRow(pick, R.id.lv_my_redenvelope, 1).findViewById(R.id.cb_myred).performClick();
        idle();
        pick.findViewById(R.id.right_btn).performClick();

        assertEquals("202", StoragePaths.redEnvelopeId);
        assertEquals("10", StoragePaths.redEnvelopeMoney);
        assertEquals(8997, shadowOf(pick).getResultCode());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void payAnOrderWithTheBalanceOrAskToRecharge() {
        JsonObject u = signIn("500");
        // The order totals 200 from two lines, 2 × 60 + 1 × 80, so paying it from a balance of 500
        // leaves 300.
        DingDan order = new Gson().fromJson("{\"totalprice\":\"200\",\"shouHuoDiZhi\":{\"id\":\"7\"},\"list\":["
                + "{\"pid\":\"1\",\"num\":\"2\",\"price\":\"60\",\"sid\":\"11\"},"
                + "{\"pid\":\"2\",\"num\":\"1\",\"price\":\"80\",\"sid\":\"12\"}]}", DingDan.class);
        Intent intent = new Intent().putExtra("bean", order);
        final FuKuanXiangQingAc pay = Robolectric.buildActivity(FuKuanXiangQingAc.class, intent).setup().get();
        Api.until(() -> "500".equals(Api.text(pay, R.id.tv_yue_fkxq)));
        gridPassword(pay, "123456");
        pay.findViewById(R.id.btn_fkxq).performClick();
        Api.until(() -> shadowOf(pay).peekNextStartedActivity() != null);

        // Success shows the 支付成功！ reminder and then starts MainAc.
        assertEquals("支付成功！", Api.reminderMessage(pay));
        assertEquals(MainAc.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("300", balance(u));

        // the VIP months cost more than is left: the recharge question leads to the wallet
        u.addProperty("balance", "100");
        // 268 for 12 months against a balance of 100 fails the balance check. A dialog asks
        // whether to recharge, and the balance stays 100.
        Intent vip = new Intent().putExtra("totalprice", "268").putExtra("month", "12");
        final ZhiFuAc zhiFu = Robolectric.buildActivity(ZhiFuAc.class, vip).setup().get();
        Api.until(() -> "100".equals(Api.text(zhiFu, R.id.tv_yue_zhifu)));
        gridPassword(zhiFu, "123456");
        zhiFu.findViewById(R.id.btn_submit_zhifu).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的余额不足，是否前往充值？", shadowOf(question).getMessage().toString());
        // The positive button opens MyPurseAc. idle lets the start posted by the click run before
        // the intent is read.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MyPurseAc.class.getName(), shadowOf(zhiFu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100", balance(u));
    }

    @Test
    public void realNameDataSetsTheTradingPassword() {
        JsonObject u = account();
        final ShiMingRenZhengAc ac = Robolectric.buildActivity(ShiMingRenZhengAc.class).setup().get();
        // The form fields appear after setup, so the test waits for the first one.
        Api.until(() -> ac.findViewById(R.id.et_username) != null);
        Api.type(ac, R.id.et_username, "赵六");
        Api.type(ac, R.id.et_province_card_number, "31010119900101123X");
        Api.type(ac, R.id.et_password, "112233");
        // The two passwords differ (112233 and 112234), so submit is refused locally with 密码不一致
        // and no request is made.
        Api.type(ac, R.id.et_passwordistrue, "112234");
        ac.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码不一致", Api.latestToast());

        // the server refuses a malformed ID-card number, and the form shows why
        Api.type(ac, R.id.et_province_card_number, "3101011990");
        // The passwords now match, so the 10-character ID number is what fails, and its toast
        // needs a wait.
        Api.type(ac, R.id.et_passwordistrue, "112233");
        ac.findViewById(R.id.btn_submit).performClick();
        Api.until(() -> "身份证号格式错误".equals(Api.latestToast()));

        Api.type(ac, R.id.et_province_card_number, "31010119900101123X");
        ac.findViewById(R.id.btn_submit).performClick();
        // The 18-character number is accepted. The name and ID are saved to UserPrefs, and the
        // record gets realname, is_open 1 and the MD5 of 112233 as its trading password.
        Api.until(() -> "编辑成功".equals(Api.latestToast()));

        assertEquals("赵六", UserPrefs.getRealName());
        assertEquals("31010119900101123X", UserPrefs.getIdCard());
        assertEquals("赵六", u.get("realname").getAsString());
        assertEquals("1", u.get("is_open").getAsString());
        assertEquals(Md5Util.md5("112233"), u.getAsJsonObject("wallet").get("deal_password").getAsString());
        // After success, a dialog offers to go on and bind a card.
        assertEquals("您已认证，是否前去绑卡", Api.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_title));

        // an ID-card photo that comes back after the screen was rebuilt goes to the side that was tapped
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow makes the fragment's views exist at once, before the wait for its prefilled
        // name.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditDataFrg()).commitNow();
        Api.until(() -> "赵六".equals(Api.text(host.get(), R.id.et_username)));
        // The tap records which side asked for a photo. recreate rebuilds the activity, so that
        // choice must survive in saved state for the result to reach img_opposite.
        host.get().findViewById(R.id.img_negative_identity_card).performClick();
        host.recreate();
        android.support.v4.app.Fragment form = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The camera result goes straight to the restored fragment with an 8×8 bitmap. A width of
        // 8 on img_opposite shows the image landed on the tapped side.
        form.onActivityResult(ImageUtil.REQUEST_CAMERA, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ImageView back = (ImageView) form.getView().findViewById(R.id.img_opposite);
        assertEquals(8, ((BitmapDrawable) back.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void changeTheTradingPasswordWithAnSmsCode() {
        JsonObject u = signIn("0");
        final String mobile = UserPrefs.getMobile();
        final FragmentActivity a = Api.hostFragment(new TradingPasswordFrg());
        // The phone number shown is the one from UserPrefs set by account, not one typed on the
        // form.
        assertEquals(mobile, Api.text(a, R.id.tv_phone_number));
        a.findViewById(R.id.btn_get_verification_code).performClick();
        Api.until(() -> server.smsCode(mobile) != null);
        Api.type(a, R.id.et_verification_code, server.smsCode(mobile));
        // The old password 123456 comes from signIn. The new 654321 is typed twice, and on success
        // deal_password holds its MD5.
        Api.type(a, R.id.et_oldpassword, "123456");
        Api.type(a, R.id.et_password, "654321");
        Api.type(a, R.id.et_confirm_password, "654321");
        a.findViewById(R.id.btn_submit).performClick();
        Api.until(() -> "交易密码修改成功".equals(Api.latestToast()));

        assertEquals(Md5Util.md5("654321"), u.getAsJsonObject("wallet").get("deal_password").getAsString());
    }

    @Test
    public void withdrawalPastTheBalanceOrWithAWrongTradingPasswordIsRefused() {
        JsonObject u = signIn("100");
        Wallet.addCard(u, "6222020000006666", "张三", "中国银行", "1");
        final FragmentActivity a = Api.hostFragment(new WithdrawalsFrg());
        Api.until(() -> Api.rowCount(a, R.id.lv_my_withdrawals) == 1);
        Api.listRow(a, R.id.lv_my_withdrawals, 0).findViewById(R.id.cb_bank_card_number).performClick();
        idle();

        // 150 exceeds the balance of 100, so the server refuses it with 余额不足 even after the
        // correct password.
        Api.type(a, R.id.et_cash_withdrawal, "150");
        a.findViewById(R.id.btn_submit).performClick();
        Api.enterTradingPassword("123456");
        Api.until(() -> "余额不足".equals(Api.latestToast()));

        Api.type(a, R.id.et_cash_withdrawal, "50");
        a.findViewById(R.id.btn_submit).performClick();
        // 50 is within the balance, but 111111 is not the stored password. Neither attempt changes
        // the balance or adds a bill.
        Api.enterTradingPassword("111111");
        Api.until(() -> "交易密码错误".equals(Api.latestToast()));

        assertEquals("100", balance(u));
        assertEquals(0, Wallet.bills(u).size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void formsStopAtTheirChecksBeforeAnyRequest() {
        account();
        final FragmentActivity a = Api.hostFragment(new RechargeFrg());
        // A new account has no cards. The wait also needs the balance text, so loading has
        // finished before the clicks.
        Api.until(() -> Api.rowCount(a, R.id.lv_my_withdrawals) == 0 && ((TextView) a.findViewById(R.id.tv_account_balance)).length() > 0);
        // With no card selected, sending the code is refused at once.
        a.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请选择银行卡", Api.latestToast());
        // A missing amount is reported on a reminder screen instead of a toast, which is why the
        // test waits for a started activity.
        a.findViewById(R.id.btn_confirmation_of_payment).performClick();
        Api.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("请输入提现金额", Api.reminderMessage(a));

        final AddBankCardAc add = Robolectric.buildActivity(AddBankCardAc.class).setup().get();
        // An empty add-card form stops at the card-number check first.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写卡号", Api.reminderMessage(add));
    }

    @Test
    public void vipMonthsPaidFromTheBalanceWithTheTradingPassword() {
        JsonObject u = signIn("300");
        // 150 for 6 months from a balance of 300 leaves 150, sets viptype 1 and returns to MainAc
        // with 会员开通成功.
        Intent vip = new Intent().putExtra("totalprice", "150").putExtra("month", "6");
        final ZhiFuAc zhiFu = Robolectric.buildActivity(ZhiFuAc.class, vip).setup().get();
        Api.until(() -> "300".equals(Api.text(zhiFu, R.id.tv_yue_zhifu)));
        gridPassword(zhiFu, "123456");
        zhiFu.findViewById(R.id.btn_submit_zhifu).performClick();
        Api.until(() -> shadowOf(zhiFu).peekNextStartedActivity() != null);

        assertEquals(MainAc.class.getName(), shadowOf(zhiFu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("会员开通成功", Api.latestToast());
        assertEquals("1", u.get("viptype").getAsString());
        assertEquals("150", balance(u));
    }
}
