package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.fragment.DianZhanChuShouFrg;
import com.meldatia.server.ApiServer;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * B8-B12: online tenders and bids, franchise applications, station and manufacturer cooperation.
 * Nothing in the app opens these screens, so each test starts at the job's own first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderFranchiseJobsTest {

    private ApiServer server;

    @Before
    public void startApi() {
        server = Api.server();
    }

    // ---- the jobs ----

    @Test
    public void b8_browsePublishAndEditTenders() throws IOException {
        logIn("13900001708");
        XianShangZhaoBiaoAc browse = Robolectric.buildActivity(XianShangZhaoBiaoAc.class).setup().get();
        ListView tenders = (ListView) browse.findViewById(R.id.lv_xszb);
        Api.until(() -> tenders.getAdapter() != null && tenders.getAdapter().getCount() == 3);
        assertEquals("项目名称：宁波海曙仓库屋顶", rowText(tenders, 1, R.id.tv_projectname));
        assertEquals("2500 ㎡", text(browse.findViewById(R.id.in_project_average), R.id.tv_project_home));

        click(browse, R.id.btn_wyfb);
        WoYaoFaBiaoAc publish = nextWhen(browse, WoYaoFaBiaoAc.class);
        click(publish, R.id.btn_submit_xszb);
        reminder(publish, "请选择地区");
        click(publish, R.id.ll_selectprovince_xszb);
        pickRegion(publish, "浙江省", "杭州市", "西湖区");
        type(publish, R.id.et_projectname_xszb, "萧山工业园屋顶");
        type(publish, R.id.et_acreage_xszb, "3000");
        photo(publish, R.id.img1_xszb);
        type(publish, R.id.et_project_phone, "13900001708");
        type(publish, R.id.et_project_username, "钱工");
        click(publish, R.id.btn_submit_xszb);
        assertEquals(MainAc.class.getName(), shown(publish, "添加信息成功！"));

        ZhaoBiaoXinXiAc mine = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        ListView list = list(mine, R.id.lv_zbxx, 1);
        assertEquals("萧山工业园屋顶", rowText(list, 0, R.id.tv_projectname));
        assertEquals("未审核", rowText(list, 0, R.id.tv_shenhe));
        pick(list, 0);
        ZhaoBiaoXinXiDetailAc edit = next(mine, ZhaoBiaoXinXiDetailAc.class);
        assertEquals("浙江省-杭州市-西湖区", text(edit, R.id.tv_area_xszb));
        type(edit, R.id.et_acreage_xszb, "3500");
        click(edit, R.id.ll_selectprovince_xszb);
        pickRegion(edit, "浙江省", "宁波市", "海曙区");
        photo(edit, R.id.img2_xszb);
        click(edit, R.id.btn_submit_xszb);
        assertEquals(MainAc.class.getName(), shown(edit, "添加信息成功！"));

        ZhaoBiaoXinXiAc again = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        pick(list(again, R.id.lv_zbxx, 1), 0);
        ZhaoBiaoXinXiDetailAc edited = next(again, ZhaoBiaoXinXiDetailAc.class);
        assertEquals("3500", text(edited, R.id.et_acreage_xszb));
        assertEquals("浙江省 宁波市 海曙区", text(edited, R.id.tv_area_xszb));
    }

    @Test
    public void b9_bidOnTendersAndListMyBids() {
        logIn("13900001709");
        XianShangZhaoBiaoAc browse = Robolectric.buildActivity(XianShangZhaoBiaoAc.class).setup().get();
        ListView tenders = list(browse, R.id.lv_xszb, 3);
        for (int i = 0; i < 2; i++) {
            pick(tenders, i);
            ZhaoBiaoDetailPublicAc detail = next(browse, ZhaoBiaoDetailPublicAc.class);
            click(detail, R.id.btn_woyaotoubiao);
            WoYaoTouBiaoAc bid = next(detail, WoYaoTouBiaoAc.class);
            type(bid, R.id.et_name_wytb, "孙工");
            type(bid, R.id.et_mobile_wytb, "13900001709");
            type(bid, R.id.et_company_wytb, "光伏建设公司" + i);
            click(bid, R.id.btn_submit_wytb);
            Api.until(bid::isFinishing);
            assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        }

        TouBiaoXinXiAc mine = Robolectric.buildActivity(TouBiaoXinXiAc.class).setup().get();
        ListView bids = list(mine, R.id.lv_tbxx, 2);
        assertEquals("杭州西湖厂房屋顶", rowText(bids, 0, R.id.tv_projectname));
        pick(bids, 1);
        TouBiaoXinXiDetailAc detail = next(mine, TouBiaoXinXiDetailAc.class);
        assertEquals("宁波海曙仓库屋顶", text(detail, R.id.tv_projectname));
        assertEquals("光伏建设公司1", text(detail, R.id.tv_company_wdtb));

        // the same bids on the second tab of the tender screen
        ZhaoBiaoXinXiAc tabs = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        tab(tabs, "投标信息");
        assertEquals("宁波海曙仓库屋顶", rowText(list(tabs, R.id.lv_tbxx, 2), 1, R.id.tv_projectname));
    }

    @Test
    public void b10_applyForFranchisesAndEditOne() throws IOException {
        logIn("13900001710");
        WoYaoJiaMengAc tiles = Robolectric.buildActivity(WoYaoJiaMengAc.class).setup().get();
        for (String company : new String[]{"杭州光伏建设", "宁波电力工程"}) {
            click(tiles, R.id.ll_jsjm_wyjm);
            JianSheJiaMengAc form = nextWhen(tiles, JianSheJiaMengAc.class);
            click(form, R.id.ll_selectprovince_jsjm);
            pickRegion(form, "浙江省", "杭州市", "西湖区");
            type(form, R.id.et_company_jsjm, company);
            type(form, R.id.et_linkname_jsjm, company.substring(0, 2) + "联系人");
            type(form, R.id.et_mobile_jsjm, "13900001710");
            click(form, R.id.btn_submit_jsjm);
            assertEquals(MainAc.class.getName(), shown(form, "添加信息成功！"));
        }

        WoDeJiaMengAc mine = Robolectric.buildActivity(WoDeJiaMengAc.class).setup().get();
        click(mine, R.id.ll_jsjm_item);
        PersonLeagueAc league = next(mine, PersonLeagueAc.class);
        ListView list = list(league, R.id.lv_league, 2);
        assertEquals("宁波联系人", rowText(list, 1, R.id.tv_title));
        pick(list, 1);
        JiaMengDetailAc detail = next(league, JiaMengDetailAc.class);
        Api.until(() -> "宁波电力工程".equals(text(detail, R.id.et_company)));
        type(detail, R.id.et_linkname, "陈经理");
        click(detail, R.id.ll_selectprovince);
        pickRegion(detail, "浙江省", "宁波市", "海曙区");
        click(detail, R.id.btn_submit);
        reminder(detail, "参与建设的项目照片最少4张");
        for (int slot : new int[]{R.id.xmimg1, R.id.xmimg2, R.id.xmimg3, R.id.xmimg4}) {
            photo(detail, slot);
        }
        click(detail, R.id.btn_submit);
        Api.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        click(mine, R.id.ll_jsjm_item);
        PersonLeagueAc again = next(mine, PersonLeagueAc.class);
        assertEquals("陈经理", rowText(list(again, R.id.lv_league, 2), 1, R.id.tv_title));
    }

    @Test
    public void b11_offerAProjectForCooperationAndEditIt() throws IOException {
        logIn("13900001721");
        DianZhanHeZuoAc cooperation = Robolectric.buildActivity(DianZhanHeZuoAc.class).setup().get();
        click(cooperation, R.id.ll_wyxm_dzhz);
        WoYouXiangMuAc page1 = nextWhen(cooperation, WoYouXiangMuAc.class);
        click(page1, R.id.ll_selectprovince_wyxm);
        pickRegion(page1, "浙江省", "杭州市", "西湖区");
        type(page1, R.id.et_acreage_wyxm, "300");
        type(page1, R.id.et_linkname_wyxm, "李四");
        type(page1, R.id.et_mobile_wyxm, "13900001721");
        click(page1, R.id.btn_next1_wyxm);
        WoYouXiangMuAcPage2Ac page2 = next(page1, WoYouXiangMuAcPage2Ac.class);
        for (int slot : new int[]{R.id.powerimage1_wyxm, R.id.powerimage2_wyxm, R.id.powerimage3_wyxm, R.id.powerimage4_wyxm}) {
            photo(page2, slot);
        }
        click(page2, R.id.btn_next2_wyxm);
        WoYouXiangMuAcPage3Ac page3 = next(page2, WoYouXiangMuAcPage3Ac.class);
        for (int slot : new int[]{R.id.dianfeiimage1_wyxm, R.id.dianfeiimage2_wyxm, R.id.dianfeiimage3_wyxm, R.id.dianfeiimage4_wyxm}) {
            photo(page3, slot);
        }
        type(page3, R.id.et_yongdianliang_wyxm, "1200");
        click(page3, R.id.btn_submit_wyxm);
        assertEquals(MainAc.class.getName(), shown(page3, "添加信息成功！"));

        WoDeHeZuoAc mine = Robolectric.buildActivity(WoDeHeZuoAc.class).setup().get();
        ListView list = list(mine, R.id.lv_xmhz, 1);
        assertEquals("李四", rowText(list, 0, R.id.tv_name));
        pick(list, 0);
        assertEquals("浙江省 杭州市 西湖区", text(mine, R.id.tv_area));
        assertEquals("1200", text(mine, R.id.et_yongdianliang));
        type(mine, R.id.et_acreage, "350");
        click(mine, R.id.btn_submit);
        Api.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        WoDeHeZuoAc again = Robolectric.buildActivity(WoDeHeZuoAc.class).setup().get();
        pick(list(again, R.id.lv_xmhz, 1), 0);
        assertEquals("350", text(again, R.id.et_acreage));
    }

    @Test
    public void b12_cooperateWithAManufacturer() throws IOException {
        logIn("13900001712");
        ChangShangHeZuoAc cooperation = Robolectric.buildActivity(ChangShangHeZuoAc.class).setup().get();
        type(cooperation, R.id.et_company, "杭州支架厂");
        type(cooperation, R.id.et_linkname, "郑经理");
        type(cooperation, R.id.et_mobile, "13900001712");
        click(cooperation, R.id.ll_selectprovince_addaddress);
        pickRegion(cooperation, "浙江省", "杭州市", "西湖区");
        type(cooperation, R.id.et_addr, "莫干山路1号");
        type(cooperation, R.id.et_yewu, "支架");
        type(cooperation, R.id.et_chanpin, "铝合金支架");
        type(cooperation, R.id.et_price, "0.2元/W");
        for (int slot : new int[]{R.id.img1_kshz, R.id.img2_kshz, R.id.img3_kshz}) {
            photo(cooperation, slot);
        }
        click(cooperation, R.id.btn_submit_hyzx_eddata);
        Api.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // submitted: the two the user sent before and the new one
        click(cooperation, R.id.fl_ytjxm_cshz);
        ListView submitted = tabList(cooperation, 1, 3);
        assertEquals("杭州支架厂", rowText(submitted, 2, R.id.tv_name));
        pick(submitted, 2);
        ChangShangHeZuoDetail detail = next(cooperation, ChangShangHeZuoDetail.class);
        assertEquals("浙江省杭州市西湖区", text(detail, R.id.tv_area_wdshdz));
        assertEquals("铝合金支架", text(detail, R.id.tv_chanpin));
        submitted.getOnItemLongClickListener().onItemLongClick(submitted, submitted.getChildAt(2), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Api.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && submitted.getAdapter().getCount() == 2);

        // answered: the back office has replied to the two earlier ones
        click(cooperation, R.id.fl_yfkxm_cshz);
        ListView answered = tabList(cooperation, 2, 2);
        assertEquals("宁波逆变器公司", rowText(answered, 1, R.id.tv_name));
    }

    // ---- rules and error paths ----

    /** The franchise tiles need a login and a bound phone; the resident agent form offers Shanghai only; photos come four or none. */
    @Test
    public void b10_franchiseRules() throws IOException {
        UserPrefs.setUserId("");
        WoYaoJiaMengAc tiles = Robolectric.buildActivity(WoYaoJiaMengAc.class).setup().get();
        click(tiles, R.id.ll_jmdljm);
        assertEquals(LoginAc.class.getName(), shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());
        logIn("");
        click(tiles, R.id.ll_jmdljm);
        Api.until(() -> "您还未绑定手机号，请前去绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        logIn("13900001713");
        click(tiles, R.id.ll_jmdljm);
        JuMinDaiLiJiaMengAc agent = nextWhen(tiles, JuMinDaiLiJiaMengAc.class);
        click(agent, R.id.ll_selectprovince_jmdljm);
        Intent request = shadowOf(agent).peekNextStartedActivityForResult().intent;
        XuanZeDiQuAc picker = next(agent, XuanZeDiQuAc.class);
        ListView provinces = list(picker, R.id.lv_area_wdshdz, 1);
        assertEquals(0, position(provinces, "上海市"));
        walk(picker, "上海市", "上海市", "黄浦区");
        shadowOf(agent).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(agent, R.id.et_linkname_jmdljm, "褚女士");
        type(agent, R.id.et_mobile_jmdljm, "13900001713");
        click(agent, R.id.btn_submit_jmdljm);
        assertEquals(MainAc.class.getName(), shown(agent, "添加信息成功！"));

        click(tiles, R.id.ll_ywjm_wyjm);
        YunWeiJiaMengAc upkeep = nextWhen(tiles, YunWeiJiaMengAc.class);
        click(upkeep, R.id.ll_selectprovince_ywjm);
        pickRegion(upkeep, "江苏省", "南京市", "鼓楼区");
        type(upkeep, R.id.et_linkname_ywjm, "卫先生");
        type(upkeep, R.id.et_mobile_ywjm, "13900001713");
        photo(upkeep, R.id.ywimg1_ywjm);
        click(upkeep, R.id.btn_submit_ywjm);
        reminder(upkeep, "照片最少4张！");
    }

    /** The stand-in takes one bid per tender and user, and asks for a login when the account is unknown. */
    @Test
    public void b9_oneBidPerTenderAndLoginNeeded() {
        logIn("13900001719");
        for (String answer : new String[]{"投标成功", "您已投过此标"}) {
            WoYaoTouBiaoAc bid = Robolectric.buildActivity(WoYaoTouBiaoAc.class, new Intent().putExtra("bid", "3")).setup().get();
            type(bid, R.id.et_name_wytb, "蒋工");
            type(bid, R.id.et_mobile_wytb, "13900001719");
            type(bid, R.id.et_company_wytb, "南京新能源");
            click(bid, R.id.btn_submit_wytb);
            Api.until(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(answer.equals("投标成功"), bid.isFinishing());
        }

        UserPrefs.setUserId("999999");
        TouBiaoXinXiAc mine = Robolectric.buildActivity(TouBiaoXinXiAc.class).setup().get();
        Api.until(mine::isFinishing);
        assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAc.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** Editing a station offered for sale by a company (the fragment no screen hosts) needs its business licence. */
    @Test
    public void b11_stationSaleEditNeedsLicence() throws IOException {
        logIn("13900001711");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DianZhanChuShouFrg()).commitNow();
        pick(list(host, R.id.lv, 1), 0);
        assertEquals("企业", ((Spinner) host.findViewById(R.id.sp_guishu)).getSelectedItem());
        assertEquals("120000", text(host, R.id.et_fadianliang));
        assertTrue(host.findViewById(R.id.ll_license).isShown());
        click(host, R.id.btn_submit);
        reminder(host, "请上传营业执照");
        photo(host, R.id.iv_license);
        click(host, R.id.btn_submit);
        Api.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** A new account with this mobile, logged in as the app stores it. */
    private JsonObject logIn(String mobile) {
        JsonObject u = server.addUser(mobile, "x");
        UserPrefs.setUserId(u.get("uid").getAsString());
        UserPrefs.setToken(u.get("token").getAsString());
        return u;
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The screen the activity starts once a reply comes in. */
    private static <T extends Activity> T nextWhen(Activity from, Class<T> expected) {
        Api.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Once the form's reply came: checks the toast it showed and names the screen it went on to. */
    private static String shown(Activity form, String toast) {
        Api.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return shadowOf(form).getNextStartedActivity().getComponent().getClassName();
    }

    /** The message box a failed check opens. */
    private static void reminder(Activity from, String message) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ReminderDialogBox.class.getName(), intent.getComponent().getClassName());
        assertEquals(message, intent.getStringExtra("message"));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the tab that shows the title. */
    private static void tab(Activity a, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.equals(firstText(strip.getChildAt(i)))) {
                strip.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list, once it shows that many rows. */
    private static ListView list(Activity a, int id, int rows) {
        ListView list = (ListView) a.findViewById(id);
        Api.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** The list of the host's fragment at the index, once it shows that many rows. */
    private static ListView tabList(FragmentActivity a, int index, int rows) {
        Api.until(() -> a.getSupportFragmentManager().getFragments().get(index).getView() != null);
        ListView list = (ListView) a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.lv_changshanghezuo);
        Api.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        return text(list.getChildAt(position), id);
    }

    private static void pick(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Walks the region picker the screen opened for a result and hands its answer back. */
    private static void pickRegion(Activity host, String... names) {
        Intent request = shadowOf(host).peekNextStartedActivityForResult().intent;
        XuanZeDiQuAc picker = next(host, XuanZeDiQuAc.class);
        walk(picker, names);
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the names in the region picker, each once its list shows it. */
    private static void walk(XuanZeDiQuAc picker, String... names) {
        ListView list = (ListView) picker.findViewById(R.id.lv_area_wdshdz);
        for (String name : names) {
            Api.until(() -> position(list, name) >= 0);
            Object shown = list.getAdapter();
            pick(list, position(list, name));
            Api.until(() -> picker.isFinishing() || list.getAdapter() != shown);
        }
        assertTrue(picker.isFinishing());
    }

    private static int position(ListView list, String name) {
        if (list.getAdapter() == null) {
            return -1;
        }
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(firstText(list.getChildAt(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps a photo slot, picks 从手机相册选择 and hands back a picture file as the gallery does. */
    private static void photo(Activity host, int slot) throws IOException {
        click(host, slot);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("从手机相册选择".contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
