/*
 * Shows a crowdfunding deal for the YuYue item passed in the "bean" extra and lets the user either
 * book it or pay for it. onCreate reads that item and calls initViews, which wires the views and
 * sends the deal-info request. Each request carries a type number that onSuccess2 switches on: 1
 * is deal info, 2 the order, 3 the booking and 4 the agreement URL. All requests share the
 * inherited params map, which is cleared before each fill. dealUser, set by the type 1 reply,
 * feeds the later requests, and the payment path also reads the StoragePaths red envelope fields
 * that initViews resets.
 */
package com.meldatia.guangfubao;

import java.math.BigDecimal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.alertdialog.InvestmentSuccessAdg;
import com.meldatia.base.BaseActivity;
import com.meldatia.dialog.PasswordDialog;
import com.meldatia.entity.DealUser;
import com.meldatia.entity.YuYue;
import com.meldatia.tool.Md5Util;
import com.meldatia.tool.StoragePaths;

@Deprecated
public class MyCongregationRaised1Ac extends BaseActivity {

	private TextView tvInvestorName; // 投资人姓名
	private TextView tvPhoneNumber; // 手机号
	private TextView tvProjectName; // 项目名称
	private TextView tvReturnRate; // 回报率
	private TextView tvHoldingPeriod; // 持股期
	private TextView tvStartingAmount; // 起投金额
	private TextView tvInvestmentAmount; // 投资金额
	private TextView etCount; // 数量、份额
	private FrameLayout flReduction; // 减号
	private FrameLayout flPlus; // 加号
	private TextView tvPrice; // 单价
	private TextView tvAmountOfMoney; // 投资总金额
	private CheckBox cbAgree; // 同意协议
	private TextView tvInvestmentAgreement; // 投资协议
	private TextView btnImmediatePayment; // 立即支付
	/**
	 * Replaced in onCreate by the "bean" extra before initViews reads its id and status.
	 */
	private YuYue yuYue = new YuYue();

	/**
	 * Share count, read back from etCount on each plus or minus click.
	 */
	private int count;// 点击加减号后管理的数字

	/**
	 * Null until the type 1 reply is parsed; the pay button and the agreement link do nothing
	 * while it is null.
	 */
	private DealUser dealUser;

	/**
	 * Fetches deal details for the item id. The reply comes back to onSuccess2 as type 1 and fills
	 * dealUser.
	 */
	private void loadDealInfo() {
		params.clear();
		params.put("uid", getSecretKey());
		params.put("token", getTokenKey());
		params.put("id", yuYue.getId());
		requestPostWithType("http://203.0.113.10/app/deal/manyinfo", params, "众筹的信息", 1);

	}

	private RelativeLayout redPacketLayout;

	private void initViews() {
		setActionBarTitle(this, R.string.title_activity_my_congregation_raised);
		bindBackButton(this);
		// Clears any red envelope chosen earlier, so an empty redEnvelopeMoney makes the order
		// send the full amount.
		StoragePaths.redEnvelopeId = "";
		StoragePaths.redEnvelopeMoney = "";
		tvInvestorName = (TextView) findViewById(R.id.tv_investor_name);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		tvProjectName = (TextView) findViewById(R.id.tv_project_name);
		tvReturnRate = (TextView) findViewById(R.id.tv_return_rate);
		tvHoldingPeriod = (TextView) findViewById(R.id.tv_holding_period);
		TextView tvLockTime = (TextView) findViewById(R.id.tv_lock_time);
		tvStartingAmount = (TextView) findViewById(R.id.tv_starting_investment_amount);
		tvInvestmentAmount = (TextView) findViewById(R.id.tv_amount_of_investment);
		etCount = (TextView) findViewById(R.id.et_count);
		flReduction = (FrameLayout) findViewById(R.id.fl_reduction);
		flPlus = (FrameLayout) findViewById(R.id.fl_plus);
		// Plus and minus are hidden on this screen, so the share count stays at the amount the
		// type 1 reply writes into etCount.
		flReduction.setVisibility(View.GONE);
		flPlus.setVisibility(View.GONE);
		FrameLayout flCount = (FrameLayout) findViewById(R.id.fl_count);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvAmountOfMoney = (TextView) findViewById(R.id.tv_amount_of_money);
		TextView tvRemarksInfo = (TextView) findViewById(R.id.tv_remarks_info);
		RelativeLayout rlPaymentmethod = (RelativeLayout) findViewById(R.id.rl_payment_method);
		LinearLayout moenyLayout = (LinearLayout) findViewById(R.id.rl_jisuanqian);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);
		redPacketLayout = (RelativeLayout) findViewById(R.id.rl_hongbao);
		tvInvestmentAgreement = (TextView) findViewById(R.id.tv_investment_agreement);
		tvInvestmentAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String input = etCount.getText().toString().trim();

				// The empty-count check comes before the null check, so the toast can show even
				// before deal info arrives.
				if ("".equals(input)) {
					showToast("投资金额不能为空");
					return;
				}
				if (dealUser == null) {
					return;
				}
				// The agreement amount is shares times unit price as a double. For example, 3 and
				// "1000" give 3000.0, which is sent as the string "3000.0".
				double je = Double.valueOf(input)
						* Double.valueOf(dealUser.getMinamount());
				params.clear();
				params.put("uid", getSecretKey());
				params.put("id", yuYue.getId());
				params.put("token", getTokenKey());

				params.put("amount", "" + je);
				// Reply type 4 carries the agreement url, which onSuccess2 opens.
				requestPostWithType("http://203.0.113.10/app/deal/stock", params, "投资协议", 4);

			}
		});
		btnImmediatePayment = (TextView) findViewById(R.id.btn_immediate_payment);

		// Opens the purse screen; the payment step later reads the red envelope choice from
		// StoragePaths.
		redPacketLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(MyCongregationRaised1Ac.this,
						ChanceMyPurseAc.class);
				startActivity(intent);

			}
		});
		// Status "2" turns the pay button into a booking button, and onClick checks the same
		// status to pick booking over the password dialog.
		if ("2".equals(yuYue.getStatus())) {
			btnImmediatePayment.setText("我要预约");
			btnImmediatePayment
					.setBackgroundResource(R.drawable.transaction_btn_selector1_shape);

		}
		btnImmediatePayment.setOnClickListener(this);
		flReduction.setOnClickListener(this);
		flPlus.setOnClickListener(this);

		loadDealInfo();
	}

	/**
	 * Builds a new dialog on each call; the order request is sent only from onConfirm.
	 */
	private void showPasswordDialog() {
		passwordDialog = new PasswordDialog(this, R.style.mystyle,
				R.layout.customdialog);
		passwordDialog.setCallback(passwordListener = new PasswordDialog.PasswordInputListener(
		) {
			@Override
			public void onConfirm(String password) {
				params.clear();
				params.put("uid", getSecretKey());
				// The order id here is the deal's pid from the type 1 reply, not the item id.
				params.put("id", dealUser.getPid());
				params.put("num", etCount.getText().toString().trim());
				params.put("token", getTokenKey());
				// Only the MD5 hash of the entered password goes into the request.
				params.put("pwd", Md5Util.md5(password));
				params.put("wore", StoragePaths.redEnvelopeId);
				// BigDecimal keeps the scale of both factors. For example, 3 shares at "1000"
				// become 3.0 times 1000.0, which gives 3000.00.
				BigDecimal je = BigDecimal.valueOf(Double.valueOf(etCount.getText().toString().trim()))
						.multiply(BigDecimal.valueOf(Double.valueOf(dealUser.getMinamount())));

				// An empty redEnvelopeMoney sends the full amount; otherwise it is subtracted. For
				// example, 3000.00 minus 50.0 gives 2950.00, and toPlainString sends it as
				// "2950.00".
				BigDecimal jees = "".equals(StoragePaths.redEnvelopeMoney) ? je : je
						.subtract(BigDecimal.valueOf(Double.valueOf(StoragePaths.redEnvelopeMoney)));
				params.put("sum", jees.toPlainString());
				requestPostWithType("http://203.0.113.10/app/raise1_17/createorder", params, "众筹支付",
						2);
			}
		});
		passwordDialog.show();
	}

	@Override
	protected void onSuccess2(String json, String msg, int type) {
		super.onSuccess2(json, msg, type);
		switch (type) {
		case 1:
			// Stores the parsed deal for later requests, then copies its fields into the labels.
			dealUser = JsonParser.getInstance().fromJson(json, DealUser.class);
			tvInvestorName.setText(dealUser.getName());
			tvPhoneNumber.setText(dealUser.getMobile());
			tvProjectName.setText(dealUser.getPname());
			tvReturnRate.setText(dealUser.getRate());
			tvHoldingPeriod.setText(dealUser.getHold());
			tvStartingAmount.setText(dealUser.getMinamount());
			tvInvestmentAmount.setText(dealUser.getMay());

			tvPrice.setText(dealUser.getMinamount() + "元");
			// Sets the share count from the deal's amount, which the agreement and payment
			// requests read back.
			etCount.setText(dealUser.getAmount());
			break; // 请求成功
		case 2:
			// Order placed; opens the success screen.
			openActivity(InvestmentSuccessAdg.class);

			break;
		// Booking reply: shows the server message and closes this screen.
		case 3:
			showToast(msg);
			finish();

			break;
		case 4:
			// Pulls the agreement url out of the reply and opens it in the detail screen with type
			// "3".
			String address = JsonParser.getInstance().getString(json, "url");
			Bundle bundle = new Bundle();

			bundle.putString("url", address);
			bundle.putString("type", "3");
			openActivityWithAnimation(MarketInformationDetailsAc.class, bundle);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		double allMoney = 0;
		switch (view.getId()) {
		case R.id.btn_immediate_payment:/* 立即支付 */
			// Nothing happens until deal info has loaded, and nothing happens while the agreement
			// box is unchecked.
			if (dealUser == null)
				break;
			if (cbAgree.isChecked()) {
				if ("2".equals(yuYue.getStatus())) {
					params.clear();
					params.put("uid", getSecretKey());
					params.put("id", yuYue.getId());
					params.put("num", etCount.getText().toString().trim());
					params.put("token", getTokenKey());
					params.put("name", dealUser.getName());
					// The booking total is computed as a double and sent in its default string
					// form, such as "3000.0".
					allMoney = Double.valueOf(etCount.getText().toString()
							.trim())
							* Double.valueOf(dealUser.getMinamount());
					params.put("sum", allMoney + "");
					requestPostWithType("http://203.0.113.10/app/raise1_17/appointment", params, "众筹支付",
							3);
				} else
					showPasswordDialog();
			}
			break;

		case R.id.fl_reduction:/* 减号 */
			count = Integer.valueOf(etCount.getText().toString());
			// Minus stops at 1. From 2 it goes to 1, and at a unit price of 1000 the total shows
			// "=1000.0".
			if (count == 1) {
				return;// 减到不能再减
			}
			--count;
			etCount.setText(count + "");
			allMoney = Double.valueOf(dealUser.getMinamount())
					* Double.valueOf(count);
			tvAmountOfMoney.setText("=" + allMoney);
			break;

		case R.id.fl_plus: /* 加号 */
			// Plus has no upper bound. From 2 it goes to 3, and at a unit price of 1000 the total
			// shows "=3000.0".
			count = Integer.valueOf(etCount.getText().toString());
			++count;
			etCount.setText(count + "");
			allMoney = Double.valueOf(dealUser.getMinamount())
					* Double.valueOf(count);
			tvAmountOfMoney.setText("=" + allMoney);
			break;

		}
	}

	private PasswordDialog passwordDialog;
	private PasswordDialog.PasswordInputListener passwordListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_congregation_raised);
		// The extra must be set before initViews, which reads its status and id.
		yuYue = (YuYue) getIntent().getSerializableExtra("bean");
		initViews();
	}

}
