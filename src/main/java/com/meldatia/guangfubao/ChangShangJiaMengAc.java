/*
 * First step of a two-page sign-up form: it gathers a region, company, contact person, mobile,
 * email and one or more main business types. The region comes back from XuanZeDiQuAc through
 * onActivityResult, and the text fields are read when Next is pressed. validateForm then either
 * shows a reminder dialog with the first problem found or fills two maps: formData with upload
 * settings and dataMap with the record fields. Both maps are handed to ChangShangJiaMengPage2Ac,
 * which adds photos and submits. areaIds, areaName and areaSelected are set only by
 * onActivityResult and read only by validateForm.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated

// 第一步

public class ChangShangJiaMengAc extends BaseActivity {

    private Button nextButton;
    private LinearLayout provinceLayout;
    private TextView areaText;

    /**
     * Region IDs from the picker; validateForm reads indexes 0 to 2 as province, city and area, so
     * the list needs at least three entries.
     */
    private ArrayList<String> areaIds;
    private String areaName;
    /**
     * True once the picker has returned a non-null ID list; the form cannot pass validation before
     * that.
     */
    private boolean areaSelected;

    private EditText companyEdit;
    private EditText linkNameEdit;
    private EditText mobileEdit;
    private EditText emailEdit;

    private String companyName;
    private String linkName;
    private String mobile;
    private String email;

    private CheckBox businessCheck1, businessCheck2, businessCheck3, businessCheck6,
            businessCheck4, businessCheck5, businessCheck7, businessCheck8, businessCheck9,
            businessCheck10;


    /**
     * Record fields; the next page turns this map into a JSON string under the alljson key.
     */
    HashMap<String, String> dataMap = new HashMap<String, String>();
    /**
     * Upload settings (uid, table, lanmu and the image name keys) that the next page sends along
     * with the photos.
     */
    private HashMap<String, String> formData = new HashMap<String, String>();
    /**
     * Labels of the checked business boxes, each followed by a comma.
     */
    private StringBuilder selectedBusiness = new StringBuilder();

    /**
     * Checks run in a fixed order and only the first failure is reported: region, company,
     * contact, mobile, email, then business. It returns true with both maps filled and no dialog;
     * every other path ends by showing ReminderDialogBox with the message chosen and returning
     * false.
     */
    private boolean validateForm() {
        Bundle bundle = new Bundle();
        // Values are trimmed before the blank checks, and the trimmed text is what goes into
        // dataMap.
        companyName = companyEdit.getText().toString().trim();
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        email = emailEdit.getText().toString().trim();


        if (!areaSelected) {
            bundle.putString("message", "请选择地区");
        } else if (TextFormatUtil.isBlank(companyName)) {
            bundle.putString("message", "公司名称不能为空！");
        } else if (TextFormatUtil.isBlank(linkName)) {
            bundle.putString("message", "联系人不能为空！");
        } else if (TextFormatUtil.isBlank(mobile)) {
            bundle.putString("message", "手机号不能为空！");
        } else if (TextFormatUtil.isBlank(email)) {
            bundle.putString("message", "邮箱不能为空！");
        } else {

            // 重新收集已选业务，避免重复提交时累加
            selectedBusiness.setLength(0);
            if (businessCheck1.isChecked()) {
                selectedBusiness.append(businessCheck1.getText().toString() + ",");
            }
            if (businessCheck2.isChecked()) {
                selectedBusiness.append(businessCheck2.getText().toString() + ",");
            }
            if (businessCheck3.isChecked()) {
                selectedBusiness.append(businessCheck3.getText().toString() + ",");
            }
            if (businessCheck4.isChecked()) {
                selectedBusiness.append(businessCheck4.getText().toString() + ",");
            }
            if (businessCheck5.isChecked()) {
                selectedBusiness.append(businessCheck5.getText().toString() + ",");
            }
            if (businessCheck6.isChecked()) {
                selectedBusiness.append(businessCheck6.getText().toString() + ",");
            }
            if (businessCheck7.isChecked()) {
                selectedBusiness.append(businessCheck7.getText().toString() + ",");
            }
            if (businessCheck8.isChecked()) {
                selectedBusiness.append(businessCheck8.getText().toString() + ",");
            }
            if (businessCheck9.isChecked()) {
                selectedBusiness.append(businessCheck9.getText().toString() + ",");
            }
            if (businessCheck10.isChecked()) {
                selectedBusiness.append(businessCheck10.getText().toString() + ",");
            }
            // Every checked box adds a comma, so any comma means at least one box is checked; with
            // none checked the code falls through to the business-type message.
            if (selectedBusiness.toString().contains(",")) {
                formData.put("uid", PreferenceStore.UserPrefs.getUserId());
                formData.put("table", "hezuoCandW");
                formData.put("lanmu", "jiameng");
                formData.put("imgname1", "pimage");
                formData.put("imgname2", "");

                // 地区的处理
                dataMap.put("province", areaIds.get(0));
                dataMap.put("city", areaIds.get(1));
                dataMap.put("area", areaIds.get(2));
                dataMap.put("company", companyName);
                dataMap.put("linkname", linkName);
                dataMap.put("mobile", mobile);
                dataMap.put("email", email);
                dataMap.put("dizhi", areaName);
                // 业务类型的处理
                dataMap.put("yewu", selectedBusiness.toString().substring(0, selectedBusiness.toString().lastIndexOf(",")));

                // The success path returns before the dialog below.
                return true;

            }

            bundle.putString("message", "请选择主营业务！");

        }

        // Reached for every failed check; the bundle holds the message set in the matching branch.
        startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_changshangjiameng);


        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_csjm);

        //第一页的信息
        businessCheck1 = (CheckBox) findViewById(R.id.checkBox1);
        businessCheck2 = (CheckBox) findViewById(R.id.checkBox2);
        businessCheck3 = (CheckBox) findViewById(R.id.checkBox3);
        businessCheck4 = (CheckBox) findViewById(R.id.checkBox4);
        businessCheck5 = (CheckBox) findViewById(R.id.checkBox5);
        businessCheck6 = (CheckBox) findViewById(R.id.checkBox6);
        businessCheck7 = (CheckBox) findViewById(R.id.checkBox7);
        businessCheck8 = (CheckBox) findViewById(R.id.checkBox8);
        businessCheck9 = (CheckBox) findViewById(R.id.checkBox9);
        businessCheck10 = (CheckBox) findViewById(R.id.checkBox10);
        companyEdit = (EditText) findViewById(R.id.et_company_dzhz);
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_dzhz);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_dzhz);
        emailEdit = (EditText) findViewById(R.id.et_email_csjm);

        // Contact name and mobile start from the stored user profile but stay editable.
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());
        provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_csjm);
        areaText = (TextView) findViewById(R.id.tv_area_csjm);
        nextButton = (Button) findViewById(R.id.btn_next1_csjm);

        // The activity itself handles both clicks in onClick below.
        nextButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data leaves the previous region choice in place; resultCode is not
        // checked.
        if (data == null) {
            return;
        }

        // Request code 1 is the region picker started in onClick.
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getExtras();
                areaName = bundle.getString("areaName");
                areaIds = bundle.getStringArrayList("areaID");
                areaText.setText(areaName);
                // A result whose ID list is missing clears the flag, so validation asks for a
                // region again.
                areaSelected = areaIds != null;
                break;
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selectprovince_csjm:
                Intent intent = new Intent(this, XuanZeDiQuAc.class);
                // Code 1 routes the reply to the region branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_next1_csjm:
                if (validateForm()) {
                    Bundle bundle = new Bundle();
                    // The keys formData and map are the ones ChangShangJiaMengPage2Ac reads back.
                    bundle.putSerializable("formData", formData);
                    bundle.putSerializable("map", dataMap);
                    openActivityWithAnimation(ChangShangJiaMengPage2Ac.class, bundle);
                }
                break;
        }

    }
}
