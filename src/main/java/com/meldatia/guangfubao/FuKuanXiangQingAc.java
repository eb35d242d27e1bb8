/*
 * Pays an order from the account balance after the user enters a trading password. onCreate takes
 * the DingDan passed as "bean", caches its total, address id and goods, and encodes the goods once
 * into goodsInfo. loadBalance then fetches the balance, which onSuccess2 shows when the type 1
 * reply arrives. Tapping the pay button checks the password and compares the balance with the
 * total before submitOrder posts the payment as type 2, and a successful reply returns to MainAc.
 * Both requests share the inherited params map, so each one clears it before filling it.
 */
package com.meldatia.guangfubao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.AlertDialogs;
import com.meldatia.dialog.GridPasswordView;
import com.meldatia.entity.DingDan;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.MyApp;

import app.user.PreferenceStore.UserPrefs;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额支付界面：输入交易密码，使用账户余额支付订单
 */
public class FuKuanXiangQingAc extends BaseActivity {
    /**
     * Balance text as returned by the server; it stays null until the first type 1 reply parses,
     * and onClick converts it with Double.valueOf.
     */
    private String balance;
    private ImageView finishIcon;
    private TextView balanceText;
    private TextView sumText;
    private Button payButton;
    private GridPasswordView passwordView;
    private DingDan order;
    /**
     * Set by the password view's a callback and reset to null by its b callback; while it is null,
     * onClick refuses to call submitOrder.
     */
    private String payPassword;

    private String addressId;
    private String totalPrice;
    private List<GuangFuHui> goodsList;

    /**
     * Sent as arr1; onCreate replaces it with the result of encodeGoods, which is null when
     * encoding fails.
     */
    private StringBuilder goodsInfo = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fukuangxiangqing);

        // The launching intent must carry a DingDan under "bean" that has a delivery address and a
        // goods list, otherwise the getters below throw.
        order = (DingDan) getIntent().getSerializableExtra("bean");
        totalPrice = order.getTotalprice();
        addressId = order.getShouHuoDiZhi().getId();
        goodsList = order.getList();
        // Encoded only once here, so the arr1 that is submitted reflects the goods as they were
        // when the screen opened.
        goodsInfo = encodeGoods(goodsList);
        initViews();
        loadBalance();
    }

    /**
     * 将商品列表编码成请求所需格式的字符串
     *
     * @param list 需要编码的商品列表对象
     * @return 编码后的商品列表
     */
    private StringBuilder encodeGoods(List<GuangFuHui> list) {
        // Each item becomes pid, num, price, subtotal and sid joined by "s", and items are joined
        // by "O" with none after the last one; e.g. pid 7, num 2, price 3.5 and sid 9 give
        // "7s2s3.5s7.0s9". An empty list gives an empty builder.
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                GuangFuHui goods = list.get(i);
                if (i != size - 1) {
                    builder.append(goods.getPid()).append("s")
                            .append(goods.getNum()).append("s")
                            .append(goods.getPrice()).append("s")
                            .append(multiplyPrice(goods.getNum(), goods.getPrice()))
                            .append("s").append(goods.getSid()).append("O");
                } else {
                    builder.append(goods.getPid()).append("s")
                            .append(goods.getNum()).append("s")
                            .append(goods.getPrice()).append("s")
                            .append(multiplyPrice(goods.getNum(), goods.getPrice()))
                            .append("s").append(goods.getSid());
                }
            }
        } catch (Exception e) {
            // Any exception, such as a price or count that BigDecimal cannot parse, returns null
            // instead of a partly built string.
            return null;
        }
        return builder;
    }

    /**
     * 获取总价
     *
     * @param num   商品的数量
     * @param price 商品的单价
     * @return 总价
     */
    private String multiplyPrice(String num, String price) {
        // Multiplies exactly in BigDecimal and then converts to double, so "2" times "19.99" gives
        // "39.98", while "2" times "5" gives "10.0".
        BigDecimal pay = new BigDecimal(price);
        BigDecimal sum = pay.multiply(new BigDecimal(num));
        return String.valueOf(sum.doubleValue() + 0);
    }

    /**
     * 获取账户余额
     */
    private void loadBalance() {
        // Clearing drops keys left by submitOrder, such as deal_password, so only uid is sent; the
        // reply reaches onSuccess2 as type 1.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.5/app/dingdanpay/yue", params, "获取余额", 1);
    }

    /**
     * 初始化数据和控件
     */
    private void initViews() {
        finishIcon = (ImageView) findViewById(R.id.iv_finish_fkxq);
        sumText = (TextView) findViewById(R.id.tv_sum_fkxq);
        balanceText = (TextView) findViewById(R.id.tv_yue_fkxq);
        passwordView = (GridPasswordView) findViewById(R.id.gridPasswordView1);
        payButton = (Button) findViewById(R.id.btn_fkxq);

        finishIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);

        sumText.setText(totalPrice);
        // Only callback a stores a password and callback b clears it, so the pay button sees null
        // until a fires again.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void a(String psw) {
                payPassword = psw;
            }

            @Override
            public void b(String psw) {
                payPassword = null;
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Sends payment "1", the Md5Util.md5 result of the password, the cached total and address,
        // and the encoded goods; beizhu is added only when the order has one.
        params.clear();
        params.put("uid", UserPrefs.getUserId());
        params.put("payment", "1");
        // payPassword is non-null here, because onClick calls this method only after its null
        // check.
        params.put("deal_password", Md5Util.md5(payPassword));
        params.put("totalprice", totalPrice);
        params.put("addrid", addressId);
        params.put("arr1", goodsInfo.toString());
        if (order.getBeizhu() != null) {
            params.put("beizhu", order.getBeizhu());
        }
        requestPostWithType("http://203.0.113.5/app/dingdanpay/zhifu", params, "提交订单", 2);
    }

    @Override
    protected void onSuccess2(String result, String msg, int type) {
        switch (type) {
            case 1:
                try {
                    JSONObject object = new JSONObject(result);
                    // The balance arrives as a string under "list"; if parsing fails, the toast
                    // appears and balance keeps its previous value, which is null on the first
                    // load.
                    balance = object.getString("list");
                    balanceText.setText(balance);
                } catch (JSONException e) {
                    showToast("获取余额失败.");
                    e.printStackTrace();
                }
                break;
            case 2:
                // Sets the shared MyApp.sessionMode to 4 before opening MainAc, then shows the
                // success message over it in ReminderDialogBox.
                MyApp.sessionMode = 4;
                openActivity(MainAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("message", "支付成功！");
                startActivityNoAnim(ReminderDialogBox.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_fkxq:
                finish();
                break;
            case R.id.btn_fkxq:
                try {

                    Bundle bundle = new Bundle();
                    // Checks run in a fixed order: a missing password first, then the balance
                    // against the total, and only then submitOrder.
                    if (payPassword == null) {
                        bundle.putString("message", "请输入密码");
                        startActivityNoAnim(ReminderDialogBox.class, bundle);
                    } else if (Double.valueOf(balance) < Double.valueOf(totalPrice)) {
                        bundle.putString("message", "余额不足,请先充值");

                        // The positive button opens MyPurseAc and the negative one only dismisses
                        // the dialog; this branch never submits the order.
                        AlertDialogs.showConfirm("您的余额不足，是否前往充值？", this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openActivity(MyPurseAc.class);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        submitOrder();
                    }
                } catch (Exception ex) {
                    showToast("支付失败，请重试");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance each time the screen returns to the foreground, e.g. after topping
        // up in MyPurseAc, so the comparison in onClick uses a fresh value.
        loadBalance();
    }
}
