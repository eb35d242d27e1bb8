/*
 * Collects a name, one of two title values and a complaint or suggestion text, then posts them to
 * the server as one request. Submitting runs validateInput, which opens ReminderDialogBox with a
 * prompt and stops at the first blank field. When all fields pass, it refills the inherited params
 * map, and onClick then sends that map. The two checkboxes act as an exclusive pair that sets the
 * value sent as sex, and a success reply only shows the server's message as a toast.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.TextFormatUtil;

import java.util.HashMap;

public class ComplaintsSuggestionsAc extends BaseActivity {
    private EditText nameEdit;
    private EditText recommendEdit;
    private Button submitButton;

    private CheckBox bankCardCheck;
    private CheckBox alipayCheck;

    /**
     * Starts at the same value the alipay checkbox sets, so a user who never touches either box
     * still passes the title check; it becomes empty when the checked box is unticked.
     */
    private String gender = "女";

    public ComplaintsSuggestionsAc() {
        new HashMap<>();
    }

    /**
     * Checks name, title and content in that order and reports only the first blank one; params is
     * cleared and refilled only after all three pass, so a failed check never touches it.
     */
    private boolean validateInput () {

        String userName = nameEdit.getText().toString();

        String complaintContent = recommendEdit.getText().toString();

        Bundle bundle = new Bundle();

        if (TextFormatUtil.isBlank(userName)) {
            bundle.putString("message", "请输入姓名");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }

        if (TextFormatUtil.isBlank(gender)) {
            bundle.putString("message", "请选择称谓");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }

        if (TextFormatUtil.isBlank(complaintContent)) {
            bundle.putString("message", "请填写建议或投诉类容");
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }

        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("name", userName);
        params.put("sex", gender);
        params.put("content", complaintContent);

        return true;
    }

    private void initViews () {

        setActionBarTitle(this, R.string.title_activity_complaints_suggestions);
        bindBackButton(this);

        nameEdit = (EditText) findViewById(R.id.et_name);
        recommendEdit = (EditText) findViewById(R.id.et_recommendation_or_omplaint);
        submitButton = (Button) findViewById(R.id.btn_submit_data);
        bankCardCheck = (CheckBox) findViewById(R.id.ck_bank_card);
        alipayCheck = (CheckBox) findViewById(R.id.ck_alipay);

        bankCardCheck.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onSuccess2(String jsonObject, String message, int requestCode) {
        showToast(message);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.btn_submit_data:

                if (!validateInput()) {
                    return;
                }

                // params were filled by validateInput()
                requestPost("http://203.0.113.10/app/power1_17/message", params, "投诉");
                break;
            case R.id.ck_bank_card:
                // Ticking one box unticks the other, so at most one title value is chosen;
                // unticking the chosen box leaves none, and the next submit is stopped with the
                // title prompt.
                if (bankCardCheck.isChecked()) {
                    gender = "男";
                    alipayCheck.setChecked(false);
                } else {
                    gender = "";
                }
                break;
            case R.id.ck_alipay:
                if (alipayCheck.isChecked()) {
                    gender = "女";
                    bankCardCheck.setChecked(false);
                } else {
                    gender = "";
                }
                break;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls look up views in
        // this layout.
        setContentView(R.layout.ac_complaints_suggestions);
        initViews();
    }
}
