/*
 * Shows one order passed in as the serializable bean extra: order number, creation time and
 * recipient fields go into text views, and the order's items go into a list built with
 * CartAdapter.
 */
package com.meldatia.guangfubao;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import app.common.util.DateUtils;
import app.adapter.CartAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.DingDan;

public class DingDanDetail extends BaseActivity {

	private ListView detailList;
	private TextView tvOrderId;
	private TextView tvCreateTime;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;

	private DingDan order;
	
	private void initViews() {
		bindBackButton(this);
		setActionBarTitle(this, R.string.dingdandetail);
		tvOrderId = (TextView) findViewById(R.id.tv_orderid);
		tvCreateTime = (TextView) findViewById(R.id.tv_createtime);
		tvName = (TextView) findViewById(R.id.tv_name_ddxq);
		tvPhone = (TextView) findViewById(R.id.tv_phone_ddxq);
		tvAddress = (TextView) findViewById(R.id.tv_addr_ddxq);
		detailList = (ListView) findViewById(R.id.lv_ddxq);

		// bindData reads order, so onCreate must assign it before calling initViews.
		bindData();
	}

	private void bindData() {
		tvOrderId.setText(order.getOrderid());
		// createtime is scaled by 1000 before formatting, so 60 becomes 60000; the long literal
		// 1000l makes the multiplication run in long arithmetic.
		tvCreateTime.setText(DateUtils.format(order.getCreatetime() * 1000l));
		tvName.setText(order.getShouhuoname());
		tvPhone.setText(order.getShouhuophone());
		tvAddress.setText(order.getShouhuoaddr());
		CartAdapter adapter = new CartAdapter(this, order.getDetail(), null);
		adapter.checkVisible = false;
		detailList.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dingdandetail);
		order = (DingDan) getIntent().getSerializableExtra("bean");
		initViews();
	}
}
