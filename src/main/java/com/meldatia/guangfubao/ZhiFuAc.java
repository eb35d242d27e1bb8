/*
 * Pays a total price, together with a month value, out of the user's account balance after the
 * user types a trade password. onCreate reads both values from the launching intent. initViews
 * shows the price and keeps the password field in sync, and loadBalance posts a request whose
 * type-1 reply fills in the balance. Submitting checks the password and compares the balance with
 * the price, then submitPayment posts a type-2 request. Both replies arrive in onSuccess2, which
 * tells them apart by that type number.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.dialog.GridPasswordView;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuAc extends BaseActivity {
    private TextView totalPriceView;
    private TextView balanceView;
    private ImageView closeImage;
    private Button submitButton;
    private GridPasswordView passwordView;
    /**
     * Price as received from the intent; it is kept as a string and parsed only for the balance
     * comparison.
     */
    private String totalPrice;
    /**
     * Stays null until the type-1 reply arrives, so a submit tapped before then fails the numeric
     * parse.
     */
    private String balance;
    /**
     * Current text of the password grid, or null after it is cleared; a null value blocks
     * submission.
     */
    private String password;
    private String month;

    private void loadBalance() {
        // params is shared by every request this activity makes, so it is cleared first to drop
        // keys left over from the last request.
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.10/app/dingdanpay/yue", params, "获取余额", 1);
    }


    private void initViews() {
        totalPriceView= (TextView) findViewById(R.id.tv_sum_zhifu);
        balanceView= (TextView) findViewById(R.id.tv_yue_zhifu);
        closeImage= (ImageView) findViewById(R.id.iv_close_zhifu);
        submitButton= (Button) findViewById(R.id.btn_submit_zhifu);
        passwordView= (GridPasswordView) findViewById(R.id.gridPasswordView1);
        closeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        //保存输入的密码
        passwordView.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener() {
            @Override
            public void onPasswordCleared(String pwd) {
                password = null;
            }

            @Override
            public void onPasswordChanged(String psw) {
                password = psw;
            }
        });

        totalPriceView.setText(totalPrice);
    }

    private void submitPayment() {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        // The password is sent as its MD5 hash; onClick only calls this method after confirming
        // the password is not null.
        params.put("deal_password", Md5Util.md5(password));
        params.put("totalprice", totalPrice);
        params.put("month", month);
        requestPostWithType("http://203.0.113.10/app/vippay/index", params, "提交支付", 2);
    }

    @Override
    protected void onSuccess2(String jsonData, String jsonInfo, int type) {
        switch (type) {
            case 1:
                // 拿到余额
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // The balance comes back as the string under key list; a missing key or a
                    // malformed reply shows a toast and leaves balance null.
                    balance = jsonObject.getString("list");
                    balanceView.setText(balance);
                } catch (JSONException e) {
                    showToast("获取余额失败.");
                    e.printStackTrace();
                }
                break;
            case 2:
                // 提交支付
                MyApp.sessionMode = 4;
                openActivity(MainAc.class);
                showToast(jsonInfo);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_zhifu:
                finish();
                break;
            case R.id.btn_submit_zhifu:
                // Any exception thrown by these checks, such as a null or non-numeric balance,
                // lands in the catch below. With balance 50 and price 68, 50 < 68 shows the top-up
                // dialog; with balance 80 and price 68, the payment is submitted.
                try {
                Bundle bundle = new Bundle();
                if (password == null){
                    bundle.putString("message", "请输入密码");
                    startActivityNoAnim(ReminderDialogBox.class, bundle);
                }else if (Double.valueOf(balance) < Double.valueOf(totalPrice)){
                    // 余额不足
                    AlertDialogs.showOkCancelDialog("您的余额不足，是否前往充值？", this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming opens MyPurseAc, as the dialog offers to top up.
                                openActivity(MyPurseAc.class);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

                }else{
                    //进行提交
                    submitPayment();
                }
                } catch (Exception e) {
                    showToast("支付失败，请重试");
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhifu);
        // Both extras are read before initViews, which shows totalPrice at once.
        totalPrice=getIntent().getStringExtra("totalprice");
        month=getIntent().getStringExtra("month");
        initViews();
        // Runs after initViews because the reply writes into balanceView.
        loadBalance();

    }

    @Override
    protected void showError(String err, int type) {
        super.showError(err, type);
    }
}
