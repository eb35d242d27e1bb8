/*
 * Collects a name, phone number, company and job for an application and posts it to the server.
 * Company and job are chosen from lists that are fetched on the first tap. onSuccess2 parses each
 * list, caches it and opens one shared SelectorDialog. That dialog's listener writes the chosen
 * title into the tapped text view and the item's id into its tag. The confirm button runs
 * validateInput and, only when every check passes, submitApply, which sends both titles and ids; a
 * successful submit shows a tip dialog whose OK button closes the screen.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.common.util.JsonParser;

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.dialog.SelectorDialog;
import com.meldatia.entity.StationDataEntity;
import com.meldatia.tool.ToastUtil;
import com.meldatia.tool.InputFilters;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包名 com.meldatia.guangfubao
 * 描述 申请成为电站运维人员
 */
public class RequestDZAc extends BaseActivity{

    private TextView companyText, jobText;
    private EditText userNameEdit, phoneEdit;
    private Button confirmButton;
    /**
     * Says which field the picker fills: 0 for company, 1 for job, -1 for none. The tap handlers
     * set it before the list is fetched or shown.
     */
    private int pickerType = -1;
    /**
     * Each list stays null until its first response with a "data" array arrives. After that, taps
     * reuse the cached list without another request.
     */
    private List<StationDataEntity> companyList, jobList;
    private SelectorDialog<StationDataEntity> pickerDialog;

    /**
     * One dialog serves both lists, so the listener reads pickerType when an item is selected to
     * decide which field it fills.
     */
    private void initPicker() {
        if (pickerDialog != null) {
            return;
        }
        pickerDialog = new SelectorDialog<StationDataEntity>(this);
        pickerDialog.setListener(new SelectorDialog.SelectorItemListener() {
            @Override
            public void onItemSelected(int pos) {
                switch (pickerType) {
                    case 0:
                        // The tag stores the id that submitApply later sends as cid. For example,
                        // picking position 2 with pickerType 0 shows companyList.get(2)'s title
                        // and tags the view with its id.
                        companyText.setText(companyList.get(pos).getTitle());
                        companyText.setTag(companyList.get(pos).getId());
                        break;
                    case 1:
                        jobText.setText(jobList.get(pos).getTitle());
                        jobText.setTag(jobList.get(pos).getId());
                        break;
                }
                // Resetting means a later selection without a fresh tap writes into neither field.
                pickerType = -1;
                pickerDialog.dismiss();
            }
        });
    }

    private void initViews() {
        setActionBarTitleText(this,"申请成为监控接入人员");
        bindBackButton(this);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);

        View nameView = findViewById(R.id.in_request_user_name);
        TextView titleText = (TextView) nameView.findViewById(R.id.tv_dianzhan_add_title);
        userNameEdit = (EditText) nameView.findViewById(R.id.et_dianzhan_add_content);
        titleText.setText("用户姓名：");
        userNameEdit.setHint("请输入用户姓名");
        // The name is capped at 8 characters, and the length filter drops anything typed beyond
        // that.
        userNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8),InputFilters.nonEmptyFilter()});

        View companyView = findViewById(R.id.in_request_company_name);
        titleText = (TextView) companyView.findViewById(R.id.tv_company_add_title);
        companyText = (TextView) companyView.findViewById(R.id.tv_company_add_content);
        titleText.setText("公司名称：");
        companyText.setHint("请选择公司名称");
        companyText.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        companyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 0;
                if (companyList == null) {
                    // The first tap only starts the request; the picker opens from onSuccess2 once
                    // the list arrives.
                    requestCompanies();
                } else {
                    showPicker(companyList);
                }
            }
        });

        View jobView = findViewById(R.id.in_request_company_job);
        titleText = (TextView) jobView.findViewById(R.id.tv_company_add_title);
        jobText = (TextView) jobView.findViewById(R.id.tv_company_add_content);
        titleText.setText("公司职务：");
        jobText.setHint("请选择公司职务");
        jobText.setFilters(new InputFilter[]{InputFilters.nonEmptyFilter()});
        jobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerType = 1;
                if (jobList == null) {
                    requestJobs();
                } else {
                    showPicker(jobList);
                }
            }
        });

        View phoneView = findViewById(R.id.in_request_user_phone);
        titleText = (TextView) phoneView.findViewById(R.id.tv_dianzhan_add_title);
        phoneEdit = (EditText) phoneView.findViewById(R.id.et_dianzhan_add_content);
        titleText.setText("手机号码：");
        phoneEdit.setHint("请输入手机号码");
        // The length filter stops input at 11 characters, so validateInput only has to reject
        // shorter numbers.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),
                InputFilters.nonEmptyFilter(), InputFilters.numericFilter()});
    }

    private void requestCompanies() {
        params.clear();
        // The trailing number tags the request, and onSuccess2 checks the same value to tell which
        // list came back.
        requestPostWithType("http://203.0.113.10/app/powerstation/operationsCompany", params, "申请公司", 546);
    }

    private void requestJobs() {
        params.clear();
        requestPostWithType("http://203.0.113.10/app/powerstation/operationsJob", params, "申请职务", 547);
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing that field's hint
     * as the message. The phone must then be exactly 11 characters, so "1380013" (7 characters)
     * gets the wrong-number message.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            ToastUtil.show(this, userNameEdit.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(companyText.getText().toString())) {
            ToastUtil.show(this, companyText.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(jobText.getText().toString())) {
            ToastUtil.show(this, jobText.getHint().toString());
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show(this, phoneEdit.getHint().toString());
            return false;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show(this, "请输入正确手机号");
            return false;
        }

        return true;
    }

    private void submitApply() {
        params.clear();
        params.put("a", PreferenceStore.UserPrefs.getUserId());
        params.put("b", userNameEdit.getText().toString());
        params.put("c", phoneEdit.getText().toString());
        params.put("d", companyText.getText().toString());
        params.put("e", jobText.getText().toString());
        // validateInput has already confirmed the company and job text is non-empty. That text is
        // only set together with its tag in the picker listener, so the tag holds the selected id.
        params.put("cid", companyText.getTag().toString());
        params.put("jid", jobText.getTag().toString());
        requestPostWithType("http://203.0.113.10/app/powerstation/apply", params, "提交运维申请", 545);
    }

    /**
     * Builds the dialog on first use, shows it if hidden, and then replaces its items. A list that
     * arrives while the dialog is open just swaps its contents.
     */
    private void showPicker(List<StationDataEntity> list) {
        initPicker();
        if (!pickerDialog.isShowing())
            pickerDialog.show();
        pickerDialog.setItems(list);
    }

    /**
     * Runs after a successful submit, and the screen only closes when the user presses OK.
     */
    private void showExitTip() {
        AlertDialogs.showOkDialog(getString(R.string.request_tip),
                this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        RequestDZAc.this.finish();
                    }
                });
    }

    @Override
    protected void bindBackButton(Context context) {
        super.bindBackButton(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                if (validateInput()) submitApply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_request_dz_validate);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
    }

    @Override
    protected void onSuccess2(String result, String info, int what) {
        super.onSuccess2(result, info, what);
        // Both list responses share this parsing: the "data" array becomes StationDataEntity
        // objects, which are cached in the matching list and shown. A response without "data"
        // leaves the list as it was, so a null list is requested again on the next tap.
        switch (what) {
            case 546:
            case 547:
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("data")) {
                        JSONArray array = object.getJSONArray("data");
                        if (what == 546) {
                            companyList = JsonParser.getInstance()
                                    .fromJson(array.toString(), new TypeToken<List<StationDataEntity>>() {}.getType());
                            showPicker(companyList);
                        } else if (what == 547) {
                            jobList = JsonParser.getInstance()
                                    .fromJson(array.toString(), new TypeToken<List<StationDataEntity>>() {}.getType());
                            showPicker(jobList);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; no picker opens and the cached list is
                    // unchanged.
                    e.printStackTrace();
                }
                break;
            // 545 is the submit response tag used in submitApply.
            case 545:
                showExitTip();
                break;
        }
    }
}
