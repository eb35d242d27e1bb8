/*
 * Order confirmation screen for a list of goods passed in from the cart. onCreate reads the goods
 * from the "qrddList" extra and stores them in the order. initView then computes the total, and
 * the default address is requested under code 1; that reply fills both the display and the order.
 * Choosing another address goes through a picker (request 11): onActivityResult puts the chosen
 * address on the order, and the next onResume fetches it again by id under code 2 so the display
 * is refreshed. Submitting checks for an address and goods, adds the remark and pay type, and
 * hands the whole order to the payment screen.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.StringUtils;
import app.common.util.JsonParser;
import app.adapter.CartAdapter;
import app.user.PreferenceStore;

import com.meldatia.alertdialog.ReminderDialogBox;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.DingDan;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.entity.ShouHuoDiZhi;
import com.meldatia.entity.ShouHuoDiZhiList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class QueRenDingDanAc extends BaseActivity implements CartAdapter.CartClickListener {
	private ArrayList<GuangFuHui> goods;
	private ListView listView;
	private CartAdapter adapter;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView sumView;
	private LinearLayout addressLayout;
	private RelativeLayout submitLayout;
	private EditText remarkInput;
	/**
	 * One order object is built up over the screen's life and carries the goods, address, total,
	 * remark and pay type to the next screen.
	 */
	private DingDan order = new DingDan();
	double totalPrice = 0;
	/**
	 * Starts at 1 so the onResume that directly follows onCreate skips the refetch. Only later
	 * resumes, such as the return from the address picker, see a value above 1.
	 */
	int visitCount = 1;

	/**
	 * 获取默认的收货地址
	 */
	private void requestDefaultAddress() {
		// Cleared so that parameters from a previous request are not sent again.
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		// Code 1 selects the default-address branch in onSuccess2.
		requestPostWithType(
				"http://203.0.113.10/app/shoppingaddr/shoppingaddrmoren",
				params,
				"获取默认收货地址",
				1);
	}

	/**
	 * 根据地址id获取地址
	 */
	private void requestAddressById(String addressId){
		params.clear();
		params.put("uid", PreferenceStore.UserPrefs.getUserId());
		params.put("id", addressId);
		// Code 2 selects the address-list branch in onSuccess2.
		requestPostWithType(
				"http://203.0.113.10/app/shoppingaddr/shoppinglist",
				params,
				"获取id为 : " + addressId + " 的单个收货地址",
				2);
	}


	/**
	 * Sums price times quantity over all goods, skipping empty prices and the "--" placeholder.
	 * Each price is first rounded to two decimals with HALF_UP, so price "3.145" with quantity 2
	 * gives 3.15 × 2 = 6.30. The product is then added as a double. A price that is not a number
	 * makes the BigDecimal constructor throw NumberFormatException.
	 */
	private double calculateTotal() {
		double totalPrice = 0;
		for (int i = 0; i < goods.size(); i++) {
			GuangFuHui goodsInfo = goods.get(i);
			if (!TextUtils.isEmpty(goodsInfo.getPrice()) && !"--".equals(goodsInfo.getPrice())) {
				BigDecimal bigDecimalPrice = new BigDecimal(goodsInfo.getPrice());
				bigDecimalPrice = bigDecimalPrice.setScale(2, RoundingMode.HALF_UP);
				BigDecimal bigDecimalNum = new BigDecimal(goodsInfo.getNum());
				totalPrice += bigDecimalPrice.multiply(bigDecimalNum).doubleValue();
			}
		}
		return totalPrice;
	}

	private void initView() {
		bindBackButton(this);
		setActionBarTitleText(this, "确认订单");
		listView = (ListView) findViewById(R.id.lv_qrdd);
		nameView = (TextView) findViewById(R.id.tv_name_qrdd);
		phoneView = (TextView) findViewById(R.id.tv_phone_qrdd);
		addressView = (TextView) findViewById(R.id.tv_addr_qrdd);
		sumView = (TextView) findViewById(R.id.tv_sum_qrdd);
		addressLayout = (LinearLayout) findViewById(R.id.ll_mrshdz_qrdd);
		submitLayout = (RelativeLayout) findViewById(R.id.rl_tjdd_qrdd);
		remarkInput = (EditText) findViewById(R.id.et_beizhu_qrdd);
		// 提交订单
		submitLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The address is checked before the goods, so a missing address is reported first.
				// Both failures open the reminder dialog, passing the text under "message".
				if (order.getShouHuoDiZhi() == null) {
					bundle.putString("message", "购买失败，收货地址没有找到");
					startActivityNoAnim(ReminderDialogBox.class,bundle);
				} else if (order.getList().size() == 0) {
					bundle.putString("message", "购买失败，商品未找到");
					startActivityNoAnim(ReminderDialogBox.class,bundle);
				} else {
					// The remark is only set when something was typed, and it is stored trimmed.
					if (!StringUtils.isEmpty(remarkInput.getText().toString())) {
						order.setBeizhu(remarkInput.getText().toString().trim());
					}
					order.setPayType(1);
					// The whole order is serialized under "bean" for the payment screen.
					bundle.putSerializable("bean", order);
					openActivityWithAnimation(FuKuanXiangQingAc1.class,
							bundle);
				}
			}
		});
		// 收货地址
		addressLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QueRenDingDanAc.this, XuanZeShouHuoDiZhiAc.class);
				startActivityForResult(intent, 11);
			}
		});
		// 计算总价
		totalPrice = calculateTotal();
		// 总数
		sumView.setText(String.format("%.2f", totalPrice));
		order.setTotalprice(String.format("%.2f", totalPrice));
	}

	/**
	 * 显示要发货的地址
	 */
	private void showAddress(ShouHuoDiZhi address){
		// A null area or street part becomes an empty string, so area null with street "X" shows
		// just "X".
		nameView.setText(address.getName());
		phoneView.setText(address.getPhone());
		addressView.setText((address.getQuyu() == null ? "" : address.getQuyu())
				+ (address.getAddr() == null ? "" : address.getAddr()));
	}

	@Override
	protected void onSuccess2(String result, String info, int what) {
		super.onSuccess2(result, info, what);
		switch (what) {
		case 1:
			JSONObject listObj;
			try {
				// The address sits under the reply's "list" object. If parsing throws, the order
				// keeps no address and submit reports the missing address.
				listObj = new JSONObject(result).getJSONObject("list");
				ShouHuoDiZhi bean = JsonParser.getInstance().fromJson(listObj.toString(),
						ShouHuoDiZhi.class);
				showAddress(bean);
				order.setShouHuoDiZhi(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// Only the first returned address is shown, and an empty list leaves the display as it
			// was. The order's address was already set in onActivityResult, so this branch only
			// updates the views.
			ShouHuoDiZhiList addressList = JsonParser.getInstance().fromJson(result, ShouHuoDiZhiList.class);
			List<ShouHuoDiZhi> list = addressList.getList();
			if(list.size() != 0){
				ShouHuoDiZhi address = list.get(0);
				showAddress(address);
			}
			break;
		}
	}

	/**
	 * Cart row clicks do nothing on this screen.
	 */
	@Override
	public void click(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, for example when the picker is closed without a choice, keeps the current
		// address.
		if (data == null) {
			return;
		} else {
			Bundle extras = data.getExtras();
			// The picker returns the address under "result". Only the order is updated here; the
			// display catches up in the following onResume.
			ShouHuoDiZhi shouhuodizhi = (ShouHuoDiZhi) extras.getSerializable("result");
			order.setShouHuoDiZhi(shouhuodizhi);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_querendingdan);
		goods = (ArrayList<GuangFuHui>) getIntent()
				.getSerializableExtra("qrddList");
		// The goods must be stored before initView runs, because calculateTotal reads them.
		order.setList(goods);
		initView();
		adapter = new CartAdapter(this, goods,this);
		adapter.checkVisible = false;
		listView.setAdapter(adapter);
		requestDefaultAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first pass through here comes straight after onCreate: the count is 1, so nothing is
		// fetched, and it then becomes 2. Any later resume with an address on the order refetches
		// that address by id.
		if(visitCount > 1){
			if(order.getShouHuoDiZhi() != null){
				String addressId = order.getShouHuoDiZhi().getId();
				requestAddressById(addressId);
			}
		}
		visitCount++;
	}
}
