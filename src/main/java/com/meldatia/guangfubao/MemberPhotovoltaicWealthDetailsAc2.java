/*
 * Shows the details of a fund transfer. onCreate reads the "type" and "id" extras, initViews binds
 * five text views from this screen's own layout, and loadExchangeInfo posts uid, token, id and
 * type under tag 17. onSuccess2 parses any reply as an ExchangInfo and writes its creation time,
 * name, yield rate, initial amount and transfer amount into those views.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ExchangInfo;

@Deprecated
public class MemberPhotovoltaicWealthDetailsAc2 extends BaseActivity {

    private TextView tvXiadanshijian;
    private TextView tvChanpinmingcheng;
    private TextView tvZhuanrang;
    private TextView tvChushigoumai;
    private TextView tvZhuanrangjine;

    private String orderType;
    private String id;

    /**
     * 获取筹码交易详情
     */
    private void loadExchangeInfo() {
        // Clearing params first keeps keys from any earlier request out of this one.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("id", id);
        params.put("type", orderType);
        requestPostWithType("http://203.0.113.10/app/order/fundexchangeinfo", params, "筹码交易详情", 17);
    }
    @Override
    protected void onSuccess2(String json, String message, int tag) {
        ExchangInfo orderInfo =JsonParser.getInstance().fromJson(json,ExchangInfo.class);
        tvXiadanshijian.setText(orderInfo.getCreatetime());
        tvChanpinmingcheng.setText(orderInfo.getName());
        tvZhuanrang.setText(orderInfo.getYieldrate());
        // Both amounts get 元 appended; an initamount of "5000" shows as "5000元".
        tvChushigoumai.setText(orderInfo.getInitamount()+"元");
        tvZhuanrangjine.setText(orderInfo.getAmount()+"元");
    }

    @SuppressLint("NewApi")
	private void initViews() {
        setActionBarTitle(this, R.string.title_activity_bargaining_chip_wealth_details);
        bindBackButton(this);
        tvXiadanshijian = (TextView) findViewById(R.id. tv_xiadanshijian);
        tvChanpinmingcheng = (TextView) findViewById(R.id. tv_chanpinmingcheng);
        tvZhuanrang = (TextView) findViewById(R.id. tv_zhuanrang);
        tvChushigoumai = (TextView) findViewById(R.id. tv_chushigoumai);
        tvZhuanrangjine = (TextView) findViewById(R.id. tv_zhuanrangjine);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the five view ids that initViews looks up, unlike the shared
        // order-details layout.
        setContentView(R.layout.ac_member_photovoltaic_wealth_details1);
        Intent extras = getIntent();
        orderType=extras.getStringExtra("type");
        id=extras.getStringExtra("id");
        initViews();
        // Runs after initViews so the reply has bound views to write into.
        loadExchangeInfo();
    }
}
