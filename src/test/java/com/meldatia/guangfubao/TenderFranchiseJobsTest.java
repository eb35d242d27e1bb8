/*
 * Walks whole user jobs on screens opened directly with Robolectric: each test logs in with
 * Api.logIn, fills forms through the Api helpers, submits, then opens the follow-up screen with
 * Api.nextActivity and checks what the replies put on screen. Photo slots are answered by photo,
 * which hands the screen a small PNG as a gallery result. A successful submit is read back through
 * shown, which checks the toast and returns the class of the screen started next, expected to be
 * MainAc. Api.server() runs before every test, and later steps of a test read back what its
 * earlier steps saved.
 */
package com.meldatia.guangfubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import com.meldatia.fragment.DianZhanChuShouFrg;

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
 * Online tenders and bids, franchise applications, station and manufacturer cooperation.
 * Nothing in the app opens these screens, so each test starts at the job's own first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TenderFranchiseJobsTest {

    /**
     * Runs before each test, ahead of its login and its first activity.
     */
    @Before
    public void startApi() {
        Api.server();
    }

    // ---- the jobs ----

    @Test
    public void browsePublishAndEditTenders() throws IOException {
        Api.logIn("13900001708");
        XianShangZhaoBiaoAc browse = Robolectric.buildActivity(XianShangZhaoBiaoAc.class).setup().get();
        ListView tenders = (ListView) browse.findViewById(R.id.lv_xszb);
        // The list fills only once its adapter is set, so the wait checks for a null adapter
        // before counting; three tenders are expected, with the Ningbo one in row 1.
        Api.until(() -> tenders.getAdapter() != null && tenders.getAdapter().getCount() == 3);
        assertEquals("项目名称：宁波海曙仓库屋顶", Api.rowText(tenders, 1, R.id.tv_projectname));
        // The average-area block is an included view, so its text is read inside
        // in_project_average rather than straight from the activity.
        assertEquals("2500 ㎡", Api.text(browse.findViewById(R.id.in_project_average), R.id.tv_project_home));

        Api.click(browse, R.id.btn_wyfb);
        WoYaoFaBiaoAc publish = Api.nextActivity(browse, WoYaoFaBiaoAc.class);
        // Submitted with every field empty, the form's first reminder is about the region.
        Api.click(publish, R.id.btn_submit_xszb);
        assertEquals("请选择地区", Api.reminderMessage(publish));
        Api.click(publish, R.id.ll_selectprovince_xszb);
        Api.pickRegion(publish, "浙江省", "杭州市", "西湖区");
        Api.type(publish, R.id.et_projectname_xszb, "萧山工业园屋顶");
        Api.type(publish, R.id.et_acreage_xszb, "3000");
        photo(publish, R.id.img1_xszb);
        Api.type(publish, R.id.et_project_phone, "13900001708");
        Api.type(publish, R.id.et_project_username, "钱工");
        Api.click(publish, R.id.btn_submit_xszb);
        // A successful publish toasts 添加信息成功！ and starts MainAc, which shown checks in that order.
        assertEquals(MainAc.class.getName(), shown(publish, "添加信息成功！"));

        ZhaoBiaoXinXiAc mine = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        // The user's own tender list holds only the new tender, still marked as not reviewed.
        ListView list = Api.listWithRows(mine, R.id.lv_zbxx, 1);
        assertEquals("萧山工业园屋顶", Api.rowText(list, 0, R.id.tv_projectname));
        assertEquals("未审核", Api.rowText(list, 0, R.id.tv_shenhe));
        Api.pickRow(list, 0);
        ZhaoBiaoXinXiDetailAc edit = Api.nextActivity(mine, ZhaoBiaoXinXiDetailAc.class);
        // The edit screen first shows the picked area joined by hyphens; once saved, it is read
        // back joined by spaces, as the checks further down expect.
        assertEquals("浙江省-杭州市-西湖区", Api.text(edit, R.id.tv_area_xszb));
        Api.type(edit, R.id.et_acreage_xszb, "3500");
        Api.click(edit, R.id.ll_selectprovince_xszb);
        Api.pickRegion(edit, "浙江省", "宁波市", "海曙区");
        photo(edit, R.id.img2_xszb);
        // The edit is saved with a new region and a second photo and, like a publish, goes on to
        // MainAc.
        Api.click(edit, R.id.btn_submit_xszb);
        assertEquals(MainAc.class.getName(), shown(edit, "添加信息成功！"));

        ZhaoBiaoXinXiAc again = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        Api.pickRow(Api.listWithRows(again, R.id.lv_zbxx, 1), 0);
        ZhaoBiaoXinXiDetailAc edited = Api.nextActivity(again, ZhaoBiaoXinXiDetailAc.class);
        assertEquals("3500", Api.text(edited, R.id.et_acreage_xszb));
        assertEquals("浙江省 宁波市 海曙区", Api.text(edited, R.id.tv_area_xszb));
        // edited again with the stored area, no new pick
        Api.type(edited, R.id.et_acreage_xszb, "4000");
        // Success here shows that a stored area counts as a chosen region when the form is
        // submitted.
        Api.click(edited, R.id.btn_submit_xszb);
        assertEquals(MainAc.class.getName(), shown(edited, "添加信息成功！"));
        ZhaoBiaoXinXiAc last = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        Api.pickRow(Api.listWithRows(last, R.id.lv_zbxx, 1), 0);
        // The 4000 read back from a fresh list shows the second edit was stored, not only typed.
        assertEquals("4000", Api.text(Api.nextActivity(last, ZhaoBiaoXinXiDetailAc.class), R.id.et_acreage_xszb));
    }

    @Test
    public void bidOnTendersAndListMyBids() {
        Api.logIn("13900001709");
        XianShangZhaoBiaoAc browse = Robolectric.buildActivity(XianShangZhaoBiaoAc.class).setup().get();
        ListView tenders = Api.listWithRows(browse, R.id.lv_xszb, 3);
        // Bids on rows 0 and 1, each with a company name ending in the loop index, so the bid on
        // row 1 carries 光伏建设公司1.
        for (int i = 0; i < 2; i++) {
            Api.pickRow(tenders, i);
            ZhaoBiaoDetailPublicAc detail = Api.nextActivity(browse, ZhaoBiaoDetailPublicAc.class);
            Api.click(detail, R.id.btn_woyaotoubiao);
            WoYaoTouBiaoAc bid = Api.nextActivity(detail, WoYaoTouBiaoAc.class);
            Api.type(bid, R.id.et_name_wytb, "孙工");
            Api.type(bid, R.id.et_mobile_wytb, "13900001709");
            Api.type(bid, R.id.et_company_wytb, "光伏建设公司" + i);
            Api.click(bid, R.id.btn_submit_wytb);
            // The bid screen finishes after its reply; waiting for that makes the toast checked
            // next the reply's own.
            Api.until(bid::isFinishing);
            assertEquals("投标成功", ShadowToast.getTextOfLatestToast());
        }

        TouBiaoXinXiAc mine = Robolectric.buildActivity(TouBiaoXinXiAc.class).setup().get();
        ListView bids = Api.listWithRows(mine, R.id.lv_tbxx, 2);
        // The bid list keeps the order the bids were placed: row 0 is the first tender picked and
        // row 1 the Ningbo tender, bid with index 1.
        assertEquals("杭州西湖厂房屋顶", Api.rowText(bids, 0, R.id.tv_projectname));
        Api.pickRow(bids, 1);
        TouBiaoXinXiDetailAc detail = Api.nextActivity(mine, TouBiaoXinXiDetailAc.class);
        assertEquals("宁波海曙仓库屋顶", Api.text(detail, R.id.tv_projectname));
        assertEquals("光伏建设公司1", Api.text(detail, R.id.tv_company_wdtb));

        // the same bids on the second tab of the tender screen
        ZhaoBiaoXinXiAc tabs = Robolectric.buildActivity(ZhaoBiaoXinXiAc.class).setup().get();
        // tab finds the tab by its title text and idles the main looper so the tab's list can load
        // before it is read.
        tab(tabs, "投标信息");
        assertEquals("宁波海曙仓库屋顶", Api.rowText(Api.listWithRows(tabs, R.id.lv_tbxx, 2), 1, R.id.tv_projectname));
    }

    @Test
    public void applyForFranchisesAndEditOne() throws IOException {
        Api.logIn("13900001710");
        WoYaoJiaMengAc tiles = Robolectric.buildActivity(WoYaoJiaMengAc.class).setup().get();
        // Two construction franchise applications go in from the tiles screen, identical but for
        // company and contact.
        for (String company : new String[]{"杭州光伏建设", "宁波电力工程"}) {
            Api.click(tiles, R.id.ll_jsjm_wyjm);
            JianSheJiaMengAc form = Api.nextActivity(tiles, JianSheJiaMengAc.class);
            Api.click(form, R.id.ll_selectprovince_jsjm);
            Api.pickRegion(form, "浙江省", "杭州市", "西湖区");
            Api.type(form, R.id.et_company_jsjm, company);
            // The contact name takes the two-character city prefix of the company, so 宁波电力工程 gives
            // 宁波联系人, which the list shows as the row title.
            Api.type(form, R.id.et_linkname_jsjm, company.substring(0, 2) + "联系人");
            Api.type(form, R.id.et_mobile_jsjm, "13900001710");
            Api.click(form, R.id.btn_submit_jsjm);
            assertEquals(MainAc.class.getName(), shown(form, "添加信息成功！"));
        }

        WoDeJiaMengAc mine = Robolectric.buildActivity(WoDeJiaMengAc.class).setup().get();
        Api.click(mine, R.id.ll_jsjm_item);
        PersonLeagueAc league = Api.nextActivity(mine, PersonLeagueAc.class);
        ListView list = Api.listWithRows(league, R.id.lv_league, 2);
        // Applications are listed in the order submitted, so row 1 is the Ningbo one.
        assertEquals("宁波联系人", Api.rowText(list, 1, R.id.tv_title));
        Api.pickRow(list, 1);
        JiaMengDetailAc detail = Api.nextActivity(league, JiaMengDetailAc.class);
        // The detail form fills in after its reply, so the test waits for the company field before
        // typing over the contact.
        Api.until(() -> "宁波电力工程".equals(Api.text(detail, R.id.et_company)));
        Api.type(detail, R.id.et_linkname, "陈经理");
        Api.click(detail, R.id.ll_selectprovince);
        Api.pickRegion(detail, "浙江省", "宁波市", "海曙区");
        Api.click(detail, R.id.btn_submit);
        // Unlike the new applications, which went through with no photos, saving an edit asks for
        // at least four project photos.
        assertEquals("参与建设的项目照片最少4张", Api.reminderMessage(detail));
        for (int slot : new int[]{R.id.xmimg1, R.id.xmimg2, R.id.xmimg3, R.id.xmimg4}) {
            photo(detail, slot);
        }
        Api.click(detail, R.id.btn_submit);
        // The edit reports 修改成功 by toast, so the wait is on the toast rather than on a started
        // screen.
        Api.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The same WoDeJiaMengAc is tapped again; the reopened list's row 1 title now shows the
        // new contact 陈经理.
        Api.click(mine, R.id.ll_jsjm_item);
        PersonLeagueAc again = Api.nextActivity(mine, PersonLeagueAc.class);
        assertEquals("陈经理", Api.rowText(Api.listWithRows(again, R.id.lv_league, 2), 1, R.id.tv_title));
    }

    @Test
    public void offerAProjectForCooperationAndEditIt() throws IOException {
        Api.logIn("13900001721");
        DianZhanHeZuoAc cooperation = Robolectric.buildActivity(DianZhanHeZuoAc.class).setup().get();
        // The project offer is a three-page form: region, area and contact on the first page, four
        // power photos on the second, four electricity-bill photos and yearly consumption on the
        // third.
        Api.click(cooperation, R.id.ll_wyxm_dzhz);
        WoYouXiangMuAc page1 = Api.nextActivity(cooperation, WoYouXiangMuAc.class);
        Api.click(page1, R.id.ll_selectprovince_wyxm);
        Api.pickRegion(page1, "浙江省", "杭州市", "西湖区");
        Api.type(page1, R.id.et_acreage_wyxm, "300");
        Api.type(page1, R.id.et_linkname_wyxm, "李四");
        Api.type(page1, R.id.et_mobile_wyxm, "13900001721");
        Api.click(page1, R.id.btn_next1_wyxm);
        WoYouXiangMuAcPage2Ac page2 = Api.nextActivity(page1, WoYouXiangMuAcPage2Ac.class);
        for (int slot : new int[]{R.id.powerimage1_wyxm, R.id.powerimage2_wyxm, R.id.powerimage3_wyxm, R.id.powerimage4_wyxm}) {
            photo(page2, slot);
        }
        Api.click(page2, R.id.btn_next2_wyxm);
        WoYouXiangMuAcPage3Ac page3 = Api.nextActivity(page2, WoYouXiangMuAcPage3Ac.class);
        for (int slot : new int[]{R.id.dianfeiimage1_wyxm, R.id.dianfeiimage2_wyxm, R.id.dianfeiimage3_wyxm, R.id.dianfeiimage4_wyxm}) {
            photo(page3, slot);
        }
        Api.type(page3, R.id.et_yongdianliang_wyxm, "1200");
        Api.click(page3, R.id.btn_submit_wyxm);
        assertEquals(MainAc.class.getName(), shown(page3, "添加信息成功！"));

        WoDeHeZuoAc mine = Robolectric.buildActivity(WoDeHeZuoAc.class).setup().get();
        ListView list = Api.listWithRows(mine, R.id.lv_xmhz, 1);
        assertEquals("李四", Api.rowText(list, 0, R.id.tv_name));
        // Picking a row fills the edit fields on WoDeHeZuoAc itself, so area and consumption are
        // read from the list screen, not from a new activity.
        Api.pickRow(list, 0);
        // The stored area comes back joined by spaces.
        assertEquals("浙江省 杭州市 西湖区", Api.text(mine, R.id.tv_area));
        assertEquals("1200", Api.text(mine, R.id.et_yongdianliang));
        Api.type(mine, R.id.et_acreage, "350");
        Api.click(mine, R.id.btn_submit);
        Api.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh instance shows 350, so the change was stored and not only typed.
        WoDeHeZuoAc again = Robolectric.buildActivity(WoDeHeZuoAc.class).setup().get();
        Api.pickRow(Api.listWithRows(again, R.id.lv_xmhz, 1), 0);
        assertEquals("350", Api.text(again, R.id.et_acreage));
    }

    @Test
    public void cooperateWithAManufacturer() throws IOException {
        Api.logIn("13900001712");
        ChangShangHeZuoAc cooperation = Robolectric.buildActivity(ChangShangHeZuoAc.class).setup().get();
        // The manufacturer form sits on the same screen as its result tabs; the submit reports
        // 提交成功 by toast.
        Api.type(cooperation, R.id.et_company, "杭州支架厂");
        Api.type(cooperation, R.id.et_linkname, "郑经理");
        Api.type(cooperation, R.id.et_mobile, "13900001712");
        Api.click(cooperation, R.id.ll_selectprovince_addaddress);
        Api.pickRegion(cooperation, "浙江省", "杭州市", "西湖区");
        Api.type(cooperation, R.id.et_addr, "莫干山路1号");
        Api.type(cooperation, R.id.et_yewu, "支架");
        Api.type(cooperation, R.id.et_chanpin, "铝合金支架");
        Api.type(cooperation, R.id.et_price, "0.2元/W");
        for (int slot : new int[]{R.id.img1_kshz, R.id.img2_kshz, R.id.img3_kshz}) {
            photo(cooperation, slot);
        }
        Api.click(cooperation, R.id.btn_submit_hyzx_eddata);
        Api.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // submitted: the two the user sent before and the new one
        Api.click(cooperation, R.id.fl_ytjxm_cshz);
        // The submitted tab is fragment 1 of the host; it shows the user's two earlier entries and
        // the new one last, at row 2.
        ListView submitted = tabList(cooperation, 1, 3);
        assertEquals("杭州支架厂", Api.rowText(submitted, 2, R.id.tv_name));
        Api.pickRow(submitted, 2);
        ChangShangHeZuoDetail detail = Api.nextActivity(cooperation, ChangShangHeZuoDetail.class);
        // The detail joins province, city and district with no separator.
        assertEquals("浙江省杭州市西湖区", Api.text(detail, R.id.tv_area_wdshdz));
        assertEquals("铝合金支架", Api.text(detail, R.id.tv_chanpin));
        // The long press is sent by calling the list's listener directly with position 2 and id 2,
        // which opens a confirm dialog whose positive button deletes.
        submitted.getOnItemLongClickListener().onItemLongClick(submitted, submitted.getChildAt(2), 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs both the 删除成功 toast and the adapter shrinking from 3 to 2 rows, so the
        // list has been reloaded.
        Api.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && submitted.getAdapter().getCount() == 2);

        // answered: the back office has replied to the two earlier ones
        Api.click(cooperation, R.id.fl_yfkxm_cshz);
        // The answered tab is fragment 2 with two rows; the Ningbo inverter company is row 1.
        ListView answered = tabList(cooperation, 2, 2);
        assertEquals("宁波逆变器公司", Api.rowText(answered, 1, R.id.tv_name));
    }

    // ---- rules and error paths ----

    /** The franchise tiles need a login and a bound phone; the resident agent form offers Shanghai only; photos come four or none. */
    @Test
    public void franchiseRules() throws IOException {
        // With no user id the tile starts LoginAc instead of a form.
        UserPrefs.setUserId("");
        WoYaoJiaMengAc tiles = Robolectric.buildActivity(WoYaoJiaMengAc.class).setup().get();
        Api.click(tiles, R.id.ll_jmdljm);
        assertEquals(LoginAc.class.getName(), shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());
        // A login with an empty phone number gets the bind-phone toast and a dialog instead of the
        // agent form.
        Api.logIn("");
        Api.click(tiles, R.id.ll_jmdljm);
        Api.until(() -> "您还未绑定手机号，请前去绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Api.logIn("13900001713");
        Api.click(tiles, R.id.ll_jmdljm);
        JuMinDaiLiJiaMengAc agent = Api.nextActivity(tiles, JuMinDaiLiJiaMengAc.class);
        Api.click(agent, R.id.ll_selectprovince_jmdljm);
        // The for-result request is only peeked, so Api.nextActivity can still take it to build
        // the picker; the request is kept to hand the picker's answer back.
        Intent request = shadowOf(agent).peekNextStartedActivityForResult().intent;
        XuanZeDiQuAc picker = Api.nextActivity(agent, XuanZeDiQuAc.class);
        ListView provinces = Api.listWithRows(picker, R.id.lv_area_wdshdz, 1);
        // The province list holds one row, Shanghai, at position 0.
        assertEquals(0, position(provinces, "上海市"));
        Api.walkRegionPicker(picker, "上海市", "上海市", "黄浦区");
        // The picker's result code and intent are delivered to the agent form by hand through
        // receiveResult.
        shadowOf(agent).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Api.type(agent, R.id.et_linkname_jmdljm, "褚女士");
        Api.type(agent, R.id.et_mobile_jmdljm, "13900001713");
        Api.click(agent, R.id.btn_submit_jmdljm);
        // The Shanghai agent application goes through with region, contact and phone and no
        // photos.
        assertEquals(MainAc.class.getName(), shown(agent, "添加信息成功！"));

        Api.click(tiles, R.id.ll_ywjm_wyjm);
        YunWeiJiaMengAc upkeep = Api.nextActivity(tiles, YunWeiJiaMengAc.class);
        Api.click(upkeep, R.id.ll_selectprovince_ywjm);
        Api.pickRegion(upkeep, "江苏省", "南京市", "鼓楼区");
        Api.type(upkeep, R.id.et_linkname_ywjm, "卫先生");
        Api.type(upkeep, R.id.et_mobile_ywjm, "13900001713");
        photo(upkeep, R.id.ywimg1_ywjm);
        Api.click(upkeep, R.id.btn_submit_ywjm);
        // With region, contact and phone filled, one photo out of four slots stops the submit at
        // the photo reminder.
        assertEquals("照片最少4张！", Api.reminderMessage(upkeep));
    }

    /** A city without districts comes back from the region picker without area ids, so the form asks for the region again. */
    @Test
    public void cityWithoutDistrictsIsNoRegion() {
        Api.logIn("13900001714");
        JianSheJiaMengAc form = Robolectric.buildActivity(JianSheJiaMengAc.class).setup().get();
        Api.click(form, R.id.ll_selectprovince_jsjm);
        // The for-result queue gives the request to answer; the plain started-activity queue,
        // checked next, shows the target is the region picker.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(XuanZeDiQuAc.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // the picker's answer for such a city: its name, province and city, and no "areaID"
        shadowOf(form).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("areaName", "浙江省 宁波市").putExtra("province", "330000").putExtra("city", "330200"));
        Api.type(form, R.id.et_company_jsjm, "宁波光伏建设");
        Api.type(form, R.id.et_linkname_jsjm, "沈经理");
        Api.type(form, R.id.et_mobile_jsjm, "13900001714");
        Api.click(form, R.id.btn_submit_jsjm);
        // Every other field is filled, so the region reminder can only come from the missing area
        // id.
        assertEquals("请选择地区", Api.reminderMessage(form));
    }

    /** The stand-in takes one bid per tender and user, and asks for a login when the account is unknown. */
    @Test
    public void oneBidPerTenderAndLoginNeeded() {
        Api.logIn("13900001719");
        // The same user bids twice on tender 3, passed as the "bid" extra: the first answer is
        // 投标成功, the second 您已投过此标.
        for (String answer : new String[]{"投标成功", "您已投过此标"}) {
            WoYaoTouBiaoAc bid = Robolectric.buildActivity(WoYaoTouBiaoAc.class, new Intent().putExtra("bid", "3")).setup().get();
            Api.type(bid, R.id.et_name_wytb, "蒋工");
            Api.type(bid, R.id.et_mobile_wytb, "13900001719");
            Api.type(bid, R.id.et_company_wytb, "南京新能源");
            Api.click(bid, R.id.btn_submit_wytb);
            Api.until(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
            // Only the success closes the bid screen; after the refusal it stays open.
            assertEquals(answer.equals("投标成功"), bid.isFinishing());
        }

        // With user id 999999 the bid list closes at once, toasts a login request and starts
        // LoginAc.
        UserPrefs.setUserId("999999");
        TouBiaoXinXiAc mine = Robolectric.buildActivity(TouBiaoXinXiAc.class).setup().get();
        Api.until(mine::isFinishing);
        assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAc.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** Editing a station offered for sale by a company (the fragment no screen hosts) needs its business licence. */
    @Test
    public void stationSaleEditNeedsLicence() throws IOException {
        Api.logIn("13900001711");
        // Api.hostFragment puts the fragment in a FragmentActivity, so its views are found through
        // host.
        FragmentActivity host = Api.hostFragment(new DianZhanChuShouFrg());
        Api.pickRow(Api.listWithRows(host, R.id.lv, 1), 0);
        // Row 0 is owned by a company: the owner spinner reads 企业 and the licence section is
        // shown.
        assertEquals("企业", ((Spinner) host.findViewById(R.id.sp_guishu)).getSelectedItem());
        assertEquals("120000", Api.text(host, R.id.et_fadianliang));
        assertTrue(host.findViewById(R.id.ll_license).isShown());
        Api.click(host, R.id.btn_submit);
        // Without a licence picture the submit stops at 请上传营业执照; once one is put in iv_license the
        // same submit saves.
        assertEquals("请上传营业执照", Api.reminderMessage(host));
        photo(host, R.id.iv_license);
        Api.click(host, R.id.btn_submit);
        Api.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** Once the form's reply came: checks the toast it showed and names the screen it went on to. */
    private static String shown(Activity form, String toast) {
        // Peeking waits without taking the started intent off the queue; the last line then takes
        // it, so later checks on this activity start past it.
        Api.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return shadowOf(form).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the tab that shows the title. */
    private static void tab(Activity a, String title) {
        // Child 0 of the tabs view is taken as the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every tab whose first text matches is clicked; the loop does not stop at the first
            // match.
            if (title.equals(firstText(strip.getChildAt(i)))) {
                strip.getChildAt(i).performClick();
            }
        }
        // Idling the main looper runs the work the click posted before the caller reads the tab's
        // content.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the host's fragment at the index, once it shows that many rows. */
    private static ListView tabList(FragmentActivity a, int index, int rows) {
        // Fragments are taken by their index in the support fragment manager; the wait covers a
        // fragment whose view is not yet created.
        Api.until(() -> a.getSupportFragmentManager().getFragments().get(index).getView() != null);
        ListView list = (ListView) a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.lv_changshanghezuo);
        // The adapter may still be null or short of rows, so the wait checks both before the list
        // is returned.
        Api.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Returns the index of the first list row whose first text equals name, or -1 when the list
     * has no adapter or no row matches; for the province list holding only 上海市 it returns 0.
     */
    private static int position(ListView list, String name) {
        if (list.getAdapter() == null) {
            return -1;
        }
        // populateItems makes Robolectric create the rows from the adapter, without which
        // getChildCount could be 0.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(firstText(list.getChildAt(i)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search for the first TextView's text, or null if the view holds none; buttons
     * and edit fields are TextViews too, so their text can be the one found.
     */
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
        Api.click(host, slot);
        // The photo slot opens a chooser dialog; its gallery option starts the for-result request
        // taken next.
        Api.tapText(Api.latestDialogView(), "从手机相册选择");
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        // The same start, read from the plain queue, must be an ACTION_GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivity().getAction());
        // An 8×8 PNG written to the app's cache directory serves as the picked picture.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's URI is handed back as the result data, the way a gallery answers.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling lets the screen process the picture before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
