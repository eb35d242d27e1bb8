/*
 * Binds each order row from a DingDan, showing its order id, total price and the summed quantity
 * of its items. The type code chooses a status label and which action area is shown. The order's
 * items appear in a nested ListView drawn by a CartAdapter without check boxes, and that list's
 * height is set to fit its items inside the outer row. The action buttons carry the row position
 * as their tag and send clicks to one OrderClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.DingDan;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.guangfubao.R;
import com.meldatia.tool.ListViewUtil;

import java.util.List;

/**
 * 我的订单里面item的ListView的adapter
 */
public class OrderAdapter extends ListItemAdapter implements View.OnClickListener {
	/**
	 * Kept so the nested CartAdapter for each order can be built with the same context.
	 */
	private Context context2;
	private OrderAdapter.OrderClickListener clickListener;

	public OrderAdapter(Context context, List list, OrderClickListener clickListener) {
		super(context, list);
		this.context2 = context;
		this.clickListener = clickListener;
	}


	@Override
	public View bindView(int i, View view) {
		// A new row is inflated on every call and the passed-in view is ignored, so visibility
		// changes made for one order cannot leak into another.
		view = inflateItemView(R.layout.ac_dingdan_item);
		ListView listView;
		TextView tvReturn,tvOrderId, tvSumNum, tvTotalPrice,tvOrderStatus,tvTopay,tvCancel,tvDel;
		LinearLayout llNotPay,llDelOrder;
		tvReturn = (TextView) view.findViewById(R.id.tv_return);
		tvOrderId = (TextView) view.findViewById(R.id.tv_orderid_wddd);
		tvSumNum = (TextView) view.findViewById(R.id.tv_sumnum_wddd);
		tvTotalPrice = (TextView) view.findViewById(R.id.tv_totalprice_wddd);
		listView = (ListView) view.findViewById(R.id.lv_container_wddd);
		tvOrderStatus = (TextView) view.findViewById(R.id.tv_orderstatus);
		tvDel = (TextView) view.findViewById(R.id.tv_del_wddd);
		tvTopay = (TextView) view.findViewById(R.id.tv_topay);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancelorder);
		llNotPay = (LinearLayout) view.findViewById(R.id.ll_notpay);
		llDelOrder = (LinearLayout) view.findViewById(R.id.ll_deleteorder);
		DingDan order = (DingDan) items.get(i);
		tvTotalPrice.setText(order.getTotalprice());
		//订单号id
		tvOrderId.setText(order.getOrderid().toString());
		// Type "0" shows the not-paid area, "1" and "2" show the delete area, and "3" and "4" show
		// neither. Any other code sets no label and leaves both areas as the layout declares them.
		// Calling equals on the literal also tolerates a null type.
		if ("0".equals(order.getTypes())) {	//待支付
			llNotPay.setVisibility(View.VISIBLE);
			llDelOrder.setVisibility(View.GONE);
			tvOrderStatus.setText("待支付");
		} else if ("1".equals(order.getTypes())) {	//待收货
			llNotPay.setVisibility(View.GONE);
			llDelOrder.setVisibility(View.VISIBLE);
			tvOrderStatus.setText("待收货");
		} else if ("2".equals(order.getTypes())) { // 已完成
			llNotPay.setVisibility(View.GONE);
			llDelOrder.setVisibility(View.VISIBLE);
			tvOrderStatus.setText("已完成");
		} else if ("3".equals(order.getTypes())) {	//已退款
			llNotPay.setVisibility(View.GONE);
			llDelOrder.setVisibility(View.GONE);
			tvOrderStatus.setText("已退款");
		} else if ("4".equals(order.getTypes())) {// 退款中
			llNotPay.setVisibility(View.GONE);
			llDelOrder.setVisibility(View.GONE);
			tvOrderStatus.setText("退款中");
		}

		List<GuangFuHui> details = order.getDetail();
		// Quantities are strings parsed with Integer.valueOf; for example, items with num "2" and
		// "3" give 5, and a non-numeric num throws NumberFormatException.
		int num = 0;
		//遍历为了获取到总商品数量
		for (int j = 0; j < details.size(); j++) {
			num += Integer.valueOf(details.get(j).getNum());
		}
		tvSumNum.setText(String.valueOf(num));
		// With a null listener, clicks inside the nested item rows are ignored by CartAdapter;
		// checkVisible is set before setAdapter, so the check boxes are hidden from the first
		// binding.
		CartAdapter adapter = new CartAdapter(context2, details, null);
		//不显示选择框
		adapter.checkVisible = false;
		listView.setAdapter(adapter);

		//根据商品项的大小修改listView 高度
		ListViewUtil.setListViewHeight(listView);

		tvDel.setOnClickListener(this);
		tvTopay.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvReturn.setOnClickListener(this);
		tvDel.setTag(i);
		tvTopay.setTag(i);
		tvCancel.setTag(i);
		tvReturn.setTag(i);
		return view;
	}



	@Override
	public void onClick(View view) {
		// Forwards every click without a null check, so this adapter needs a non-null listener.
		clickListener.click(view);
	}
	/**
	 * 订单里面的item的监听
	 */
	public interface OrderClickListener {
		void click(View view);
	}
}
