/*
 * Shows a form that binds a bank card. initViews requests the bank types, banks and regions with
 * code 1, and onSuccess2 turns those lists into name arrays for the pickers. One PopupMenu serves
 * both the bank field and the region field; pickerType records which field opened it, so a picked
 * row is written to that field and looked up in the matching list. Submit runs checkAndCollect,
 * which fills params8, then posts with code 2; success shows the server message and closes the
 * screen.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.user.PreferenceStore;

import app.common.util.JsonParser;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.BankArr;
import com.meldatia.entity.BankList;
import com.meldatia.entity.BankType;
import com.meldatia.tool.TextFormatUtil;
import com.meldatia.view.PopupMenu;

import java.util.HashMap;
import java.util.List;

/**
 * 绑定银行卡
 */
@Deprecated
public class AddBankCardAc extends BaseActivity {
    private TextView bankAreaView, bankNameView;
    private EditText cardNumberEdit, nameEdit, idEdit, phoneEdit;
    private String bankNo, payeeName;
    private List<BankType> bankTypes;
    private List<BankArr> bankArrs;
    private List<BankArr> pcsArrs;
    private String[] typeNames, areaNames, bankNames;
    private PopupMenu pickerDialog;
    private String bankTypeCode;
    private Button submitButton;
    /**
     * 2 means the region picker is open and 3 means the bank picker is open; the starting value 1
     * matches neither branch of the item listener.
     */
    private int pickerType = 1;

    private void initPickerData() {
        // These resource names are replaced by the server's type names once the code 1 response
        // arrives.
        typeNames = getResources().getStringArray(R.array.photovoltaic_congregation_raised);
        pickerDialog = new PopupMenu(this, 17);
    }

    /**
     * Kept apart from the inherited params map, which requestBankTypes clears and refills. Every
     * key is rewritten on each successful check, so a second submit replaces the earlier values.
     */
    private HashMap<String, String> params8 = new HashMap<>();

    /**
     * Checks the card number, name, ID number and phone in that order. The first blank one opens
     * ReminderDialogBox with a message and returns false, and nothing is put into params8 until
     * every check passes.
     */
    private boolean checkAndCollect() {
        String cardNumber = cardNumberEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String userid = idEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        Bundle bundle = new Bundle();
        String pageTip;

        if (TextFormatUtil.isBlank(cardNumber)) {
            pageTip = "请填写卡号";
            bundle.putString("message", pageTip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        if (TextFormatUtil.isBlank(name)) {
            pageTip = "请填写真实姓名";
            bundle.putString("message", pageTip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        if (TextFormatUtil.isBlank(userid)) {
            pageTip = "请填写身份证号";
            bundle.putString("message", pageTip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        if (TextFormatUtil.isBlank(phone)) {
            pageTip = "请填写预留电话";
            bundle.putString("message", pageTip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        // Both values are set together when a bank is picked, so either one being null means no
        // bank has been chosen. The region code is not checked and is sent as it stands, which is
        // null if no region was picked.
        if (bankNo == null || payeeName == null) {
            pageTip = "请选择开户银行";
            bundle.putString("message", pageTip);
            startActivityNoAnim(ReminderDialogBox.class, bundle);
            return false;
        }
        params8.put("uid", getSecretKey());
        params8.put("token", getTokenKey());
        params8.put("card_no", cardNumber);
        params8.put("payee_name", payeeName);
        params8.put("bank_no", bankNo);
        params8.put("CertId", userid);
        params8.put("UsrMp", phone);
        params8.put("name", name);
        params8.put("proc", bankTypeCode);
        return true;
    }

    private void requestBankTypes() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        requestPostWithType("http://203.0.113.10/app/info12_6/gettypes", params, "获取绑定类型和银行信息", 1);
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_add_bank_card);
        bindBackButton(this);
        cardNumberEdit = (EditText) findViewById(R.id.et_bank_card_number);
        nameEdit = (EditText) findViewById(R.id.et_username);
        EditText bankNameEdit = (EditText) findViewById(R.id.et_bank_name);
        idEdit = (EditText) findViewById(R.id.et_userid);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        RelativeLayout palceLayout = (RelativeLayout) findViewById(R.id.rl_place);
        RelativeLayout idView = (RelativeLayout) findViewById(R.id.rl_userid);
        RelativeLayout phonView = (RelativeLayout) findViewById(R.id.rl_phone);
        bankAreaView = (TextView) findViewById(R.id.tv_kaihudiqu);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankAreaView.setOnClickListener(this);
        bankNameView.setOnClickListener(this);
        idEdit.setText(PreferenceStore.UserPrefs.getIdCard());
        nameEdit.setText(PreferenceStore.UserPrefs.getRealName());
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkAndCollect()) {
                    requestPostWithType("http://203.0.113.10/app/info12_6/addBandCard", params8, "绑定银行卡", 2);
                }
            }
        });
        initPickerData();
        initPickerListener();
        requestBankTypes();
    }

    private void initPickerListener() {
        pickerDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes pcsArrs or bankArrs directly; this works because onSuccess2
                // builds each name array from its list in the same order.
                if (pickerType == 2) {
                    bankAreaView.setText(pcsArrs.get(position).getName());
                    bankTypeCode = pcsArrs.get(position).getValue();
                }
                if (pickerType == 3) {
                    bankNameView.setText(bankArrs.get(position).getName());
                    bankNo = bankArrs.get(position).getBank_no();
                    payeeName = bankArrs.get(position).getName();
                }
                pickerDialog.dismiss();
            }
        });

    }

    @Override
    protected void onSuccess2(String data, String msg, int requestCode) {
        super.onSuccess2(data, msg, requestCode);
        switch (requestCode) {
            case 1:
                BankList bankList = JsonParser.getInstance().fromJson(data, BankList.class);
                bankTypes = bankList.getBanktype();
                bankArrs = bankList.getBankarr();
                pcsArrs = bankList.getPcsarr();

                // Each array is sized to its list and filled at the same index, so item i in the
                // popup matches element i of the list.
                typeNames = new String[bankTypes.size()];
                areaNames = new String[pcsArrs.size()];
                bankNames = new String[bankArrs.size()];

                for (int i = 0; i < bankTypes.size(); i++)
                    typeNames[i] = bankTypes.get(i).getName();
                for (int i = 0; i < pcsArrs.size(); i++)
                    areaNames[i] = pcsArrs.get(i).getName();
                for (int i = 0; i < bankArrs.size(); i++)
                    bankNames[i] = bankArrs.get(i).getName();
                break;
            case 2:
                // Code 2 is the bind request sent from the submit button.
                showToast(msg);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_name:
                // pickerType is set on each open, so the next item click is routed to the field
                // that opened the popup.
                pickerDialog.setItems(bankNames);
                pickerDialog.showAsDropDown(bankNameView, 1);
                pickerType = 3;
                break;
            case R.id.tv_kaihudiqu:
                pickerDialog.setItems(areaNames);
                pickerDialog.showAsDropDown(bankAreaView, 1);
                pickerType = 2;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_bank_card);
        initViews();
    }
}
