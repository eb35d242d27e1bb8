/*
 * Runs a recharge screen that tops up an account from a saved bank card through a chain of POST
 * requests told apart by request code. Opening the view sends request 1, whose reply supplies the
 * order id, the balances and the card list, and the card adapter reports the chosen card back
 * through the handler. Tapping the code link sends request 3 and starts a 60-second lockout.
 * Tapping confirm sends request 291; its success validates the form and asks for the trading
 * password, then request 2 submits the recharge and closes the activity on success.
 */
package com.meldatia.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.BankCardAdapter2;

import app.common.util.JsonParser;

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

@Deprecated
public class RechargeFrg extends BaseFragment {

    private View rootView;

    private ListView bankCardList;

    private TextView balanceView,          // 账户余额
            totalAssetsView;      // 总资产

    private EditText amountInput;          // 充值金额
    EditText codeInput;                    // 验证码

    private CheckBox bankCardCheckBox;     // 我的银行卡复选框

    private Button confirmButton;          // 确认充值按钮

    private PasswordDialog passwordDialog;
    private PasswordDialog.PasswordInputListener passwordListener;

    private List<Bank> bankCards;                      // 银行卡列表
    private BankCardAdapter2 bankCardAdapter;

    /**
     * Last card map posted by the adapter; the handler reads its cid and card_no entries.
     */
    private Map<String, Object> responseData;          // 银行卡适配器回传的选中数据
    /**
     * Kept apart from the inherited params map because it must last from validation until the
     * password dialog confirms, while other requests such as the code request clear params.
     */
    private HashMap<String, String> rechargeParams = new HashMap<>();

    /**
     * cardId and cardNo are set together by the handler and orderId by reply 1; all stay null
     * until then, which blocks both the code request and validation.
     */
    private String cardId, cardNo, orderId;

    TextView sendCodeView;                 // 短信验证码

    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    /**
     * Receives the bank card choice from BankCardAdapter2; only messages with what 1 are read, and
     * obj must be a Map or the cast fails.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                responseData = (Map<String, Object>) msg.obj;
                cardId = (String) responseData.get("cid");
                cardNo = (String) responseData.get("card_no");
            }
        }
    };

    /**
     * 验证充值表单
     *
     * @return 是否通过验证
     */
    private boolean validateRechargeForm() {
        // Cleared first so values from an earlier attempt, including a previous tradingPwd, are
        // not sent again.
        rechargeParams.clear();

        String amountCash = amountInput.getText().toString();
        String myBankCard = bankCardCheckBox.getText().toString();
        String code = codeInput.getText().toString();

        Bundle bundle = new Bundle();
        String msg = null;

        // Checks run in order and only the first failing one is reported, e.g. an empty amount
        // hides a missing card.
        if (TextFormatUtil.isBlank(amountCash)) {
            msg = "请输入提现金额";
        } else if (TextFormatUtil.isBlank(cardId)) {
            msg = "请选择银行卡";
        } else if (TextFormatUtil.isBlank(orderId)) {
            msg = "参数错误";
        } else if (TextFormatUtil.isBlank(code)) {
            msg = "请输入验证码";
        } else {

            // payment is always 2 here, and the amount is sent as typed without any numeric check.
            rechargeParams.put("uid", getSecretKey());
            rechargeParams.put("token", getTokenKey());
            rechargeParams.put("payment", "2");
            rechargeParams.put("amount", amountCash);
            rechargeParams.put("cid", cardId);
            rechargeParams.put("order_id", orderId);
            rechargeParams.put("codes", code);

            return true;
        }
        // A failure is shown in ReminderDialogBox rather than as a toast, and the caller then
        // skips the password dialog.
        bundle.putString("message", msg);
        startActivityNoAnim(ReminderDialogBox.class, bundle);
        return false;
    }

    /**
     * 获取短信验证码
     */
    private void requestVerificationCode() {

        // Checks cardNo but sends cardId; both are set by the same handler message.
        if (TextFormatUtil.isBlank(cardNo)) {
            showToast("请选择银行卡");
            return;
        }

        if (TextFormatUtil.isBlank(orderId)) {
            showToast("缺少参数");
            return;
        }

        String amount = amountInput.getText().toString();
        if (TextFormatUtil.isBlank(amount)) {
            showToast("请填写金额");
            return;
        }

        // Reuses the shared params map, so entries left from the last request are dropped first.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("cid", cardId);
        params.put("order_id", orderId);
        params.put("amount", amount);

        // The reply is routed to onSuccess code 3, which starts the countdown.
        requestPostWithType("http://203.0.113.10/app/wallet/getCode", params, "充值获取验证码", 3);
    }

    /**
     * 请求充值页面加载参数
     */
    private void loadRechargeInfo() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        // Only page 1 is requested; the reply carries the order id that the code request and the
        // submission both need.
        params.put("page", "1");
        requestPostWithType("http://203.0.113.10/app/wallet/toRecharge", params, "充值", 1);
    }

    /**
     * 倒计时
     * @param data           响应数据
     */
    private void startCountdown(String data) {
        // The link stays unclickable for 60000 ms. Each 1000 ms tick shows the whole seconds left,
        // e.g. 45500 ms left shows 45秒 because of integer division.
        sendCodeView.setClickable(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the label and lets the user ask for a new code.
                sendCodeView.setText(R.string.get_verification_code);
                sendCodeView.setClickable(true);
            }
        };
        timer.start();
    }

    /**
     *  显示密码对话框
     */
    private void showPasswordDialog() {
        passwordDialog = new PasswordDialog(getActivity(), R.style.mystyle, R.layout.customdialog);
        passwordListener = new PasswordDialog.PasswordInputListener() {
            @Override
            public void onConfirm(String payPassword) {
                // The password is hashed with Md5Util before it is added to the already validated
                // rechargeParams and sent as request 2.
                String md5Password = Md5Util.md5(payPassword);
                rechargeParams.put("tradingPwd", md5Password);
                requestPostWithType("http://203.0.113.10/app/wallet/rechargeSubmit", rechargeParams, "充值提现", 2);
            }
        };
        passwordDialog.setCallback(passwordListener);
        passwordDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, but the views are rebound and the recharge info reloaded on
        // every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_recharge, null);
        }

        initViews(rootView);
        loadRechargeInfo();

        return rootView;
    }

    /**
     * 加载控件
     * @param rootView
     */
    private void initViews(View rootView) {
        bankCardList = (ListView) rootView.findViewById(R.id.lv_my_withdrawals);
        balanceView = (TextView) rootView.findViewById(R.id.tv_account_balance);
        totalAssetsView = (TextView) rootView.findViewById(R.id.tv_total_assets);
        amountInput = (EditText) rootView.findViewById(R.id.et_cash_withdrawal);
        bankCardCheckBox =  (CheckBox) rootView.findViewById(R.id.ck_bank_card);
        CheckBox alipayCheckBox = (CheckBox) rootView.findViewById(R.id.ck_alipay);
        CheckBox otherBankCardCheckBox = (CheckBox) rootView.findViewById(R.id.cb_bank_card_number);
        TextView bankCardNameView = (TextView) rootView.findViewById(R.id.tv_name);
        CheckBox otherAccountsCheckBox = (CheckBox) rootView.findViewById(R.id.ck_other_accounts);
        EditText usernameInput = (EditText) rootView.findViewById(R.id.et_username);
        EditText alipayAccountInput = (EditText) rootView.findViewById(R.id.et_alipay_account);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirmation_of_payment);
        sendCodeView = (TextView) rootView.findViewById(R.id.tv_send_code);
        codeInput = (EditText) rootView.findViewById(R.id.et_get_code);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm first asks whether a mobile number is bound, sending uid in the query
                // and no body params. The form is checked only when that reply succeeds under code
                // 291.
                requestPostWithType("http://203.0.113.10/app/user/selectmobile?uid=" + getSecretKey(), null, "是否绑定手机号", 291);
            }
        });
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so they do not update the text view after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onFailure(String error, int errorNo, int requestCode) {
        super.onFailure(error, errorNo, requestCode);
        super.onError(error, errorNo);
        // Only a failed submission (code 2) shows the error here; codes 1 and 3 rely on the base
        // class handling alone.
        switch (requestCode) {
            case 1:
                break;
            case 2:
                showToast(error);
                break;
            case 3:
                break;
        }
    }

    @Override
    protected void onSuccess(String result, String msg, int requestCode) {

        switch (requestCode) {
            case 1:
                ToRecharge toRecharge = JsonParser.getInstance().fromJson(result, ToRecharge.class);
                orderId = toRecharge.getOrder_id();
                totalAssetsView.setText(toRecharge.getAcctBal() + "元");
                balanceView.setText(toRecharge.getAvlBal() + "元");
                bankCards = toRecharge.getBankCard();

                // The handler is given to the adapter so card taps reach cardId and cardNo.
                bankCardAdapter = new BankCardAdapter2(getActivity(), bankCards, handler);
                bankCardList.setAdapter(bankCardAdapter);
                break;

            case 2:
                showToast(msg);
                ToRecharge toRecharge2 = JsonParser.getInstance().fromJson(result, ToRecharge.class);
                totalAssetsView.setText(toRecharge2.getAcctBal() + "元");
                balanceView.setText(toRecharge2.getAvlBal() + "元");
                // After a successful submission the host activity is closed.
                getActivity().finish();
                break;
            case 3:
                startCountdown(result);
                break;

            case 291:
                // 验证充值账户余额表单
                if (validateRechargeForm()) {
                    showPasswordDialog();
                }
                break;
        }
    }
}
