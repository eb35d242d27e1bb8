/*
 * Shows one order's details. On creation it binds the views and fills each row with placeholder
 * text. It then posts the order id and the stored user id to the order-detail endpoint with
 * request code 530. When the base class reports success for that code, the JSON result is parsed
 * into the order field, and bindOrderData overwrites the placeholders and loads the product image
 * with Glide. The six build*Text helpers each build a two-part coloured line, a label followed by
 * the value in a second colour, and serve both the placeholders and the loaded values.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import app.common.util.JsonParser;

import app.user.PreferenceStore;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.OrderEntity;
import com.meldatia.tool.SpanUtil;

public class OrderDetailsAc extends BaseActivity {

	private TextView orderStatus, orderNumber, orderTime, goodsPrice,
			goodsFavour, resultPrice, goodsAddress, goodsMaster, goodsDeliver,
			bottomTotalPrice, bottomDeliverPrice, bottomScorePrice,
			goodTitle, goodPrice, goodNum, goodsNumDes;
	private ImageView goodImage;
	private String orderId;
	private OrderEntity order;

	/**
	 * TextUtils.isEmpty is true for both null and "", so either shows "--" after the label instead
	 * of leaving the value part blank.
	 */
	private SpannableStringBuilder buildStatusText(String status) {
		SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
		builder.appendColor("订单状态：", getResources().getColor(R.color.text_6C6C6C));
		builder.appendColor(TextUtils.isEmpty(status) ? "--" : status, getResources().getColor(R.color.text_FB6A3E));
		return builder.build();
	}

	private SpannableStringBuilder buildOrderNumberText(String number) {
		SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
		builder.appendColor("订单编号：", getResources().getColor(R.color.text_6C6C6C));
		builder.appendColor(TextUtils.isEmpty(number) ? "--" : number, getResources().getColor(R.color.text_000000));
		return builder.build();
	}

	private SpannableStringBuilder buildOrderTimeText(String time) {
		SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
		builder.appendColor("下单时间：", getResources().getColor(R.color.text_6C6C6C));
		builder.appendColor(TextUtils.isEmpty(time) ? "--" : time, getResources().getColor(R.color.text_000000));
		return builder.build();
	}

	/**
	 * The price and favour rows fall back to "￥--" rather than "--", so the currency sign stays
	 * visible when the value is missing.
	 */
	private SpannableStringBuilder buildGoodsPriceText(String price) {
		SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
		builder.appendColor("商品价格：", getResources().getColor(R.color.text_6C6C6C));
		builder.appendColor(TextUtils.isEmpty(price) ? "￥--" : price, getResources().getColor(R.color.text_F25222));
		return builder.build();
	}

	private SpannableStringBuilder buildFavourText(String favour) {
		SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
		builder.appendColor("订单优惠：", getResources().getColor(R.color.text_6C6C6C));
		builder.appendColor(TextUtils.isEmpty(favour) ? "￥--" : favour, getResources().getColor(R.color.text_F25222));
		return builder.build();
	}

	/**
	 * Unlike the other rows, the label here is black and ends with a full-width space, which sets
	 * it apart as the paid-amount line.
	 */
	private SpannableStringBuilder buildPayAmountText(String amount) {
		SpanUtil.SpanBuilder builder = SpanUtil.createSpanBuilder();
		builder.appendColor("实付金额：　", getResources().getColor(R.color.text_000000));
		builder.appendColor(TextUtils.isEmpty(amount) ? "--" : amount, getResources().getColor(R.color.text_FB6A3E));
		return builder.build();
	}

    /**
     * With no order id, no request is sent and the placeholders from initViews stay on screen.
     * params is a map owned by the base class, and it is cleared first so keys from an earlier
     * request are not posted again. Code 530 is what onSuccess2 matches to route the reply to
     * bindOrderData.
     */
    private void loadOrderDetail() {
        if (TextUtils.isEmpty(orderId)) return;
        params.clear();
        params.put("id", orderId);
        params.put("uid", PreferenceStore.UserPrefs.getUserId());
        requestPostWithType("http://203.0.113.1/app/healthShop/orderdetail/", params, "获取默认收货地址", 530);
    }

	private void initViews() {
		setActionBarTitleText(this, "订单详情");
		bindBackButton(this);

		// getExtras() returns null when the intent carries no extras, so this screen has to be
		// started with an "id" extra.
		orderId = getIntent().getExtras().getString("id");
		orderStatus = (TextView) findViewById(R.id.tv_order_status);
		orderNumber = (TextView) findViewById(R.id.tv_order_number);
		orderTime = (TextView) findViewById(R.id.tv_order_time);
		goodsPrice = (TextView) findViewById(R.id.tv_goods_price);
		goodsFavour = (TextView) findViewById(R.id.tv_goods_favour);
		resultPrice = (TextView) findViewById(R.id.tv_result_price);
		goodsAddress = (TextView) findViewById(R.id.tv_goods_address);
		goodsMaster = (TextView) findViewById(R.id.tv_goods_master);
		goodsDeliver = (TextView) findViewById(R.id.tv_goods_deliver);
		bottomTotalPrice = (TextView) findViewById(R.id.tv_bottom_total_price);
		bottomDeliverPrice = (TextView) findViewById(R.id.tv_bottom_deliver_price);
		bottomScorePrice = (TextView) findViewById(R.id.tv_bottom_score_price);
		goodImage = (ImageView) findViewById(R.id.iv_good);
		goodTitle = (TextView) findViewById(R.id.tv_good_title);
		goodPrice = (TextView) findViewById(R.id.tv_good_price);
		goodNum = (TextView) findViewById(R.id.tv_good_num);
		goodsNumDes = (TextView) findViewById(R.id.tv_goods_num_des);

		// The placeholder arguments are non-empty, so the helpers' "--" fallbacks do not apply
		// here; these texts stay until the request succeeds.
		orderStatus.setText(buildStatusText("暂无商品状态"));
		orderNumber.setText(buildOrderNumberText("暂无商品编号"));
		orderTime.setText(buildOrderTimeText("暂无下单时间"));
		goodsPrice.setText(buildGoodsPriceText("暂无商品价格"));
		goodsFavour.setText(buildFavourText("暂无优惠信息"));
		resultPrice.setText(buildPayAmountText("————"));
        loadOrderDetail();
	}

    /**
     * This relies on onSuccess2 having set order to a non-null value. Some values are fixed rather
     * than read: the status always reads as completed, the count says one item and the quantity is
     * X1. The points value from getNeedIntegral fills the favour row, the bottom points total, the
     * paid amount and the item price.
     */
    private void bindOrderData() {
        goodsNumDes.setText("共计1件商品");
        orderStatus.setText(buildStatusText("交易完成"));
        orderNumber.setText(buildOrderNumberText(order.getOrderNo()));
        orderTime.setText(buildOrderTimeText(order.getCtime()));
        // Appending the unit means the argument is never empty, so the helper's fallback cannot
        // apply to this row.
        goodsPrice.setText(buildGoodsPriceText(order.getOriginalPrice() + "元"));
        goodsFavour.setText(buildFavourText(order.getNeedIntegral() + "积分"));
        goodsAddress.setText(order.getAddress());
        goodsMaster.setText(order.getReceiveuser() + "　　" + order.getMobile());
        String text = "暂无物流信息";
        // The courier line is built only when both the company name and the tracking number are
        // non-empty; otherwise the no-logistics text is shown.
        if (!TextUtils.isEmpty(order.getExpressname()) && !TextUtils.isEmpty(order.getExpress())) {
            text = order.getExpressname() + "　　" + order.getExpress();
        }
        goodsDeliver.setText(text);
        bottomTotalPrice.setText(order.getCurrentPrice() + "元");
        bottomDeliverPrice.setText(order.getFreight() + "元");
        bottomScorePrice.setText(order.getNeedIntegral() + "积分");
        resultPrice.setText(buildPayAmountText(order.getNeedIntegral() + "积分"));
        goodTitle.setText(order.getTitle());
        goodPrice.setText(order.getNeedIntegral() + "积分");
        goodNum.setText("X1");
        // The order's image path is appended to the upload base. Glide shows the loading drawable
        // while fetching and the error drawable if the load fails.
        DrawableTypeRequest request = Glide.with(this).load("http://203.0.113.1/upload/" + order.getImgs());
        request.error(R.drawable.image_error);
        request.placeholder(R.drawable.image_loading);
        request.into(goodImage);
    }

    /**
     * Base handling runs first, and only code 530 is acted on. A null parse result returns early,
     * leaving the placeholders in place.
     */
    @Override
    protected void onSuccess2(String result, String msg, int requestCode) {
        super.onSuccess2(result, msg, requestCode);
        if (requestCode == 530) {
            order = JsonParser.getInstance().fromJson(result, OrderEntity.class);
            if (order == null) return;
            bindOrderData();
        }
    }

	/**
	 * setContentView must come before initViews, because findViewById looks only in the inflated
	 * layout and would return null before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_details);
		initViews();
	}

}
