/*
 * Shows the signed-in user's investment orders in a pull-to-refresh list with four filter tabs and
 * an underline that slides under the chosen tab. onCreate builds the views and then calls getList,
 * which posts the current page and filter. onSuccess2 parses the reply, replaces the rows on page
 * 1 or appends them otherwise, and then advances page. A header refresh resets page to 1 and
 * clears the rows, a footer load asks for the next page, and most tab clicks reset page and send a
 * request with a fixed type. Tapping a row opens the detail screen with that order's type and id.
 */
package com.meldatia.guangfubao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.InvestmentAdapter;
import app.user.PreferenceStore.UserPrefs;

import com.ab.view.pullview.AbPullToRefreshView;
import com.meldatia.base.BaseActivity;
import com.meldatia.entity.TouZi;
import com.meldatia.entity.TouZiList;
import com.meldatia.tool.AppVersion;
import com.meldatia.view.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class MyInvestmentAc extends BaseActivity implements
		AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * True from a header refresh until the next response is handled, whether or not that response
	 * has data.
	 */
	private boolean isLoading = false;
	/**
	 * Next page to request, starting at 1. onSuccess2 increments it only after a non-empty page,
	 * so an empty reply leaves it unchanged for the next footer load.
	 */
	private int page = 1;
	/** 筛选类型 */
	private String filterType = "";
	/**
	 * Rows behind the adapter. It stays null until the first non-empty response, and positions in
	 * onItemClick index straight into it.
	 */
	private List<TouZi> list;
	/** 下拉刷新 */
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private FrameLayout flTitle;
	private FrameLayout flClosed;
	private FrameLayout flComplete;
	private FrameLayout flToBePaid;
	private FrameLayout flAll;
	private ImageView imgPopupMenu;
	private PopupMenu popupMenu;
	private String[] popupMenuItems;

	private void initPopupMenu() {
		this.popupMenuItems = this.getResources().getStringArray(
				R.array.my_investment_Screening_conditions);
		this.popupMenu = new PopupMenu(this, Gravity.CENTER);
		this.popupMenu.setItems(this.popupMenuItems);
	}

	/** 获取列表数据 */
	private void getList() {
		// params is shared with the tab listeners, so it is cleared first to drop keys left by an
		// earlier request. page is sent as text, so page 2 becomes "2".
		this.params.clear();
		this.params.put("uid", this.getSecretKey());
		this.params.put("type", this.filterType);
		this.params.put("page", this.page + "");
		this.params.put("token", UserPrefs.getToken());
		this.requestPost("http://203.0.113.10/app/order/index", this.params, "获取投资列表");
	}

	private View animView;
	/** 选项卡宽度 */
	private int tab_weight = 0;
	/** 选中状态 */
	private int state = 0;

	private void initView() {
		this.initAbPullToRefreshView();
		this.mListView = (ListView) this.findViewById(R.id.lv_my_investment);
		this.flTitle = (FrameLayout) this.findViewById(R.id.layout_title);
		this.flClosed = (FrameLayout) this.findViewById(R.id.fl_closed);
		this.flComplete = (FrameLayout) this.findViewById(R.id.fl_completed);
		this.flToBePaid = (FrameLayout) this.findViewById(R.id.fl_to_be_paid);
		this.flAll = (FrameLayout) this.findViewById(R.id.fl_all);
		this.imgPopupMenu = (ImageView) this
				.findViewById(R.id.img_open_popupmenu);
		// The filter icon is hidden, so the popup menu built in initPopupMenu cannot be opened
		// from it while it stays GONE.
		this.imgPopupMenu.setVisibility(View.GONE);
		this.animView = this.findViewById(R.id.animView);
		// The underline is one third of getScreenSize(this, 1) wide and 3 tall. tab_weight stores
		// the same third so setAnim can offset by tab index: if that value is 1080, each step is
		// 360 and tab 2 starts at 720.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				AppVersion.getScreenSize(this, 1) / 3, 3);
		this.animView.setLayoutParams(layoutParams);
		this.tab_weight = AppVersion.getScreenSize(this, 1) / 3;
		this.setActionBarTitle(this, R.string.title_activity_my_investment);
		this.bindBackButton(this);
		this.imgPopupMenu.setOnClickListener(this);
		// 全部
		this.flAll.setOnClickListener(new TabOnClickListener(0));
		// 待支付
		this.flToBePaid.setOnClickListener(new TabOnClickListener(1));
		// 完成
		this.flComplete.setOnClickListener(new TabOnClickListener(2));
		// 已关闭
		this.flClosed.setOnClickListener(new TabOnClickListener(3));
		this.mListView.setOnItemClickListener(this);
	}

	private void initAbPullToRefreshView() {
		this.mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.abrfv_chatlist);
		this.mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		this.mAbPullToRefreshView.setOnFooterLoadListener(this);
	}

	@Override
	protected void onSuccess2(String json, String msg, int type) {
		// A null or empty page stops both spinners and returns without touching list, page or the
		// adapter. The toast text depends on whether this was the first page.
		List<TouZi> result = JsonParser.getInstance().fromJson(json, TouZiList.class).getList();
		if (result == null || result.size() == 0) {
			this.mAbPullToRefreshView.onHeaderRefreshFinish();
			this.mAbPullToRefreshView.onFooterLoadFinish();
			this.isLoading = false;
			this.showToast(this.page == 1 ? "没有数据" : "没有更多数据");
			return;
		}
		// Page 1 replaces the rows and later pages append to them. The null check covers a
		// next-page reply that arrives before any list exists.
		if (this.page == 1 || this.list == null)
			this.list = new ArrayList<TouZi>(result);
		else
			this.list.addAll(result);
		if (this.isLoading)
			this.mAbPullToRefreshView.onHeaderRefreshFinish();
		this.mAbPullToRefreshView.onHeaderRefreshFinish();
		this.mAbPullToRefreshView.onFooterLoadFinish();
		// Advanced only after rows arrive, so the next footer load asks for the following page.
		this.page++;
		this.isLoading = false;
		// A new adapter is set on each response, so the list view is rebuilt from the full
		// accumulated list.
		InvestmentAdapter adapter = new InvestmentAdapter(this, this.list);
		this.mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_open_popupmenu:
			this.popupMenu.showAsDropDown(this.flTitle, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_my_investment);
		this.initView();
		this.initPopupMenu();
		this.getList();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		this.getList();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		this.isLoading = true;
		this.page = 1;
		// The rows are cleared in place before the page-1 request goes out.
		if (this.list != null)
			this.list.clear();
		this.getList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly. The extras carry the order's type and id under the keys
		// "type" and "id".
		Intent intent = new Intent(this,
				MemberPhotovoltaicWealthDetailsAc.class);
		intent.putExtra("type", this.list.get(position).getType());
		intent.putExtra("id", this.list.get(position).getId());
		this.startActivity(intent);
	}

	/**
	 * Handles taps on the four tabs. The switch on the view id decides which tab turns white and
	 * which filter type is requested.
	 */
	private class TabOnClickListener implements View.OnClickListener {
		private int index = -1;

		public TabOnClickListener(int index) {
			this.index = index;
		}

		private void setAnim(int index) {
			// Slides the underline from the previously selected slot (state) to this one, then
			// records the new state. setFillAfter keeps it at the end position. With a step of
			// 360, going from state 1 to index 3 moves it from 360 to 1080 over 300 ms.
			TranslateAnimation animation = null;
			animation = new TranslateAnimation(
					MyInvestmentAc.this.tab_weight * MyInvestmentAc.this.state,
					MyInvestmentAc.this.tab_weight * index, 0, 0);
			MyInvestmentAc.this.state = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			MyInvestmentAc.this.animView.startAnimation(animation);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 全部
			case R.id.fl_all:
				this.setAnim(this.index);
				MyInvestmentAc.this.flAll.setBackgroundColor(Color.WHITE);
				MyInvestmentAc.this.flToBePaid
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flComplete
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flClosed
						.setBackgroundColor(0xEEEEEEEE);

				// This resets the shared params and sets page to 1, so the reply replaces the
				// rows. The filter is empty for this tab, and filterType is stored so that later
				// footer loads through getList keep using it.
				MyInvestmentAc.this.params.clear();
				MyInvestmentAc.this.params.put("uid",
						MyInvestmentAc.this.getSecretKey());
				MyInvestmentAc.this.params.put("type", "");
				MyInvestmentAc.this.filterType = "";
				MyInvestmentAc.this.page = 1;
				MyInvestmentAc.this.params.put("token", UserPrefs.getToken());
				MyInvestmentAc.this.requestPost("http://203.0.113.10/app/order/index",
						MyInvestmentAc.this.params, "获取银行卡列表");
				break;
			// 待支付
			case R.id.fl_to_be_paid:
				this.setAnim(this.index);
				MyInvestmentAc.this.flToBePaid.setBackgroundColor(Color.WHITE);
				MyInvestmentAc.this.flAll
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flComplete
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flClosed
						.setBackgroundColor(0xEEEEEEEE);

				MyInvestmentAc.this.params.clear();
				MyInvestmentAc.this.params.put("uid",
						MyInvestmentAc.this.getSecretKey());
				// Filter type "2" is used for this tab and is kept in filterType for later pages.
				MyInvestmentAc.this.params.put("type", "2");
				MyInvestmentAc.this.filterType = "2";
				MyInvestmentAc.this.page = 1;
				MyInvestmentAc.this.params.put("token", UserPrefs.getToken());
				MyInvestmentAc.this.requestPost("http://203.0.113.10/app/order/index",
						MyInvestmentAc.this.params, "获取银行卡列表");
				break;
			// 已完成
			case R.id.fl_completed:
				this.setAnim(this.index);
				MyInvestmentAc.this.flComplete.setBackgroundColor(Color.WHITE);
				MyInvestmentAc.this.flAll
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flToBePaid
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flClosed
						.setBackgroundColor(0xEEEEEEEE);

				MyInvestmentAc.this.params.clear();
				MyInvestmentAc.this.params.put("uid",
						MyInvestmentAc.this.getSecretKey());
				// Filter type "1" is used for this tab and is kept in filterType for later pages.
				MyInvestmentAc.this.params.put("type", "1");
				MyInvestmentAc.this.filterType = "1";
				MyInvestmentAc.this.page = 1;
				MyInvestmentAc.this.params.put("token", UserPrefs.getToken());
				MyInvestmentAc.this.requestPost("http://203.0.113.10/app/order/index",
						MyInvestmentAc.this.params, "获取银行卡列表");
				break;
			// 已关闭
			case R.id.fl_closed:
				// This tab only moves the underline and recolours the tabs. It sends no request,
				// so the rows and filterType stay as they were.
				this.setAnim(this.index);
				MyInvestmentAc.this.flClosed.setBackgroundColor(Color.WHITE);
				MyInvestmentAc.this.flComplete
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flToBePaid
						.setBackgroundColor(0xEEEEEEEE);
				MyInvestmentAc.this.flAll
						.setBackgroundColor(0xEEEEEEEE);
				break;
			default:
				break;
			}
		}
	}
}
