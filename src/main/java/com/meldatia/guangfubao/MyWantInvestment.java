/*
 * Investment order screen for the product passed as the "bean" extra; the product's status picks
 * the flow. Status "1" buys with a payment password, "2" submits a reservation, and "3" shows the
 * activity as ended. initViews wires the views, clears the shared red-envelope fields in
 * StoragePaths and requests the deal details, and onSuccess2 fills the form from the response
 * tagged 1. The amount field drives a live expected-return and amount-due display, and the
 * red-envelope picker result adjusts the amount due through deductedAmount. onClick validates the
 * amount against the minimum before posting, and responses tagged 2 and 3 complete the order or
 * reservation.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.common.util.StringUtils;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.InvestmentSuccessAdg;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.DealUser;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.StoragePaths;

@Deprecated
public class MyWantInvestment extends BaseActivity {

    private Button payButton;
    private TextView investorNameText;
    private TextView phoneNumberText;
    private TextView projectNameText;
    private TextView annualRateText;
    private TextView productTermText;
    private TextView purchaseAmountText;
    private TextView expectedReturnText;
    private EditText amountInput;
    /**
     * Amount still to pay after any red-envelope deduction. Its text is also the amount the
     * agreement link sends.
     */
    private TextView needPayText; //还需支付的金额
    private RelativeLayout hongbaoLayout;
    private TextView agreementText;
    private CheckBox agreeCheckBox;
    private TextView qitoujineText;
    private PasswordDialog.PasswordInputListener passwordCallback;
    private PasswordDialog passwordDialog;
    /**
     * Deal details from the tag-1 response. It is null until the response arrives, and the text
     * watcher and onClick do nothing until then.
     */
    private DealUser dealUser;
    ShowTreasure treasure;
    /**
     * Amount last computed from the input, shared by the agreement link and the password confirm
     * callback.
     */
    int investAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_want_investment);
        treasure = (ShowTreasure) getIntent().getSerializableExtra("bean");
        initViews();
    }

    /**
     * The params map is shared through BaseActivity, so it is cleared first to drop keys left by
     * an earlier request.
     */
    private void requestTreasureInfo() {
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", UserPrefs.getToken());
        params.put("id", treasure.getId());
        requestPostWithType("http://203.0.113.10/app/deal/treasure", params, "我要投资的信息", 1);
    }

    private void showPasswordDialog() {
        passwordDialog = new PasswordDialog(MyWantInvestment.this, R.style.mystyle, R.layout.customdialog);
        // Runs after the user enters the payment password. The order is posted, tagged 2, with the
        // amount minus any selected red envelope and with the password MD5-hashed.
        passwordCallback = new PasswordDialog.PasswordInputListener() {
            @Override
            public void onConfirm(String password) {
                String s = amountInput.getText().toString();

                // Example: input 10000 with a red envelope of 50 sends amount 9950. Both strings
                // must parse as integers.
                if (!"".equals(StoragePaths.redEnvelopeMoney)) {
                    investAmount = Integer.valueOf(s) - Integer.valueOf(StoragePaths.redEnvelopeMoney);
                } else {
                    investAmount = Integer.valueOf(s);
                }
                params.clear();
                params.put("uid", getSecretKey());
                params.put("id", treasure.getId());
                params.put("token", UserPrefs.getToken());
                params.put("amount", "" + investAmount);
                params.put("pwd", Md5Util.md5(password));
                // Id of the chosen red envelope. It is cleared in initViews, so it is empty when
                // none was picked.
                params.put("wore", StoragePaths.redEnvelopeId);
                requestPostWithType("http://203.0.113.10/app/raise1_17/makefundorders", params, "我要投资", 2);
            }
        };
        passwordDialog.setCallback(passwordCallback);
        passwordDialog.show();
    }

    private void initViews() {
        // Status "3" keeps the default title.
        if (treasure.getStatus().equals("1")) {
            setActionBarTitle(this, R.string.title_activity_my_want_investment);
        } else if (treasure.getStatus().equals("2")) {
            setActionBarTitleText(MyWantInvestment.this, "我要预约");
        }
        bindBackButton(this);
        // These static fields are shared across screens. Clearing them here keeps a red envelope
        // picked for another product from being applied to this order.
        StoragePaths.redEnvelopeMoney = "";
        StoragePaths.redEnvelopeId = "";
        payButton = (Button) findViewById(R.id.btn_immediate_payment);
        investorNameText = (TextView) findViewById(R.id.tv_investor_name);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
        projectNameText = (TextView) findViewById(R.id.tv_project_name);
        annualRateText = (TextView) findViewById(R.id.tv_annualized_return_rate);
        productTermText = (TextView) findViewById(R.id.tv_product_term);
        purchaseAmountText = (TextView) findViewById(R.id.tv_purchase_amount);
        expectedReturnText = (TextView) findViewById(R.id.tv_expected_return_money);
        amountInput = (EditText) findViewById(R.id.et_investment_amount);
        EditText etOtherAccounts = (EditText) findViewById(R.id.et_other_accounts);
        RelativeLayout methodLayout = (RelativeLayout) findViewById(R.id.rl_payment_method);
        hongbaoLayout = (RelativeLayout) findViewById(R.id.rl_hongbao);
        TextView tvRemarksInfo = (TextView) findViewById(R.id.tv_tv_remarks_info);
        agreementText = (TextView) findViewById(R.id.tv_investment_agreement);
        qitoujineText = (TextView) findViewById(R.id.tv_qitoujine);
        needPayText = (TextView) findViewById(R.id.need_pay);

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = needPayText.getText().toString();
                // Uses the amount due rather than the raw input, so the agreement reflects any
                // deduction.
                if ("".equals(s)) {
                    showToast("投资金额不能为空");
                } else {
                    investAmount = Integer.valueOf(s);
                    String url = "http://203.0.113.10/fund/wapagreement?fid=" + treasure.getId() + "&amount=" + investAmount + "&uid=" + getSecretKey();
                    Bundle b = new Bundle();
                    b.putString("url", url);
                    openActivityWithAnimation(CaiFuWebViewAc.class, b);
                }

            }
        });
        agreeCheckBox = (CheckBox) findViewById(R.id.ckb_agree);

        // Status comes from the bean. Statuses "2" and "3" restyle the button, and "3" also stops
        // it from taking clicks.
        if ("2".equals(treasure.getStatus())) {
            payButton.setText("我要预约");
            payButton.setBackgroundResource(R.drawable.transaction_btn_selector1_shape);
        }

        if ("3".equals(treasure.getStatus())) {
            payButton.setText("活动结束");
            payButton.setClickable(false);
            payButton.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
        }

        hongbaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWantInvestment.this, ChanceMyPurseAc.class);
                // onActivityResult matches 291 to recompute the amount due from the chosen red
                // envelope.
                startActivityForResult(intent, 291);
            }
        });

        payButton.setOnClickListener(this);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = amountInput.getText().toString();
                if ("".equals(string) || dealUser == null) {
                    return;
                }
                //设置预计收益金额
                String autoRRate;
                String rate = dealUser.getRate();
                // A range such as "5%-8%" uses its upper bound. A range that does not split into
                // exactly two parts gives no rate.
                if (!StringUtils.isEmpty(rate) && rate.contains("-")) {
                    String[] split = rate.split("-");
                    if (split.length == 2) {
                        autoRRate = split[1].replace("%", "").trim();
                    } else {
                        autoRRate = "";
                    }
                } else {
                    autoRRate = StringUtils.isEmpty(rate) ? "" : rate.replace("%", "").trim();
                }
                // Example: input 10000 with rate "5%-8%" gives autoRRate "8" and i = 80000, so v =
                // 800.0 is shown as the expected return. An empty rate yields 0.
                double i = Integer.valueOf(string) * (StringUtils.isEmpty(autoRRate) ? 0 : Double.valueOf(autoRRate));
                // Keeps any red-envelope deduction applied when the amount changes; for example,
                // 10000 with deductedAmount 50 shows 9950.
                needPayText.setText("" + (Integer.parseInt(string) - deductedAmount));
                double v = Double.valueOf(i) / 100;  //预计收益
                expectedReturnText.setText(v + "");
            }
        });
        requestTreasureInfo();
    }

    @Override
    protected void onSuccess2(String json, String message, int resultCode) {
        super.onSuccess2(json, message, resultCode);
        switch (resultCode) {
            case 3:
                finish();
                break;
            case 4:
                String url2 = JsonParser.getInstance().getString(json, "url");
                Bundle b = new Bundle();
                b.putString("url", url2);
                b.putString("type", "3");
                openActivityWithAnimation(MarketInformationDetailsAc.class, b);
                break;
            case 1:
                // Tag 1 is the details request sent at start; the parsed deal fills the form.
                dealUser = JsonParser.getInstance().parseObject(json, DealUser.class);
                if (dealUser == null) {
                    return;
                }
                investorNameText.setText(dealUser.getName());
                phoneNumberText.setText(dealUser.getMobile());
                projectNameText.setText(dealUser.getPname());
                //年化率特殊处理
                String rate = dealUser.getRate();
                if (!StringUtils.isEmpty(rate) && rate.contains("-")) {
                    String[] split = rate.split("-");
                    if (split.length == 2) {
                        // A range shows only its upper part, matching the rate used for the
                        // expected return.
                        annualRateText.setText(split[1]);
                    }
                } else {
                    annualRateText.setText(dealUser.getRate());
                }
                productTermText.setText(dealUser.getHold());
                purchaseAmountText.setText(dealUser.getMay());
                qitoujineText.setText(dealUser.getMinamount() + "元");
                // Pre-filling the minimum triggers the text watcher, which now sees dealUser and
                // computes the amount due and the expected return.
                amountInput.setText(dealUser.getMinamount());
                needPayText.setText(dealUser.getMinamount());
                break;
            case 2:
                // Tag 2 is the paid order. The main screen is opened with type "1", then the
                // success dialog is opened on top of it.
                Intent intent = new Intent(MyWantInvestment.this, MainAc.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                //这里弹出一个对话框
                openActivity(InvestmentSuccessAdg.class);
                break;
        }
    }

    /**
     * Red-envelope value subtracted from the input in the text watcher. It is set only in
     * onActivityResult and is 0 when none is chosen.
     */
    private int deductedAmount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the red-envelope picker's request returning 8997 is handled here; any other result
        // keeps the current deduction.
        if (requestCode == 291 && resultCode == 8997) {
            String amount = amountInput.getText().toString();
            int amountInt;
            if (StringUtils.isEmpty(amount)) {
                amountInt = 0;
            } else {
                amountInt = Integer.parseInt(amount);
            }
            if (!StringUtils.isEmpty(StoragePaths.redEnvelopeMoney)) {
                // Example: input 10000 with envelope "50" shows 9950 and keeps 50 for later edits
                // of the amount.
                int endAmount = amountInt - Integer.parseInt(StoragePaths.redEnvelopeMoney);
                deductedAmount = Integer.parseInt(StoragePaths.redEnvelopeMoney);
                needPayText.setText(endAmount + "");
            } else {
                deductedAmount = 0;
                needPayText.setText(amountInt + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        String string = amountInput.getText().toString();
        if ("".equals(string)) {
            showToast("请输入投资金额");
            return;
        }
        if (dealUser == null) {
            return;
        }
        // Either flag at "0" sends the user to account management before any order can be placed.
        if ("0".equals(dealUser.getIs_open())) {
            openActivity(AccountManagementAc.class);
            return;
        }
        if ("0".equals(dealUser.getIska())) {
            openActivity(AccountManagementAc.class);
            return;
        }
        // Nothing happens when the agreement box is unchecked.
        if (agreeCheckBox.isChecked()) {

            if ("2".equals(treasure.getStatus())) {
                int integer = Integer.parseInt(dealUser.getMinamount());
                int amount = Integer.parseInt(amountInput.getText().toString());
                // The multiple check runs first, so a positive amount below the minimum is
                // rejected here; for example, 500 % 1000 = 500. The minimum must be nonzero.
                if (amount % integer != 0) {
                    showToast("投资金额必须是起投金额的整数倍");
                    return;
                }
                if (integer <= amount) {
                    params.clear();
                    params.put("uid", getSecretKey());
                    params.put("id", treasure.getId());
                    params.put("token", UserPrefs.getToken());
                    params.put("amount", amountInput.getText().toString());
                    params.put("name", dealUser.getPname());
                    // Reservation request tagged 3, whose success finishes the screen.
                    requestPostWithType("http://203.0.113.10/app/raise1_17/treasure", params, "我要投资", 3);
                } else {
                    showToast("投资金额不能小于起投金额");
                }
            } else if ("3".equals(treasure.getStatus())) {
                payButton.setText("活动结束");
                payButton.setClickable(false);
                payButton.setBackgroundResource(R.drawable.transaction_btn_noselector_shape);
            }
            // This is a separate if, not an else, after the status chain above. Only status "1"
            // reaches the password dialog.
            if ("1".equals(treasure.getStatus())) {
                int integer = Integer.parseInt(dealUser.getMinamount());
                int amount = Integer.parseInt(amountInput.getText().toString());
                if (amount % integer != 0) {
                    showToast("投资金额必须是起投金额的整数倍");
                    return;
                }
                if (integer <= amount) {
                    showPasswordDialog();
                } else {
                    showToast("投资金额不能小于起投金额!");
                }
            }
        }
    }
}
