/*
 * Collects a promotion request form with type, name, phone and region, and posts it. The type
 * comes from a selector dialog that is built on first use and records typeIndex. The region comes
 * from XuanZeDiQuAc, returned through onActivityResult with request code 1; name and phone come
 * from edit fields. The commit button runs validateInput, then submit, which serialises the fields
 * with buildJson into the table parameter. A response with request code 4 shows a confirmation and
 * closes the screen.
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

public class EnjoyBit2Activity extends BaseActivity {

    private TextView typeView;
    private TextView addressView;
    private EditText phoneEdit;
    private EditText nameEdit;
    private TextView commitView;
    private StringSelectorDialog typeDialog;
    private List<String> typeNames;
    /**
     * -1 means no type has been chosen yet; the dialog sets it to the chosen position, 0 to 2.
     */
    private int typeIndex = -1;

    private String provinceName;
    private String cityName;
    private String districtName;

    /**
     * The JSON is built by hand. JSONObject.quote wraps each text value in quotes and escapes it,
     * so a name containing quotes or backslashes still gives valid JSON. String.valueOf turns a
     * region part that was never set into the text null before quoting.
     */
    private String buildJson() {
        // 字段值经转义后拼入 JSON
        StringBuilder sb = new StringBuilder();
        sb.append("{\"lkname\":");
        sb.append(JSONObject.quote(nameEdit.getText().toString()));
        sb.append(",\"mobile\":");
        sb.append(JSONObject.quote(phoneEdit.getText().toString()));
        sb.append(",\"province\":");
        sb.append(JSONObject.quote(String.valueOf(provinceName)));
        sb.append(",\"city\":");
        sb.append(JSONObject.quote(String.valueOf(cityName)));
        sb.append(",\"area\":");
        sb.append(JSONObject.quote(String.valueOf(districtName)));
        sb.append(",\"stype\":\"");
        // stype is typeIndex plus one, written as a string, so picking the second entry (position
        // 1) gives "2". validateInput requires a type, so the start value -1, which would give
        // "0", is not sent.
        sb.append(String.valueOf(typeIndex + 1));
        sb.append("\"}");
        return sb.toString();
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitleText(this, "星云推广");
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        View maintain = findViewById(R.id.in_enjoy_bit2_type);
        TextView typeTitle = (TextView) maintain.findViewById(R.id.tv_company_add_title);
        typeTitle.setText("类型：");
        typeView = (TextView) maintain.findViewById(R.id.tv_company_add_content);
        typeView.setHint("请选择星座类型");
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });

        View phone = findViewById(R.id.in_enjoy_bit2_phone);
        TextView phoneTitle = (TextView) phone.findViewById(R.id.tv_dianzhan_add_title);
        phoneEdit = (EditText) phone.findViewById(R.id.et_dianzhan_add_content);
        phoneTitle.setText("电话：");
        phoneEdit.setHint("请输入联系方式");
        phoneEdit.setFilters(new InputFilter[] { InputFilters.numericFilter(), InputFilters.nonEmptyFilter() });

        View name = findViewById(R.id.in_enjoy_bit2_name);
        TextView nameTitle = (TextView) name.findViewById(R.id.tv_dianzhan_add_title);
        nameEdit = (EditText) name.findViewById(R.id.et_dianzhan_add_content);
        nameTitle.setText("姓名：");
        nameEdit.setHint("请输入用户姓名");

        View address = findViewById(R.id.in_enjoy_bit2_address);
        TextView addressTitle = (TextView) address.findViewById(R.id.tv_company_add_title);
        addressTitle.setText("片区：");
        addressView = (TextView) address.findViewById(R.id.tv_company_add_content);
        addressView.setHint("请选择用户所在区域");
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnjoyBit2Activity.this, XuanZeDiQuAc.class);
                // Request code 1 routes the picked region back through onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        commitView = (TextView) findViewById(R.id.tv_enjoy_bit2_commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    submit();
                }
            }
        });
    }

    private void showTypeDialog() {
        // The dialog is built once and reused; a later tap only shows it again if it is not
        // already on screen.
        Dialog dialog = typeDialog;
        if (dialog != null) {
            if (!dialog.isShowing()) {
                typeDialog.show();
            }
            return;
        }
        typeNames = new ArrayList<String>();
        typeNames.add("推广");
        typeNames.add("安装");
        typeNames.add("推广+安装");
        typeDialog = new StringSelectorDialog(this, typeNames);
        typeDialog.setListener(new StringSelectorDialog.StringItemListener() {
            @Override
            public void onItemSelected(int position) {
                typeDialog.dismiss();
                // The text and typeIndex are set together, which lets validateInput check the type
                // through the text alone.
                typeView.setText(typeNames.get(position));
                typeIndex = position;
            }
        });
        typeDialog.show();
    }

    private boolean validateInput() {
        String message = "";
        // Checks run in form order and only the first missing field is reported. The region counts
        // as filled only once onActivityResult has set its text.
        if (TextUtils.isEmpty(typeView.getText().toString())) {
            message = "请选择星座类型";
        } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            message = "请输入用户姓名";
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            message = "请输入联系方式";

        } else if (TextUtils.isEmpty(addressView.getText().toString())) {
            message = "请选择用户所在区域";
        }
        // An empty message means every check passed.
        if (TextUtils.isEmpty(message)) {
            return true;
        } else {
            showToast(message);
            return false;
        }
    }

    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode == 4) {
            showToast("您的申请已提交");
            finish();
        }
    }

    protected void submit() {

        params.clear();
        // The table parameter carries the whole form as one JSON string, and uid comes from the
        // stored user preferences.
        params.put("uid", UserPrefs.getUserId());
        params.put("type", "1");
        params.put("table", buildJson());
        requestPostWithType("http://203.0.113.10/app/CustomerService/starCloudHome", params, "提交星云招商", 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the picker closes without returning data, leaves the earlier
        // region values unchanged.
        if (data == null)
            return;
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getExtras();
                String areaName = bundle.getString("areaName");
                provinceName = bundle.getString("province");
                cityName = bundle.getString("city");
                districtName = bundle.getString("area");
                // areaName is only displayed; buildJson sends the three separate parts instead.
                addressView.setText(areaName);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_enjoy_bit2);
        initViews();
    }
}
