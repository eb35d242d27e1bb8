/*
 * Builds each shopping cart row from a GuangFuHui item, filling in its type, model, price,
 * quantity and image. The public editMode flag switches a row between the normal info and quantity
 * layout and the edit layout. The public flags editMode, checkVisible and allChecked are set by
 * the owner and take effect the next time rows are bound. Every clickable part of a row carries
 * the row position as its tag and forwards clicks to a single CartClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldatia.base.ListItemAdapter;
import com.meldatia.entity.GuangFuHui;
import com.meldatia.guangfubao.R;

import app.user.ImageHelper;

import java.util.List;

/**
 * 我的购物车
 */
public class CartAdapter extends ListItemAdapter implements View.OnClickListener {
	/**
	 * 删除/编辑布局
	 */
	private LinearLayout deleteLayout, editLayout;
	/**
	 * 标签信息栏的布局
	 */
	private LinearLayout infoLayout,numLayout;
	/**
	 * Receives every row click; may be null, in which case clicks are ignored.
	 */
	private CartClickListener listener;
	/**
	 * 图片，类型， 型号，价格，数量，选择按钮, 加减号 ,
	 */
	private ImageView pic;
	/**
	 * These view fields hold only the views of the row bound most recently; each bindView call
	 * overwrites them, so they never refer to any other row.
	 */
	private TextView plusButton, minusButton,num1;
	/** 编辑模式 */
	public boolean editMode = false;
	/** 选择框是否可见 */
	public boolean checkVisible = true;
	/** 是否为全选 */
	public boolean allChecked = false;
	private TextView type, model, price, num;
	private CheckBox checkBox;
	/** 选择框的布局 */
	private RelativeLayout checkLayout;

	public CartAdapter(Context context, List list, CartClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View bindView(int i, View view) {
		// A fresh row is inflated on every call and the passed-in view is not reused, so no state
		// from an earlier row, such as a ticked box or a hidden view, can carry over.
		view = inflateItemView(R.layout.ac_wodegouwuche_item);
		//图片
		pic = (ImageView) view.findViewById(R.id.iv_pic_wdgwc);
		//类型
		type = (TextView) view.findViewById(R.id.tv_type_wdgwc);
		//型号
		model = (TextView) view.findViewById(R.id.tv_model1_wdgwc);
		//价格
		price = (TextView) view.findViewById(R.id.tv_price_wdgwc);
		//数量
		num = (TextView) view.findViewById(R.id.tv_num_wdgwc);
		//编辑模式下的数量
		num1 = (TextView) view.findViewById(R.id.tv_num1_wdgwc);
		//标签信息栏的布局 ,包括型号，价格
		infoLayout = (LinearLayout) view.findViewById(R.id.ll_xinxi_wdgwc);
		//减去
		minusButton = (TextView) view.findViewById(R.id.tv_jian_wdgwc);
		//加上
		plusButton = (TextView) view.findViewById(R.id.tv_jia_wdgwc);
		//删除布局
		deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete_wdgwc);
		//编辑布局  (选件，删除)
		editLayout = (LinearLayout) view.findViewById(R.id.ll_edit_wdgwc);
		//标签信息栏的数量布局
		numLayout = (LinearLayout) view.findViewById(R.id.ll_num_wdgwc);
		//选择框
		checkBox = (CheckBox) view.findViewById(R.id.cb_item_wdgwc);
		//选择框的布局
		checkLayout = (RelativeLayout) view.findViewById(R.id.rl_check_wdgwc);
		pic.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		num1.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		checkLayout.setOnClickListener(this);

		// Tags carry the row position so the listener can find the item.
		pic.setTag(i);
		infoLayout.setTag(i);
		minusButton.setTag(i);
		num1.setTag(i);
		plusButton.setTag(i);
		deleteLayout.setTag(i);
		checkLayout.setTag(i);

		// The cast assumes the list given to the constructor holds only GuangFuHui objects; any
		// other element throws ClassCastException here.
		GuangFuHui fuhui = (GuangFuHui) items.get(i);

		if (editMode) {
			numLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
		} else {
			editLayout.setVisibility(View.GONE);
			numLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
		}

		// Check state is only ever set to true; because the row is new it starts unchecked, and it
		// is ticked when allChecked is on or when the item itself is marked checked.
		if (allChecked) {
			checkBox.setChecked(true);
		}
		if (!checkVisible) {
			checkBox.setVisibility(View.GONE);
		}

		type.setText(fuhui.getType());
		model.setText(fuhui.getModel1());
		price.setText(fuhui.getPrice());
		num.setText(fuhui.getNum());
		// The same quantity goes into both the normal quantity view and the edit-mode quantity
		// view, so switching modes shows a matching number.
		num1.setText(fuhui.getNum());

		if (fuhui.isHasChecked()) {
			checkBox.setChecked(true);
		}
		//加载图片
		ImageHelper.getInstance().displayImage("http://203.0.113.10/upload/product/" + fuhui.getImagename(), pic);


		return view;
	}

	@Override
	public void onClick(View view) {
		// Clicks are forwarded only when a listener was given; OrderAdapter, for one, passes null
		// for its nested item lists.
		if (listener != null) {
			listener.click(view);
		}
	}

	/**
	 * 接口回调，用于处理点击事件
	 */
	public interface CartClickListener {
		void click(View view);
	}
}
