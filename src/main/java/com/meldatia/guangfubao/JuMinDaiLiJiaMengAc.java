/*
 * Collects an agent application limited to the Shanghai area. The user picks a region in
 * XuanZeDiQuAc, the contact name and mobile are prefilled from the stored user preferences, and
 * pressing submit validates the form and posts it. onActivityResult stores the chosen area name
 * and id list and sets isShangHai, which checkAndBuildForm requires before it builds submitParams,
 * with the form fields packed into one JSON string under "alljson". The request is sent with id 1,
 * and onSuccess2 matches that id to show a toast and open MainAc.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.user.PreferenceStore;
import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class JuMinDaiLiJiaMengAc extends BaseActivity{

    /**
     * Form fields filled by checkAndBuildForm. They are serialized into the single "alljson" value
     * rather than sent as separate request parameters.
     */
    HashMap<String,String> jsonParams = new HashMap<String, String>();
    /**
     * Top-level request parameters. The same keys are overwritten on each submit, so repeated
     * submits reuse this one map.
     */
    private HashMap<String,String> submitParams=new HashMap<String, String>();
    private LinearLayout selectProvinceLayout;

    private TextView areaText;
    private EditText companyEdit,linkNameEdit,mobileEdit;
    private Button submitButton;
    /**
     * Province, city and area ids from the picker, read at indexes 0, 1 and 2, so a selection must
     * carry at least three ids.
     */
    private ArrayList<String> areaIds;
    private String areaName;
    private String company;
    private String linkName;
    private String mobile;
    /**
     * Becomes true only after a region whose name contains the Shanghai characters is chosen, and
     * it gates submission.
     */
    private boolean isShangHai=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jmdljm);
        initViews();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_jmdljm);
        companyEdit= (EditText) findViewById(R.id.et_company_jmdljm);
        linkNameEdit= (EditText) findViewById(R.id.et_linkname_jmdljm);
        mobileEdit= (EditText) findViewById(R.id.et_mobile_jmdljm);

        // Prefilled from the stored profile, so the user usually only has to choose the region and
        // enter the company.
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());

        submitButton= (Button) findViewById(R.id.btn_submit_jmdljm);
        selectProvinceLayout= (LinearLayout) findViewById(R.id.ll_selectprovince_jmdljm);
        areaText= (TextView) findViewById(R.id.tv_area_jmdljm);

        submitButton.setOnClickListener(this);
        selectProvinceLayout.setOnClickListener(this);
    }



    private void goToMain(){
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        // 1 is the request id passed by the submit call in onClick; responses with any other id
        // are ignored.
        if (what == 1 ){
            showToast("添加信息成功！");

            goToMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns when the picker gives back no data. resultCode is not checked, so any returned
        // data is processed.
        if (data == null) {
            return;
        }
        Bundle bundle;
        switch (requestCode) {
            case 1:
                bundle=data.getExtras();
                // A pick outside Shanghai only shows a toast, and any earlier valid selection and
                // the flag are kept. Example: pick a Shanghai district and then a Beijing one, and
                // the text still shows the Shanghai district.
                if (bundle.getString("areaName")!=null && bundle.getString("areaName").contains("上海")) {
                    areaName=bundle.getString("areaName");
                    areaIds=bundle.getStringArrayList("areaID");
                    areaText.setText(areaName);

                    isShangHai=true;

                } else {
                   showToast("抱歉,居民代理只限上海地区用户可选!");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_submit_jmdljm:
                boolean condition=checkAndBuildForm();
                if (condition) {
                    // null is passed for files, and id 1 routes the reply to onSuccess2.
                    sendRequestWithFiles("http://203.0.113.10/app/HZandJM11_17/submit",submitParams,null,"居民代理加盟- 提交",1);
                }
                break;
            case R.id.ll_selectprovince_jmdljm:
                intent = new Intent(this, XuanZeDiQuAc.class);
                // Tells the picker this caller is Shanghai-only; the returned name is still
                // checked in onActivityResult.
                intent.putExtra("isShangHai",true);
                startActivityForResult(intent, 1);
                break;

            default:
                break;
        }

    }

    private boolean checkAndBuildForm() {
        // Values are trimmed first, so a field holding only spaces counts as blank.
        company=companyEdit.getText().toString().trim();
        linkName=linkNameEdit.getText().toString().trim();
        mobile=mobileEdit.getText().toString().trim();


        // Checks run in order (region, contact, mobile) and stop at the first failure, showing its
        // message in ReminderDialogBox. The company name is not required.
        if (!isShangHai) {
            Bundle bd=new Bundle();
            bd.putString("message","请选择地区");
            startActivityNoAnim(ReminderDialogBox.class,bd);
            return false;
        }
        if (TextFormatUtil.isBlank(linkName)) {
            Bundle bd=new Bundle();
            bd.putString("message","联系人不能为空！");
            startActivityNoAnim(ReminderDialogBox.class,bd);
            return false;
        }

        if (TextFormatUtil.isBlank(mobile)) {
            Bundle bd=new Bundle();
            bd.putString("message", "手机号不能为空！");
            startActivityNoAnim(ReminderDialogBox.class, bd);
            return false;
        }

        submitParams.put("uid", PreferenceStore.UserPrefs.getUserId());
        submitParams.put("table", "hezuo_jmdljm");
        submitParams.put("lanmu", "jiameng");
        submitParams.put("imgname1", "");
        submitParams.put("imgname2", "");
        // areaIds was stored together with isShangHai, so passing the region check means these ids
        // come from a Shanghai selection.
        jsonParams.put("province",areaIds.get(0));
        jsonParams.put("city", areaIds.get(1));
        jsonParams.put("area", areaIds.get(2));
        jsonParams.put("company",company);
        jsonParams.put("linkname",linkName);
        jsonParams.put("mobile", mobile);
        jsonParams.put("dizhi", areaName);
        JSONObject object =new JSONObject(jsonParams);
        String jsonString=object.toString();
        // The whole field set travels as one JSON string, built from the map so it carries exactly
        // the keys put above.
        submitParams.put("alljson", jsonString);
        submitParams.put("source", "1");


        return true;
    }




}
