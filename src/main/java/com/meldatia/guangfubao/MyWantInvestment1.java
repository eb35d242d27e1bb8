/*
 * Investment screen for the reservation passed as the "bean" extra, where the amount comes from
 * the server and cannot be edited. initViews clears the shared red-envelope fields and requests
 * the deal by the reservation id with tag 1. onSuccess2 then fills the form and locks the amount
 * field. The agreement link posts the amount due with tag 4 and opens the returned url. Once the
 * agreement box is checked, the pay button asks for the payment password and posts the order with
 * tag 2, while a text watcher keeps the expected return in step with the amount.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;
import app.user.PreferenceStore.UserPrefs;

import com.meldatia.alertdialog.InvestmentSuccessAdg;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.DealUser;
import com.meldatia.entity.YuYue;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.StoragePaths;

@Deprecated
public class MyWantInvestment1 extends BaseActivity {

    private Button payButton;
    private TextView investorNameText;
    private TextView phoneNumberText;
    private TextView projectNameText;
    private TextView annualRateText;
    private TextView productTermText;
    private TextView purchaseAmountText;
    private TextView expectedReturnText;
    private EditText amountInput;
    private RelativeLayout hongbaoLayout;
    private TextView agreementText;
    private CheckBox agreeCheckBox;
    private TextView qitoujineText;
    private PasswordDialog.PasswordInputListener passwordCallback;
    private PasswordDialog passwordDialog;
    private DealUser dealUser;
    /**
     * Reservation from the launching Intent; its id keys the details request and the agreement
     * request.
     */
    YuYue yuyue;
    int investAmount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_want_investment);
        yuyue = (YuYue) getIntent().getSerializableExtra("bean");
        initViews();
    }

    private void requestTreasureInfo() {
        params.clear();
        params.put("uid", getSecretKey());
        // The token here comes from getTokenKey, while the order posted later uses
        // UserPrefs.getToken.
        params.put("token", getTokenKey());
        params.put("id", yuyue.getId());
        requestPostWithType("http://203.0.113.10/app/deal/gettreasure", params, "我要投资的信息", 1);
    }

    private void showPasswordDialog(){
        passwordDialog = new PasswordDialog(MyWantInvestment1.this, R.style.mystyle, R.layout.customdialog);
        // Confirm callback that posts the order keyed by the deal's pid from the tag-1 response
        // rather than the reservation id. It sends the amount less any red envelope (for example,
        // 20000 - 100 = 19900) and the MD5 of the password.
        passwordCallback = new PasswordDialog.PasswordInputListener() {
            @Override
            public void onConfirm(String password) {
                String s = amountInput.getText().toString();

                if(!"".equals(StoragePaths.redEnvelopeMoney))
                {
                    investAmount = Integer.valueOf(s) - Integer.valueOf(StoragePaths.redEnvelopeMoney);
                }else{
                    investAmount = Integer.valueOf(s);
                }
                params.clear();
                params.put("uid", getSecretKey());
                params.put("id", dealUser.getPid());
                params.put("token", UserPrefs.getToken());
                params.put("amount", "" + investAmount);
                params.put("pwd", Md5Util.md5(password));
                params.put("wore",StoragePaths.redEnvelopeId);
                requestPostWithType("http://203.0.113.10/app/raise1_17/makefundorders", params, "我要投资", 2);
            }
        };
        passwordDialog.setCallback(passwordCallback);
        passwordDialog.show();
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_my_want_investment);
        bindBackButton(this);
        // Static fields shared across screens, cleared so an earlier red-envelope choice does not
        // apply here.
        StoragePaths.redEnvelopeMoney="";
        StoragePaths.redEnvelopeId="";
        payButton = (Button) findViewById(R.id.btn_immediate_payment);
        investorNameText = (TextView) findViewById(R.id.tv_investor_name);
        phoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
        projectNameText = (TextView) findViewById(R.id.tv_project_name);
        annualRateText = (TextView) findViewById(R.id.tv_annualized_return_rate);
        productTermText = (TextView) findViewById(R.id.tv_product_term);
        purchaseAmountText = (TextView) findViewById(R.id.tv_purchase_amount);
        expectedReturnText = (TextView) findViewById(R.id.tv_expected_return_money);
        amountInput = (EditText) findViewById(R.id.et_investment_amount);
        RelativeLayout methodLayout = (RelativeLayout) findViewById(R.id.rl_payment_method);
        hongbaoLayout = (RelativeLayout) findViewById(R.id.rl_hongbao);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_ketoujine);
        TextView tvRemarksInfo = (TextView) findViewById(R.id.tv_tv_remarks_info);
        agreementText = (TextView) findViewById(R.id.tv_investment_agreement);
        qitoujineText = (TextView) findViewById(R.id.tv_qitoujine);

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = amountInput.getText().toString();
                if ("".equals(s)){
                    showToast("投资金额不能为空");
                }else{
                    //计算需要支付的金额
                    if(!"".equals(StoragePaths.redEnvelopeMoney))
                    {
                        // Applies the same deduction as the payment callback, so the agreement is
                        // generated for the amount actually paid.
                        investAmount = Integer.valueOf(s) - Integer.valueOf(StoragePaths.redEnvelopeMoney);
                    }else{
                        investAmount = Integer.valueOf(s);
                    }
                    params.clear();
                    params.put("uid", getSecretKey());
                    params.put("id", yuyue.getId());
                    params.put("token", getTokenKey());
                    params.put("amount", "" + investAmount);
                    // The tag-4 response carries the url that onSuccess2 opens.
                    requestPostWithType("http://203.0.113.10/app/deal/stock", params, "投资协议", 4);
                }

            }
        });
        agreeCheckBox = (CheckBox) findViewById(R.id.ckb_agree);


        hongbaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWantInvestment1.this,ChanceMyPurseAc.class);
                // Started without a request code, so no result is handled here. This screen reads
                // the choice only from the StoragePaths fields at confirm time.
                startActivity(intent);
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
                // Waits for the tag-1 response, since the rate comes from dealUser.
                if ("".equals(string) || dealUser == null){
                    return;
                }else{
                    //设置预计收益金额
                    String autoRRate = dealUser.getRate().split("%")[0];
                    double i = Integer.valueOf(string) * Double.valueOf(autoRRate);
                    double v = i / 100;  //预计收益
                    expectedReturnText.setText(v+"");
                }
            }
        });
        requestTreasureInfo();
    }

    @Override
    protected void onSuccess2(String json, String message, int resultCode) {
        super.onSuccess2(json, message, resultCode);
        switch (resultCode) {
            case 3:
                showToast(message);
                finish();
                break;
            case 1:
                // Tag 1 response. Setting the server amount into the field runs the text watcher,
                // now with dealUser present.
                dealUser = JsonParser.getInstance().parseObject(json, DealUser.class);
                investorNameText.setText(dealUser.getName());
                phoneNumberText.setText(dealUser.getMobile());
                projectNameText.setText(dealUser.getPname());
                annualRateText.setText(dealUser.getRate());
                productTermText.setText(dealUser.getHold());
                purchaseAmountText.setText(dealUser.getMay());
                qitoujineText.setText(dealUser.getMinamount());
                amountInput.setText(dealUser.getAmount());
                // Locks the amount so the order uses the server-provided value.
                amountInput.setFocusable(false);
                break;
            case 2:
                //这里弹出一个对话框
                openActivity(InvestmentSuccessAdg.class);
                break;
            case 4:
                String url2 = JsonParser.getInstance().getString(json, "url");
                Bundle b = new Bundle();
                b.putString("url", url2);
                b.putString("type", "3");
                // Type "3" is passed to the detail screen together with the agreement url.
                openActivityWithAnimation(MarketInformationDetailsAc.class, b);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        String string = amountInput.getText().toString();
        if ("".equals(string)){
            showToast("请输入投资金额");
        }else{
            // With the box unchecked the click does nothing. The amount is only checked for being
            // non-empty.
            if(agreeCheckBox.isChecked()) {
                showPasswordDialog();
            }
        }
    }
}
