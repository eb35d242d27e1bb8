/*
 * Withdrawal screen. On creation it requests the balances and bank cards, fills two amount labels
 * and a card list, and records which card the user picks. Submit first sends a phone-binding query
 * (type 291). Its success reply runs checkWithdrawalInput, and only when that passes does a
 * PasswordDialog collect the trading password and post params5 as the withdrawal (type 2). The
 * chosen card reaches bankCardId through either a row click or a message the adapter can send to
 * handler.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.adapter.BankCardAdapter2;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseFragment;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.Bank;
import com.meldatia.entity.ToRecharge;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.TextFormatUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现
 */
@Deprecated
public class WithdrawalsFrg extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View rootView;
    private ListView bankListView;
    private BankCardAdapter2 bankCardAdapter;
    /**
     * Cards from the type-1 reply; onItemClick indexes into this list by row position.
     */
    private List<Bank> bankCards;
    /**
     * Id of the chosen card, set by onItemClick or by handler, whichever ran last. A blank value
     * stops checkWithdrawalInput.
     */
    private String bankCardId;
    private CheckBox bankCardCheckBox;
    private CheckBox alipayCheckBox;
    private TextView balanceView;
    private TextView totalAssetsView;
    private TextView cashWithdrawalView;
    private Button verificationCodeButton;
    private Button submitButton;
    private FrameLayout bankCardLayout;
    private FrameLayout alipayLayout;
    private PasswordDialog dialog;
    private PasswordDialog.PasswordInputListener listener;
    /**
     * Withdrawal request body. checkWithdrawalInput clears and refills it, and then the dialog
     * callback adds tradingPwd, so the check must run before the dialog opens.
     */
    private HashMap<String, String> params5 = new HashMap<>();
    private CountDownTimer countDownTimer;
    /**
     * Passed to BankCardAdapter2. A message with what == 1 must carry a Map with a String under
     * cid, which becomes bankCardId; other what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                responseMap = (Map<String, Object>) msg.obj;
                bankCardId = (String) responseMap.get("cid");
            }
        }
    };
    private Map<String, Object> responseMap;

    /**
     * Clearing first drops the values of any earlier attempt, including a previous tradingPwd. The
     * amount is checked before the card, and the first missing one becomes the ReminderDialogBox
     * message. The amount is sent as typed text and payment is the fixed value 2.
     */
    private boolean checkWithdrawalInput() {
        params5.clear();
        String cashWithdrawal = cashWithdrawalView.getText().toString();
        Bundle bundle = new Bundle();
        if (TextFormatUtil.isBlank(cashWithdrawal)) {
            bundle.putString("message", "请输入提现金额");
        } else if (TextFormatUtil.isBlank(bankCardId)) {

            bundle.putString("message", "请选择银行卡");
        } else {
            params5.put("uid", getSecretKey());
            params5.put("token", getTokenKey());
            params5.put("payment", "2");
            params5.put("amount", cashWithdrawal);
            params5.put("cid", bankCardId);
            return true;
        }
        startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    /**
     * 开始倒数
     *
     * @param button 获取验证码按钮
     */
    private void startCountdown(final Button button) {
        button.setClickable(false);
        // The same 60-second lockout as elsewhere: 1000 ms ticks show the remaining whole seconds,
        // and onFinish restores the label and clickability.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                verificationCodeButton.setText(R.string.get_verification_code);
                button.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Always asks for page 1; the type-1 reply supplies the balances and the bank card list.
     */
    private void loadWithdrawalInfo() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("page", "1");
        requestPostWithType("http://203.0.113.10/app/wallet/toWithdrawals",
                params, "提现", 1);
    }

    /**
     * Builds a new dialog on each call. Its onConfirm hashes the entered password with Md5Util.md5
     * into params5 and posts the whole map as type 2.
     */
    private void showPasswordDialog() {

        dialog = new PasswordDialog(getActivity(),
                R.style.mystyle, R.layout.customdialog);
        listener = new PasswordDialog.PasswordInputListener() {

            @Override
            public void onConfirm(String password) {
                params5.put("tradingPwd", Md5Util.md5(password));
                requestPostWithType("http://203.0.113.10/app/wallet/withdrawalsSubmit",
                        params5, "提交提现", 2);
            }
        };
        dialog.setCallback(listener);
        dialog.show();
    }

    private void initViews(View view) {
        bankCardCheckBox = (CheckBox) view.findViewById(R.id.ck_bank_card);
        alipayCheckBox = (CheckBox) view.findViewById(R.id.ck_alipay);
        bankCardLayout = (FrameLayout) view.findViewById(R.id.fl_bank_card);
        alipayLayout = (FrameLayout) view.findViewById(R.id.fl_alipay);

        bankListView = (ListView) view.findViewById(R.id.lv_my_withdrawals);
        balanceView = (TextView) view.findViewById(R.id.tv_account_balance);
        totalAssetsView = (TextView) view.findViewById(R.id.tv_total_assets);

        // The view has an et_ id but is held as a TextView; getText works either way, since
        // EditText extends TextView.
        cashWithdrawalView = (TextView) view.findViewById(R.id.et_cash_withdrawal);
        // 银行卡
        CheckBox bankCardNumberCheckBox = (CheckBox) view.findViewById(R.id.cb_bank_card_number);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);

        // 其他账户
        CheckBox otherAccountsCheckBox = (CheckBox) view.findViewById(R.id.ck_other_accounts);
        EditText usernameEdit = (EditText) view.findViewById(R.id.et_username);
        EditText alipayAccountEdit = (EditText) view.findViewById(R.id.et_alipay_account);
        EditText phoneNumberEdit = (EditText) view.findViewById(R.id.et_phone_number);
        verificationCodeButton = (Button) view
                .findViewById(R.id.btn_get_verification_code);
        EditText verificationCodeEdit = (EditText) view.findViewById(R.id.et_verification_code);
        submitButton = (Button) view.findViewById(R.id.btn_submit);

        // 其他账户
        EditText bankCardNumberEdit = (EditText) view.findViewById(R.id.et_bank_card_number);
        EditText bankNameEdit = (EditText) view.findViewById(R.id.et_bank_name);
        EditText openAccountEdit = (EditText) view.findViewById(R.id.et_open_an_account);
        EditText beneficiaryNameEdit = (EditText) view.findViewById(R.id.et_beneficiary_name);

        submitButton.setOnClickListener(this);
        bankListView.setOnItemClickListener(this);
        bankCardCheckBox.setOnClickListener(this);
        alipayCheckBox.setOnClickListener(this);
        verificationCodeButton.setOnClickListener(this);
    }

    @Override
    protected void onFailure(String msg, int page, int fun) {
        super.onFailure(msg, page, fun);
        // A type-2 failure is shown to the user. Type 1 and type 291 failures show nothing here.
        switch (fun) {

            case 1:
                break;
            case 2:
                showToast(msg);
                break;
        }
    }

    @Override
    protected void onSuccess(String json, String msg, int page) {
        switch (page) {
            case 1:

                ToRecharge toRecharge1 = JsonParser.getInstance().parseObject(json,
                        ToRecharge.class);
                totalAssetsView.setText(toRecharge1.getAcctBal() + "元");
                balanceView.setText(toRecharge1.getAvlBal() + "元");
                // The adapter gets handler along with the card list, which is how a card choice
                // inside a row can reach bankCardId.
                bankCards = toRecharge1.getBankCard();
                bankCardAdapter = new BankCardAdapter2(getActivity(), bankCards,
                        handler);
                bankListView.setAdapter(bankCardAdapter);
                break;
            case 2:
                showToast(msg);
                ToRecharge toRecharge2 = JsonParser.getInstance().parseObject(json,
                        ToRecharge.class);
                totalAssetsView.setText(toRecharge2.getAcctBal() + "元");
                balanceView.setText(toRecharge2.getAvlBal() + "元");
                // A successful withdrawal updates both amounts and then closes the host activity.
                getActivity().finish();
                break;
            case 291:
                // Validation runs only after the binding query succeeds, so a failed query never
                // opens the password dialog.
                boolean flag = checkWithdrawalInput();
                if (flag) {
                    showPasswordDialog();
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                startCountdown(verificationCodeButton);
                break;
            case R.id.btn_submit:
                // The uid travels in the URL query and no body map is sent; the reply comes back
                // to onSuccess as type 291.
                requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
                break;
            case R.id.ck_bank_card:
                // A check box with a click listener is clickable, so this runs on each tap. It
                // shows the bank card layout, hides the Alipay one and unchecks the other box, so
                // only one method stays selected.
                if (bankCardCheckBox.isClickable()) {
                    bankCardLayout.setVisibility(View.VISIBLE);
                    alipayLayout.setVisibility(View.GONE);
                    alipayCheckBox.setChecked(false);
                }


                break;
            case R.id.ck_alipay:
                if (alipayCheckBox.isClickable()) {
                    bankCardLayout.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.VISIBLE);
                    bankCardCheckBox.setChecked(false);
                }

                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_withdrawals, null);
        }
        initViews(rootView);
        loadWithdrawalInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer from writing to the verification-code button after the
        // fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into bankCards, so the list must have no header
        // rows offsetting it.
        bankCardId = bankCards.get(position).getId();
    }

}
