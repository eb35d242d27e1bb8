/*
 * Lets the user choose one of their power-station records from a list, edit its fields and photos,
 * and send the changes back to the server. onCreateView inflates the layout once, wires every
 * control in initViews and requests the user's records. onSuccess fills the list, and onItemClick
 * stores the chosen record in partner and copies it into the form through fillForm. To pick a
 * photo, onClick saves the tapped slot in currentImageIndex and starts the picker;
 * onActivityResult then puts the returned file into imageFiles and updates that group's counter.
 * On submit, validateForm checks the fields and counters and builds submitParams, which go to the
 * server together with imageFiles; request codes 1 and 2 route the list query and the submit to
 * their branches in onSuccess and onFailure.
 */
package com.meldatia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.common.util.StringUtils;
import app.common.util.JsonParser;
import app.adapter.ProjectCooperationAdapter;
import app.user.ImageHelper;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.entity.JiaMengHeZuo;
import com.meldatia.entity.JiaMengHeZuoList;
import com.meldatia.guangfubao.R;
import com.meldatia.guangfubao.XuanZeDiQuAc;
import com.meldatia.tool.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名: DianZhanChuShouFrg
 * 介绍:电站出售
 */
public class DianZhanChuShouFrg extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * The spinner's selected text is copied into powerType by the listener set in initViews, and
     * validateForm sends that field rather than reading the spinner.
     */
    private Spinner powerTypeSpinner;

    /**
     * Hidden until a list item is tapped; onItemClick then shows it in place of partnerListView.
     */
    private ScrollView detailScrollView;

    /**
     * Inflated on the first onCreateView and kept, so later calls reuse the same view tree instead
     * of inflating again.
     */
    private View rootView;
    /**
     * The record chosen in onItemClick. fillForm, onActivityResult, validateForm and the spinners'
     * onNothingSelected callbacks all read it, so a record must be chosen before a photo is picked
     * or the form is submitted.
     */
    private JiaMengHeZuo partner;
    /**
     * Second row of bill photos, revealed by the first tap on addImageButton1.
     */
    private LinearLayout secondImagesLayout1;
    private LinearLayout secondImagesLayout;
    private ListView partnerListView;
    private LinearLayout addImageLayout1;
    private LinearLayout addImageLayout;

    private ImageView addImageButton1;
    /**
     * Set in onActivityResult when the area picker returns an id list; validateForm then takes
     * province, city and area from areaIds instead of from partner.
     */
    private boolean hasCustomArea;
    private LinearLayout provinceLayout;
    private EditText linkNameEdit;
    private EditText mobileEdit;
    private EditText powerCapacityEdit;
    private EditText installedCapacityEdit;
    private EditText powerIncomeEdit;
    private TextView areaText;
    private ImageView addImageButton;
    /**
     * Photos picked on this screen, keyed by upload field name: powerimage1 to powerimage8,
     * dianfeiimage1 to dianfeiimage12, and license. Nothing here clears it when another record is
     * chosen, so picks stay across record changes and fillForm counts them again.
     */
    private HashMap<String, File> imageFiles = new HashMap<String, File>();
    /**
     * Form values serialised to JSON and sent as the alljson parameter; each successful validation
     * writes every key again, so the same map is reused across submissions.
     */
    HashMap<String, String> formParams = new HashMap<String, String>();
    /**
     * Text of the current spinner selections, written by the item-selected listeners and read by
     * validateForm.
     */
    private String powerType;
    private String ownership;
    /**
     * Trimmed copies of the text fields, refreshed at the start of every validateForm call.
     */
    private String linkName;
    private String mobile;
    /**
     * Written both by the area picker result and by validateForm, which reads it back from
     * areaText.
     */
    private String address;
    private String powerCapacity;
    private String installedCapacity;
    private String jctime;
    private String powerIncome;
    /**
     * Ids returned by the area picker. validateForm reads indexes 0, 1 and 2 as province, city and
     * area, so the list must hold at least three entries whenever hasCustomArea is true.
     */
    private ArrayList<String> areaIds;
    /**
     * Holds the license upload. It is shown while the ownership spinner is at position 1, or when
     * fillForm finds the enterprise label in the record's ownership text.
     */
    private LinearLayout enterpriseLayout;
    private ImageView licenseImageView;
    /**
     * Third row of bill photos, revealed by the second tap on addImageButton1.
     */
    private LinearLayout thirdImagesLayout;
    private Spinner ownershipSpinner;
    private Spinner jctimeSpinner;

    private ImageView electricityImage1;
    private ImageView electricityImage2;
    private ImageView electricityImage3;
    private ImageView electricityImage4;
    private ImageView electricityImage5;
    private ImageView electricityImage6;
    private ImageView electricityImage7;
    private ImageView electricityImage8;
    private ImageView electricityImage9;
    private ImageView electricityImage10;
    private ImageView electricityImage11;
    private ImageView electricityImage12;
    private Button submitButton;
    private ImageView powerImage1;
    private ImageView powerImage2;
    private ImageView powerImage3;
    private ImageView powerImage4;
    private ImageView powerImage5;
    private ImageView powerImage6;
    private ImageView powerImage7;
    private ImageView powerImage8;
    /**
     * Slot picked by the last photo tap: 1 to 8 are station photos, 9 to 20 bill photos and 21 the
     * license. onClick sets it before starting the picker, and onActivityResult reads it to know
     * which slot the returned file belongs to.
     */
    private int currentImageIndex;
    /**
     * These counters hold the filled slots of each group: fillForm resets them to the picked files
     * plus the record's images, and onActivityResult adds one only for a slot that was empty.
     * validateForm compares them with 4, 4 and 1.
     */
    private int powerImageCount;
    private int electricityBillCount;
    private int licenseCount;

    /**
     * Records from the last successful list query; onItemClick indexes it by the tapped position.
     */
    private List<JiaMengHeZuo> partnerList;
    /**
     * Fixed fields plus the alljson string, built by validateForm and sent with imageFiles on
     * submit.
     */
    private HashMap<String, String> submitParams = new HashMap<String, String>();

    private void requestPartnerList() {
        // params is cleared first so nothing from an earlier request goes along with this query
        // for the current user's rows of one table.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("table", "powerstation_jcdz");
        // Request code 1 sends the reply to the list branch of onSuccess, or to the toast in
        // onFailure.
        requestPostWithType("http://203.0.113.10/app/HZandJM11_17/selectbyuid", params, "获取 建成电站合作 信息", 1);
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // 企业填写 营业执照图片
        enterpriseLayout = (LinearLayout) rootView.findViewById(R.id.ll_license);
        // 提交
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        // Item taps go to onItemClick, which hides this list and shows the detail form.
        partnerListView = (ListView) rootView.findViewById(R.id.lv);
        partnerListView.setOnItemClickListener(this);
        detailScrollView = (ScrollView) rootView.findViewById(R.id.sc_detail);

        // 点击 上传营业执照
        licenseImageView = (ImageView) rootView.findViewById(R.id.iv_license);
        // The license, every photo slot, both add buttons, the area row and submit all share
        // onClick, which dispatches on the view id.
        licenseImageView.setOnClickListener(this);

        // 电费上传单
        electricityImage1 = (ImageView) rootView.findViewById(R.id.dianfeiimage1);
        electricityImage2 = (ImageView) rootView.findViewById(R.id.dianfeiimage2);
        electricityImage3 = (ImageView) rootView.findViewById(R.id.dianfeiimage3);
        electricityImage4 = (ImageView) rootView.findViewById(R.id.dianfeiimage4);
        electricityImage5 = (ImageView) rootView.findViewById(R.id.dianfeiimage5);
        electricityImage6 = (ImageView) rootView.findViewById(R.id.dianfeiimage6);
        electricityImage7 = (ImageView) rootView.findViewById(R.id.dianfeiimage7);
        electricityImage8 = (ImageView) rootView.findViewById(R.id.dianfeiimage8);
        electricityImage9 = (ImageView) rootView.findViewById(R.id.dianfeiimage9);
        electricityImage10 = (ImageView) rootView.findViewById(R.id.dianfeiimage10);
        electricityImage11 = (ImageView) rootView.findViewById(R.id.dianfeiimage11);
        electricityImage12 = (ImageView) rootView.findViewById(R.id.dianfeiimage12);
        // 监听上传图片点击事件
        electricityImage12.setOnClickListener(this);
        electricityImage11.setOnClickListener(this);
        electricityImage10.setOnClickListener(this);
        electricityImage9.setOnClickListener(this);
        electricityImage8.setOnClickListener(this);
        electricityImage7.setOnClickListener(this);
        electricityImage6.setOnClickListener(this);
        electricityImage5.setOnClickListener(this);
        electricityImage4.setOnClickListener(this);
        electricityImage3.setOnClickListener(this);
        electricityImage2.setOnClickListener(this);
        electricityImage1.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        // 电费收入
        powerIncomeEdit = (EditText) rootView.findViewById(R.id.et_powershouru);

        // 电费单图片 分组布局
        secondImagesLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_secendimgs1);
        // Holds the add button for bill photos; onClick hides it once the third row is shown.
        addImageLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_addimg1);

        thirdImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_thirdimgs);

        addImageButton1 = (ImageView) rootView.findViewById(R.id.iv_addimg1);
        // Its taps reveal the bill rows in two steps; see the iv_addimg1 case in onClick.
        addImageButton1.setOnClickListener(this);

        // 电厂照片
        powerImage1 = (ImageView) rootView.findViewById(R.id.powerimage1);
        powerImage2 = (ImageView) rootView.findViewById(R.id.powerimage2);
        powerImage3 = (ImageView) rootView.findViewById(R.id.powerimage3);
        powerImage4 = (ImageView) rootView.findViewById(R.id.powerimage4);
        powerImage5 = (ImageView) rootView.findViewById(R.id.powerimage5);
        powerImage6 = (ImageView) rootView.findViewById(R.id.powerimage6);
        powerImage7 = (ImageView) rootView.findViewById(R.id.powerimage7);
        powerImage8 = (ImageView) rootView.findViewById(R.id.powerimage8);

        powerImage1.setOnClickListener(this);
        powerImage2.setOnClickListener(this);
        powerImage3.setOnClickListener(this);
        powerImage4.setOnClickListener(this);
        powerImage5.setOnClickListener(this);
        powerImage6.setOnClickListener(this);
        powerImage7.setOnClickListener(this);
        powerImage8.setOnClickListener(this);

        secondImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_secendimgs);
        addImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_addimg);

        addImageButton = (ImageView) rootView.findViewById(R.id.iv_addimg);
        // A single tap reveals the second row of station photos and hides this button.
        addImageButton.setOnClickListener(this);
        // 选择地区
        provinceLayout = (LinearLayout) rootView.findViewById(R.id.ll_selectprovince);
        // 联系人
        linkNameEdit = (EditText) rootView.findViewById(R.id.et_linkname);
        // 手机号
        mobileEdit = (EditText) rootView.findViewById(R.id.et_mobile);

        // Pre-fills contact and mobile from the stored profile; fillForm later overwrites them
        // with the chosen record's values.
        linkNameEdit.setText(UserPrefs.getRealName());
        mobileEdit.setText(UserPrefs.getMobile());

        // 发电量
        powerCapacityEdit = (EditText) rootView.findViewById(R.id.et_fadianliang);
        // 装机容量
        installedCapacityEdit = (EditText) rootView.findViewById(R.id.et_zhuangji);

        // 地区
        areaText = (TextView) rootView.findViewById(R.id.tv_area);
        // 电站类型
        powerTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_powertype);
        // 归属
        ownershipSpinner = (Spinner) rootView.findViewById(R.id.sp_guishu);
        // 建成时间
        jctimeSpinner = (Spinner) rootView.findViewById(R.id.sp_jctime);

        // Opens the area picker with request code 1 through onClick.
        provinceLayout.setOnClickListener(this);

        // Selections are read back by position from this string array, so the array order must
        // match the spinner's entries or the wrong text would be stored.
        final String[] powerTypes = getResources().getStringArray(R.array.dianzhanleixing);

        powerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                powerType = powerTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the chosen record's value when the spinner reports no selection;
                // this depends on partner having been set by onItemClick.
                powerType = partner.getPowertype();
            }
        });

        // Same position lookup as for power type, applied to the ownership array.
        final String[] guishuNames = getResources().getStringArray(R.array.guishufang);

        ownershipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Besides storing the text, the position decides whether the license section is
                // visible.
                ownership = guishuNames[position];
                if (position == 1) { // 选择的是 企业
                    enterpriseLayout.setVisibility(View.VISIBLE);
                } else {
                    enterpriseLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ownership = partner.getGuishu();
            }
        });

        final String[] jianchengNames = getResources().getStringArray(R.array.jianchengshijian);
        jctimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as text from the array at the same position, then sent as jctime by
                // validateForm.
                jctime = jianchengNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                jctime = partner.getJctime();
            }

        });
    }

    /**
     * 选中列表中项目，填充到表格
     */
    private void fillForm(JiaMengHeZuo partner) {
        // Shows the license section when the record's ownership text equals the enterprise label.
        // getGuishu must not return null, because equals is called on it.
        if (partner.getGuishu().equals("企业")) {
            enterpriseLayout.setVisibility(View.VISIBLE);
        } else {
            enterpriseLayout.setVisibility(View.GONE);
        }
        areaText.setText(partner.getDizhi());
        // selectSpinnerItem selects by matching text. A changed selection reaches the listeners
        // set in initViews, which update powerType, ownership and jctime; a value that matches no
        // entry leaves the previous selection.
        selectSpinnerItem(powerTypeSpinner, partner.getPowertype());
        selectSpinnerItem(ownershipSpinner, partner.getGuishu());
        linkNameEdit.setText(partner.getLinkname());
        mobileEdit.setText(partner.getMobile());
        powerCapacityEdit.setText(partner.getFadianliang());
        installedCapacityEdit.setText(partner.getZhuangji());
        selectSpinnerItem(jctimeSpinner, partner.getJctime());

        // The counters start again from the files already picked here, because imageFiles is kept
        // across record changes. Any key that starts with neither powerimage nor dianfeiimage
        // counts toward the license.
        powerImageCount = 0;
        electricityBillCount = 0;
        licenseCount = 0;
        for (String key : imageFiles.keySet()) {
            if (key.startsWith("powerimage")) powerImageCount++;
            else if (key.startsWith("dianfeiimage")) electricityBillCount++;
            else licenseCount++;
        }
        // 显示电站照片
        if (!StringUtils.isEmpty(partner.getPowerimage1())) {
            // A record image adds one only when no picked file already fills the same slot, so no
            // slot counts twice. Example: with picks for powerimage1 and dianfeiimage2, and a
            // record with powerimage1 to powerimage3, the loop gives 1, slot 1 adds nothing, and
            // slots 2 and 3 bring powerImageCount to 3.
            if (!imageFiles.containsKey("powerimage1")) powerImageCount++;
            // The record's stored file name is appended to a fixed upload path and loaded into the
            // matching slot.
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage1(),
                    powerImage1);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage2())) {
            if (!imageFiles.containsKey("powerimage2")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage2(),
                    powerImage2);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage3())) {
            if (!imageFiles.containsKey("powerimage3")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage3(),
                    powerImage3);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage4())) {
            if (!imageFiles.containsKey("powerimage4")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage4(),
                    powerImage4);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage5())) {
            if (!imageFiles.containsKey("powerimage5")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage5(),
                    powerImage5);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage6())) {
            if (!imageFiles.containsKey("powerimage6")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage6(),
                    powerImage6);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage7())) {
            if (!imageFiles.containsKey("powerimage7")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage7(),
                    powerImage7);
        }
        if (!StringUtils.isEmpty(partner.getPowerimage8())) {
            if (!imageFiles.containsKey("powerimage8")) powerImageCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getPowerimage8(),
                    powerImage8);
        }

        // 电费收入
        powerIncomeEdit.setText(partner.getPowershouru());
        // 显示 电费图片
        if (!StringUtils.isEmpty(partner.getShouruimg1())) {
            // Bill photos map the record's shouruimg1 to shouruimg12 onto slots dianfeiimage1 to
            // dianfeiimage12, with the same rule against counting a slot twice.
            if (!imageFiles.containsKey("dianfeiimage1")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg1(),
                    electricityImage1);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg2())) {
            if (!imageFiles.containsKey("dianfeiimage2")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg2(),
                    electricityImage2);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg3())) {
            if (!imageFiles.containsKey("dianfeiimage3")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg3(),
                    electricityImage3);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg4())) {
            if (!imageFiles.containsKey("dianfeiimage4")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg4(),
                    electricityImage4);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg5())) {
            if (!imageFiles.containsKey("dianfeiimage5")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg5(),
                    electricityImage5);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg6())) {
            if (!imageFiles.containsKey("dianfeiimage6")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg6(),
                    electricityImage6);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg7())) {
            if (!imageFiles.containsKey("dianfeiimage7")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg7(),
                    electricityImage7);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg8())) {
            if (!imageFiles.containsKey("dianfeiimage8")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg8(),
                    electricityImage8);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg9())) {
            if (!imageFiles.containsKey("dianfeiimage9")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg9(),
                    electricityImage9);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg10())) {
            if (!imageFiles.containsKey("dianfeiimage10")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg10(),
                    electricityImage10);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg11())) {
            if (!imageFiles.containsKey("dianfeiimage11")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg11(),
                    electricityImage11);
        }
        if (!StringUtils.isEmpty(partner.getShouruimg12())) {
            if (!imageFiles.containsKey("dianfeiimage12")) electricityBillCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getShouruimg12(),
                    electricityImage12);
        }
        if (!StringUtils.isEmpty(partner.getLicense())) {
            // licenseCount ends at 0 or 1 here, since license is the only other key
            // onActivityResult puts into imageFiles.
            if (!imageFiles.containsKey("license")) licenseCount++;
            ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/ownpowerstation/" + partner.getLicense(),
                    licenseImageView);
        }
    }

    /**
     * @return 验证表单是否正确 正确返回true；不正确弹出dialog提示，返回false
     */
    private boolean validateForm() {
        // Reads every text field first, so the members sent below match the form at submit time;
        // this happens even when validation then fails.
        address = areaText.getText().toString();
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        powerCapacity = powerCapacityEdit.getText().toString().trim();
        installedCapacity = installedCapacityEdit.getText().toString().trim();
        powerIncome = powerIncomeEdit.getText().toString().trim();

        String message;
        Bundle bundle = new Bundle();
        boolean validate = true;
        // Checks run in a fixed order and only the first failure is reported. Example: an empty
        // mobile with only two station photos shows the mobile message and never reaches the photo
        // count.
        if (StringUtils.isEmpty(linkName)) {
            message = "联系人不能为空！";
        } else if (StringUtils.isEmpty(mobile)) {
            message = "手机号不能为空！";
        } else if (StringUtils.isEmpty(powerCapacity)) {
            message = "发电量不能为空！";
        } else if (StringUtils.isEmpty(installedCapacity)) {
            message = "装机容量不能为空！";
        } else if(powerImageCount < 4) {
            message = "电站照片最少4张";
        } else if (StringUtils.isEmpty(powerIncome)) {
            message = "电费收入不能为空！";
        } else if(electricityBillCount < 4) {
            message = "电费单照片最少4张";
        } else if(licenseCount < 1) {
            message = "请上传营业执照";
        } else {
            message = null;
        }
        // 验证失败，弹出提醒对话框
        if (message != null) {
            bundle.putString("message", message);
            // On failure the message is shown in a dialog activity and false is returned, so
            // submitParams and formParams keep whatever an earlier successful call put there.
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            validate = false;
        } else { // 验证成功，生成params键值对
            // 生成上传参数的FormParams的json键值对
            submitParams.put("uid", UserPrefs.getUserId());
            submitParams.put("table", "powerstation_jcdz");
            submitParams.put("lanmu", "hezuo");
            submitParams.put("imgname1", "powerimage");
            submitParams.put("imgname2", "shouruimg");
            submitParams.put("id", partner.getId());

            // Area ids come from the picker only after it has returned a list; otherwise the
            // record's stored province, city and area are sent unchanged.
            if (hasCustomArea) { // 选择了自定义的地区
                formParams.put("province", areaIds.get(0));
                formParams.put("city", areaIds.get(1));
                formParams.put("area", areaIds.get(2));
            } else {
                formParams.put("province", partner.getProvince());
                formParams.put("city", partner.getCity());
                formParams.put("area", partner.getArea());
            }
            // These three values come from the spinner listeners, not from the spinners directly.
            formParams.put("powertype", powerType);
            formParams.put("guishu", ownership);
            formParams.put("linkname", linkName);
            formParams.put("mobile", mobile);
            formParams.put("fadianliang", powerCapacity);
            formParams.put("zhuangji", installedCapacity);
            formParams.put("jctime", jctime);
            formParams.put("powershouru", powerIncome);
            formParams.put("dizhi", address);
            // The whole map becomes one JSON string under alljson, so the server receives every
            // form field as a single parameter.
            JSONObject formJson = new JSONObject(formParams);
            submitParams.put("alljson", formJson.toString());
        }

        return validate;
    }

    /**
     * Selects the first entry whose text equals text and animates the change; when nothing
     * matches, the spinner keeps its current selection. text must not be null, because equals is
     * called on it.
     */
    public void selectSpinnerItem(Spinner spinner, String text) {
        SpinnerAdapter adapter = spinner.getAdapter();
        int n = adapter.getCount();
        for (int i = 0; i < n; i++) {
            Object involvedType = adapter.getItem(i);
            // Compares against each item's toString, so entries must show the same text the record
            // stores.
            String s = involvedType.toString();
            if (text.equals(s)) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }

    @Override
    protected void onFailure(String msg, int errorNo, int requestCode) {
        // Both the list query and the submit only show the server message; other request codes are
        // ignored.
        switch (requestCode) {
            case 1:
            case 2:
                showToast(msg);
                break;
        }
    }

    @Override
    protected void onSuccess(String t, String msg, int requestCode) {
        switch (requestCode) {
            case 1: {
                // A null parse result leaves the list and partnerList as they were. A parsed
                // result replaces both together, so a position in onItemClick indexes the same
                // list the adapter shows.
                JiaMengHeZuoList records = JsonParser.getInstance().parse(t, JiaMengHeZuoList.class);
                if (records != null) {
                    partnerList = records.getList();
                    ProjectCooperationAdapter adapter = new ProjectCooperationAdapter(getActivity(),
                            partnerList);
                    partnerListView.setAdapter(adapter);
                }
                break;
            }
            case 2:
                // A successful submit only shows a toast; the list is not queried again, so it
                // keeps the values from the last query.
                showToast("修改成功");
                break;
        }
    }

    /**
     * True when the slot shows neither a server image nor a photo picked here.
     */
    private boolean isSlotEmpty(String key, String serverImage) {
        // Example: a record with an empty shouruimg3 and no dianfeiimage3 key gives true, so the
        // first pick there adds one; a second pick finds the key and adds nothing.
        return !imageFiles.containsKey(key) && StringUtils.isEmpty(serverImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker or area screen can return no intent, and returning here leaves every
        // field and counter unchanged.
        if (intent == null) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Request code 1 is the area picker started from onClick. Its result replaces the
                // shown area text, and hasCustomArea is true only when an id list came back.
                Bundle bundle = intent.getExtras();
                address = bundle.getString("areaName");
                areaIds = bundle.getStringArrayList("areaID");
                // 选择了自定义的地区
                areaText.setText(address);
                hasCustomArea = areaIds != null;
                break;
        }

        // 选择图片返回
        if (requestCode == 99
                || requestCode == 100) {
            // Request codes 99 and 100 are the picker results. The file is obtained through
            // ImageUtil with size 400 and decoded once, and the slot branch chosen below uses that
            // bitmap.
            int size = 400;
            File file = ImageUtil.getImageFile(getActivity(), requestCode, intent, size);
            // With no file nothing changes: the slot, its counter and imageFiles keep their
            // previous state.
            if (file == null) {
                return;
            }
            Bitmap pic = BitmapFactory.decodeFile(file.getPath());
            if (currentImageIndex == 1) {
                // A pick adds one to the counter that validateForm compares with its minimum only
                // when the slot held neither a picked file nor a record image.
                if (isSlotEmpty("powerimage1", partner.getPowerimage1())) powerImageCount++;
                // imageFiles is handed to sendRequestWithFiles on submit. A second pick for the same slot
                // replaces the file stored under that key.
                imageFiles.put("powerimage1", file);
                powerImage1.setImageBitmap(pic);
            }
            // Slots 2 to 8 repeat the same three steps for the other station photos.
            if (currentImageIndex == 2) {
                if (isSlotEmpty("powerimage2", partner.getPowerimage2())) powerImageCount++;
                imageFiles.put("powerimage2", file);
                powerImage2.setImageBitmap(pic);
            }
            if (currentImageIndex == 3) {
                if (isSlotEmpty("powerimage3", partner.getPowerimage3())) powerImageCount++;
                imageFiles.put("powerimage3", file);
                powerImage3.setImageBitmap(pic);
            }
            if (currentImageIndex == 4) {
                if (isSlotEmpty("powerimage4", partner.getPowerimage4())) powerImageCount++;
                imageFiles.put("powerimage4", file);
                powerImage4.setImageBitmap(pic);
            }
            if (currentImageIndex == 5) {
                if (isSlotEmpty("powerimage5", partner.getPowerimage5())) powerImageCount++;
                imageFiles.put("powerimage5", file);
                powerImage5.setImageBitmap(pic);
            }
            if (currentImageIndex == 6) {
                if (isSlotEmpty("powerimage6", partner.getPowerimage6())) powerImageCount++;
                imageFiles.put("powerimage6", file);
                powerImage6.setImageBitmap(pic);
            }
            if (currentImageIndex == 7) {
                if (isSlotEmpty("powerimage7", partner.getPowerimage7())) powerImageCount++;
                imageFiles.put("powerimage7", file);
                powerImage7.setImageBitmap(pic);
            }
            if (currentImageIndex == 8) {
                if (isSlotEmpty("powerimage8", partner.getPowerimage8())) powerImageCount++;
                imageFiles.put("powerimage8", file);
                powerImage8.setImageBitmap(pic);
            }
            // Indexes 9 to 20 map to bill slots dianfeiimage1 to dianfeiimage12, offset by 8 and
            // checked against the record's shouruimg fields. Example: index 13 is slot
            // dianfeiimage5, checked against shouruimg5.
            if (currentImageIndex == 9) {
                if (isSlotEmpty("dianfeiimage1", partner.getShouruimg1())) electricityBillCount++;
                imageFiles.put("dianfeiimage1", file);
                electricityImage1.setImageBitmap(pic);
            }
            if (currentImageIndex == 10) {
                if (isSlotEmpty("dianfeiimage2", partner.getShouruimg2())) electricityBillCount++;
                imageFiles.put("dianfeiimage2", file);
                electricityImage2.setImageBitmap(pic);
            }
            if (currentImageIndex == 11) {
                if (isSlotEmpty("dianfeiimage3", partner.getShouruimg3())) electricityBillCount++;
                imageFiles.put("dianfeiimage3", file);
                electricityImage3.setImageBitmap(pic);
            }
            if (currentImageIndex == 12) {
                if (isSlotEmpty("dianfeiimage4", partner.getShouruimg4())) electricityBillCount++;
                imageFiles.put("dianfeiimage4", file);
                electricityImage4.setImageBitmap(pic);
            }
            if (currentImageIndex == 13) {
                if (isSlotEmpty("dianfeiimage5", partner.getShouruimg5())) electricityBillCount++;
                imageFiles.put("dianfeiimage5", file);
                electricityImage5.setImageBitmap(pic);
            }
            if (currentImageIndex == 14) {
                if (isSlotEmpty("dianfeiimage6", partner.getShouruimg6())) electricityBillCount++;
                imageFiles.put("dianfeiimage6", file);
                electricityImage6.setImageBitmap(pic);
            }
            if (currentImageIndex == 15) {
                if (isSlotEmpty("dianfeiimage7", partner.getShouruimg7())) electricityBillCount++;
                imageFiles.put("dianfeiimage7", file);
                electricityImage7.setImageBitmap(pic);
            }
            if (currentImageIndex == 16) {
                if (isSlotEmpty("dianfeiimage8", partner.getShouruimg8())) electricityBillCount++;
                imageFiles.put("dianfeiimage8", file);
                electricityImage8.setImageBitmap(pic);
            }
            if (currentImageIndex == 17) {
                if (isSlotEmpty("dianfeiimage9", partner.getShouruimg9())) electricityBillCount++;
                imageFiles.put("dianfeiimage9", file);
                electricityImage9.setImageBitmap(pic);
            }
            if (currentImageIndex == 18) {
                if (isSlotEmpty("dianfeiimage10", partner.getShouruimg10())) electricityBillCount++;
                imageFiles.put("dianfeiimage10", file);
                electricityImage10.setImageBitmap(pic);
            }
            if (currentImageIndex == 19) {
                if (isSlotEmpty("dianfeiimage11", partner.getShouruimg11())) electricityBillCount++;
                imageFiles.put("dianfeiimage11", file);
                electricityImage11.setImageBitmap(pic);
            }
            if (currentImageIndex == 20) {
                if (isSlotEmpty("dianfeiimage12", partner.getShouruimg12())) electricityBillCount++;
                imageFiles.put("dianfeiimage12", file);
                electricityImage12.setImageBitmap(pic);
            }
            // Index 21 is the single license slot.
            if (currentImageIndex == 21) {
                if (isSlotEmpty("license", partner.getLicense())) licenseCount++;
                imageFiles.put("license", file);
                licenseImageView.setImageBitmap(pic);
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit goes ahead only when validateForm passes, because validateForm is what fills
            // submitParams. Request code 2 sends the reply to the success toast or to onFailure.
            case R.id.btn_submit:
                // 验证表单
                if (validateForm()) {
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit", submitParams, imageFiles, "项目合作- 修改 - 提交", 2);
                }
                break;
            case R.id.iv_addimg1:
                // Bill photos are revealed in two steps: the first tap shows the second row; the
                // next tap shows the third row and hides the add button, so no more rows can be
                // asked for.
                if (secondImagesLayout1.getVisibility() == View.GONE) {
                    secondImagesLayout1.setVisibility(View.VISIBLE);
                } else {
                    thirdImagesLayout.setVisibility(View.VISIBLE);
                    addImageLayout1.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_addimg:
                // Station photos have one extra row, shown by a single tap that also hides its add
                // button.
                addImageLayout.setVisibility(View.GONE);
                secondImagesLayout.setVisibility(View.VISIBLE);
                break;

            // Each photo case stores its slot index before starting the picker, because the result
            // arrives later in onActivityResult with nothing else to say which slot was tapped.
            case R.id.powerimage1:
                currentImageIndex = 1;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage2:
                currentImageIndex = 2;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage3:
                currentImageIndex = 3;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage4:
                currentImageIndex = 4;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage5:
                currentImageIndex = 5;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage6:
                currentImageIndex = 6;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage7:
                currentImageIndex = 7;
                ImageUtil.pickImage(this);
                break;
            case R.id.powerimage8:
                currentImageIndex = 8;
                ImageUtil.pickImage(this);
                break;

            // Bill slots use indexes 9 to 20, the order onActivityResult expects.
            case R.id.dianfeiimage1:
                currentImageIndex = 9;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage2:
                currentImageIndex = 10;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage3:
                currentImageIndex = 11;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage4:
                currentImageIndex = 12;
                ImageUtil.pickImage(this);
                break;

            case R.id.dianfeiimage5:
                currentImageIndex = 13;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage6:
                currentImageIndex = 14;
                ImageUtil.pickImage(this);
                break;

            case R.id.dianfeiimage7:
                currentImageIndex = 15;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage8:
                currentImageIndex = 16;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage9:
                currentImageIndex = 17;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage10:
                currentImageIndex = 18;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage11:
                currentImageIndex = 19;
                ImageUtil.pickImage(this);
                break;
            case R.id.dianfeiimage12:
                currentImageIndex = 20;
                ImageUtil.pickImage(this);
                break;

            case R.id.ll_selectprovince:
                // Request code 1 brings the area picker's result back to the first branch of
                // onActivityResult.
                Intent intent = new Intent(getActivity(), XuanZeDiQuAc.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_license:
                // After starting the picker, this case falls through to default, which only
                // breaks.
                currentImageIndex = 21;
                ImageUtil.pickImage(this);
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused, but initViews still rewires every view
        // and the record list is requested again on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_dianzhanchushou, null);
        }
        initViews();
        requestPartnerList();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Swaps the list for the detail form, then stores the tapped record before fillForm runs,
        // since the photo, spinner and submit code all read partner.
        partnerListView.setVisibility(View.GONE);
        detailScrollView.setVisibility(View.VISIBLE);
        partner = partnerList.get(position);
        fillForm(partner);
    }
}
