/*
 * Collects a funding offer. The user picks an area in a separate picker screen, chooses a funding
 * type, an optional institution and an amount from spinners, and enters a contact name and phone,
 * which start out filled from the stored user profile. Spinner listeners keep type, institution
 * and money current, and onActivityResult stores the picked area. On submit, validateForm checks
 * the inputs in order and, if all pass, fills the inherited params map with the detail fields
 * nested as one JSON string. A tag-1 success then shows a toast and returns to the main screen.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.TextFormatUtil;

import app.user.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我有资金
 *
 */
public class WoYouZiJinAc extends BaseActivity {

    private LinearLayout layoutProvince;
    private TextView areaText;
    /**
     * True only after the area picker has returned a non-null id list; validateForm rejects the
     * form until then.
     */
    private boolean areaSelected;
    /**
     * Province, city and district ids at indexes 0, 1 and 2, read back from the picker's "areaID"
     * extra.
     */
    private ArrayList<String> areaIds;
    private String address;
    private Spinner typeSpinner;
    private Spinner institutionSpinner;
    private String type;
    private String institution;
    private Spinner amountSpinner;
    /**
     * Amount string chosen through amountSpinner; see the position mapping in its listener.
     */
    private String money;
    private EditText linkNameEdit;
    private EditText mobileEdit;
    private Button submitButton;
    private String linkName;
    private String mobile;

    /**
     * Detail fields that are serialized into one JSON object and sent as the "alljson" entry of
     * params.
     */
    HashMap<String, String> params9 = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_woyouzijin);
        initViews();
    }

    /**
     * Reads both text fields, then tests area, contact name and phone in that order. The first
     * failure is shown in ReminderDialogBox under the "message" key and false is returned, so one
     * message appears per submit. On success it fills params and returns true, leaving the request
     * itself to onClick.
     */
    private boolean validateForm() {
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        String msg = "";
        Bundle msgs = new Bundle();
        if (!areaSelected) {
            msg = "请选择地区";
        } else if (TextFormatUtil.isBlank(linkName)) {
            msg = "联系人不能为空！";
        } else if (TextFormatUtil.isBlank(mobile)) {
            msg = "手机号不能为空！";
        } else {
            params.put("uid", PreferenceStore.UserPrefs.getUserId());
            params.put("table", "powerstation_zijin");
            params.put("lanmu", "hezuo");
            params.put("imgname1", "");
            params.put("imgname2", "");
            // These indexes need at least three ids from the picker; a shorter list throws
            // IndexOutOfBoundsException here.
            params9.put("province", areaIds.get(0));//省
            params9.put("city", areaIds.get(1));//市
            params9.put("area", areaIds.get(2));//区
            // The institution counts only while its spinner is shown, which the type listener does
            // for type position 1. Otherwise an empty jigou is sent, even if an institution was
            // picked before the type changed.
            if (institutionSpinner.getVisibility()== View.VISIBLE) {
                params9.put("type", type);
                params9.put("jigou", institution);
            }else {
                params9.put("type", type);
                params9.put("jigou", "");
            }
            params9.put("money", money);
            params9.put("linkname", linkName);
            params9.put("mobile", mobile);
            params9.put("dizhi", address);
            // The JSON is built from the map's entries at this moment, so every key put above ends
            // up inside the single "alljson" string.
            JSONObject jsonObject = new JSONObject(params9);
            params.put("alljson", jsonObject.toString());
            params.put("source", "1");
            return true;
        }

        msgs.putString("message", msg);
        startActivityNoAnim(ReminderDialogBox.class, msgs);
        return false;
    }

    private void initViews() {

        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_touzijiameng);

        layoutProvince = (LinearLayout) findViewById(R.id.ll_selectprovince_wyzj);
        areaText = (TextView) findViewById(R.id.tv_area_wyzj);
        typeSpinner = (Spinner) findViewById(R.id.sp_zijintype_wyzj);
        institutionSpinner = (Spinner) findViewById(R.id.sp_jigou_wyzj);
        amountSpinner = (Spinner) findViewById(R.id.sp_jine_wyzj);
        submitButton = (Button) findViewById(R.id.btn_submit_wyzj);
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_wyzj);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_wyzj);


        // Prefilled from the stored profile, so the user can submit without typing these when the
        // profile holds them.
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());

        layoutProvince.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        final String[] typeNames = this.getResources().getStringArray(R.array.zijinleixing);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 第二种资金类型需要选择机构
                if (position == 1) {
                    institutionSpinner.setVisibility(View.VISIBLE);
                } else {
                    institutionSpinner.setVisibility(View.GONE);
                }
                // The spinner position indexes R.array.zijinleixing directly, so the spinner must
                // not have more items than that array. When nothing is selected, the first entry
                // is used.
                type = typeNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                type = typeNames[0];
            }
        });

        final String[] typeNames2 = this.getResources().getStringArray(R.array.zijinleixing2);
        institutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same direct indexing, here into R.array.zijinleixing2, with the first entry as
                // the fallback.
                institution = typeNames2[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                institution = typeNames2[0];
            }
        });
        amountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to amounts 0→"5", 1→"10", 2→"50", 3→"100", 4→"500", 5→"1000". Any
                // higher position leaves money at its previous value.
                if (position == 0) {
                    money = "5";
                }
                if (position == 1) {
                    money = "10";
                }
                if (position == 2) {
                    money = "50";
                }
                if (position == 3) {
                    money = "100";
                }
                if (position == 4) {
                    money = "500";
                }
                if (position == 5) {
                    money = "1000";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                // The no-selection case uses the same value as position 0.
                money = "5";
            }
        });
    }

    private void returnToMain(){
        // The static MyApp.sessionMode is set before MainAc is opened, so it is already in place
        // when that screen starts.
        MyApp.sessionMode = 4;
        openActivity(MainAc.class);
    }

    @Override
    protected void onSuccess2(String response, String msg, int tag) {
        // Only tag 1, the submit request sent from onClick, is handled here.
        if (tag == 1) {
            showToast("添加信息成功！");
            returnToMain();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent imageReturnedIntent) {
        // A result without a data intent is ignored, so any earlier area choice stays.
        if (imageReturnedIntent == null) {
            return;
        }
        // Request code 1 matches the area picker started in onClick. resultCode is not checked, so
        // any returned intent updates the area.
        if (requestCode == 1) {
            Bundle bundle = imageReturnedIntent.getExtras();
            address = bundle.getString("areaName");
            areaIds = bundle.getStringArrayList("areaID");
            areaText.setText(address);
            // A result with a name but no id list leaves the form unsubmittable until another
            // pick.
            areaSelected = areaIds != null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_selectprovince_wyzj:
                Intent intent = new Intent(this, XuanZeDiQuAc.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_submit_wyzj:
                // The request is sent only after validation has filled params. Tag 1 ties its
                // success to onSuccess2.
                if (validateForm()){
                    requestPostWithType("http://203.0.113.10/app/HZandJM11_17/submit",params,"我有项目 - 提交",1);
                }
                break;
        }
    }
}
