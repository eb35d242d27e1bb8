/*
 * Shows a form to add a shipping address or edit an existing one. onCreate reads the optional
 * "bean" address before initViews, so in edit mode the fields and region codes are filled in. The
 * region field cannot be typed in; tapping it opens XuanZeDiQuAc for a result, and
 * onActivityResult stores the region name and the province, city and area values. The commit
 * button runs checkInput and then submit, and a success with request code 2 closes the screen.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ShouHuoDiZhi;

public class AddAddressAc extends BaseActivity {
    private EditText nameEdit, phoneEdit, areaEdit, detailsEdit;
    private TextView commitView;
    private String areaName;
    private String province;
    private String city;
    private String county;
    private ShouHuoDiZhi address;

    /**
     * 提交修改
     */
    private void submit() {
        // params is the map inherited from the base activity, so it is cleared first to keep
        // entries from earlier requests out of this one.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("name", nameEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("addr", detailsEdit.getText().toString().trim());
        params.put("province", province);
        params.put("city", city);
        params.put("area", county);
        params.put("moren", "0");

        // An id is only sent when an existing address is being edited.
        if (address != null)
            params.put("id",
                    address.getId());
        // Both branches post to the same endpoint with request code 2, which is the code
        // onSuccess2 uses to close the screen.
        if (address != null)
            requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppingupdateaddr", params, "收货地址", 2);
        else
            requestPostWithType("http://203.0.113.10/app/shoppingaddr/shoppingupdateaddr", params, "收货地址", 2);
    }

    private void initViews() {
        bindBackButton(this);
        View nameItem = findViewById(R.id.address_name);
        ImageView nameIcon = (ImageView) nameItem.findViewById(R.id.iv_login_edit);
        nameEdit = (EditText) nameItem.findViewById(R.id.edit_input);
        nameEdit.setHint("请输入收货姓名");
        nameIcon.setBackgroundResource(R.drawable.electric_order_name);

        View phoneItem = findViewById(R.id.address_phone);
        ImageView phoneIcon = (ImageView) phoneItem.findViewById(R.id.iv_login_edit);
        phoneEdit = (EditText) phoneItem.findViewById(R.id.edit_input);
        phoneEdit.setHint("请输入手机号");
        phoneIcon.setBackgroundResource(R.drawable.feed_station_phone);

        View areaItem = findViewById(R.id.address_area);
        ImageView areaIcon = (ImageView) areaItem.findViewById(R.id.iv_login_edit);
        areaEdit = (EditText) areaItem.findViewById(R.id.edit_input);
        areaEdit.setHint("请输入所在地区");
        // Turning off focus and the cursor keeps the keyboard from opening, so a tap only opens
        // the region picker.
        areaEdit.setCursorVisible(false);
        areaEdit.setFocusable(false);
        areaEdit.setFocusableInTouchMode(false);
        areaIcon.setBackgroundResource(R.drawable.address_area);
        areaEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 is passed, but onActivityResult checks neither the request code
                // nor the result code, only whether data is null.
                startActivityForResult(new Intent(
                        AddAddressAc.this, XuanZeDiQuAc.class), 1);

            }
        });

        View detailsItem = findViewById(R.id.address_details);
        ImageView detailsIcon = (ImageView) detailsItem.findViewById(R.id.iv_login_edit);
        detailsEdit = (EditText) detailsItem.findViewById(R.id.edit_input);
        detailsEdit.setHint("请输入详细地址");
        detailsIcon.setBackgroundResource(R.drawable.address_details);

        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);

        // The fields are filled only when the extra key is present and the deserialized address is
        // not null; province, city and county are copied as well, so an unchanged region is still
        // sent on submit.
        if (getIntent().hasExtra("bean") && address != null) {
            setActionBarTitleText(this, "修改地址");
            nameEdit.setText(address.getName());
            phoneEdit.setText(address.getPhone());
            areaEdit.setText(address.getQuyu());
            detailsEdit.setText(address.getAddr());
            province = address.getProvince();
            city = address.getCity();
            county = address.getArea();
        } else {
            setActionBarTitleText(this, "添加新地址");
        }
    }

    private boolean checkInput() {
        String message = null;
        // Fields are checked in on-screen order and only the first empty one is reported; trimming
        // makes a field of only spaces count as empty. The region is checked by its displayed
        // text, not by the province, city or area values.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()))
            message = "请输入收货姓名";
        else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
            message = "请输入手机号";
        else if (TextUtils.isEmpty(areaEdit.getText().toString().trim()))
            message = "请输入所在地区";
        else if (TextUtils.isEmpty(detailsEdit.getText().toString().trim()))
            message = "请输入详细地址";
        if (message != null) {
            showToast(message);
            return false;
        }
        return true;
    }

    @Override
    protected void onSuccess2(String data, String msg, int requestCode) {
        super.onSuccess2(data, msg, requestCode);
        if (requestCode == 2)
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data, for example when the picker is left without a selection, the
        // previous region is kept.
        if (data == null)
            return;
        Bundle bundle = data.getExtras();
        areaName = bundle.getString("areaName");
        province = bundle.getString("province");
        city = bundle.getString("city");
        county = bundle.getString("area");
        areaEdit.setText(areaName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                if (!checkInput())
                    return;
                submit();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addaddress);
        address = (ShouHuoDiZhi) getIntent().getSerializableExtra("bean");
        initViews();
    }
}
