/*
 * Shows the details of one chip trade. onCreate reads the "type" and "id" extras, initViews binds
 * views in the order-details layout and hides the management entry and the payment button, and
 * loadOrderInfo posts uid, token, id and type under tag 17. onSuccess2 parses every reply as a
 * Chipinfo, whatever its tag, and copies its fields into the views, so this single request is the
 * only one the screen handles.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.Chipinfo;

public class MemberPhotovoltaicWealthDetailsAc1 extends BaseActivity {

    private TextView tvXiangmuname;
    private TextView tvPrice;
    private TextView tvXiangmumingcheng;
    private TextView tvPayment;
    private TextView tvQishushouyi;
    private TextView tvqixian;
    private TextView tvGoumaijilu;
    private TextView tvFirstbuy;
    private TextView tvState;
    private TextView tvExpirationDate;

    private String orderType;
    private String id;
    private Button btnImmediatePayment;

    /**
     * 获取筹码交易详情
     */
    private void loadOrderInfo() {
        // params is reused between requests, so it is cleared before this request's keys are put
        // in.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("id", id);
        params.put("type", orderType);
        requestPostWithType("http://203.0.113.10/app/order/exchangeinfo", params, "筹码交易详情", 17);
    }
    @Override
    protected void onSuccess2(String json, String message, int tag) {
        // A local Chipinfo is enough, since nothing else on this screen reads the reply after the
        // views are filled.
        Chipinfo orderInfo =JsonParser.getInstance().fromJson(json,Chipinfo.class);

        tvXiangmuname.setText(orderInfo.getOrderid());
        // 元 is appended to the price, so "100" shows as "100元"; the total order row shows the same
        // value.
        tvPrice.setText(orderInfo.getPrice()+"元");
        tvXiangmumingcheng.setText(orderInfo.getName());
        tvQishushouyi.setText(orderInfo.getYield());
        tvFirstbuy.setText(orderInfo.getPayment());
        tvPayment.setText(orderInfo.getOrderid());
        tvGoumaijilu.setText(orderInfo.getCreatetime());
        tvqixian.setText(orderInfo.getPrice()+"元");
        tvState.setText(orderInfo.getState());
        tvExpirationDate.setText(orderInfo.getDate_due());
    }

    /**
     * Covers View.setBackground below, which needs API level 16.
     */
    @SuppressLint("NewApi")
	private void initViews() {
        setActionBarTitle(this, R.string.title_activity_bargaining_chip_wealth_details);
        bindBackButton(this);
        tvXiangmuname = (TextView) findViewById(R.id. tv_order_number);
        tvPrice = (TextView) findViewById(R.id. tv_amount_of_money);
        tvXiangmumingcheng = (TextView) findViewById(R.id. tv_project_name);
        tvQishushouyi = (TextView) findViewById(R.id. tv_yield);
        tvPayment = (TextView) findViewById(R.id. tv_Order_No);
        tvGoumaijilu = (TextView) findViewById(R.id. tv_single_time);
        tvqixian = (TextView) findViewById(R.id. tv_total_order);
        tvFirstbuy = (TextView) findViewById(R.id. tv_payment_method);
        tvState = (TextView) findViewById(R.id. tv_order_status);
        tvExpirationDate = (TextView) findViewById(R.id. tv_expiration_date);
        TextView tvProductTerm = (TextView) findViewById(R.id. tv_product_term);
        TextView tvGlcz = (TextView) findViewById(R.id. tv_guanlicaozuo);
        // This layout is the one the order details screen also uses, so the management entry is
        // hidden here.
        tvGlcz.setVisibility(View.GONE);

        btnImmediatePayment = (Button) findViewById(R.id. btn_immediate_payment);
        btnImmediatePayment.setText("我要委托");
		btnImmediatePayment.setBackground(getResources()
				.getDrawable(R.drawable.btn_immediate_payment));
        // Relabelled and restyled above, but left GONE, so the button is not shown on this screen.
        btnImmediatePayment.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_member_photovoltaic_wealth_details);
        Intent extras = getIntent();
        orderType=extras.getStringExtra("type");
        id=extras.getStringExtra("id");
        // Views are bound before the request so that onSuccess2 has targets to fill.
        initViews();
        loadOrderInfo();
    }
}
