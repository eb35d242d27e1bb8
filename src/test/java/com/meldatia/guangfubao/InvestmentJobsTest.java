/*
 * Drives the investment screens end to end under Robolectric. Each test signs in a new account on
 * the server that Api.server() starts before it. It then either walks from a project list through
 * the details screen to an order form, or launches a form directly with start and a Gson-built
 * item as its "bean" extra. Screens fill in only after their requests return, so every read of
 * shown text follows an Api.until wait on that text. Payments go through Api.enterTradingPassword,
 * and their effect is checked on the account JsonObject that signIn returns, whose balance,
 * investments and appointments change as the screens pay, book or refuse.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import app.user.PreferenceStore.UserPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldatia.alertdialog.InvestmentSuccessAdg;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.Raise;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.entity.YuYue;
import com.meldatia.fragment.Fragment_DealList;
import com.meldatia.server.Investments;
import com.meldatia.server.Wallet;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.StoragePaths;

import java.io.Serializable;
import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Investment jobs: each starts at its own first screen (nothing in the app opens them). */
@RunWith(RobolectricTestRunner.class)
public class InvestmentJobsTest {
    /**
     * Runs before every test, so the sign-in helpers and every screen load talk to a freshly
     * started server.
     */
    @Before
    public void startApi() {
        Api.server();
    }

    /** A new signed-in account with a balance, the trading password 123456 and a bank card. */
    private static JsonObject signIn(String balance) {
        // Each call makes a new account, so tests never share balances. The returned object is the
        // one later assertions read the balance, investments and appointments from, and that is
        // how payments made on screen become visible to the test.
        JsonObject u = Api.logInNewUser();
        u.addProperty("realname", "张三");
        u.addProperty("balance", balance);
        // The password is stored as the MD5 of 123456, so typing 123456 in the password dialog
        // matches, and any other entry, such as the 654321 used later, is refused.
        Wallet.setTradingPassword(u, Md5Util.md5("123456"));
        Wallet.addCard(u, "6222020000001111", "张三", "中国工商银行", "1");
        return u;
    }

    /**
     * Reads the list inside the most recent popup window. Each menu level opens a new popup, so
     * this must be called again after every pick rather than kept.
     */
    private static ListView latestMenu() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popu_menu);
    }

    /** The screen started as its caller starts it, with the item as "bean". */
    private static <T extends Activity> T start(Class<T> cls, Serializable bean) {
        // Builds the intent a caller would send, with the item under the "bean" extra. setup()
        // takes the screen through create, start and resume, so it starts loading at once.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bean", bean);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static <T> T bean(Class<T> cls, String json) {
        // The JSON literals in the tests use single quotes and bare names, which Gson accepts
        // because fromJson parses leniently.
        return new Gson().fromJson(json, cls);
    }

    private static void click(Activity a, int list, int i) {
        ListView lv = (ListView) a.findViewById(list);
        // Passes the row view together with the index as both position and id, so a handler
        // reading either value sees the same row.
        lv.performItemClick(Api.listRow(a, list, i), i, i);
    }

    /** The address the screen's web view loads, once it has one. */
    private static String loaded(Activity a, int id) {
        // The address is set only once the screen has loaded, so the wait comes first and the
        // second call reads the value the wait saw become non-null.
        Api.until(() -> Api.lastLoadedUrl(a, id) != null);
        return Api.lastLoadedUrl(a, id);
    }

    @Test
    public void crowdfundFromTheBalance() {
        JsonObject u = signIn("5000");
        final PhotovoltaicCongregationRaisedAc list = Robolectric.buildActivity(PhotovoltaicCongregationRaisedAc.class).setup().get();
        // Both seeded projects must be listed before row 0 is read, because the list fills in only
        // after its request returns.
        Api.until(() -> Api.rowCount(list, R.id.lv_project_list) == 2);
        assertEquals("阳光屋顶一期", Api.text(Api.listRow(list, R.id.lv_project_list, 0), R.id.tv_project_title));
        click(list, R.id.lv_project_list, 0);
        final CongregationRaisedDetailsAc details = Api.nextActivity(list, CongregationRaisedDetailsAc.class);
        Api.until(() -> Api.text(details, R.id.tv_project_name).length() > 0);
        assertEquals("阳光屋顶一期", Api.text(details, R.id.tv_project_name));
        details.findViewById(R.id.rl_product_description).performClick();
        assertEquals("http://203.0.113.10/appwap/intro/fundintro?id=1", loaded(Api.nextActivity(details, DetailsWebViewAc.class), R.id.webview));
        details.findViewById(R.id.btn_partake_congregation_raised).performClick();
        final MyCongregationRaisedAc order = Api.nextActivity(details, MyCongregationRaisedAc.class);
        Api.until(() -> Api.text(order, R.id.tv_price).length() > 0);
        // One press of the plus cell raises the share count to 2. The total of 2000.0 and the
        // later drop from 5000 to 3000 both give 1000 per share.
        order.findViewById(R.id.fl_plus).performClick();
        assertEquals("=2000.0", Api.text(order, R.id.tv_amount_of_money));
        order.findViewById(R.id.cb_agree).performClick();
        order.findViewById(R.id.btn_immediate_payment).performClick();
        Api.enterTradingPassword("123456");
        Api.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        // A paid crowdfund order returns straight to the main screen, with no success dialog in
        // between.
        assertEquals(MainAc.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3000", u.get("balance").getAsString());
        // The new investment record keeps the share count bought, here the 2 set by the plus cell.
        assertEquals("2", u.getAsJsonArray("investments").get(0).getAsJsonObject().get("num").getAsString());
    }

    @Test
    public void wealthProductFromTheBalance() {
        JsonObject u = signIn("5000");
        final PhotovoltaicWealthAc list = Robolectric.buildActivity(PhotovoltaicWealthAc.class).setup().get();
        // Three products must be listed before row 1's title is checked, while row 0 is the one
        // opened.
        Api.until(() -> Api.rowCount(list, R.id.lv_project_list) == 3);
        assertEquals("光伏理财180天", Api.text(Api.listRow(list, R.id.lv_project_list, 1), R.id.tv_project_title));
        click(list, R.id.lv_project_list, 0);
        final PhotovoltaicWealthDetailsAc details = Api.nextActivity(list, PhotovoltaicWealthDetailsAc.class);
        Api.until(() -> Api.text(details, R.id.tv_starting_investment_amount).length() > 0);
        assertEquals("1000元", Api.text(details, R.id.tv_starting_investment_amount));
        assertEquals("我要投资", Api.text(details, R.id.btn_my_invest));
        details.findViewById(R.id.btn_my_invest).performClick();
        final MyWantInvestment order = Api.nextActivity(details, MyWantInvestment.class);
        Api.until(() -> Api.text(order, R.id.need_pay).length() > 0);
        assertEquals("8%", Api.text(order, R.id.tv_annualized_return_rate));
        ((EditText) order.findViewById(R.id.et_investment_amount)).setText("3000");
        // 8% of the 3000 typed gives 3000 × 0.08 = 240.0. It updates as the text changes, with no
        // button press.
        assertEquals("240.0", Api.text(order, R.id.tv_expected_return_money));
        order.findViewById(R.id.tv_investment_agreement).performClick();
        // The agreement address carries the product id, the amount typed and this account's uid,
        // so it differs for each new sign-in.
        assertEquals("http://203.0.113.10/fund/wapagreement?fid=11&amount=3000&uid=" + u.get("uid").getAsString(),
                loaded(Api.nextActivity(order, CaiFuWebViewAc.class), R.id.webview));
        order.findViewById(R.id.ckb_agree).performClick();
        order.findViewById(R.id.btn_immediate_payment).performClick();
        Api.enterTradingPassword("123456");
        // Two screens are started after payment, and getNextStartedActivity removes one per call,
        // so the success dialog must be read before the main screen.
        Api.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        // the success dialog over the main screen
        assertEquals(InvestmentSuccessAdg.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainAc.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // 5000 − 3000 typed = 2000 left.
        assertEquals("2000", u.get("balance").getAsString());
    }

    @Test
    public void tradingHall() {
        JsonObject u = signIn("5000");
        final PhotovoltaicCongregationRaisedAc list = Robolectric.buildActivity(PhotovoltaicCongregationRaisedAc.class).setup().get();
        Api.until(() -> Api.rowCount(list, R.id.lv_project_list) == 2);
        // filtered by area: 华东 holds one of the two
        list.findViewById(R.id.img_open_popupmenu).performClick();
        // The first pick (row 4) chooses the filter kind and the second (row 1) the area within
        // it, each from a freshly opened popup. After it only one of the two projects remains.
        Api.pickRow(latestMenu(), 4);
        Api.pickRow(latestMenu(), 1);
        Api.until(() -> Api.rowCount(list, R.id.lv_project_list) == 1);
        assertEquals("阳光屋顶一期", Api.text(Api.listRow(list, R.id.lv_project_list, 0), R.id.tv_project_title));
        // Switching to the chip tab replaces the list. The wait also checks the title, because the
        // row count is 2 both before and after the switch.
        list.findViewById(R.id.tv_bargaining_chip).performClick();
        Api.until(() -> Api.rowCount(list, R.id.lv_project_list) == 2
                && "光伏筹码一号".equals(Api.text(Api.listRow(list, R.id.lv_project_list, 0), R.id.tv_project_title)));
        click(list, R.id.lv_project_list, 0);
        // The controller is kept so that the hall can be recreated later in the test.
        ActivityController<BaseDeal> hallScreen = Api.nextActivityController(list, BaseDeal.class);
        final BaseDeal hall = hallScreen.get();
        Api.until(() -> Api.text(hall, R.id.tv_price).length() > 0);
        assertEquals("光伏筹码一号", Api.text(hall, R.id.tv_project_name));
        assertEquals("1020", Api.text(hall, R.id.tv_price));

        // the order book: sells cheapest first; take the first
        hall.findViewById(R.id.btn_handicap).performClick();
        // Three offers are waited for; the label 卖1 and price 1050 on row 0 show the cheapest sell
        // is listed first.
        Api.until(() -> Api.rowCount(hall, R.id.lv_handicap) == 3);
        View first = Api.listRow(hall, R.id.lv_handicap, 0);
        assertEquals("卖1", Api.text(first, R.id.tv_handicap));
        assertEquals("1050", Api.text(first, R.id.tv_unit_price));
        // Taking the 1050 offer buys two shares: 5000 − 2 × 1050 = 2900.
        first.findViewById(R.id.btn_operation).performClick();
        Api.until(() -> "交易成功".equals(Api.latestToast()));
        assertEquals("2900", u.get("balance").getAsString());
        hall.findViewById(R.id.btn_transaction_records).performClick();
        // Two records are listed after the purchase, and row 0 carries the price just paid.
        Api.until(() -> Api.rowCount(hall, R.id.lv_transaction_records) == 2);
        assertEquals("1050", Api.text(Api.listRow(hall, R.id.lv_transaction_records, 0), R.id.tv_bid_price));

        // the two shares bought are offered again
        hall.findViewById(R.id.my_entrustAc).performClick();
        final MyEntrustAc entrust = Api.nextActivity(hall, MyEntrustAc.class);
        Api.until(() -> Api.text(entrust, R.id.tv_chiyou).length() > 0);
        assertEquals("2份", Api.text(entrust, R.id.tv_chiyou));
        // Switches the form to selling before the price and share count are typed.
        entrust.findViewById(R.id.btn_selling).performClick();
        ((EditText) entrust.findViewById(R.id.et_danjia)).setText("1100");
        ((EditText) entrust.findViewById(R.id.et_fene)).setText("2");
        entrust.findViewById(R.id.btn_login).performClick();
        Api.until(() -> "委托成功".equals(Api.latestToast()));

        // the hall rebuilt by the system, as after turning the phone: its order book shows again
        hallScreen.recreate();
        // recreate() puts a new activity behind the controller, so from here on the hall is read
        // through hallScreen.get(). The older hall reference points at the destroyed instance.
        Api.until(() -> Api.text(hallScreen.get(), R.id.tv_price).length() > 0);
        hallScreen.get().findViewById(R.id.btn_handicap).performClick();
        Api.until(() -> Api.rowCount(hallScreen.get(), R.id.lv_handicap) > 0);

        // the hall's page
        FragmentActivity host = Api.hostFragment(new Fragment_DealList());
        // The fragment is hosted on its own and loads the same first trading page that DealListAc
        // loads, as checked just after.
        final WebView page = (WebView) host.findViewById(R.id.wb);
        Api.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://203.0.113.10/appwap/deal/trading?page=1", shadowOf(page).getLastLoadedUrl());
        assertEquals("http://203.0.113.10/appwap/deal/trading?page=1",
                loaded(Robolectric.buildActivity(DealListAc.class).setup().get(), R.id.wb));
    }

    @Test
    public void myInvestmentsAndSellSideLists() {
        JsonObject u = signIn("20000");
        // Two investments are placed directly through the server without the screens: 2000 in
        // project 1 and 5000 in product 12.
        Investments.invest(u, "1", "1", new BigDecimal("2000"));
        Investments.invest(u, "2", "12", new BigDecimal("5000"));
        final MyInvestmentAc mine = Robolectric.buildActivity(MyInvestmentAc.class).setup().get();
        Api.until(() -> Api.rowCount(mine, R.id.lv_my_investment) == 2);
        // Row 0 is the wealth product and row 1 the crowdfund, the reverse of the order in which
        // the two investments were made above.
        assertEquals("光伏理财180天", Api.text(Api.listRow(mine, R.id.lv_my_investment, 0), R.id.tv_project_name));
        assertEquals("光伏理财", Api.text(Api.listRow(mine, R.id.lv_my_investment, 0), R.id.tv_state));
        assertEquals("光伏众筹", Api.text(Api.listRow(mine, R.id.lv_my_investment, 1), R.id.tv_state));
        click(mine, R.id.lv_my_investment, 1);
        final MemberPhotovoltaicWealthDetailsAc order = Api.nextActivity(mine, MemberPhotovoltaicWealthDetailsAc.class);
        Api.until(() -> Api.text(order, R.id.tv_project_name).length() > 0);
        assertEquals("阳光屋顶一期", Api.text(order, R.id.tv_project_name));
        assertEquals("¥2000", Api.text(order, R.id.tv_amount_of_money));
        assertEquals("《股权众筹投资协议》", Api.text(order, R.id.tv_order_service));
        // Buttons inside a row open their own screens, separately from a click on the row itself.
        Api.listRow(mine, R.id.lv_my_investment, 0).findViewById(R.id.btn_view_details).performClick();
        Api.nextActivity(mine, MemberPhotovoltaicChipsDetailsAc.class);
        // a row's pay button opens that order
        Api.listRow(mine, R.id.lv_my_investment, 1).findViewById(R.id.btn_immediate_payment).performClick();
        final MemberPhotovoltaicWealthDetailsAc pay = Api.nextActivity(mine, MemberPhotovoltaicWealthDetailsAc.class);
        Api.until(() -> Api.text(pay, R.id.tv_project_name).length() > 0);
        assertEquals("阳光屋顶一期", Api.text(pay, R.id.tv_project_name));

        // my orders in the hall, then the transfers of wealth shares
        Investments.entrust(u, "6", "buy", new BigDecimal("1950"), 1);
        Investments.entrust(u, "6", "buy", new BigDecimal("1980"), 2);
        final BargainingChipAc chips = Robolectric.buildActivity(BargainingChipAc.class).setup().get();
        Api.until(() -> Api.rowCount(chips, R.id.lv_my_investment) == 2);
        assertEquals("3960.0元", Api.text(Api.listRow(chips, R.id.lv_my_investment, 0), R.id.tv_amount_money));
        click(chips, R.id.lv_my_investment, 0);
        final MemberPhotovoltaicWealthDetailsAc1 chip = Api.nextActivity(chips, MemberPhotovoltaicWealthDetailsAc1.class);
        Api.until(() -> Api.text(chip, R.id.tv_project_name).length() > 0);
        assertEquals("光伏筹码二号", Api.text(chip, R.id.tv_project_name));
        assertEquals("委托中", Api.text(chip, R.id.tv_order_status));
        // this account has no transfers; the seed account has two
        chips.findViewById(R.id.fl_to_be_paid).performClick();
        // This fresh account has no transfers, so the tab answers with a toast instead of rows.
        Api.until(() -> Api.latestToastIs("没有数据"));
        // Switches the signed-in user to the seeded account that holds transfers. A new screen is
        // built so it loads as that user.
        Api.logIn("13900009000");
        final BargainingChipAc seeded = Robolectric.buildActivity(BargainingChipAc.class).setup().get();
        seeded.findViewById(R.id.fl_to_be_paid).performClick();
        Api.until(() -> Api.rowCount(seeded, R.id.lv_my_investment) == 2
                && "光伏理财90天".equals(Api.text(Api.listRow(seeded, R.id.lv_my_investment, 0), R.id.tv_project_name)));
        click(seeded, R.id.lv_my_investment, 1);
        final MemberPhotovoltaicWealthDetailsAc2 fund = Api.nextActivity(seeded, MemberPhotovoltaicWealthDetailsAc2.class);
        Api.until(() -> Api.text(fund, R.id.tv_chanpinmingcheng).length() > 0);
        assertEquals("光伏物业365天", Api.text(fund, R.id.tv_chanpinmingcheng));
        assertEquals("10000元", Api.text(fund, R.id.tv_zhuanrangjine));
    }

    /** The wealth order form's checks as written; an account not opened yet goes to open one first. */
    @Test
    public void wealthAmountRulesAndAccountGate() {
        // 50000 covers every amount tried, so only the form's own checks can refuse.
        signIn("50000");
        final MyWantInvestment form = start(MyWantInvestment.class, bean(ShowTreasure.class, "{id: '12', status: '1'}"));
        Api.until(() -> "5000".equals(Api.text(form, R.id.need_pay)));
        form.findViewById(R.id.ckb_agree).performClick();
        // Each case is typed and submitted in turn: empty input, 7500, which is not a whole
        // multiple of the 5000 minimum, and 0, which is below it.
        String[][] cases = {{"", "请输入投资金额"}, {"7500", "投资金额必须是起投金额的整数倍"}, {"0", "投资金额不能小于起投金额!"}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.et_investment_amount)).setText(c[0]);
            form.findViewById(R.id.btn_immediate_payment).performClick();
            assertEquals(c[1], Api.latestToast());
        }
        // None of the refused submissions reached the password dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        // a picked 20 元 red packet comes off whatever amount is typed after it
        form.findViewById(R.id.rl_hongbao).performClick();
        // The form reads this static field when the result with request code 8997 arrives, so it
        // must be set before receiveResult is called.
        StoragePaths.redEnvelopeMoney = "20";
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 8997, null);
        ((EditText) form.findViewById(R.id.et_investment_amount)).setText("10000");
        // 10000 − 20 = 9980 to pay.
        assertEquals("9980", Api.text(form, R.id.need_pay));
        // the amount box takes digits only, so a keyed point never reaches the whole-yuan sums
        form.findViewById(R.id.et_investment_amount).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PERIOD));
        // The keyed point is dropped, leaving 10000 as typed.
        assertEquals("10000", Api.text(form, R.id.et_investment_amount));

        // A second sign-in makes another account and marks it as not opened. The form is started
        // again so that it loads for that account.
        signIn("50000").addProperty("is_open", "0");
        final MyWantInvestment unopened = start(MyWantInvestment.class, bean(ShowTreasure.class, "{id: '12', status: '1'}"));
        Api.until(() -> "5000".equals(Api.text(unopened, R.id.need_pay)));
        unopened.findViewById(R.id.btn_immediate_payment).performClick();
        // For an unopened account, payment goes to account opening before any password is asked.
        assertEquals(AccountManagementAc.class.getName(), shadowOf(unopened).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stand-in takes a payment only with the right trading password and enough balance, and only from a signed-in user. */
    @Test
    public void paymentNeedsTradingPasswordBalanceAndSignIn() {
        // 1500 does not cover this order, so even the right password ends in the balance toast.
        JsonObject u = signIn("1500");
        final MyCongregationRaisedAc form = start(MyCongregationRaisedAc.class, bean(Raise.class, "{id: '2', status: '1'}"));
        Api.until(() -> Api.text(form, R.id.tv_price).length() > 0);
        form.findViewById(R.id.cb_agree).performClick();
        form.findViewById(R.id.btn_immediate_payment).performClick();
        // A wrong password is refused first. The form stays open, so the same button is pressed
        // again.
        Api.enterTradingPassword("654321");
        Api.until(() -> "交易密码错误".equals(Api.latestToast()));
        form.findViewById(R.id.btn_immediate_payment).performClick();
        Api.enterTradingPassword("123456");
        Api.until(() -> "余额不足".equals(Api.latestToast()));
        // Neither refusal changes the balance or moves on to another screen.
        assertEquals("1500", u.get("balance").getAsString());
        assertTrue(shadowOf(form).getNextStartedActivity() == null);

        // An empty token counts as signed out: the form finishes itself, shows a toast and starts
        // the sign-in screen.
        UserPrefs.setToken("");
        final MyCongregationRaisedAc signedOut = start(MyCongregationRaisedAc.class, bean(Raise.class, "{id: '2', status: '1'}"));
        Api.until(() -> signedOut.isFinishing());
        assertEquals("您尚未登录，请登录", Api.latestToast());
        assertEquals(LoginAc.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** The entrust form's checks, and the stand-in's: no more shares offered than held. */
    @Test
    public void entrustRules() {
        signIn("5000");
        // A fresh account holds none of chip 6, so the held count reads 0份.
        final MyEntrustAc form = start(MyEntrustAc.class, bean(Raise.class, "{id: '6', name: '光伏筹码二号'}"));
        Api.until(() -> "0份".equals(Api.text(form, R.id.tv_chiyou)));
        // The checks run in order, price first and then share count, so each toast appears only
        // once the earlier field is filled.
        form.findViewById(R.id.btn_login).performClick();
        assertEquals("委托价格不能为空", Api.latestToast());
        ((EditText) form.findViewById(R.id.et_danjia)).setText("2100");
        form.findViewById(R.id.btn_login).performClick();
        assertEquals("委托份额不能为空", Api.latestToast());
        ((EditText) form.findViewById(R.id.et_fene)).setText("1");
        form.findViewById(R.id.btn_selling).performClick();
        form.findViewById(R.id.btn_login).performClick();
        // The sale of 1 share passes the form's checks and is refused by the server, because 0
        // shares are held.
        Api.until(() -> "持有份额不足".equals(Api.latestToast()));
    }

    /** A project or product taking appointments is booked, and the booking paid for from the balance. */
    @Test
    public void appointmentsArePaidLater() {
        JsonObject u = signIn("10000");
        // Status 2 opens the form in booking mode, which shows in the button label.
        final MyWantInvestment wealth = start(MyWantInvestment.class, bean(ShowTreasure.class, "{id: '13', status: '2'}"));
        Api.until(() -> Api.text(wealth, R.id.need_pay).length() > 0);
        assertEquals("我要预约", Api.text(wealth, R.id.btn_immediate_payment));
        ((EditText) wealth.findViewById(R.id.et_investment_amount)).setText("2000");
        wealth.findViewById(R.id.ckb_agree).performClick();
        wealth.findViewById(R.id.btn_immediate_payment).performClick();
        // A booking asks for no password; the form just finishes.
        Api.until(() -> wealth.isFinishing());

        final MyCongregationRaisedAc raise = start(MyCongregationRaisedAc.class, bean(Raise.class, "{id: '3', status: '2'}"));
        Api.until(() -> Api.text(raise, R.id.tv_price).length() > 0);
        // Two presses take the count to 3 shares.
        raise.findViewById(R.id.fl_plus).performClick();
        raise.findViewById(R.id.fl_plus).performClick();
        raise.findViewById(R.id.cb_agree).performClick();
        raise.findViewById(R.id.btn_immediate_payment).performClick();
        Api.until(() -> raise.isFinishing());
        assertEquals("预约成功", Api.latestToast());

        // Bookings are read back in the order they were made: index 0 is the wealth booking and
        // index 1 the crowdfund one.
        String booked = u.getAsJsonArray("appointments").get(0).getAsJsonObject().get("id").getAsString();
        final MyWantInvestment1 payWealth = start(MyWantInvestment1.class, bean(YuYue.class, "{id: '" + booked + "'}"));
        // The payment form prefills the amount that was booked.
        Api.until(() -> "2000".equals(Api.text(payWealth, R.id.et_investment_amount)));
        payWealth.findViewById(R.id.tv_investment_agreement).performClick();
        // The agreement opens in a general web screen through its "url" extra, built from the
        // booking id, the amount and the uid.
        assertEquals("http://203.0.113.10/appwap/deal/stock?id=" + booked + "&amount=2000&uid=" + u.get("uid").getAsString(),
                Api.nextActivity(payWealth, MarketInformationDetailsAc.class).getIntent().getStringExtra("url"));
        payWealth.findViewById(R.id.ckb_agree).performClick();
        payWealth.findViewById(R.id.btn_immediate_payment).performClick();
        Api.enterTradingPassword("123456");
        Api.until(() -> shadowOf(payWealth).peekNextStartedActivity() != null);
        assertEquals(InvestmentSuccessAdg.class.getName(), shadowOf(payWealth).getNextStartedActivity().getComponent().getClassName());

        booked = u.getAsJsonArray("appointments").get(1).getAsJsonObject().get("id").getAsString();
        final MyCongregationRaised1Ac payRaise = start(MyCongregationRaised1Ac.class, bean(YuYue.class, "{id: '" + booked + "'}"));
        // Prefilled with the 3 shares booked.
        Api.until(() -> "3".equals(Api.text(payRaise, R.id.et_count)));
        payRaise.findViewById(R.id.cb_agree).performClick();
        payRaise.findViewById(R.id.btn_immediate_payment).performClick();
        Api.enterTradingPassword("123456");
        Api.until(() -> shadowOf(payRaise).peekNextStartedActivity() != null);
        assertEquals(InvestmentSuccessAdg.class.getName(), shadowOf(payRaise).getNextStartedActivity().getComponent().getClassName());
        // The two paid bookings together took 5000 of the 10000: 2000 for the wealth booking and
        // so 3000 for the 3 shares.
        assertEquals("5000", u.get("balance").getAsString());
    }
}
