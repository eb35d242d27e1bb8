/*
 * Pays an order through Alipay or WeChat Pay and can lower the total by a hongbao amount. Tapping
 * a channel calls requestPayment, which picks the endpoint and fields from the DingDan's pay type
 * and asks the server for a signed order, tagging the request 1 for Alipay or 2 for WeChat.
 * onSuccess2 sends type 1 replies to startAliPay, which runs the blocking SDK call on a worker
 * thread and hands the result to handler on the main thread, and sends type 2 replies to
 * startWxPay. A type 3 reply supplies the hongbao that the check box can apply. All requests share
 * the inherited params map, which is cleared at the start of each branch.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.vendor.pay.alipay.support.util.PayResult;
import app.vendor.pay.alipay.support.util.PayUtils;
import app.common.util.JsonParser;
import app.common.util.StringUtils;

import app.user.PreferenceStore.UserPrefs;

import com.alipay.sdk.app.PayTask;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ALiPayOrder;
import com.meldatia.entity.DingDan;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.WXPayOrder;
import com.meldatia.tool.DateUtil;
import com.meldatia.tool.MyApp;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付界面：通过支付宝或微信支付订单，可使用红包
 */
public class FuKuanXiangQingAc1 extends BaseActivity {
    private ImageView finishIcon;
    private LinearLayout zhifubaoLayout;
    private LinearLayout weixinLayout;
    private CheckedTextView hongbaoCheck;
    private TextView sumText;
    private TextView noHongbaoText;

    private DingDan order;
    /**
     * Set only by a type 3 reply; requestPayment applies it only when this id is non-empty and
     * hongbaoCheck is checked.
     */
    private String hongbaoId;
    /**
     * Amount as text; requestPayment subtracts it from the order total, and onSuccess2 compares it
     * with the total.
     */
    private String hongbaoMoney;

    /**
     * Stays 0 until a channel is tapped, then becomes 1 for Alipay or 2 for WeChat, matching the
     * payType argument of requestPayment.
     */
    private int selectedPayType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_fukuangxiangqing1);

        order = (DingDan) getIntent().getSerializableExtra("bean");
        initViews();
    }


    /**
     * 将商品列表编码成请求所需格式的字符串
     *
     * @param list 需要编码的商品列表对象
     * @return 编码后的商品列表
     */
    private String encodeGoods(List<GuangFuHui> list) {
        // Same layout as the balance screen's arr1 but without sid: pid, num, price and subtotal
        // are joined by "s" and items by "O", so pid 7, num 2 and price 3.5 give "7s2s3.5s7.0".
        // Returns null if any step throws.
        try {
            StringBuilder builder = new StringBuilder();
            int size = list.size();

            for (int i = 0; i < size; i++) {
                GuangFuHui goods = list.get(i);

                if (i != size - 1) {
                    builder.append(goods.getPid()).append("s")
                            .append(goods.getNum()).append("s")
                            .append(goods.getPrice()).append("s")
                            .append(multiplyPrice(goods.getNum(), goods.getPrice()))
                            .append("O");
                } else {
                    builder.append(goods.getPid()).append("s")
                            .append(goods.getNum()).append("s")
                            .append(goods.getPrice()).append("s")
                            .append(multiplyPrice(goods.getNum(), goods.getPrice()));
                }
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取总价
     *
     * @param num   商品的数量
     * @param price 商品的单价
     * @return 总价
     */
    private String multiplyPrice(String num, String price) {
        // Whole products come out with a trailing ".0", e.g. "10.0", because the BigDecimal result
        // is turned into a double.
        BigDecimal pay = new BigDecimal(price);
        BigDecimal sum = pay.multiply(new BigDecimal(num));
        return String.valueOf(sum.doubleValue() + 0);
    }


    /**
     * 初始化数据和控件
     */
    private void initViews() {
        finishIcon = (ImageView) findViewById(R.id.iv_finish_fkxq);
        zhifubaoLayout = (LinearLayout) findViewById(R.id.ll_zhifubao);
        zhifubaoLayout.setOnClickListener(this);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        weixinLayout.setOnClickListener(this);
        hongbaoCheck = (CheckedTextView) findViewById(R.id.ctv_hongbao);
        hongbaoCheck.setOnClickListener(this);
        noHongbaoText = (TextView) findViewById(R.id.tv_no_hongbao);
        sumText = (TextView) findViewById(R.id.tv_sum_fkxq);

        // Shows the undiscounted total; a hongbao changes only the amount sent in requestPayment,
        // not this text.
        sumText.setText(order.getTotalprice());
        finishIcon.setOnClickListener(this);
    }

    /**
     * 按订单类型请求加签之后的订单信息
     *
     * @param payType 1 支付宝，2 微信
     */
    private void requestPayment(int payType) {
        // Branches on the order's own pay type, not on the channel argument, and a value outside 0
        // to 3 sends nothing. Case 0 resends an existing orderid, case 1 sends the address and
        // encoded goods, case 2 sends a month, and case 3 sends the total as power together with
        // the buyer's name, mobile and email.
        switch (order.getPayType()) {
            case 0:
                this.params.clear();
                this.params.put("uid", getSecretKey());
                this.params.put("orderid", this.order.getOrderid());
                // Discount example: a total of "100" and a hongbaoMoney of "20" give BigDecimal
                // 80, which is sent as "80.0". Without a checked hongbao, the original total
                // string is sent unchanged.
                if ((!StringUtils.isEmpty(this.hongbaoId)) && (this.hongbaoCheck.isChecked())) {
                    this.params.put("hongbaoid", this.hongbaoId);
                    this.params.put("totalprice", String.valueOf(new BigDecimal(this.order.getTotalprice()).subtract(new BigDecimal(this.hongbaoMoney)).doubleValue()));
                } else {
                    this.params.put("totalprice", this.order.getTotalprice());
                }
                // A channel value other than 1 or 2 fills params but posts nothing.
                if (1 == payType) {
                    requestPostWithType("http://203.0.113.5/app/alipay/again", this.params, "光伏汇 支付宝 再次支付 - 获取 加签之后的订单信息", 1);
                } else if (2 == payType) {
                    // WeChat requests also carry type "anzhuo", and the reply is tagged 2 so
                    // onSuccess2 parses it as a WXPayOrder.
                    this.params.put("type", "anzhuo");
                    requestPostWithType("http://203.0.113.5/app/wx/again", this.params, "光伏汇 微信再次支付 - 获取 加签之后的订单信息", 2);
                }
                break;

            case 1:
                this.params.clear();
                this.params.put("uid", getSecretKey());
                this.params.put("addrid", this.order.getShouHuoDiZhi().getId());
                this.params.put("arr1", encodeGoods(this.order.getList()));
                if ((!StringUtils.isEmpty(this.hongbaoId)) && (this.hongbaoCheck.isChecked())) {
                    this.params.put("hongbaoid", this.hongbaoId);
                    this.params.put("totalprice", String.valueOf(new BigDecimal(this.order.getTotalprice()).subtract(new BigDecimal(this.hongbaoMoney)).doubleValue()));
                } else {
                    this.params.put("totalprice", this.order.getTotalprice());
                }
                if (1 == payType) {
                    requestPostWithType("http://203.0.113.5/app/alipay", this.params, "支付宝 光伏汇- 获取 加签之后的订单信息", 1);
                } else if (2 == payType) {
                    this.params.put("type", "anzhuo");
                    requestPostWithType("http://203.0.113.5/app/wx", this.params, "微信支付 光伏汇- 获取 加签之后的订单信息", 2);
                }
                break;

            case 2:
                this.params.clear();
                this.params.put("uid", getSecretKey());
                this.params.put("month", this.order.getMonth());
                if ((!StringUtils.isEmpty(this.hongbaoId)) && (this.hongbaoCheck.isChecked())) {
                    this.params.put("hongbaoid", this.hongbaoId);
                    this.params.put("totalprice", String.valueOf(new BigDecimal(this.order.getTotalprice()).subtract(new BigDecimal(this.hongbaoMoney)).doubleValue()));
                } else {
                    this.params.put("totalprice", this.order.getTotalprice());
                }
                if (1 == payType) {
                    // This branch and case 3 send payment "3" with Alipay and "4" with WeChat;
                    // cases 0 and 1 send no payment field.
                    this.params.put("payment", "3");
                    requestPostWithType("http://203.0.113.5/app/vippay12_30", this.params, "支付宝 开通VIP - 获取 加签之后的订单信息", 1);
                } else if (2 == payType) {
                    this.params.put("payment", "4");
                    this.params.put("type", "anzhuo");
                    requestPostWithType("http://203.0.113.5/app/vippay12_30/index", this.params, "微信支付 开通VIP - 获取 加签之后的订单信息", 2);
                }
                break;

            case 3:
                this.params.clear();
                this.params.put("uid", getSecretKey());
                this.params.put("power", this.order.getTotalprice());
                this.params.put("name", this.order.getName());
                this.params.put("mobile", this.order.getMobile());
                this.params.put("email", this.order.getEmail());
                if ((!StringUtils.isEmpty(this.hongbaoId)) && (this.hongbaoCheck.isChecked())) {
                    this.params.put("hongbaoid", this.hongbaoId);
                    this.params.put("totalprice", String.valueOf(new BigDecimal(this.order.getTotalprice()).subtract(new BigDecimal(this.hongbaoMoney)).doubleValue()));
                } else {
                    this.params.put("totalprice", this.order.getTotalprice());
                }

                if (1 == payType) {
                    this.params.put("payment", "3");
                    // Both channels post to the same address here and differ only in payment, type
                    // and the response tag.
                    requestPostWithType("http://203.0.113.5//app/buypower/index", this.params, "支付宝 购买电站报告 - 获取 加签之后的订单信息", 1);
                } else if (2 == payType) {
                    this.params.put("payment", "4");
                    this.params.put("type", "anzhuo");
                    requestPostWithType("http://203.0.113.5//app/buypower/index", this.params, "微信支付 购买电站报告 - 获取 加签之后的订单信息", 2);
                }
                break;
        }
    }


    /**
     * 通过微信发起支付
     *
     * @param order 加签之后的微信订单信息
     */
    private void startWxPay(WXPayOrder order) {
        // Every PayReq field except packageValue comes from the server-signed order, and the app
        // id is registered with the API before sendReq; this method does not receive the payment
        // outcome.
        IWXAPI api = WXAPIFactory.createWXAPI(this, order.getAppid());

        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        // Fixed value that the WeChat SDK expects for app payments; it is not part of the server
        // reply.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.getNoncestr();
        request.timeStamp = order.getTimestamp();
        request.sign = order.getSign();

        api.registerApp(order.getAppid());
        api.sendReq(request);
    }

    @Override
    protected void showError(String msg, int type) {
        // Shows the server message as a toast, whatever the request type.
        showToast(msg);
    }

    @Override
    protected void onSuccess2(String result, String msg, int type) {
        switch (type) {
            case 1: {
                // In this case the local order shadows the DingDan field and params shadows the
                // inherited map; case 3 below reads the field.
                ALiPayOrder order = JsonParser.getInstance().parse(result, ALiPayOrder.class);

                Map<String, String> params = new HashMap<>();
                params.put("app_id", order.getApp_id());
                params.put("method", order.getMethod());
                params.put("charset", order.getCharset());
                params.put("sign_type", order.getSign_type());
                params.put("timestamp", order.getTimestamp());
                params.put("version", order.getVersion());
                params.put("notify_url", order.getNotify_url());
                params.put("biz_content", order.getBiz_content());

                // Joins the eight server fields into the order string with
                // PayUtils.buildOrderParam, then appends the signature taken from the reply, which
                // is not computed on the device.
                String orderString = PayUtils.buildOrderParam(params);
                String orderInfo = orderString + "&sign=" + order.getSign();
                startAliPay(orderInfo);
            }
            break;
            case 2: {
                WXPayOrder order = JsonParser.getInstance().parse(result, WXPayOrder.class);
                startWxPay(order);
            }
            break;
            case 3: {
                try {
                    // Expects the hongbao under "list" with id and acount; if parsing fails, a
                    // toast appears and the earlier values remain.
                    JSONObject object = new JSONObject(result).getJSONObject("list");
                    hongbaoId = object.getString("id");
                    hongbaoMoney = object.getString("acount");
                    // Offers only a hongbao no larger than the total, so the discounted total
                    // cannot go negative. For example, 20 against a total of 15 sets hongbaoId but
                    // never shows the check, so it stays unchecked.
                    if (Double.valueOf(hongbaoMoney) <= Double.valueOf(order.getTotalprice())) {
                        noHongbaoText.setVisibility(View.GONE);
                        hongbaoCheck.setText(hongbaoMoney + "元红包");
                        hongbaoCheck.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    showToast("数据解析失败！");
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 is the only message, and startAliPay posts it with the SDK's result map.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, sends an analytics event with category VIP and an action
                        // built from the user id and today's date through MyApp's tracker, before
                        // the toast.
                        Tracker tracker = ((MyApp) getApplication()).getTracker();
                        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                        builder.setCategory("VIP");
                        builder.setAction(UserPrefs.getUserId() + " buy vip from Ali at " + DateUtil.today());
                        tracker.send(builder.build());
                        showToast("支付成功");
                    } else {
                        showToast("支付失败");
                    }
                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 通过支付宝发起支付
     *
     * @param orderString 经过签名后的支付信息
     */

    public void startAliPay(final String orderString) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and returns its
        // result map through handler instead of touching the UI here.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                /*
                 *use Alipay SDK Code
                 */
                PayTask alipay = new PayTask(FuKuanXiangQingAc1.this);
                Map<String, String> result = alipay.payV2(orderString, true);

                // what must stay 1 to match the handler's only case.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_fkxq:
                finish();
                break;
            case R.id.ctv_hongbao:
                // Toggled by hand; the state matters only at the next channel tap, when
                // requestPayment reads isChecked.
                hongbaoCheck.toggle();
                break;
            case R.id.ll_zhifubao:
                // Each tap sends a fresh signed-order request, so repeated taps send repeated
                // requests.
                selectedPayType = 1;
                requestPayment(selectedPayType);
                break;
            case R.id.ll_weixin:
                selectedPayType = 2;
                requestPayment(selectedPayType);
                break;
        }
    }


}
