/*
 * First step of a form for selling a power station. initView prefills the contact name and mobile
 * from stored user prefs, wires spinner listeners that keep the chosen strings, and routes clicks
 * on the area row and the next button to onClick. The area row starts XuanZeDiQuAc for result 1,
 * and onActivityResult stores the area name and id list. Next runs validateAndCollect, which
 * checks area, contact, mobile, output and capacity in that order and shows the first failure in
 * ReminderDialogBox. On success, formData and dataMap go as serializable extras to
 * DianZhanChuShouPage2Ac.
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

import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.tool.TextFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DianZhanChuShouAc extends BaseActivity {

    private LinearLayout areaLayout;    // 选择地区的布局
    private EditText linkNameEdit;      // 联系人
    private EditText mobileEdit;        // 手机号
    private EditText powerCapacityEdit; // 发电量
    private EditText installCapacityEdit;// 装机量
    private TextView areaView;          // 地区
    private Spinner powerTypeSpinner;   // 电站类型
    private Spinner guiShuSpinner;      // 归属方
    private Spinner jcTimeSpinner;      // 建成时间
    private Button nextButton;          // 下一步
    /**
     * Becomes true only when a result comes back with a non-null id list.
     */
    private boolean areaSelected;       // 地区是否被选中，如果没有选中，提示用户
    /**
     * validateAndCollect reads indexes 0, 1 and 2 as province, city and area, so the list needs at
     * least three entries.
     */
    private ArrayList<String> areaIds;  // 存放省份、城市、地区ID，从选择地区页面得到

    /**
     * The three spinner fields hold the chosen array strings, not positions. They stay null until
     * a spinner listener fires.
     */
    private String powerType;           // 电站类型
    private String guiShu;              // 归属方
    private String jcTime;              // 建成时间

    private String address;             // 意向地区
    private String linkName;            // 联系人
    private String mobile;              // 手机号
    private String powerCapacity;       // 发电量
    private String installCapacity;     // 装机量

    /**
     * Form values keyed by the names the next page sends on; passed under "map".
     */
    HashMap<String,String> dataMap = new HashMap<>();



    /**
     * Fixed request settings such as the table name and the image field names; passed under
     * "formData".
     */
    private HashMap<String, String> formData = new HashMap<>();         // 跨页面传递数据


    /**
     * 验证数据和收集数据
     */
    private boolean validateAndCollect() {
        // Fields are read again on every press, so edits made after a failed check are picked up.
        linkName = linkNameEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        powerCapacity = powerCapacityEdit.getText().toString().trim();
        installCapacity = installCapacityEdit.getText().toString().trim();

        String message = "";
        Bundle bundle = new Bundle();
        // The else-if chain reports only the first problem. For example, with an area chosen but
        // both contact and mobile blank, only the contact message is shown.
        if (!areaSelected) {
            message = "请选择地区";
        } else if (TextFormatUtil.isBlank(linkName)) {
            message = "联系人不能为空！";
        } else if (TextFormatUtil.isBlank(mobile)) {
            message = "手机号不能为空！";
        } else if (TextFormatUtil.isBlank(powerCapacity)) {
            message = "发电量不能为空！";
        } else if (TextFormatUtil.isBlank(installCapacity)) {
            message = "装机量不能为空！";
        } else {
            // The maps are filled only after every check passes. Each press writes the same keys,
            // so repeated presses overwrite values rather than add new ones.
            formData.put("uid", UserPrefs.getUserId());
            formData.put("table", "powerstation_jcdz");
            formData.put("lanmu","hezuo");
            formData.put("imgname1","powerimage");
            formData.put("imgname2","shouruimg");

            dataMap.put("province",areaIds.get(0));
            dataMap.put("city",areaIds.get(1));
            dataMap.put("area",areaIds.get(2));
            dataMap.put("powertype",powerType);
            dataMap.put("guishu",guiShu);
            dataMap.put("linkname",linkName);
            dataMap.put("mobile",mobile);
            dataMap.put("fadianliang",powerCapacity);
            dataMap.put("zhuangji",installCapacity);
            dataMap.put("jctime",jcTime);
            dataMap.put("dizhi",address);
            return true;
        }

        bundle.putString("message", message);
        // The message reaches ReminderDialogBox under the "message" extra, and returning false
        // keeps the user on this page.
        startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    private void initView() {
        bindBackButton(this);
        setActionBarTitle(this, R.string.title_activity_dzcs);

        // 选择地区
        areaLayout = (LinearLayout) findViewById(R.id.ll_selectprovince_dzcs);
        // 联系人
        linkNameEdit = (EditText) findViewById(R.id.et_linkname_dzcs);
        // 手机号
        mobileEdit = (EditText) findViewById(R.id.et_mobile_dzcs);

        // Prefilled from the stored profile; the user can still edit both fields before pressing
        // next.
        linkNameEdit.setText(UserPrefs.getRealName());
        mobileEdit.setText(UserPrefs.getMobile());

        // 发电量
        powerCapacityEdit = (EditText) findViewById(R.id.et_fadianliang_dzcs);
        // 装机量
        installCapacityEdit = (EditText) findViewById(R.id.et_zhuangji_dzcs);

        areaView = (TextView) findViewById(R.id.tv_area_dzcs);
        powerTypeSpinner = (Spinner) findViewById(R.id.sp_powertype_dzcs);
        guiShuSpinner = (Spinner) findViewById(R.id.sp_guishu_dzcs);
        jcTimeSpinner = (Spinner) findViewById(R.id.sp_jctime_dzcs);
        nextButton = (Button) findViewById(R.id.btn_next1_dzcs);

        // The activity itself is the click listener, and onClick dispatches on the view id.
        areaLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // 下拉框选择监听
        final String[] powerTypes = getResources().getStringArray(R.array.dianzhanleixing);
        powerTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into the array read above, so the spinner's
                // entries must line up with that array.
                powerType = powerTypes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first array entry is used as the default.
                powerType = powerTypes[0];
            }
        });


        final String[] guiShuValues = getResources().getStringArray(R.array.guishufang);
        guiShuSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                guiShu = guiShuValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                guiShu = guiShuValues[0];
            }
        });

        final String[] jcTimeValues = getResources().getStringArray(R.array.jianchengshijian);
        jcTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                jcTime = jcTimeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                jcTime = jcTimeValues[0];
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, as when the picker closes without returning an Intent, is ignored and the
        // earlier area stays.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            address = bundle.getString("areaName");
            areaIds = bundle.getStringArrayList("areaID");
            areaView.setText(address);
            // The name is shown even when the ids are missing, but the area counts as chosen only
            // once the ids have arrived.
            areaSelected = areaIds != null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next1_dzcs:
                if (validateAndCollect()) {
                    Bundle bundle = new Bundle();
                    // Both maps are HashMaps, which are Serializable, so they can travel in the
                    // bundle.
                    bundle.putSerializable("formData", formData);
                    bundle.putSerializable("map",dataMap);
                    openActivityWithAnimation(DianZhanChuShouPage2Ac.class, bundle);
                }
                break;

            case R.id.ll_selectprovince_dzcs:
                Intent intent = new Intent(this, XuanZeDiQuAc.class);
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dianzhanchushou);
        initView();
    }

}
