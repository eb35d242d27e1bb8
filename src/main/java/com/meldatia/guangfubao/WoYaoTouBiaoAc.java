/*
 * Submits a bid for one announcement. The announcement id arrives as the "bid" extra, and the user
 * enters a name, phone and company and picks a company type from a spinner. On submit,
 * validateForm checks the fields and rebuilds the inherited params map. Only if that passes is the
 * post sent with request code 1, whose success shows the server's message and closes the screen.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.util.StringUtils;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;

import org.json.JSONObject;

/**
 * @Deprecated 我要投标
 */
@Deprecated
public class WoYaoTouBiaoAc extends BaseActivity {

    private String bid; // 公告ID
    private TextView nameText; // 名字输入框
    private TextView mobileText; // 手机号
    private TextView companyText;// 公司输入框
    private Spinner typeSpinner; // 厂商类型

    /**
     * Updated from the spinner; onNothingSelected falls back to the first entry of the array.
     */
    private String companyType; // 厂商类型
    private String[] companyTypes; // 厂商类型数据
    private Button submitButton; // 提交按钮


    /**
     * 验证表单内容
     */
    private boolean validateForm() {

        String name = nameText.getText().toString(); // 名字输入框
        String mobile = mobileText.getText().toString(); // 手机号
        String company = companyText.getText().toString();// 公司输入框

        String msg = null; // 提示消息

        boolean isValid = false;

        Bundle bundle = new Bundle();

        // The first blank field wins: a blank name, then phone, then company each stop the chain
        // with its own message.
        if (StringUtils.isBlank(name)) {
            msg = "名字不能为空";
        } else if (StringUtils.isBlank(mobile)) { // 手机号为空
            msg = "手机号不能为空";
        } else if (StringUtils.isBlank(company)) { // 公司名称为空
            msg = "公司名称不能为空";
        } else {

            params.clear();
            // 参数设置
            params.put("uid", UserPrefs.getUserId());
            params.put("bid", bid);
            params.put("name", name);
            params.put("mobile", mobile);
            params.put("companyname", company);
            params.put("companytype", companyType);
            // The JSON object is built from params before the second clear, so the form keeps all
            // six fields while params is reused for the outer request, which holds only form and
            // source.
            JSONObject formObj = new JSONObject(params);
            params.clear();
            params.put("form",formObj.toString());
            //  添加发布人类型
            params.put("source", 1 + "");
            isValid = true;

        }
        if (msg != null) {
            bundle.putString("message", msg);
            startActivityNoAnim(ReminderDialogBox.class, bundle);

        }
        return isValid;
    }


    private void initView() {
        bindBackButton(this);
        setActionBarTitle(this,R.string.wytb);

        nameText = (TextView) findViewById(R.id.et_name_wytb);
        mobileText = (TextView) findViewById(R.id.et_mobile_wytb);
        companyText = (TextView) findViewById(R.id.et_company_wytb);
        typeSpinner = (Spinner) findViewById(R.id.sp_type_wytb);
        submitButton = (Button) findViewById(R.id.btn_submit_wytb);
        submitButton.setOnClickListener(this);

        //  厂商类型选择
        companyTypes = getResources().getStringArray(R.array.changshangleixing_woyaotoubiao);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                companyType = companyTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                companyType = companyTypes[0];
            }
        });

    }

    @Override
    protected void showError(String error, int requestCode) {
        // Server errors are shown as a toast only, and the screen stays open.
        showToast(error);
    }

    @Override
    protected void onSuccess2(String result, String resultDesc, int requestCode) {
        switch (requestCode) {
            case 1:
                showToast(resultDesc);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit_wytb:
                // params is filled by validateForm, so the post must follow a successful
                // validation.
                if (validateForm()) {
                    requestPostWithType("http://203.0.113.10/app/zhaobiao/toubiao", params, "我要投标 - 提交", 1);
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_woyaotoubiao);

        // Read before initView; it stays null if the caller passed no extra and is then sent as
        // is.
        bid = getIntent().getStringExtra("bid");// 公告ID

        initView();// 初始化界面


    }
}
