/*
 * Lets the user place a buy or sell order for the Raise item passed in the "bean" extra, with a
 * unit price, a share count and a product picked from a popup list. onCreate sets up the views and
 * popup, then requests the holdings. The holdings reply reaches onSuccess2 as type 1 and fills the
 * labels and the product list; the submit reply arrives as type 2. The buy and sell clicks only
 * restyle the two buttons and set tradeType, which the submit request sends.
 */
package com.meldatia.guangfubao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.JsonParser;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.PanKou;
import com.meldatia.entity.Raise;
import com.meldatia.entity.ShowTreasure;
import com.meldatia.view.PopupMenu;

import java.util.List;

@Deprecated
public class MyEntrustAc extends BaseActivity {

	private RelativeLayout rlUserPhone; // 手机号
	private TextView tvChiyou;// 持有份额
	private TextView tvPrice;// 当前价格
	private Button btnBuying; // 买入
	private Button btnSelling; // 卖出
	private EditText etUnitPrice; // 委托单价
	private EditText etNumber; // 委托份额
	private TextView tvProductName; // 产品名称
	private Button btnLogin;// 提交委托
	/**
	 * From the "bean" extra. Its id goes into both requests, and its name is the starting product
	 * label.
	 */
	Raise raise;
	/**
	 * Names for the popup, null until the type 1 reply, so the product click shows nothing before
	 * then.
	 */
	private String[] productNames;

	private PanKou panKou;
	/**
	 * Sent as the order type. It starts as buy and changes only through the buy and sell buttons.
	 */
	private String tradeType = "buy";

	/**
	 * Id of the product picked in the popup, sent as "name". It stays null until a pick is made.
	 */
	private String names;

	private void loadBuyInfo() {
		params.clear();
		params.put("uid", getSecretKey());
		params.put("token", getTokenKey());
		params.put("id", raise.getId());
		requestPostWithType("http://203.0.113.10/app/deal/buy", params, "我要委托信息", 1);

	}

	private void initViews() {
		setActionBarTitle(this, R.string.title_activity_my_entrust);
		bindBackButton(this);
		rlUserPhone = (RelativeLayout) findViewById(R.id.rl_userphone);
		tvChiyou = (TextView) findViewById(R.id.tv_chiyou);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		btnBuying = (Button) findViewById(R.id.btn_buying);
		btnSelling = (Button) findViewById(R.id.btn_selling);
		btnLogin = (Button) findViewById(R.id.btn_login);
		etUnitPrice = (EditText) findViewById(R.id.et_danjia);
		etNumber = (EditText) findViewById(R.id.et_fene);
		tvProductName = (TextView) findViewById(R.id.et_name);

		btnBuying.setOnClickListener(this);
		btnSelling.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvProductName.setText(raise.getName());

		// initPicker must run first, because the listener is set on the popup it creates.
		initPicker();
		bindPickerListener();

	}

	private void bindPickerListener() {
		optionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Position i indexes showTreasures, which matches productNames because both are
				// built in the same order.
				names = showTreasures.get(i).getId();
				tvProductName.setText(showTreasures.get(i).getName());
				optionPopup.dismiss();
			}
		});

	}

	@Override
	protected void onSuccess2(String json, String msg, int type) {
		switch (type) {
		case 1:
			panKou = JsonParser.getInstance().fromJson(json, PanKou.class);
			tvChiyou.setText(panKou.getNumbers() + "份");
			tvPrice.setText(panKou.getPrice() + "元/份");
			// Keeps the list so that a popup position maps back to its item's id.
			showTreasures = panKou.getList();
			productNames = new String[showTreasures.size()];
			for (int i = 0; i < showTreasures.size(); i++) {
				productNames[i] = showTreasures.get(i).getName();
			}
			break; // 请求成功
		case 2:
			showToast(msg);
			break;
		default:
			break;
		}
	}

	List<ShowTreasure> showTreasures;
	private PopupMenu optionPopup;

	private void initPicker() {
		optionPopup = new PopupMenu(this, Gravity.CENTER);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_buying:
			btnBuying.setBackgroundResource(R.drawable.btn_right_selector_shape);
			btnBuying.setTextColor(Color.WHITE);
			btnSelling
					.setBackgroundResource(R.drawable.btn_left_not_selector_shape);
			btnSelling.setTextColor(Color.BLACK);
			tradeType = "buy";
			break;
		case R.id.btn_selling:
			btnSelling.setBackgroundResource(R.drawable.btn_left_selector_shape);
			btnSelling.setTextColor(Color.WHITE);
			btnBuying
					.setBackgroundResource(R.drawable.btn_right_not_selector_shape);
			btnBuying.setTextColor(Color.BLACK);
			tradeType = "sell";
			break;
		case R.id.btn_login:/* 提交委托 */
			// Checks price, then count, then the product label, and reports the first empty one.
			// The label starts with the item's name, so the last check fails only if that name is
			// empty.
			if ("".equals(etUnitPrice.getText().toString().trim()))
				showToast("委托价格不能为空");
			else if ("".equals(etNumber.getText().toString().trim()))
				showToast("委托份额不能为空");
			else if ("".equals(tvProductName.getText().toString().trim()))
				showToast("产品名称不能为空");
			else {
				params.clear();
				params.put("uid", getSecretKey());
				params.put("token", getTokenKey());
				params.put("crowfundid", raise.getId());
				params.put("unit", etUnitPrice.getText().toString().trim());
				params.put("numbers", etNumber.getText().toString().trim());
				params.put("type", tradeType);
				params.put("name", names);
				// Reply type 2 just shows the server message.
				requestPostWithType("http://203.0.113.10/app/deal/sell", params, "我要委托", 2);
			}
			break;
		case R.id.et_name:
			if (this.productNames != null) {
				optionPopup.setItems(productNames);
				optionPopup.showAsDropDown(rlUserPhone, 1);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_entrust);
		raise = (Raise) getIntent().getSerializableExtra("bean");

		initViews();
		// Runs after initViews, so the labels are bound before the reply fills them.
		loadBuyInfo();
	}

}
