/*
 * First step of a three-screen project form: it collects region, power-station type, area, contact
 * name and mobile, checks them, and hands two string maps to the second screen. Tapping the region
 * row opens a picker whose result arrives in onActivityResult and sets areaSelected. Tapping next
 * runs checkAndFill, which either shows a reminder dialog with the first failing message or fills
 * formData with fixed request fields and formMap with the user's answers. Both maps travel under
 * the keys "formData" and "map", and the third screen later turns formMap into a JSON string
 * inside formData.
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

import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated //我有项目
public class WoYouXiangMuAc extends BaseActivity {

    /**
     * form表单数据
     */
    HashMap<String, String> formMap = new HashMap<>();
    private Spinner powerTypeSpinner;
    /**
     * 电站类型
     */
    private String[] powerTypes;
    /**
     * 选择的电站类型
     */
    private String powerType;
    private EditText otherTypeEdit;
    private String otherType;
    private EditText acreageEdit;
    private String acreage;
    private EditText linkNameEdit;
    private String linkName;
    private EditText mobileEdit;
    private String mobile;
    private TextView areaText;
    private String areaName;
    //表单数据2
    private HashMap<String, String> formData = new HashMap<>();

    /**
     * Set only in onActivityResult and read by index 0 to 2 in checkAndFill; it stays null until
     * the picker returns a list.
     */
    private ArrayList<String> areaIds;
    private LinearLayout provinceLayout;
    private Button nextButton;
    /**
     * Becomes true only when the picker returned a non-null id list. The region check runs first
     * in checkAndFill, so an unpicked region hides every other message.
     */
    private boolean areaSelected;


    /**
     * Returns true only when a region was picked and every required field is non-blank; otherwise
     * it shows one message and returns false. The checks run in a fixed order (region, other type
     * only while visible, area, contact, mobile), so on an empty form the user sees only the
     * region message. Values are trimmed before checking.
     */
    private boolean checkAndFill() {
        if (otherTypeEdit.getVisibility() == View.VISIBLE) {
            otherType = otherTypeEdit.getText().toString().trim();
        }
        acreage = acreageEdit.getText().toString().trim();
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();


        Bundle bundle = new Bundle();
        String msg = null;
        // flag true means validation failed; only the success branch clears it.
        boolean flag = true;

        if (!areaSelected) msg = "请选择地区";
        else if (otherTypeEdit.getVisibility() == View.VISIBLE && TextFormatUtil.isBlank(otherType))
            msg = "其他类型不能为空";
        else if (TextFormatUtil.isBlank(acreage)) msg = "面积不能为空！";
        else if (TextFormatUtil.isBlank(linkName)) msg = "联系人不能为空！";
        else if (TextFormatUtil.isBlank(mobile)) msg = "手机号不能为空！";
        else {
            flag = false;
            // Fixed request fields plus the user id; each successful call writes the same keys
            // again, so a repeated next tap overwrites rather than adds. The imgname values match
            // the key prefixes the later screens use for their photo files.
            formData.put("uid", PreferenceStore.UserPrefs.getUserId());
            formData.put("table", "powerstation_register");
            formData.put("lanmu", "hezuo");
            formData.put("imgname1", "powerimage");
            formData.put("imgname2", "dianfeiimage");
            // areaIds is expected to hold province, city and area in that order, so it needs at
            // least three entries. This branch is only reached once areaSelected is true, and
            // onActivityResult sets that flag only when the picker returned areaIds.
            formMap.put("province", areaIds.get(0));
            formMap.put("city", areaIds.get(1));
            formMap.put("area", areaIds.get(2));
            formMap.put("wumian", otherTypeEdit.getVisibility() == View.VISIBLE ? otherType : powerType);//如果其他类型显示,那么使用其他类型的值
            formMap.put("acreage", acreage);
            formMap.put("linkname", linkName);
            formMap.put("mobile", mobile);
            // dizhi is the picker's display name, which is null if the picker's extras carried no
            // areaName.
            formMap.put("dizhi", areaName);
        }

        if (flag) {
            bundle.putString("message", msg);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        return true;
    }

    private void initViews() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_wyxm);

        acreageEdit = (EditText) findViewById(R.id.et_acreage_wyxm);
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_wyxm);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_wyxm);
        // Contact name and mobile start filled from stored user preferences and remain editable.
        linkNameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        mobileEdit.setText(PreferenceStore.UserPrefs.getMobile());
        otherTypeEdit = (EditText) findViewById(R.id.et_qita_wyxm);
        powerTypeSpinner = (Spinner) findViewById(R.id.sp_powertype_wyxm);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_wyxm);
        nextButton = (Button) findViewById(R.id.btn_next1_wyxm);
        areaText = (TextView) findViewById(R.id.tv_area_wyxm);
        nextButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        powerTypes = getResources().getStringArray(R.array.wudingleixing);
        powerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 is the only choice that shows otherTypeEdit; any other choice hides
                // it again, and checkAndFill then ignores its text and sends the spinner value as
                // wumian.
                if (position == 2) {
                    otherTypeEdit.setVisibility(View.VISIBLE);
                } else if (otherTypeEdit.getVisibility() == View.VISIBLE) {
                    otherTypeEdit.setVisibility(View.GONE);
                }
                powerType = powerTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first array entry when the spinner reports no selection.
                powerType = powerTypes[0];
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent leaves the previous region choice and flag in place.
        if (null == data) return;

        Bundle bundle;
        switch (requestCode) {
            // Request code 1 matches the picker launched from the region row in onClick.
            case 1:
                bundle = data.getExtras();
                areaName = bundle.getString("areaName");
                areaIds = bundle.getStringArrayList("areaID");
                areaText.setText(areaName);
                // A result without an id list resets the flag to false, so the next tap on next
                // asks for the region again.
                areaSelected = areaIds != null;
                break;
        }
    }

    /**
     * 需要 省 : province
     * 市 : city
     * 具体地区 : area
     * 电站类别 : wumian
     * 面积 : acreage
     * 联系人 : linkname
     * 手机号码 : mobile
     * 具体地址 : dizhi
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.ll_selectprovince_wyxm:
                startActivityForResult(new Intent(this, XuanZeDiQuAc.class), 1);
                break;
            case R.id.btn_next1_wyxm:
                // Only a passing check opens the second screen; both HashMaps are Serializable and
                // go under the keys that screen reads in onCreate.
                if (checkAndFill()) {
                    bundle = new Bundle();
                    bundle.putSerializable("formData", formData);
                    bundle.putSerializable("map", formMap);
                    openActivityWithAnimation(WoYouXiangMuAcPage2Ac.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_woyouxiangmu);

        initViews();
    }
}
