/*
 * Shows the details of one order. onCreate reads the "type" and "id" extras, initViews binds the
 * views and picks the agreement link text by type, and loadOrderInfo posts both with the user's
 * uid and token under tag 17. onSuccess2 branches on the tag: tag 4 answers the agreement request
 * and opens MarketInformationDetailsAc with the returned url, while any other tag is parsed as an
 * OrderInfo that fills the views. The parsed orderInfo is shared with the agreement click handler,
 * which ignores clicks until the order reply has arrived.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.DateUtils;
import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.OrderInfo;

public class MemberPhotovoltaicWealthDetailsAc extends BaseActivity {

    private TextView tvOrderService;
    private TextView tvXiangmuname;
    private TextView tvPrice;
    private TextView tvXiangmumingcheng;
    private TextView tvPayment;
    private TextView tvQishushouyi;
    private TextView tvqixian;
    private TextView tvGoumaijilu;
    private TextView tvState;

    /**
     * Value of the "type" extra, where "1" selects the equity agreement path. initViews calls
     * equals on it, so the extra is expected to be present before initViews runs.
     */
    private String orderType;
    private String id;
    /**
     * Assigned only by a reply with a tag other than 4 in onSuccess2, and null until then; the
     * click handler checks this.
     */
    OrderInfo orderInfo;

    /**
     * 获取订单详情
     */
    private void loadOrderInfo() {
        // params is reused by both requests of this screen, so it is cleared first to drop keys
        // such as amount left from the agreement call.
        params.clear();
        params.put("uid", getSecretKey());
        params.put("token", getTokenKey());
        params.put("id", id);
        params.put("type", orderType);
        requestPostWithType("http://203.0.113.10/app/order/info", params, "获取个人资料", 17);
    }
    @Override
    protected void onSuccess2(String json, String message, int tag) {
        // Tag 4 comes only from the agreement request in the click handler; type "3" travels with
        // the url to the details screen.
        if(tag==4){

            String url =JsonParser.getInstance().getValue(json, "url");
            Bundle bundle=new Bundle();
            bundle.putString("url",url);
            bundle.putString("type","3");
            openActivityWithAnimation(MarketInformationDetailsAc.class,bundle);
        }else {
            orderInfo =JsonParser.getInstance().fromJson(json,OrderInfo.class);
            tvXiangmuname.setText(orderInfo.getOrderid());
            tvPrice.setText("¥"+orderInfo.getPrice());
            tvXiangmumingcheng.setText(orderInfo.getName());
            tvQishushouyi.setText(orderInfo.getRate());
            tvPayment.setText(orderInfo.getOrderid());
            // time arrives as seconds in a string, so it is parsed and multiplied by 1000 for
            // milliseconds; "1500000000" becomes 1500000000000L and is formatted as yyyy-MM-dd. A
            // non-numeric value throws NumberFormatException.
            tvGoumaijilu.setText(DateUtils.formatDate(Long.parseLong(orderInfo.getTime()) * 1000L, "yyyy-MM-dd"));
            tvqixian.setText("¥"+orderInfo.getPrice()+"元");
            tvState.setText(orderInfo.getStatus());
        }
    }

    private void initViews() {
        setActionBarTitle(this, R.string.title_activity_member_photovoltaic_wealth_details);
        bindBackButton(this);
        tvOrderService = (TextView) findViewById(R.id. tv_order_service);
        tvXiangmuname = (TextView) findViewById(R.id. tv_order_number);
        tvPrice = (TextView) findViewById(R.id. tv_amount_of_money);
        tvXiangmumingcheng = (TextView) findViewById(R.id. tv_project_name);
        tvQishushouyi = (TextView) findViewById(R.id. tv_yield);
        tvPayment = (TextView) findViewById(R.id. tv_Order_No);
        tvGoumaijilu = (TextView) findViewById(R.id. tv_single_time);
        tvqixian = (TextView) findViewById(R.id. tv_total_order);
        TextView tvFirstbuy = (TextView) findViewById(R.id. tv_payment_method);
        tvState = (TextView) findViewById(R.id. tv_order_status);
        TextView tvExpirationDate = (TextView) findViewById(R.id. tv_expiration_date);
        TextView tvProductTerm = (TextView) findViewById(R.id. tv_product_term);
        Button bt= (Button) findViewById(R.id.btn_immediate_payment);
        // "1" shows the equity crowdfunding agreement title; any other type shows the wealth
        // product client agreement title.
        tvOrderService.setText(orderType.equals("1")?"《股权众筹投资协议》":"《理财产品客户协议书》");
        tvOrderService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the order details arrive do nothing, because pid and price are
                // read from orderInfo.
                if(orderInfo==null){
                    return;
                }

                // For "1" the agreement url is fetched from the server under tag 4 and opened in
                // onSuccess2; other types build the url locally from pid, price and uid and open
                // CaiFuWebViewAc at once.
                if(orderType.equals("1")){
                    params.clear();
                    params.put("uid", getSecretKey());
                    params.put("id", orderInfo.getPid());
                    params.put("token", getTokenKey());
                    params.put("amount", orderInfo.getPrice());
                    requestPostWithType("http://203.0.113.10/app/deal/stock", params, "投资协议", 4);

                }else {
                    String url = "http://203.0.113.10/fund/wapagreement?fid="+orderInfo.getPid()+"&amount="+orderInfo.getPrice()+"&uid="+getSecretKey();

                    Bundle bundle=new Bundle();
                    bundle.putString("url",url);
                    openActivityWithAnimation(CaiFuWebViewAc.class,bundle);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_member_photovoltaic_wealth_details);
        Intent extras = getIntent();
        orderType=extras.getStringExtra("type");
        id=extras.getStringExtra("id");
        // initViews binds the views that onSuccess2 writes to, so it runs before the request is
        // sent.
        initViews();
        loadOrderInfo();
    }
}
