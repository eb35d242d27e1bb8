/*
 * Collects a cooperation application and posts it to the server: a type picked from a three-item
 * dialog, a name, a phone number and a region picked on a separate screen. initView wires the four
 * rows, and the region row starts XuanZeDiQuAc for result, whose extras fill sheng, shi, qu and
 * the shown region text in onActivityResult. On commit, validateInput checks the four visible
 * fields in order. Then submitApply posts a JSON string from buildRequestJson under request code
 * 4, and onSuccess2 closes the screen when that code succeeds.
 */
package com.meldatia.guangfubao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.user.PreferenceStore.UserPrefs;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.StringSelectorDialog;
import com.meldatia.tool.InputFilters;
import com.meldatia.view.PagerSlidingTabStrip;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EnjoyBit4Activity extends BaseActivity {

    private TextView tvType;
    private EditText etName;
    private EditText etPhone;
    private TextView tvArea;
    private TextView tvCommit;
    private List<String> typeList;
    private StringSelectorDialog typeDialog;
    /**
     * -1 means no type picked yet; otherwise it is the index into typeList, 0 to 2.
     */
    private int type = -1;
    /**
     * Province, city and district from the region picker; these stay null until a result arrives.
     */
    private String sheng;
    private String shi;
    private String qu;

    private void initView() {
        bindBackButton(this);
        setActionBarTitleText(this, "项目合作");
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        View inType = findViewById(R.id.in_enjoy_bit2_type);
        TextView tvTypeTitle = (TextView) inType.findViewById(R.id.tv_company_add_title);
        // The type and area rows reuse one included layout, and the phone and name rows reuse
        // another, so each view is found inside its own include rather than from the activity.
        tvType = (TextView) inType.findViewById(R.id.tv_company_add_content);
        tvTypeTitle.setText("类型：");
        tvType.setHint("请选择星座类型");
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeDialog();
            }
        });

        View inPhone = findViewById(R.id.in_enjoy_bit2_phone);
        TextView tvPhoneTitle = (TextView) inPhone.findViewById(R.id.tv_dianzhan_add_title);
        etPhone = (EditText) inPhone.findViewById(R.id.et_dianzhan_add_content);
        tvPhoneTitle.setText("电话：");
        etPhone.setHint("请输入联系方式");
        etPhone.setFilters(new InputFilter[]{InputFilters.numericFilter(), InputFilters.nonEmptyFilter()});

        View inName = findViewById(R.id.in_enjoy_bit2_name);
        TextView tvNameTitle = (TextView) inName.findViewById(R.id.tv_dianzhan_add_title);
        etName = (EditText) inName.findViewById(R.id.et_dianzhan_add_content);
        tvNameTitle.setText("姓名：");
        etName.setHint("请输入用户姓名");

        View inArea = findViewById(R.id.in_enjoy_bit2_address);
        TextView tvAreaTitle = (TextView) inArea.findViewById(R.id.tv_company_add_title);
        tvArea = (TextView) inArea.findViewById(R.id.tv_company_add_content);
        tvAreaTitle.setText("片区：");
        tvArea.setHint("请选择用户所在区域");
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the code onActivityResult matches before it reads the region
                // extras.
                startActivityForResult(new Intent(EnjoyBit4Activity.this, XuanZeDiQuAc.class), 1);
            }
        });

        tvCommit = (TextView) findViewById(R.id.tv_enjoy_bit2_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every visible field has text.
                if (validateInput()) {
                    submitApply();
                }
            }
        });

    }

    private void showTypeDialog() {
        // The dialog is built once and reused; later calls only reshow it when it is not already
        // visible.
        Dialog dialog = typeDialog;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                typeDialog.show();
            }
            return;
        }

        // List order defines the type index (0, 1, 2), which buildRequestJson sends as 1, 2 or 3.
        typeList = new ArrayList<>();
        typeList.add("推广");
        typeList.add("安装");
        typeList.add("推广+安装");
        typeDialog = new StringSelectorDialog(this, typeList);
        typeDialog.setListener(new StringSelectorDialog.StringItemListener() {

            @Override
            public void onItemSelected(int position) {
                // Setting the label and recording the index together keeps tvType's text and type
                // in step.
                typeDialog.dismiss();
                tvType.setText(typeList.get(position));
                type = position;
            }
        });
        typeDialog.show();
    }

    private boolean validateInput() {
        String errMsg = null;
        // Checks run in order, and only the first empty field's message is shown; the region check
        // reads the shown text, not sheng, shi or qu.
        if (TextUtils.isEmpty(tvType.getText().toString())) {
            errMsg = "请选择星座类型";
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            errMsg = "请输入用户姓名";
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            errMsg = "请输入联系方式";
        } else if (TextUtils.isEmpty(tvArea.getText().toString())) {
            errMsg = "请选择用户所在区域";
        }

        if (errMsg != null) {
            showToast(errMsg);
            return false;
        }
        return true;
    }

    @Override
    protected void onSuccess2(String json, String msg, int what) {
        super.onSuccess2(json, msg, what);
        switch (what) {
            // 4 is the request code passed by submitApply.
            case 4:
                showToast("您的申请已提交");
                finish();
                break;
        }
    }

    protected void submitApply() {
        // params is shared with other requests, so it is emptied before the three fields are put.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("type", "1");
        // The whole form travels as one JSON string in the table field, not as separate
        // parameters.
        params.put("table", buildRequestJson());
        requestPostWithType("http://203.0.113.10/app/CustomerService/starCloudHome", params, "提交星云招商", 4);
    }

    /**
     * Builds the JSON by hand. String.valueOf turns a missing region part into the text "null",
     * which quote then wraps as a string. stype is the dialog index plus one, so picking the third
     * item (index 2) sends "3".
     */
    private String buildRequestJson() {
        // 值经 JSONObject.quote 转义，避免输入中的引号破坏 JSON
        String table = "{\"lkname\":" + JSONObject.quote(etName.getText().toString()) + ","
                + "\"mobile\":" + JSONObject.quote(etPhone.getText().toString()) + ","
                + "\"province\":" + JSONObject.quote(String.valueOf(sheng)) + ","
                + "\"city\":" + JSONObject.quote(String.valueOf(shi)) + ","
                + "\"area\":" + JSONObject.quote(String.valueOf(qu)) + ","
                + "\"stype\":\"" + (type + 1) + "\"}";
        return table;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no Intent, the earlier area and its three parts stay as they
        // were.
        if (data == null) {
            return;
        }
        // Only request code 1 is handled; results for other codes are ignored.
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getExtras();
                // The display text shown in tvArea is read separately from the three parts that
                // are sent.
                String areaList = bundle.getString("areaName");
                sheng = bundle.getString("province");
                shi = bundle.getString("city");
                qu = bundle.getString("area");
                tvArea.setText(areaList);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enjoy_bit2);
        initView();
    }
}
