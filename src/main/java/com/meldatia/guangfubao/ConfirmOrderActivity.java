/*
 * Screen that confirms one of four kinds of order and collects payment through Alipay or WeChat
 * Pay. The launching intent supplies an integer type, an order id and a status. The type picks the
 * detail layout, the labels, the rule for the amount due and the server endpoint. After the views
 * are bound, an order-detail request fills a shared SubscriptionEntity, and the response handler
 * copies it onto the screen. Pressing commit validates the amount and shows a PaymentFragment,
 * whose Alipay or WeChat callback submits the order for a signature; the signed response then
 * starts the matching payment SDK.
 */
package com.meldatia.guangfubao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.RefreshListener;
import app.callback.StateListener;
import app.user.PreferenceStore;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import app.common.util.JsonParser;
import app.vendor.pay.alipay.support.util.PayResult;
import app.vendor.pay.alipay.support.util.PayUtils;

import com.alipay.sdk.app.PayTask;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.ALiPayOrder;
import com.meldatia.entity.SubscriptionEntity;
import com.meldatia.entity.WXPayOrder;
import com.meldatia.fragment.PaymentFragment;
import com.meldatia.service.PayReceiver;
import com.meldatia.tool.InputFilters;
import com.meldatia.tool.MyApp;
import com.meldatia.tool.SpanUtil;
import com.meldatia.tool.TextFormatUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements StateListener,RefreshListener {
    /**
     * Screen-level views bound in initViews; saleView shows the amount actually paid and is
     * rewritten by fillOrderInfo and, for type 1, by the capacity watcher.
     */
    private TextView tipView, commitView, saleView, linkNameView, linkTelView, linkAddressView;
    private FrameLayout orderContainer;

    /**
     * Order kind read from the intent: 0, 1, 2 or 3. Any other value leaves the detail area empty,
     * the commit label null and the payable amount 0, so payment can never start.
     */
    private int orderType;
    /**
     * orderStatus is sent to the server under the key orderType, except for type 3 orders.
     */
    private String orderId = "", orderStatus = "";
    private PaymentFragment paymentFragment;
    /**
     * Null until the detail response (task 278) is parsed; getPayAmount and calcAmount return 0
     * while it is null, which blocks payment.
     */
    private SubscriptionEntity subscription;
    /**
     * Created and registered at most once, on the first WeChat payment, and unregistered in
     * onDestroy.
     */
    private PayReceiver payReceiver;

    private OrderViews orderViews;
    /**
     * Holds the views of whichever detail layout was inflated; fields belonging to other order
     * types stay null, so every access sits inside the matching orderType branch.
     */
    private class OrderViews {
        TextView title, singlePrice, earnestNum, secondName, unitPrice, preSale, earnest, threeName, threePrice, fourName, fourPrice;
        EditText installNum;
        ImageView stationImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_confirm_station_order);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a WeChat payment creates the receiver, so it is still null after an Alipay payment
        // or none at all.
        if (payReceiver != null) {
            payReceiver.unregister(this);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only message startAliPay sends; obj carries the map returned by
            // PayTask.payV2.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.parseResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {//支付成功返回9000
                    MyApp application = (MyApp) getApplication();
                    application.getTracker();
                    showToast("支付成功");
                    // Only deposit orders (type 0) go on to the reservation list after paying;
                    // other types just close.
                    if (orderType == 0) {
                        openActivity(MyReservationAc.class);
                    }
                    finish();
                } else {
                    showToast("支付取消");
                }
            }
        }
    };

    /**
     * Inflates the detail layout for the current orderType into orderContainer and binds its views
     * into a fresh OrderViews; must run before fillOrderInfo, which writes to these views.
     */
    private void inflateOrderLayout() {
        View orderLayout = null;
        orderViews = new OrderViews();

        if (orderType == 0) {
            // attachToRoot is false so the view can be added explicitly after the container is
            // cleared below.
            orderLayout = LayoutInflater.from(this).inflate(R.layout.confirm_station_info_order, orderContainer, false);
            orderViews.title = (TextView) orderLayout.findViewById(R.id.tv_order_name);
            orderViews.stationImage = (ImageView) orderLayout.findViewById(R.id.iv_station);
            orderViews.singlePrice = (TextView) orderLayout.findViewById(R.id.tv_order_single_sale);
            orderViews.earnestNum = (TextView) orderLayout.findViewById(R.id.tv_earnest_num);
        } else if (orderType == 1) {
            orderLayout = LayoutInflater.from(this).inflate(R.layout.confirm_station_info_order_second, orderContainer, false);
            orderViews.stationImage = (ImageView) orderLayout.findViewById(R.id.iv_station);
            orderViews.secondName = (TextView) orderLayout.findViewById(R.id.tv_order_second_name);
            orderViews.installNum = (EditText) orderLayout.findViewById(R.id.et_order_second_install_num);
            orderViews.unitPrice = (TextView) orderLayout.findViewById(R.id.tv_order_second_single);
            orderViews.preSale = (TextView) orderLayout.findViewById(R.id.tv_order_second_pre_sale);
            orderViews.earnest = (TextView) orderLayout.findViewById(R.id.tv_order_second_earnest);

            // 装机量限制，超过一定数量才进行计算
            orderViews.installNum.setFilters(new InputFilter[]{InputFilters.numericFilter()});
            // Recomputes the down payment on every edit. Example: with price 3.5 and input 4000,
            // calcAmount gives 4000 x 3.5 / 2 = 7000, which is formatted into both labels; input
            // 3999 or an empty box resets them to 0 and --.
            orderViews.installNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String number = orderViews.installNum.getText().toString();
                    // 4000 is the minimum capacity here; the same bound is checked again in
                    // showPaymentDialog before paying.
                    if (!TextUtils.isEmpty(number) && Double.valueOf(number).compareTo(new Double(4000)) >= 0) {
                        orderViews.preSale.setText("首付款：" + TextFormatUtil.formatDecimal(calcAmount(number)) + "元");
                        saleView.setText("实付：" + TextFormatUtil.formatDecimal(calcAmount(number)) + "元");
                    } else {
                        orderViews.preSale.setText("首付款：0元");
                        saleView.setText("实付：--元");
                    }
                }
            });
        } else if (orderType == 2) {
            orderLayout = LayoutInflater.from(this).inflate(R.layout.confirm_station_info_order_three, orderContainer, false);
            orderViews.stationImage = (ImageView) orderLayout.findViewById(R.id.iv_station);
            orderViews.threeName = (TextView) orderLayout.findViewById(R.id.tv_order_three_name);
            orderViews.threePrice = (TextView) orderLayout.findViewById(R.id.tv_order_three_price);
        } else if (orderType == 3) {
            orderLayout = LayoutInflater.from(this).inflate(R.layout.confirm_station_info_order_four, orderContainer, false);
            orderViews.stationImage = (ImageView) orderLayout.findViewById(R.id.iv_station);
            orderViews.fourName = (TextView) orderLayout.findViewById(R.id.tv_order_four_name);
            orderViews.fourPrice = (TextView) orderLayout.findViewById(R.id.tv_order_four_price);
        }

        // Unknown order types inflate nothing and leave the container untouched.
        if (orderLayout != null) {
            orderContainer.removeAllViews();
            orderContainer.addView(orderLayout);
        }
    }

    /**
     * Requests the order detail; the response arrives in onSuccess2 under task id 278, which
     * parses it into subscription and fills the screen.
     */
    private void loadOrderDetail() {
        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        params.put("orderId", orderId);
        // Type 3 orders are looked up without the status parameter.
        if (orderType != 3) {
            params.put("orderType", orderStatus);
        }
        requestPostWithType("http://203.0.113.10/app/yuyuepower/getOrderDetail/", params, "获取确认订单数据", 278);
    }

    /**
     * 提交订单，获取支付签名
     */
    private void submitOrder(boolean isAliPay) {
        // Computed before any request, so an order whose detail has not loaded (amount 0) never
        // reaches the server.
        double amount = getPayAmount();

        if (amount <= 0) {
            showToast("订单生成失败");
            return;
        }

        params.clear();
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        // Payment channel code: 3 for Alipay, 4 for WeChat Pay.
        params.put("payment", isAliPay ? "3" : "4");
        params.put("orderId", orderId);
        if (orderType == 1) {
            // 要传输入的装机量
            params.put("capacity", orderViews.installNum.getText().toString());
        }
        // Type 3 goes to a separate endpoint that receives only uid, payment, orderId and, for
        // WeChat, type.
        if (orderType != 3) {
            params.put("totalprice", String.valueOf(amount));
            params.put("price", subscription.getPrice() + "");
            params.put("orderType", orderStatus);
        }
        if (!isAliPay) {
            params.put("type", "anzhuo"); // 微信支付才有
        }

        // 并网服务费接口不同
        String uriString = orderType != 3 ? "http://203.0.113.10/app/yupay/" : "http://203.0.113.10/app/yupay/bwf/";
        // The task id tells onSuccess2 which SDK to launch: 279 parses an Alipay order, 280 a
        // WeChat one.
        requestPostWithType(uriString, params, "获取确认订单签名", isAliPay ? 279 : 280);
    }

    /**
     * 根据单据类型取需要支付的费用
     * @return 费用
     */
    private double getPayAmount() {
        // Chooses the amount per order type: the stored deposit for 0, half of price times typed
        // capacity for 1, half of price times the server capacity for 2, and the getBwMoney string
        // parsed to a number for 3.
        double payment;
        if (subscription == null) {
            payment = 0;
        } else if (orderType == 0) {
            payment = subscription.getMoney();
        } else if (orderType == 1) {
            payment = calcAmount(orderViews.installNum.getText().toString());
        } else if (orderType == 2) {
            payment = calcAmount(subscription.getCapacity());
        } else if (orderType == 3) {
            payment = TextFormatUtil.parseDouble(subscription.getBwMoney());
        } else {
            payment = 0;
        }

        return payment;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The extras keys match those written by start2; type defaults to 0 when absent.
        orderType = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("id");
        orderStatus = getIntent().getStringExtra("status");

        // Without an order id no views are bound and no request is sent, leaving a bare layout.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        tipView = (TextView) findViewById(R.id.tv_tip);
        commitView = (TextView) findViewById(R.id.tv_commit);
        saleView = (TextView) findViewById(R.id.tv_sale);
        orderContainer = (FrameLayout)findViewById(R.id.fl_order);
        linkNameView = (TextView) findViewById(R.id.tv_link_name);
        linkTelView = (TextView) findViewById(R.id.tv_link_tel);
        linkAddressView = (TextView) findViewById(R.id.tv_link_address);

        // The activity itself handles the click and routes it to showPaymentDialog via onClick.
        commitView.setOnClickListener(this);
        Button backBtn = (Button) findViewById(R.id.btn_rollback);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the hardware back key handling in onKeyDown.
                if (orderType == 0) {
                    showToast("订单已取消!");
                }
                finish();
            }
        });

        // left is the commit button label; type 2 keeps the default full-payment text, the other
        // known types replace it, and an unknown type clears it.
        String tipText = null, left = "支付全款";
        if (orderType == 0) {
            tipText = getResources().getString(R.string.confirm_order_first);
            setActionBarTitleText(this, "确认订单");
            left = "去付定金";
        } else if (orderType == 1) {
            tipText = getResources().getString(R.string.confirm_order_second);
            setActionBarTitleText(this, "支付首付款");
            left = "支付首付款";
        } else if (orderType == 2) {
            tipText = getResources().getString(R.string.confirm_order_three);
            setActionBarTitleText(this, "支付全款");
        } else if (orderType == 3) {
            tipText = getResources().getString(R.string.confirm_order_three);
            setActionBarTitleText(this, "支付并网服务费");
            left = "去支付并网服务费";
        } else {
            left = null;
        }
        tipView.setText(tipText);
        commitView.setText(left);

        saleView.setText("实付：--元");
        // The layout is inflated before the detail request so its response has views to fill.
        inflateOrderLayout();
        loadOrderDetail();
    }

    /**
     * Dispatches server responses by the task id passed to requestPostWithType.
     */
    @Override
    protected void onSuccess2(String result, String msg, int taskId) {
        super.onSuccess2(result, msg, taskId);
        switch (taskId) {
            case 278:
                subscription = JsonParser.getInstance().fromJson(result, SubscriptionEntity.class);
                fillOrderInfo();
                break; // 预约详情
            case 279: {
                ALiPayOrder aLiPayOrder = JsonParser.getInstance().fromJson(result, ALiPayOrder.class);
                Map<String, String> params = new HashMap<>();
                params.put("app_id", aLiPayOrder.getApp_id());
                params.put("method", aLiPayOrder.getMethod());
                params.put("charset", aLiPayOrder.getCharset());
                params.put("sign_type", aLiPayOrder.getSign_type());
                params.put("timestamp", aLiPayOrder.getTimestamp());
                params.put("version", aLiPayOrder.getVersion());
                params.put("notify_url", aLiPayOrder.getNotify_url());
                params.put("biz_content", aLiPayOrder.getBiz_content());
                // Rebuilds the Alipay order string from the server's fields and appends the sign
                // returned by the server.
                final String orderInfo = PayUtils.buildOrderParam(params) + "&sign=" + aLiPayOrder.getSign();
                startAliPay(orderInfo);
                break;  // 支付宝
            }
            case 280: {
                WXPayOrder wxPayOrder = JsonParser.getInstance().fromJson(result, WXPayOrder.class);
                startWeChatPay(wxPayOrder);
                break;  // 微信
            }
        }
    }

    /**
     * Hands a server-signed prepay order to the WeChat app; the appId from the response is used
     * both to create the API instance and to register it.
     */
    private void startWeChatPay(WXPayOrder wxPayOrder) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxPayOrder.getAppid()); // 微信appId
        PayReq req = new PayReq();
        req.appId = wxPayOrder.getAppid(); // 微信appId
        req.partnerId = wxPayOrder.getPartnerid(); // 商户号
        req.prepayId = wxPayOrder.getPrepayid(); // 预付款ID
        // Fixed package value that WeChat Pay expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayOrder.getNoncestr(); // 随机字符串
        req.timeStamp = wxPayOrder.getTimestamp(); // 时间戳
        req.sign = wxPayOrder.getSign(); // 签名
        api.registerApp(wxPayOrder.getAppid()); // 微信appId
        api.sendReq(req);
    }

    /**
     * Validates and shows the payment chooser. The fragment is created once and afterwards only
     * has its amount text updated; showing is skipped while its dialog is visible so the same
     * fragment is not added twice.
     */
    private void showPaymentDialog() {
        if (orderType == 1) {
            // Type 1 needs a typed capacity of at least 4000 before any amount is computed.
            if (TextUtils.isEmpty(orderViews.installNum.getText().toString()) || Double.valueOf(orderViews.installNum.getText().toString()).compareTo(new Double(4000)) < 0) {
                showToast("装机量不得小于4000瓦");
                return;
            }
        }

        double amount = getPayAmount();

        if (amount <= 0) {
            showToast("当前支付费用不付合要求！");
            return;
        }

        if (paymentFragment == null) {
            paymentFragment = PaymentFragment.newInstance(TextFormatUtil.formatDecimal(amount));
        } else {
            paymentFragment.updateFactText(TextFormatUtil.formatDecimal(amount));
        }

        if (paymentFragment.getDialog() != null && paymentFragment.getDialog().isShowing()) {
            return;
        }

        paymentFragment.show(getSupportFragmentManager(), "电站支付");
    }

    /**
     * 填充订单数据到界面
     */
    private void fillOrderInfo() {
        // Writes the parsed subscription into the contact fields, tip and per-type views; type 1
        // leaves saleView to the capacity watcher because its amount depends on user input.
        final String text = "实付：";

        linkNameView.setText(subscription.getName());
        linkTelView.setText(subscription.getMobile());
        linkAddressView.setText(subscription.getAddress());
        tipView.setText("交易说明：" + '\n' + subscription.getContent());

        // The station image always shows the bundled default drawable, which is also the
        // placeholder and error image.
        DrawableTypeRequest request = Glide.with(this).load(R.drawable.order_default_bg);
        request.centerCrop();
        request.error(R.drawable.order_default_bg);
        request.placeholder(R.drawable.order_default_bg);
        request.into(orderViews.stationImage);

        if (orderType == 0) {
            orderViews.title.setText(subscription.getTitle());
            orderViews.singlePrice.setText(subscription.getPrice() + "元/瓦");
            orderViews.earnestNum.setText("￥ " + subscription.getMoney() + "元");
            saleView.setText(text + subscription.getMoney() + "元");
        } else if (orderType == 1) {
            orderViews.secondName.setText(subscription.getTitle());
            orderViews.unitPrice.setText("单价：" + subscription.getPrice() + "元/瓦");
            orderViews.preSale.setText("首付款：0元");
            orderViews.earnest.setText("已支付定金" + subscription.getMoney() + "元");
        } else if (orderType == 2) {
            orderViews.threeName.setText(subscription.getTitle());
            orderViews.threePrice.setText(buildPriceText());
            saleView.setText(text + TextFormatUtil.formatDecimal(calcAmount(subscription.getCapacity())) + "元");
        } else if (orderType == 3) {
            orderViews.fourName.setText(subscription.getTitle());
            orderViews.fourPrice.setText("￥\u3000" + subscription.getBwMoney() + "元 ");
            saleView.setText(text + subscription.getBwMoney() + "元");
        }
    }


    /**
     * Launches this screen; type, id and status become the extras read in initViews.
     */
    public static void start2(Context context, int type, String id, String status) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Shows the type 2 formula, for example 50% x 3.5元/瓦 x 5000瓦, with the price in red;
     * calcAmount applies the same formula.
     */
    public SpannableStringBuilder buildPriceText() {
        SpanUtil.SpanBuilder spanBuilder = SpanUtil.createSpanBuilder();
        spanBuilder.appendColor("50% x ", getResources().getColor(R.color.text_000000));
        spanBuilder.appendColor(subscription.getPrice() + "元/瓦", getResources().getColor(R.color.text_FF0000));
        spanBuilder.appendColor(" x " + subscription.getCapacity() + "瓦", getResources().getColor(R.color.text_000000));
        return spanBuilder.build();
    }

    /**
     * 装机量 x 单价 x 50%，保留两位小数（舍去）
     */
    public double calcAmount(String capacity) {
        // Returns 0 for an empty capacity, missing detail or zero price. Otherwise capacity times
        // price is halved and cut, not rounded, to two decimals: capacity 4001 with price 0.333
        // gives 1332.333, halved 666.1665, truncated 666.16. Halving always terminates, so the
        // unscaled divide cannot fail on a repeating result.
        if (TextUtils.isEmpty(capacity) || subscription == null || subscription.getPrice() == 0) {
            return 0;
        }
        // valueOf goes through the double's decimal string, so a price like 0.333 stays exactly
        // 0.333 instead of its binary expansion.
        BigDecimal priceDecimal = BigDecimal.valueOf(subscription.getPrice());
        BigDecimal capacityDecimal = new BigDecimal(capacity);

        return capacityDecimal.multiply(priceDecimal).divide(new BigDecimal(2)).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * 微信支付
     */
    @Override
    public void onWeChatPay() {
        // Requests the WeChat signature and closes the chooser; the receiver is registered only on
        // the first call, so repeated WeChat attempts do not register it again.
        submitOrder(false);
        paymentFragment.dismiss();

        if (payReceiver == null) {
            payReceiver = new PayReceiver(this);
            payReceiver.register(this);
        }
    }

    /**
     * 支付宝支付业务
     */
    public void startAliPay(final String payInfo) {
        // payV2 blocks while the Alipay flow runs, so it is called on a new thread and its result
        // map is posted to payHandler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same exit as a successful Alipay payment: deposit orders open the reservation list, then the
     * screen closes.
     */
    @Override
    public void onRefresh() {
        if (orderType == 0) {
            openActivity(MyReservationAc.class);
        }
        finish();
    }

    /**
     * 支付宝支付
     */
    @Override
    public void onAliPay() {
        // Requests the Alipay signature and closes the chooser; the SDK starts when task 279
        // returns.
        submitOrder(true);
        paymentFragment.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_commit) {
            // 弹出支付框
            showPaymentDialog();
        }
    }

    /**
     * Warns of cancellation only for deposit orders; the key event is still passed on, so back
     * closes the screen as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // 对返回键做监听
        if(keyCode == KeyEvent.KEYCODE_BACK && orderType == 0){
            showToast("订单已取消!");
        }

        return super.onKeyDown(keyCode,event);
    }
}
